/*
 * An activity for attaching a single video with text and returning it through a statically stored
 * listener; a video larger than 5 MB is compressed first. open() starts the PictureSelector
 * gallery in video mode. onActivityResult stores the picked LocalMedia in selectList and rejects
 * files over 50 MB, then show() renders the preview and refreshCurrentPath() rebuilds the path
 * label and a transcoding command string. videoPath is the state that decides saving: empty means
 * no video is selected, and the delete area clears it together with selectList. Save either
 * returns the original path at once or waits for SmallVideoCompress's callback before setting
 * RESULT_OK and finishing.
 */
package com.test.circlepublishdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;
import com.luck.picture.lib.tools.StringUtils;
import com.test.circlepublishdemo.videocompress.Compressor;
import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CirclePublishVideoActivity extends BaseActivity implements View.OnClickListener {
    NormalTitleBar ntb;
    TextView tvBack;
    TextView tvSave;
    EditText etContent;
    /**
     * Static and shared; when non-null the result intent targets this class, otherwise an empty
     * intent is used.
     */
    public static Class clz;
    /**
     * Static, so it stays set after the screen closes; startAction leaves any earlier value in
     * place.
     */
    public static OnCompleteListener mListener;
    /**
     * Evaluated once, when the class loads.
     */
    public static final String SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Directory part of currentOutputVideoPath, the compression output file.
     */
    public static final String BASE_UPLOAD_VIDEO_PATH = SD_PATH + "/SampleUser/Media/Video/";//视频图片缓存目录
    /**
     * An empty string means nothing is selected; save checks this, and both the delete area and
     * the 50 MB rejection reset it.
     */
    String videoPath = "";
    ImageView mImg;
    RelativeLayout mRlVideo;
    LinearLayout ll_del;
    ProgressBar progressBar;
    TextView tv_duration;
    private Compressor mCompressor;


    /**
     * 选择的回调方法
     */
    public interface OnCompleteListener {
        /**
         * 用户点击确定按钮，文本编辑的内容全部上返回
         *
         * @param content 返回的文本
         * @param vpath   返回地址
         */
        void OnComplete(String content, String vpath);
    }



    public static void startAction(Context context) {
        Intent intent = new Intent(context, CirclePublishVideoActivity.class);
        context.startActivity(intent);
    }

    public static void startActionForResult(Activity context, int resquestCode, Class clzz, OnCompleteListener onCompleteListener) {
        clz = clzz;
        mListener = onCompleteListener;
        Intent intent = new Intent(context, CirclePublishVideoActivity.class);
        context.startActivityForResult(intent, resquestCode);
    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_circlepublish_video;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        SetStatusBarColor();

        progressBar = findViewById(R.id.pb);
        // Hidden from the start; nothing in this class shows it again.
        progressBar.setVisibility(View.GONE);
        ntb = findViewById(R.id.ntb);
        tvBack = findViewById(R.id.tv_back);
        tvSave = findViewById(R.id.tv_save);
        ChangeThemeColorUtils.getInstance().setButtonBackGround(tvSave);
        etContent = findViewById(R.id.et_content);
        tvBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        ntb.setTitleText("发布动态");
        ntb.setBackGroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        mRlVideo = findViewById(R.id.item_video);
        mRlVideo.setVisibility(View.GONE);
        mImg = findViewById(R.id.fiv);
        ll_del = findViewById(R.id.ll_del);
        tv_duration = findViewById(R.id.tv_duration);
        mIvAdd = findViewById(R.id.iv_add);
        mIvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open();
            }
        });
        ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing selectList stops open() from passing the removed video back as
                // preselected, and onItemClick then finds no item to preview.
                selectList.clear();
                mIvAdd.setVisibility(View.VISIBLE);
                mRlVideo.setVisibility(View.GONE);
                videoPath="";
            }
        });
        mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview holds only one item, so tapping it always opens position 0.
                onItemClick(0);
            }
        });
        // Looks up mTvPath, which refreshCurrentPath writes to after a pick.
        initLib();
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.tv_back) {
            finish();
        } else if (view.getId() == R.id.tv_save) {
            // Final because the compression callback below captures it.
            final String content = etContent.getText().toString().trim();
            if (TextUtils.isEmpty(videoPath)) {
                showToastWithImg1("请录制小视频!", R.drawable.ic_warn);
            } else {
                // Compares megabytes already rounded to one decimal. For example, 5,284,823 bytes
                // is about 5.04 MB and becomes 5.0, so it is returned uncompressed.
                if (FileSizeUtil.getFileSizeFloat(videoPath) <= 5) {
                    //不压缩
                    Log.d(TAG, "视频小于5M不压缩");
                    if (mListener != null) mListener.OnComplete(content, videoPath);
                    Intent intent = clz == null ? new Intent() : new Intent(CirclePublishVideoActivity.this, clz);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    //进行压缩
                    Log.d(TAG + "视频压缩开始时间", getCurrentTiem());
                    // The result is set and the screen finished only inside this callback, so the
                    // listener receives the compressed path rather than videoPath, and the screen
                    // stays open until the callback runs.
                    SmallVideoCompress.getInstance(this).execCommand(videoPath, new SmallVideoCompress.OnCompleteListener() {
                        @Override
                        public void OnComplete(String _videoPath) {
                            Log.d(TAG + "视频压缩完成时间", getCurrentTiem());
                            if (mListener != null) mListener.OnComplete(content, _videoPath);
                            Intent intent = clz == null ? new Intent() : new Intent(CirclePublishVideoActivity.this, clz);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                }

            }

        }
    }

    /**
     * Timestamp in the form yyyyMMdd_HHmmss, used only in the compression start and finish log
     * lines.
     */
    public String getCurrentTiem() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());

    }

    // 选择视频


    private TextView mTvLib;
    private TextView mTvPath;
    private ImageView mIvAdd;
    /**
     * Used both as a log tag and as a prefix joined to the log labels above.
     */
    private final String TAG = "wzz-------";
    /**
     * Makes open() show videos only.
     */
    private int chooseMode = PictureMimeType.ofVideo();
    /**
     * Starts empty rather than null, so the size check in onItemClick and selectionMedia in open()
     * work before any pick.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    public void initLib() {
        mTvLib = findViewById(R.id.tv_lib);
        mTvPath = findViewById(R.id.tv_path);
    }

    /**
     * Single-select gallery, with a camera entry that can record up to 10 seconds. It passes
     * selectList so the current pick shows as selected, and request code 188 must match the case
     * in onActivityResult.
     */
    public void open() {
        // 进入相册
        PictureSelector.create(CirclePublishVideoActivity.this)
                .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(ChangeThemeColorUtils.getInstance().changeTheme())//主题样式
                .maxSelectNum(9)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(3)// 每行显示个数 int
                .selectionMode(1)// 单选
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .setOutputCameraPath("/hylk/circle")// 自定义拍照保存路径
                .openClickSound(true)// 是否开启点击声音 true or false
                .selectionMedia(selectList)// 传入已选图片 List<LocalMedia> list
                .recordVideoSecond(10)//录制视频秒数 int
                .forResult(188);//结果回调onActivityResult code
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored and the previous selection stays.
        if (resultCode== RESULT_OK){
            switch (requestCode) {
                case 188:
                    // Replaces the whole selection with the result; the loop below only logs each
                    // path and its size.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        Log.d("wzz----path:", media.getPath() + "  大小： " + FileSizeUtil.getFileSize(media.getPath()));
                    }
                    // Single-select mode, so the first item is the chosen video.
                    videoPath = selectList.get(0).getPath();
                    // For a file over 50 MB, videoPath is cleared so save keeps warning, and break
                    // skips show and refreshCurrentPath, leaving the preview as it was.
                    if (FileSizeUtil.getFileSizeFloat(videoPath)>50){
                        videoPath ="";
                        showToastWithImg1("请重新选择50M以内的视频", R.drawable.ic_warn);
                        break;
                    }
                    show(0);
                    refreshCurrentPath();
                    break;
                default:
                    break;
            }
        }
    }

    //单击点击预览
    public void onItemClick(int position) {
        // Does nothing when there is no selection, for example after the delete area cleared it.
        if (selectList.size() > 0) {
            LocalMedia media = selectList.get(position);
            String pictureType = media.getPictureType();
            // Maps the item's type to 1 for image, 2 for video or 3 for audio; any other value
            // matches no case and nothing opens.
            int mediaType = PictureMimeType.pictureToVideo(pictureType);
            Log.d("wzz-----", "type: " + pictureType + "    path: " + media.getPath());
            switch (mediaType) {
                case 1:
                    // 预览图片
                    PictureSelector.create(CirclePublishVideoActivity.this).externalPicturePreview(position, selectList);
                    break;
                case 2:
                    // 预览视频
                    PictureSelector.create(CirclePublishVideoActivity.this).externalPictureVideo(media.getPath());
                    // Shows the file size text next to the player launch.
                    Toast.makeText(this, FileSizeUtil.getFileSize(media.getPath()), Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // 预览音频
                    PictureSelector.create(CirclePublishVideoActivity.this).externalPictureAudio(media.getPath());
                    break;
            }
        }
    }

    /**
     * Switches the add button for the preview and loads the item at position into it. The caller
     * must ensure selectList has that index.
     */
    public void show(int position) {
        mIvAdd.setVisibility(View.GONE);
        mRlVideo.setVisibility(View.VISIBLE);
        LocalMedia media = selectList.get(position);

        int mimeType = media.getMimeType();
        String path = "";
        // Path choice: cut but not compressed uses the cut path; compressed, whether cut or not,
        // uses the compress path; otherwise the original path.
        if (media.isCut() && !media.isCompressed()) {
            // 裁剪过
            path = media.getCutPath();
        } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            path = media.getCompressPath();
        } else {
            // 原图
            path = media.getPath();
        }

        if (media.isCompressed()) {
            Log.i("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
            Log.i("压缩地址::", media.getCompressPath());
        }

        Log.i("原图地址::", media.getPath());
        // The duration label is shown only when this returns 2; audio forces it visible just
        // below.
        int pictureType = PictureMimeType.isPictureType(media.getPictureType());
        if (media.isCut()) {
            Log.i("裁剪地址::", media.getCutPath());
        }
        long duration = media.getDuration();
        tv_duration.setVisibility(pictureType == 2
                ? View.VISIBLE : View.GONE);
        // Audio items get the audio icon on the duration label; all other items get the video
        // icon.
        if (mimeType == PictureMimeType.ofAudio()) {
            tv_duration.setVisibility(View.VISIBLE);
            Drawable drawable = ContextCompat.getDrawable(this,
                    R.drawable.picture_audio);
            StringUtils.modifyTextViewDrawable(tv_duration, drawable, 0);
        } else {
            Drawable drawable = ContextCompat.getDrawable(this,
                    R.drawable.video_icon);
            StringUtils.modifyTextViewDrawable(tv_duration, drawable, 0);
        }
        // Sets the label from the media's duration even while the label is hidden.
        tv_duration.setText(DateUtils.timeParse(duration));
        if (mimeType == PictureMimeType.ofAudio()) {
            mImg.setImageResource(R.drawable.audio_placeholder);
        } else {
            // With the disk and memory caches skipped, each preview reads the file afresh instead
            // of showing a cached image for the same path.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.color.color_f6)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true);
            Glide.with(this)
                    .load(path)
                    .apply(options)
                    .into(mImg);
        }
    }

    // 【----- 视频压缩相关 ------】
    //输出地址
    private String currentOutputVideoPath = BASE_UPLOAD_VIDEO_PATH + "out" + ".mp4";
    /**
     * Frame size placed after -s in cmd.
     */
    String fenbianlv = "640x480";
    /**
     * Rebuilt by refreshCurrentPath after every accepted selection.
     */
    String cmd = "";

    /**
     * Fills the videopath string resource with the path and its size text. It then builds cmd: the
     * input path, x264 video at preset ultrafast and crf 24, AAC stereo audio at 44100 Hz and 96k,
     * size 640x480 and aspect 16:9, written to currentOutputVideoPath, with -y allowing an
     * existing file to be overwritten.
     */
    private void refreshCurrentPath() {
        mTvPath.setText(getString(R.string.videopath, videoPath, FileSizeUtil.getFileSize(videoPath)));
        cmd = "-y -i " + videoPath +
                " -strict -2 -vcodec libx264 -preset ultrafast -crf 24 -acodec aac -ar 44100 -ac 2 -b:a 96k -s " +
                fenbianlv + " -aspect 16:9 " + currentOutputVideoPath;
    }

    /**
     * Plays the given file in PictureSelector's video player and toasts its size.
     */
    private void openFile(String currentOutputVideoPath) {
        PictureSelector.create(CirclePublishVideoActivity.this).externalPictureVideo(currentOutputVideoPath);
        Toast.makeText(this, FileSizeUtil.getFileSize(currentOutputVideoPath), Toast.LENGTH_SHORT).show();

    }
}
