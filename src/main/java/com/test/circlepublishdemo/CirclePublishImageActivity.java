/*
 * The screen for writing an image post: a text field plus a grid of up to 9 picked images. While
 * fewer than 9 are picked, the grid's last cell is an add button. Tapping it opens the image
 * picker, limited to the remaining slots; the results are appended to mPicList and the grid
 * refreshes. Each picture's delete control removes that picture. Saving needs text or at least one
 * picture, passes both to the static listener, and returns RESULT_OK with an intent aimed at the
 * static clz when one is set.
 */
package com.test.circlepublishdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;
import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布图片动态：文字加最多 9 张图片（图片选择器多选，格子里点 × 删除）。
 * 与网址动态一样，结果通过静态的 OnCompleteListener 交回
 */
public class CirclePublishImageActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_CODE = 121;
    /**
     * The upper limit on picked images; both the picker's limit and the presence of the add cell
     * are derived from it.
     */
    private static final int MaxPhoto = 9;
    NormalTitleBar ntb;
    TextView tvBack;
    TextView tvSave;
    EditText etContent;
    NoScrollGridView gridview;
    /**
     * clz and mListener are static and are set by startActionForResult before launch, so a later
     * launch overwrites them for every instance.
     */
    public static Class clz;
    public static OnCompleteListener mListener;
    /**
     * Paths returned by the picker, in the order they were picked; both the grid and the save
     * callback read this list.
     */
    private final ArrayList<String> mPicList = new ArrayList<>();
    private PictureAdapter adapter;

    /**
     * 选择的回调方法
     */
    public interface OnCompleteListener {
        /**
         * 用户点击确定按钮，文本和图片返回
         * @param content 返回的文本
         * @param photoList 选择的图片
         */
        void OnComplete(String content, List<String> photoList);
    }

    /**
     * Adapts the picker library's ImageLoader interface to ImageLoaderUtils, loading with no
     * placeholder or error image.
     */
    private ImageLoader loader = new ImageLoader() {

        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            ImageLoaderUtils.display(context, imageView, path);
        }
    };

    /**
     * The class and listener are stored in statics before starting, because the new activity reads
     * them from there rather than from intent extras.
     */
    public static void startActionForResult(Activity context, int resquestCode, Class clzz, OnCompleteListener onCompleteListener) {
        clz = clzz;
        mListener = onCompleteListener;
        Intent intent = new Intent(context, CirclePublishImageActivity.class);
        context.startActivityForResult(intent, resquestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_circlepublish_image;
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
        gridview = findViewById(R.id.gridview);
        adapter = new PictureAdapter();
        gridview.setAdapter(adapter);
        tvBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        ntb.setTitleText("发布动态");
        ntb.setBackGroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_back) {
            finish();
        } else if (view.getId() == R.id.tv_save) {
            String content = etContent.getText().toString().trim();
            // 文字和图片至少有一样
            if (!TextUtils.isEmpty(content) || !mPicList.isEmpty()) {
                // The listener receives the live mPicList itself, not a copy.
                if (mListener != null) mListener.OnComplete(content, mPicList);
                // The result is an explicit intent for clz when one was given, and an empty intent
                // otherwise.
                Intent intent = clz == null ? new Intent() : new Intent(CirclePublishImageActivity.this, clz);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                showToastWithImg1("请填写内容或选择图片", R.drawable.ic_warn);
            }
        }
    }

    private void choosePhoto() {
        // The picker may add only the free slots, e.g. 3 already picked allows 6 more; the add
        // cell exists only below 9, so the limit is at least 1.
        ImgSelConfig config = new ImgSelConfig.Builder(loader)
                .multiSelect(true)
                .btnBgColor(Color.TRANSPARENT)
                .titleBgColor(ContextCompat.getColor(this, ChangeThemeColorUtils.getInstance().getTitleColor()))
                .statusBarColor(ContextCompat.getColor(this, ChangeThemeColorUtils.getInstance().getTitleColor()))
                .backResId(R.drawable.biaotifanhui)
                .title("图片")
                .needCamera(true)
                .maxNum(MaxPhoto - mPicList.size())
                .build();
        ImgSelActivity.startActivity(this, config, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes are ignored. The picker's paths arrive under
        // the "result" extra and are appended rather than replacing earlier picks.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            mPicList.addAll(data.getStringArrayListExtra("result"));
            adapter.notifyDataSetChanged();
        }
    }

    /** 已选的图片，不满 9 张时最后一格是添加按钮 */
    private class PictureAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell is added for the add button while below the limit, so 4 pictures give
            // 5 cells and 9 pictures give 9.
            return mPicList.size() < MaxPhoto ? mPicList.size() + 1 : mPicList.size();
        }

        @Override
        public Object getItem(int position) {
            // The add cell has no data item behind it, so it returns null.
            return position < mPicList.size() ? mPicList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call instead of reusing convertView, so no listener
            // or visibility from an earlier binding carries over.
            View view = View.inflate(CirclePublishImageActivity.this, R.layout.item_publish_image, null);
            ImageView fiv = view.findViewById(R.id.fiv);
            View llDel = view.findViewById(R.id.ll_del);
            if (position < mPicList.size()) {
                ImageLoaderUtils.display(CirclePublishImageActivity.this, fiv, mPicList.get(position));
                llDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the index captured when the cell was bound;
                        // notifyDataSetChanged rebinds every cell, so the later cells pick up
                        // their shifted indices.
                        mPicList.remove(position);
                        notifyDataSetChanged();
                    }
                });
            } else {
                fiv.setImageResource(R.drawable.iv_add_picture);
                llDel.setVisibility(View.GONE);
                // Only the add cell's image is clickable; picture cells respond only through their
                // delete control.
                fiv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choosePhoto();
                    }
                });
            }
            return view;
        }
    }
}
