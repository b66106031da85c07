/*
 * Lets the user replace their avatar. The current avatar is shown on open. xiugai opens a
 * single-image picker with square cropping and compression, and onActivityResult keeps the picked
 * media and previews it. onUp then uploads the compressed file together with the kindergarten and
 * user ids, showing percent progress in the shared progress dialog. On an "ok" reply the new image
 * URL is saved through UserInfoUtils, MyInformationActivity.gg is set and the screen closes.
 * selectList links picking and uploading; while it is empty, onUp only shows a toast.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.base.PostOkDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.utils.ImageNormal;
import cn.com.valnevik.appui.jyhd.utils.MyProgressDialog;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import testlibrary.hylk.com.loginlibrary.enums.ImageShowType;
import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;
import testlibrary.hylk.com.loginlibrary.okhttp.coreprogress.listener.impl.UIProgressListener;

public class UploadAvatarActivity extends BaseActivity {
    private ImageView avatar_img;//     头像
    private Button avatar_but_up;//     上传 按钮
    /**
     * Starts empty, is replaced by the picker result on request 188, and is cleared whenever a
     * picker returns a non-OK result.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_avatar);
        avatar_img = findViewById(R.id.avatar_img);
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        // Shows the avatar currently stored for the user before any new pick.
        UserInfoUtils.getInstance().setImage(0, avatar_img, UserInfoUtils.getInstance().getUserAvatar(), ImageShowType.NORMAL);
        avatar_but_up = findViewById(R.id.avatar_but_up);
        ChangeThemeColorUtils.getInstance().setButtonBackGround(avatar_but_up);
    }

    /**
     * Allows exactly one image, with camera, cropping fixed at 1:1 and compression. The result
     * comes back to onActivityResult under request code 188.
     */
    public void xiugai(View view) {
        // 进入相册
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(ChangeThemeColorUtils.getInstance().changeTheme())//主题样式
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(1)// 多选 or 单选 : PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .freeStyleCropEnabled(false)//自由裁剪
                .circleDimmedLayer(false)    // 是否圆形裁剪
                .withAspectRatio(1, 1)    // 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .showCropFrame(true)    // 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)    // 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .previewEggs(false)    // 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .scaleEnabled(false)
                .forResult(188);//结果回调onActivityResult code
    }

    public void onUp(View view) {
        httpUp();
    }

    /**
     * 网络请求
     */
    private void httpUp() {
        // The dialog is shown before the empty-selection check, so the else branch below has to
        // dismiss it as well.
        MyProgressDialog.getInstance().show(getResources().getString(R.string.shujushangchuan), this);
        Map<String, Object> params = new HashMap<>();
        params.put("kgId", "" + UserInfoUtils.getInstance().getUserKgId());
        params.put("userId", "" + UserInfoUtils.getInstance().getUserID());
        if (selectList.size() != 0) {
            // Uploads the compressed copy of the first picked item, with the path passed through
            // ImageNormal.getImgFile.
            params.put("file", new File(ImageNormal.getImgFile(selectList.get(0).getCompressPath())));
            Log.d("----------", "头像url地址：" + Connector.AVATARUP);
            LK_OkHttpUtil.getOkHttpUtil().upLoad(Connector.AVATARUP, params, PostOkDTO.class, new UIProgressListener() {
                @Override
                public void onUIProgress(long bytesWrite, long contentLength, boolean done) {
                    // Multiplies before dividing so the integer percentage is kept: 51200 of
                    // 204800 bytes gives 5120000 / 204800 = 25.
                    MyProgressDialog.getInstance().setMessage(getResources().getString(R.string.shujushangchuan) + "   " + (bytesWrite * 100 / contentLength) + " % ");
                }

                @Override
                public void onUIStart(long bytesWrite, long contentLength, boolean done) {

                }

                @Override
                public void onUIFinish(long bytesWrite, long contentLength, boolean done) {

                }
            }, new LK_OkHttpUtil.OnRequestListener() {
                @Override
                public void onSuccess(Object result, int code) {
                    PostOkDTO callbackDTO = (PostOkDTO) result;
                    if (callbackDTO.getStatus().equals("ok")) {
                        ToastUtils.getInstance().show("上传成功");
                        //更换链接  保存数据
                        UserInfoUtils.getInstance().upAvatar(callbackDTO.getImageUrl());
                        // Sets the static flag on MyInformationActivity before closing this
                        // screen.
                        MyInformationActivity.gg = true;
                        finish();
                    } else {
                        ToastUtils.getInstance().show("错误：" + callbackDTO.getDescription());
                    }
                    // Runs after finish() on success as well, because finish only schedules the
                    // close.
                    MyProgressDialog.getInstance().dismiss();
                }

                @Override
                public void onError(int errorCode, Exception e) {
                    ToastUtils.getInstance().show("错误提示：" + errorCode);
                    MyProgressDialog.getInstance().dismiss();
                }

                @Override
                public void onFailure(IOException e) {
                    ToastUtils.getInstance().show("网络出现问题");
                    MyProgressDialog.getInstance().dismiss();
                }
            });
        } else {
            ToastUtils.getInstance().show("您还没有更换头像！");
            MyProgressDialog.getInstance().dismiss();
        }

    }

    /**
     * 从本地选取图片
     */
    public void selectPicFromLocal() {
        Intent intent;
        //这里使用的是隐式意图来实现跳转
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent,
                121);
    }

    @Override
    protected void onDestroy() {
        // Removes the picker's cache files before the activity is torn down.
        PictureFileUtils.deleteCacheDirFile(this);
        super.onDestroy();
    }

    //图片路径  获取
    public static String getPhotopath() {
        //图片名
        String fileName = "";
        // Returns the directory "/hylk/pzsctp/" under the external storage root, with a trailing
        // slash so a file name can be appended.
        String pathUrl = "";
        pathUrl = Environment.getExternalStorageDirectory() + "/hylk/pzsctp/";//文件路径
        System.out.println(fileName);
        return pathUrl;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as a cancelled picker, clears the selection, so a later onUp
        // shows the "no new avatar" toast.
        if (resultCode == RESULT_OK) {
            if (requestCode == 188) {
                selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList.size() != 0) {
                    // Previews the compressed local file right away, before it is uploaded.
                    UserInfoUtils.getInstance().setImage(1, avatar_img, selectList.get(0).getCompressPath(), ImageShowType.NORMAL);
                }
            }
        } else
            selectList.clear();
        // Dismisses the progress dialog on every result, whatever the request code.
        MyProgressDialog.getInstance().dismiss();
    }
}
