/*
 * Singleton over the saved login data. The constructor loads a LoginInfoDTO from AccessInfo under
 * "USERINFO", and most getters read fields from it, returning 0, "" or null when no login record
 * exists. Client id, class, kindergarten, unread count and screen direction are read from
 * AccessInfo on every call instead. The class also holds image-loading helpers that choose a
 * loader by theme or by whether a URL is given, a Picasso rounded-corner transformation, and a
 * page-visit statistics request. remove() drops the singleton, so the next getInstance reloads
 * from storage.
 */
package cn.com.valnevik.appui.jyhd.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.widget.ImageView;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.base.LoginInfoDTO;
import cn.com.valnevik.appui.jyhd.base.PostOkDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.lkcj.dao.ClassTypeDao_cj;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.test.circlepublishdemo.ImageLoaderUtils;
import com.melroza.circledemo.MyApplication;
import com.melroza.circledemo.utils.DensityUtil;

import java.io.IOException;
import java.util.List;

import testlibrary.hylk.com.loginlibrary.enums.ImageShowType;
import testlibrary.hylk.com.loginlibrary.image.LK_ImageLoader;
import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

/**
 * 用户信息单例工具（统一获取储存）
 */
public class UserInfoUtils {

    private static UserInfoUtils instance;

    /**
     * Loaded once when the object is built; getters do not read storage again, so data saved
     * elsewhere shows up only after remove() and a new getInstance.
     */
    public LoginInfoDTO infoDTO;
    private LoginInfoDTO.ClassinfolistBean classinfoDTO;
    private LoginInfoDTO.KindergartenlistBean kindergartenlistBean;

    /**
     * Creates the instance on the first call, which reads the stored login data, and returns the
     * same object after that.
     */
    public static UserInfoUtils getInstance() {
        if (instance == null) {
            synchronized (UserInfoUtils.class) {
                instance = new UserInfoUtils();
            }
        }
        return instance;
    }


    /**
     * Each new object reads the stored login record again.
     */
    public UserInfoUtils() {
        infoDTO = (LoginInfoDTO) AccessInfo.getInstance().queryInfo("USERINFO");
    }

    /**
     * 获取客户端注册ID
     */
    public String getClientID() {
        // Gives "" when no CLIENTID is saved.
        String data = "";
        if (AccessInfo.getInstance().queryInfo("CLIENTID") != null) {
            data = (String) AccessInfo.getInstance().queryInfo("CLIENTID");
        }
        return data;
    }


    /**
     * 获取用户id
     *
     * @return
     */
    public int getUserID() {
        // Gives 0 with no login record; when a record exists, getUserinfo() is dereferenced
        // without a check.
        int data = 0;
        if (infoDTO != null) {
            data = infoDTO.getUserinfo().getSysUserid();
        }
        return data;
    }


    /**
     * 获取服务商
     *
     * @return
     */
    public int getProvider() {
        int data = 0;
        if (infoDTO != null) {
            data = infoDTO.getSysProvider();
        }
        return data;
    }

    /**
     * 获取用户主题
     *
     * @return
     */
    public int getUserTheme() {
        int data = 0;
        if (infoDTO != null) {
            data = infoDTO.getAppTheme();
        }
        return data;
    }

    /**
     * 获取用户LOGO
     *
     * @return
     */
    public String getUserLogo() {
        String data = "";
        if (infoDTO != null) {
            data = infoDTO.getLogo();
        }
        return data;
    }

    /**
     * 获取幼儿园列表
     *
     * @return
     */
    public List<LoginInfoDTO.KindergartenlistBean> getUserKinderList() {
        List<LoginInfoDTO.KindergartenlistBean> data = null;
        if (infoDTO != null) {
            data = infoDTO.getKindergartenlist();
        }
        return data;
    }

    /**
     * 获取全部班级
     *
     * @return
     */
    public List<LoginInfoDTO.ClassinfolistBean> getUserClassList() {
        // Comes from the ClassTypeDao_cj store through the application context, not from infoDTO.
        return ClassTypeDao_cj.getInstance(
                DemoApplication.getInstance().getApplicationContext()).getUserClassList();
    }



    /**
     * 获取用户对应班级
     *
     * @return
     */
    public LoginInfoDTO.ClassinfolistBean getUserClass() {
        LoginInfoDTO.ClassinfolistBean data;
        // Uses classinfoDTO when it is set; otherwise it falls back to the CLASSINFO value, which
        // is null if nothing was saved.
        if (classinfoDTO != null) {
            data = classinfoDTO;
        } else {
            data = (LoginInfoDTO.ClassinfolistBean) AccessInfo.getInstance().queryInfo("CLASSINFO");
        }
        return data;
    }

    /**
     * 获取已保存的幼儿园信息
     *
     * @return
     */
    public LoginInfoDTO.KindergartenlistBean getUserKindergarten() {
        // Null when no kindergarten is saved under "JTKGID"; upUserStatistics depends on this.
        return (LoginInfoDTO.KindergartenlistBean) AccessInfo.getInstance().queryInfo("JTKGID");
    }

    /**
     * 获取用户分类（20 为家长）
     *
     * @return
     */
    public int getUserType() {
        int data = 0;
        if (infoDTO != null) {
            data = infoDTO.getUserinfo().getUsertype();
        }
        return data;
    }

    /**
     * 获取kgname
     *
     * @return
     */
    public String getUserKgName() {
        String data = "";
        if (infoDTO != null) {
            data = infoDTO.getUserinfo().getKgname();
        }
        return data;
    }


    /**
     * 获取幼儿园介绍页面链接
     *
     * @return
     */
    public String getUserKgIntroduction() {
        String data = "";
        if (infoDTO != null) {
            // Joins Connector.URL with the kindergarten's domain name from the login record.
            data = Connector.URL + infoDTO.getUserinfo().getKgdomainname();
        }
        return data;
    }


    /**
     * 获取用户头像地址
     *
     * @return
     */
    public String getUserAvatar() {
        String data = "";
        if (infoDTO != null) {
            // Joins Connector.IMGURL with the stored head image path; upAvatar changes that path.
            data = Connector.IMGURL + infoDTO.getUserinfo().getHeadimage();
        }
        return data;
    }

    /**
     * With theme 4, LK_ImageLoader loads a rounded image with fangmo as placeholder; any other
     * theme uses ImageLoaderUtils with default_avatar for both loading and error.
     */
    public void setUserAvatar(ImageView avatar) {
        String data = getUserAvatar();
        if (getInstance().getUserTheme() == 4) {
            LK_ImageLoader.getInstance().displayImage(data, avatar, ImageShowType.ROUNDED, R.drawable.fangmo);
        } else {
            ImageLoaderUtils.display(MyApplication.getContext(), avatar, data, R.drawable.default_avatar, R.drawable.default_avatar);
        }
    }


    public void setImage(Context context, ImageView img, String url) {
        // A null or empty URL loads the jz drawable directly; otherwise empty_photo_cj shows while
        // the URL loads.
        if (url != null && !url.equals("")) {
            Picasso.with(context).load(url).placeholder(R.drawable.empty_photo_cj).into(img);
        } else {
            Picasso.with(context).load(R.drawable.jz).into(img);
        }
    }

    /**
     * A Picasso transformation that clips the image to a rectangle with 8 dp rounded corners; as
     * an inner class it also holds the outer UserInfoUtils.
     */
    public class RoundTransform implements Transformation {

        private Context mContext;

        public RoundTransform(Context context) {
            mContext = context;
        }


        @Override
        public Bitmap transform(Bitmap source) {

            int widthLight = source.getWidth();
            int heightLight = source.getHeight();

            // Converts 8 dp to pixels for the current screen density.
            int radius = DensityUtil.dip2px(mContext, 8);

            Bitmap output = Bitmap.createBitmap(
                    source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            Paint paintColor = new Paint();
            paintColor.setFlags(Paint.ANTI_ALIAS_FLAG);

            RectF rectF = new RectF(new Rect(0, 0, widthLight, heightLight));

            // The rounded rectangle is drawn first as a mask. SRC_ATOP then draws the image only
            // where the mask has pixels, so the corners stay transparent; swapping the order would
            // lose the clipping.
            canvas.drawRoundRect(rectF, radius, radius, paintColor);

            Paint paintImage = new Paint();
            paintImage.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

            canvas.drawBitmap(source, 0, 0, paintImage);

            // The output is a new bitmap, so the source is recycled here and must not be used
            // after this call.
            source.recycle();

            return output;
        }

        @Override
        public String key() {
            // A fixed cache key, so every image with this transformation shares it no matter the
            // density or size.
            return "roundcorner";
        }

    }


    /**
     * 图片加载
     *
     * @param types 0 普通加载 1 清除缓存后从SD加载 2 使用直播默认图
     * @param img
     * @param url
     * @param type
     */
    public void setImage(int types, ImageView img, String url, ImageShowType type) {
        // Any types value other than 0, 1 or 2 loads nothing.
        if (types == 0) {
            LK_ImageLoader.getInstance().displayImage(url, img, type, R.drawable.empty_photo_cj);
        } else if (types == 1) {
            // Clears the whole loader cache, not just this URL, before loading through
            // displayImage_SD.
            LK_ImageLoader.getInstance().clearCache();
            LK_ImageLoader.getInstance().displayImage_SD(url, img, type, R.drawable.empty_photo_cj);
        } else if (types == 2) {
            LK_ImageLoader.getInstance().displayImage(url, img, type, R.drawable.livemo);
        }

    }



    /**
     * @param imageUrl 图片地址
     * @param avatar   图片画在的哪个控件上
     * @Description 通过用户avatar获取用户头像,并加载
     */
    public void setUserAvatar(String imageUrl, ImageView avatar) {

        // Same theme choice as setUserAvatar(ImageView), but with the URL the caller gives.
        if (UserInfoUtils.getInstance().getUserTheme() == 4) {
            LK_ImageLoader.getInstance().displayImage(imageUrl, avatar, ImageShowType.ROUNDED, R.drawable.fangmo);
        } else {
            ImageLoaderUtils.display(MyApplication.getContext(), avatar, imageUrl, R.drawable.default_avatar,
                    R.drawable.default_avatar);
        }

    }

    public void setUserLogo(String imageUrl, ImageView img) {
        // A null or empty URL shows logo_bg.
        if (imageUrl != null && !imageUrl.equals("")) {
            Picasso.with(MyApplication.getContext()).load(imageUrl).into(img);
        } else {
            Picasso.with(MyApplication.getContext()).load(R.drawable.logo_bg).into(img);
        }
    }


    /**
     * Both branches apply RoundTransform; the error drawable serves as placeholder, as error image
     * and as fallback when there is no URL.
     */
    public void setImage(Context context, ImageView img, String url, int error) {
        if (url != null && !url.equals("")) {
            Picasso.with(context).load(url).transform(new RoundTransform(context)).
                    error(error).placeholder(error).into(img);
        } else {
            Picasso.with(context).load(error).transform(new RoundTransform(context)).
                    into(img);
        }
    }

    /**
     * 获取用户昵称
     *
     * @return
     */
    public String getUserNick() {
        String data = "";
        if (infoDTO != null) {
            data = infoDTO.getUserinfo().getNickname();
        }
        return data;
    }

    /**
     * 获取服务商
     *
     * @return
     */
    public int getUserProvider() {
        // Reads the same field as getProvider, so both give the same value.
        int data = 0;
        if (infoDTO != null) {
            data = infoDTO.getSysProvider();
        }
        return data;
    }


    /**
     * 查询背景图
     *
     * @return
     */
    public String getProviderImgUrl() {
        String data = "";
        if (infoDTO != null) {
            data = Connector.IMGURL + infoDTO.getWelcomeImg();
        }
        return data;
    }

    /**
     * 获取对应幼儿园 id
     *
     * @return
     */
    public int getUserKgId() {
        int data = 0;
        if (infoDTO != null) {
            data = infoDTO.getOrgId();
        }
        return data;
    }

    /**
     * 获取员工关系ID
     *
     * @return
     */
    public int getUserWordId() {
        int data = 0;
        if (infoDTO != null) {
            data = infoDTO.getUserinfo().getWorkerExtension();
        }
        return data;
    }

    /**
     * 获取未读消息数
     *
     * @return
     */
    public int getUserNotReadNum() {
        int data = 0;
        // The stored value is cast to int, so it must have been saved as an Integer; with none
        // saved it gives 0.
        if (AccessInfo.getInstance().queryInfo("NOTNOTICE") != null) {
            data = (int) AccessInfo.getInstance().queryInfo("NOTNOTICE");
        }
        return data;
    }

    /**
     * 获取屏幕方向
     *
     * @return
     */
    public int getScreenDirection() {
        // Gives 1 when no direction has been saved.
        int data = 1;
        if (AccessInfo.getInstance().queryInfo("DIRECTION") != null) {
            data = (int) AccessInfo.getInstance().queryInfo("DIRECTION");
        }
        return data;
    }
    public void setScreenDirection(int direction) {
        // The int is boxed and saved, and getScreenDirection reads it back.
        AccessInfo.getInstance().saveInfo("DIRECTION",direction);
    }

    /**
     * 退出清理
     */
    public void remove() {
        // Clears only the static reference; saved data stays, and the next getInstance builds a
        // new object that reloads it.
        instance = null;
    }

    /**
     * 换头像 时修改对应
     */
    public void upAvatar(String imgurl) {

        // Changes the loaded record and saves all of it under USERINFO, so a reload after remove()
        // keeps the new image; without a login record it does nothing.
        if (infoDTO != null) {
            infoDTO.getUserinfo().setHeadimage(imgurl);
            AccessInfo.getInstance().saveInfo("USERINFO", infoDTO);
        }
    }

    /**
     * 上报页面访问统计（家长且已选幼儿园时使用所选幼儿园id）
     *
     * @param pageType 页面类型
     * @param sysuserid
     * @param organid
     * @param devicetype
     */

    public void upUserStatistics(final int pageType, String sysuserid, String organid, String devicetype) {
        // The caller's organid is replaced by the saved kindergarten's getKgId only when such a
        // kindergarten exists and the user type is 20; otherwise it is sent as given.
        if (getUserKindergarten() != null && UserInfoUtils.getInstance().getUserType() == 20) {
            organid = "" + getUserKindergarten().getKgId();
        }

        Log.d("访问统计：", "KGID=" + organid);
        // Fills PAGEVISIT in this order: kindergarten id, user id, pageType, sysuserid, organid,
        // devicetype, so the template's placeholders must follow the same order. The result is
        // only logged, and error and failure callbacks are ignored.
        LK_OkHttpUtil.getOkHttpUtil().get(String.format(Connector.PAGEVISIT
                , getUserKgId(), getUserID(), pageType, sysuserid, organid, devicetype), PostOkDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object result, int what) {
                PostOkDTO postOkDTO = (PostOkDTO) result;
                // Logs "ok" only when the status equals "ok"; any other status logs "no".
                if (postOkDTO.getStatus().equals("ok"))
                    Log.d("访问统计：", "pageType=" + pageType + "----ok");
                else
                    Log.d("访问统计：", "pageType=" + pageType + "----no");
            }

            @Override
            public void onError(int what, Exception e) {

            }

            @Override
            public void onFailure(IOException arg) {

            }
        });
    }

}
