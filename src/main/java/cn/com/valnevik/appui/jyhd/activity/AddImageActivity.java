/*
 * Form for a weekly picture recipe. pickImage opens the PictureSelector gallery for one image,
 * with the camera allowed. onActivityResult stores the chosen path and previews it. onOk checks
 * the name, the start and end dates and the image, then uploads them as one multipart request.
 * Request code 188 ties pickImage to onActivityResult. On success RecipesListActivity.upData is
 * raised and the screen closes.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.base.PostOkDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.utils.ImageNormal;
import cn.com.valnevik.appui.jyhd.utils.MyProgressDialog;
import cn.com.valnevik.appui.jyhd.utils.PostOkListener;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.test.circlepublishdemo.ImageLoaderUtils;
import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

/**
 * 添加一周的图片食谱：名称、起止日期和一张食谱图片，提交后食谱列表重新加载
 */
public class AddImageActivity extends BaseActivity {
    private EditText et_sp_name, et_sp_begin, et_sp_end;
    private ImageView img_sp_add;
    /**
     * Null until an image is picked, and picking again replaces it. onOk refuses to submit while
     * it is null.
     */
    private String path;// 选中的图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_image);
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        et_sp_name = findViewById(R.id.et_sp_name);
        et_sp_begin = findViewById(R.id.et_sp_begin);
        et_sp_end = findViewById(R.id.et_sp_end);
        img_sp_add = findViewById(R.id.img_sp_add);
    }

    /**
     * 选择食谱图片
     */
    public void pickImage(View view) {
        // Uses the same theme id as BaseActivity, so the picker matches the app colours.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(ChangeThemeColorUtils.getInstance().changeTheme())
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(true)
                .forResult(188);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns another result code, so path and the preview stay as they
        // were.
        if (requestCode == 188 && resultCode == RESULT_OK) {
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            // Single selection mode is used, so only the first entry matters.
            if (!list.isEmpty()) {
                path = list.get(0).getPath();
                ImageLoaderUtils.display(this, img_sp_add, path);
            }
        }
    }

    public void onOk(View view) {
        String name = et_sp_name.getText().toString().trim();
        String begin = et_sp_begin.getText().toString().trim();
        String end = et_sp_end.getText().toString().trim();
        // The dates are only checked for being non-blank and are sent as typed.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(begin) || TextUtils.isEmpty(end) || path == null) {
            ToastUtils.getInstance().show("请填写名称、起止日期并选择图片");
            return;
        }
        // Object values let the file travel in the same map as the text fields. kgId is turned
        // into a String by concatenation.
        Map<String, Object> params = new HashMap<>();
        params.put("kgId", UserInfoUtils.getInstance().getUserKgId() + "");
        params.put("username", DemoApplication.getInstance().getUserName());
        params.put("menuName", name);
        params.put("weeklyMenuBegin", begin);
        params.put("endDate", end);
        // The path returned by ImageNormal.getImgFile for the picked image is the file that gets
        // uploaded.
        params.put("file", new File(ImageNormal.getImgFile(path)));
        MyProgressDialog.getInstance().show(getResources().getString(R.string.shujushangchuan), this);
        LK_OkHttpUtil.getOkHttpUtil().upLoad(Connector.NEWRECIPEADD, params, PostOkDTO.class, null, new PostOkListener() {
            @Override
            protected void onOk() {
                // Raised only on success, before finish.
                RecipesListActivity.upData = true;
                finish();
            }
        });
    }
}
