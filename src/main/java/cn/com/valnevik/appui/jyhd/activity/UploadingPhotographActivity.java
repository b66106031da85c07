/*
 * Previews the just-taken photo kept at a fixed external-storage path and uploads it as a
 * multipart request. The album id comes from the RELATETARGETID extra, the user name from
 * DemoApplication and the class id from UserInfoUtils. onCreate must set path before the button
 * handler onUp can run. On a successful response it raises the static flag
 * StylesPhotographLookActivity.up and then finishes.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.base.PostOkDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.utils.ImageNormal;
import cn.com.valnevik.appui.jyhd.utils.MyProgressDialog;
import cn.com.valnevik.appui.jyhd.utils.PostOkListener;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.test.circlepublishdemo.ImageLoaderUtils;
import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

/**
 * 上传刚拍的照片（StylesPhotographLookActivity 存下的 imageTest_temp.jpg）到相册 RELATETARGETID，
 * TYPE 1 照片 2 作品。上传成功后相册页也关闭，回到重新加载的相册列表。
 */
public class UploadingPhotographActivity extends BaseActivity {
    /**
     * Fixed location of the image. Both the preview and onUp read it, so both always refer to the
     * same file.
     */
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uploading_photograph);
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        path = Environment.getExternalStorageDirectory() + "/hylk/pzsctp/imageTest_temp.jpg";
        ImageLoaderUtils.display(this, (ImageView) findViewById(R.id.img_uploading), path);
    }

    /**
     * Takes a View so it can serve as a click handler.
     */
    public void onUp(View view) {
        Map<String, Object> params = new HashMap<>();
        // What is sent is the file named by ImageNormal.getImgFile(path), not necessarily the
        // original at path.
        params.put("file", new File(ImageNormal.getImgFile(path)));
        params.put("username", DemoApplication.getInstance().getUserName());
        params.put("albumType", "2");
        // Missing extras fall back to TYPE 1 and RELATETARGETID 0, and both are sent as decimal
        // strings, e.g. TYPE 2 becomes "2".
        params.put("relateTargetType", getIntent().getIntExtra("TYPE", 1) + "");
        params.put("relateTargetId", getIntent().getIntExtra("RELATETARGETID", 0) + "");
        params.put("relatorId", UserInfoUtils.getInstance().getUserClass().getClassinfoid() + "");
        MyProgressDialog.getInstance().show(getResources().getString(R.string.shujushangchuan), this);
        LK_OkHttpUtil.getOkHttpUtil().upLoad(Connector.ADDCOMMONIMGUPLOADINFO, params, PostOkDTO.class, null, new PostOkListener() {
            @Override
            protected void onOk() {
                // The flag is set before finish so it is already true when the previous screen
                // comes back to the front.
                StylesPhotographLookActivity.up = true;
                finish();
            }
        });
    }
}
