/*
 * An activity where the user enters a title, a URL and optional text, and may attach one picture.
 * On save it hands these to a statically stored listener and returns RESULT_OK.
 * startActionForResult stores the listener and the result target class in static fields before it
 * launches, so both must be set before the screen opens, and they stay set until the next call
 * replaces them. A picked image comes back through onActivityResult, which fills list and swaps
 * the add button for the preview; the delete area reverses that.
 */
package com.test.circlepublishdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;
import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.util.List;

public class CirclePublishUrlActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code passed to the image selector and matched again in onActivityResult to recognise
     * its result.
     */
    private int REQUEST_CODE = 120;
    private static final int MaxPhoto = 1;
    NormalTitleBar ntb;
    TextView tvBack;
    TextView tvSave;
    EditText etContent;
    EditText etTitle;
    EditText etUrl;
    /**
     * Static, so it is shared by every instance; when non-null the result intent targets this
     * class, otherwise an empty intent is returned.
     */
    public static Class clz;
    private List<String> list;
    NoScrollGridView gridview;
    ImageView mImg;
    RelativeLayout mRlVideo;
    LinearLayout ll_del;
    private ImageView IvAdd;
    /**
     * Static and kept after the screen closes; startAction does not touch it, so a value stored by
     * an earlier startActionForResult is still used.
     */
    public static OnCompleteListener mListener;
    /**
     * 选择的回调方法
     */
    public interface OnCompleteListener {
        /**
         * 用户点击确定按钮，文本编辑的内容全部上返回
         * @param content 返回的文本
         * @param url 返回地址
         */
        void OnComplete(String content,String title,String url,List<String> mPicList);
    }

    /**
     * Lets the image selector draw its thumbnails through ImageLoaderUtils.
     */
    private ImageLoader loader = new ImageLoader() {

        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            ImageLoaderUtils.display(context, imageView, path);
        }
    };

    /**
     * Plain launch that leaves clz and mListener unchanged.
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, CirclePublishUrlActivity.class);
        context.startActivity(intent);
    }

    public static void startActionForResult(Activity context, int resquestCode, Class clzz, OnCompleteListener onCompleteListener) {
        clz = clzz;
        mListener = onCompleteListener;
        Intent intent = new Intent(context, CirclePublishUrlActivity.class);
        context.startActivityForResult(intent,resquestCode);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_circlepublish_url;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        SetStatusBarColor();
        ntb = findViewById(R.id.ntb);
        tvBack = findViewById(R.id.tv_back);
        tvSave = findViewById(R.id.tv_save);
        ChangeThemeColorUtils.getInstance().setButtonBackGround(tvSave);
        etContent = findViewById(R.id.et_content);
        etTitle = findViewById(R.id.et_title);
        etUrl = findViewById(R.id.et_url);
        mRlVideo = findViewById(R.id.item_video);
        mRlVideo.setVisibility(View.GONE);
        mImg = findViewById(R.id.fiv);
        ll_del = findViewById(R.id.ll_del);
        ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With list set to null, save passes null as the picture list until another image
                // is picked.
                list=null;
                IvAdd.setVisibility(View.VISIBLE);
                mRlVideo.setVisibility(View.GONE);
            }
        });
        // IvAdd is assigned after the delete listener is created; this works because that listener
        // reads the field only when clicked.
        IvAdd = findViewById(R.id.iv_add);
        tvBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        IvAdd.setOnClickListener(this);

        ntb.setTitleText("发布动态");
        ntb.setBackGroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));

    }

    @Override
    public void onClick(View view) {
        // Separate from the chain below; the add button's id matches neither later branch, so only
        // choosePhoto runs for it.
        if (view.getId() == R.id.iv_add) {
            choosePhoto();
        }

        if (view.getId() == R.id.tv_back) {
            finish();
        } else if (view.getId() == R.id.tv_save) {
            String content = etContent.getText().toString().trim();
            String title = etTitle.getText().toString().trim();
            String url = etUrl.getText().toString().trim();
                // 标题和地址不为空则返回数据，并结束
            if(!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)){
                if (mListener != null) {
                    // The listener runs before setResult and finish, and receives list as it
                    // stands, which is null when no picture was picked or it was deleted.
                    mListener.OnComplete(content,title,url,list);
                }
                Intent intent = clz != null ? new Intent(CirclePublishUrlActivity.this,clz) : new Intent();
                setResult(RESULT_OK,intent);
                finish();
            }else{
                showToastWithImg1("请填写完整",R.drawable.ic_warn);
            }
        }
    }


    /**
     * Builds the selector config with the camera tile enabled and at most one image, which matches
     * the single preview slot.
     */
    private void choosePhoto() {
        // 自由配置选项
        ImgSelConfig config = new ImgSelConfig.Builder(loader)
                // 是否多选
                .multiSelect(true)
                // 确定按钮背景色
                .btnBgColor(Color.TRANSPARENT)
                // 标题栏背景色
                .titleBgColor(ContextCompat.getColor(this, ChangeThemeColorUtils.getInstance().getTitleColor()))
                .statusBarColor(ContextCompat.getColor(this, ChangeThemeColorUtils.getInstance().getTitleColor()))
                // 返回图标ResId
                .backResId(R.drawable.biaotifanhui)
                .title("图片")
                // 第一个是否显示相机
                .needCamera(true)
                .maxNum(1)
                .build();
        // 跳转到图片选择器
        ImgSelActivity.startActivity(this, config, REQUEST_CODE);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results carrying other request codes leave the current picture
        // untouched.
        if(requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {

            // 图片选择结果回调
            List<String> pathList = data.getStringArrayListExtra("result");
            list= pathList;
            IvAdd.setVisibility(View.GONE);
            mRlVideo.setVisibility(View.VISIBLE);
            // Only the first path is previewed, because the selector was capped at one image.
            ImageLoaderUtils.display(this, mImg, list.get(0));

        }
    }

}
