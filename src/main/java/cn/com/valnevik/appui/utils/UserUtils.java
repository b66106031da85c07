/*
 * Shows user avatars and nicknames using the current user's theme from the shared UserInfoUtils
 * singleton. When the theme value is 4, the image goes through LK_ImageLoader with the ROUNDED
 * show type and the fangmo placeholder. Any other theme uses ImageLoaderUtils with default_avatar
 * as both its placeholder and its error image. All members are static and keep no state of their
 * own.
 */
package cn.com.valnevik.appui.utils;

import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.test.circlepublishdemo.ImageLoaderUtils;
import com.melroza.circledemo.MyApplication;

import testlibrary.hylk.com.loginlibrary.enums.ImageShowType;
import testlibrary.hylk.com.loginlibrary.image.LK_ImageLoader;

public class UserUtils {


    /**
     * 设置用户头像  主题为 4 时就是方形图片  否则就是圆的
     */
    public static void setUserAvatar(String avatar, ImageView iv) {
        // The theme is read again on every call, so a theme change takes effect the next time an
        // avatar is bound.
        if (UserInfoUtils.getInstance().getUserTheme() == 4) {
            // 设置方形头像
            LK_ImageLoader.getInstance().displayImage(avatar, iv, ImageShowType.ROUNDED,R.drawable.fangmo);
        } else {
                ImageLoaderUtils.display(MyApplication.getContext(), iv, avatar, R.drawable.default_avatar, R.drawable.default_avatar);
        }
    }

    /**
     * 设置当前用户的头像 主题为 4 时就是方形图片  否则就是圆的
     */
    public static void setCurrentUserAvatar(ImageView iv) {
        // Uses the stored avatar of the logged-in user instead of a caller-supplied one, but picks
        // the loader by the same theme rule as setUserAvatar.
        String user = UserInfoUtils.getInstance().getUserAvatar();
        if (UserInfoUtils.getInstance().getUserTheme() == 4) {
            // 设置方形头像
            LK_ImageLoader.getInstance().displayImage(user, iv, ImageShowType.ROUNDED, R.drawable.fangmo);
        } else {
                ImageLoaderUtils.display(MyApplication.getContext(), iv, user,R.drawable.default_avatar, R.drawable.default_avatar);
        }
    }

    /**
     * 设置当前用户昵称
     */
    public static void setCurrentUserNick(TextView userNameTextView) {
        String user = UserInfoUtils.getInstance().getUserNick();
        // A null view is skipped silently, while the nickname is still fetched from UserInfoUtils
        // first.
        if (userNameTextView != null) {
            userNameTextView.setText(user);
        }
    }


}
