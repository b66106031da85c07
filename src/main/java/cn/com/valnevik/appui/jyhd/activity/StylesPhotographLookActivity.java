/*
 * Shows one album's images from the server in a two-column staggered grid, and lets users add,
 * download or delete them. onCreate reads the album and a type from the intent, and viewInit
 * builds the grid and calls httpData, which stores the response in dto and feeds the adapter. A
 * click opens a preview and a long press opens a download/delete menu, both indexing dto's image
 * list by position. Images picked in the gallery come back to onActivityResult with request 188
 * and are uploaded one at a time: http sends one file and every outcome calls chuan, which
 * advances phone_num and uploads the next file until the last, then reloads the list. A camera
 * shot comes back with request 2000 and is handed to UploadingPhotographActivity.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.adapter.DiglogAdapter;
import cn.com.valnevik.appui.jyhd.adapter.PhotoDialogAdapter;
import cn.com.valnevik.appui.jyhd.adapter.StylesPhotographLookAdapter;
import cn.com.valnevik.appui.jyhd.base.Childalbum;
import cn.com.valnevik.appui.jyhd.base.ImgListDTO;
import cn.com.valnevik.appui.jyhd.base.PostOkDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.interfaces.OnLongListener;
import cn.com.valnevik.appui.jyhd.interfaces.OnRecyclerViewItemClickListener;
import cn.com.valnevik.appui.jyhd.interfaces.OnShangChuanListener;
import cn.com.valnevik.appui.jyhd.utils.ImageNormal;
import cn.com.valnevik.appui.jyhd.utils.MyProgressDialog;
import cn.com.valnevik.appui.jyhd.utils.PermissionUtils;
import cn.com.valnevik.appui.jyhd.utils.PermissionsChecker;
import cn.com.valnevik.appui.jyhd.utils.PhotographUtils;
import cn.com.valnevik.appui.jyhd.utils.SystemUtils;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.test.circlepublishdemo.PictureSave;
import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;
import testlibrary.hylk.com.loginlibrary.okhttp.coreprogress.listener.impl.UIProgressListener;
import testlibrary.hylk.com.loginlibrary.utils.LK_LogUtil;

public class StylesPhotographLookActivity extends BaseActivity implements OnRecyclerViewItemClickListener, OnShangChuanListener, OnLongListener {
    private RecyclerView rc_styles_photo_list;
    private StylesPhotographLookAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;
    private List<LocalMedia> selectList = new ArrayList<>();
    private ImageView img_add_styles;//添加按钮
    /**
     * Index into selectList of the file now uploading; chuan increments it after each upload and
     * resets it to 0 when the batch ends, so a new batch starts at 0.
     */
    private int phone_num = 0;//当前上传的序号
    /**
     * Set to this in onCreate; the upload callbacks in http report each finished file through it
     * to chuan.
     */
    private OnShangChuanListener listener;
    private RelativeLayout relative_kongzhiye, relative_meiwang;
    /**
     * Latest list response from httpData; positions from the adapter index its getWebImageJson
     * list, so it must be loaded before preview, download or delete are used.
     */
    private ImgListDTO dto;
    AlertDialog.Builder builder;
    private PermissionsChecker mPermissionsChecker;
    /**
     * Request code for the permissions screen; it differs from 188 (gallery) and 2000 (camera), so
     * onActivityResult can tell the results apart.
     */
    private static final int REQUEST_CODE = 0; // 请求码
    /**
     * Checked on every onResume; a missing one opens the permissions screen.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Album passed in as "IMGLIST"; its album id selects the list to load and is sent with every
     * upload.
     */
    private Childalbum childalbum;
    /**
     * Read from the "TYPE" extra; sent as relateTargetType on upload and forwarded to the camera
     * upload screen.
     */
    private int type;
    /**
     * Static flag checked in onRestart: when true the activity closes itself and clears it, so the
     * next instance starts with false.
     */
    public static boolean up = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        childalbum = (Childalbum) getIntent().getSerializableExtra("IMGLIST");
        // getInt yields 0 when the extras hold no "TYPE" key.
        type = getIntent().getExtras().getInt("TYPE");
        setContentView(R.layout.activity_styles_photograph_look);
        // Must be assigned before viewInit, because viewInit can start requests whose callbacks
        // use listener.
        listener = this;
        viewInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on each resume, so permissions are checked again after the user returns from the
        // permissions screen or settings.
        mPermissionsChecker = new PermissionsChecker(this);
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (up) {
            StylesPhotographLookActivity.this.finish();
            up = false;
        }
    }

    private void viewInit() {
        img_add_styles = findViewById(R.id.img_add_styles);
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        relative_kongzhiye = findViewById(R.id.relative_kongzhiye);
        relative_meiwang = findViewById(R.id.relative_meiwang);
        // The add button shows if the user holds either of the two permission keys, and is hidden
        // otherwise.
        if(PermissionUtils.getInstance().getPermissionView("YZ_ClassPictureSend")||PermissionUtils.getInstance().getPermissionView("LS_ClassPictureSend")){
            img_add_styles.setVisibility(View.VISIBLE);
        }else{
            img_add_styles.setVisibility(View.GONE);
        }
        rc_styles_photo_list = findViewById(R.id.rc_styles_photo_list);
        // Two vertical columns of differing item heights.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With gap handling off, items are not moved between columns on their own; the scroll
        // listener below calls invalidateSpanAssignments to re-place them when scrolling stops or
        // starts.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rc_styles_photo_list.setLayoutManager(layoutManager);
        rc_styles_photo_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                layoutManager.invalidateSpanAssignments();
            }
        });

        // Starts with no data; httpData fills it later. This activity is passed as both the click
        // and the long-press listener.
        rc_styles_photo_list.setAdapter(adapter = new StylesPhotographLookAdapter(this, null, this, this));
        httpData();
    }

    public void showDialogs(final int position) {
        final DiglogAdapter diglogAdapter = new DiglogAdapter(this, 4, 0);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Choice 0 downloads and choice 1 deletes the image at position in dto's list; any other
        // choice only closes the dialog.
        builder.setSingleChoiceItems(diglogAdapter, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {//下载
                    download(dto.getWebImageJson().get(position).getImageUrl());
                } else if (which == 1) {//删除
                    delete(dto.getWebImageJson().get(position).getWebImageId(), position);
                }
                dialog.dismiss();
            }
        });

        WindowManager wm = this.getWindowManager();
        // Dialog width is 60% of the display width, e.g. 1080 px gives (int)(1080 * 0.6) = 648 px.
        int width = wm.getDefaultDisplay().getWidth();

        builder.create();
        AlertDialog alertDialog = builder.show();
        // The width is set after show, once the dialog's window exists.
        alertDialog.getWindow().setLayout((int) (width * 0.6), LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public void download(String imgurl) {
        // Image URLs from the server are relative, so Connector.IMGURL is prefixed.
        PictureSave.getInstance(this).download(Connector.IMGURL + imgurl);
    }

    public void delete(final int id, final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示:");
        builder.setMessage("你是否要删除此图片?");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The image id is put into the delete URL with String.format; the callback's own
                // id parameter is a request id, not the image id.
                LK_OkHttpUtil.getOkHttpUtil().get(String.format(Connector.DELETECLASSIMAGEBYID, id), PostOkDTO.class, new LK_OkHttpUtil.OnRequestListener() {
                    @Override
                    public void onSuccess(Object o, int id) {
                        PostOkDTO dto = (PostOkDTO) o;
                        // On "ok" the item is removed from the adapter's list at the same position
                        // and the whole grid redrawn; any other status shows the server's
                        // description.
                        if (dto.getStatus().equals("ok")) {
                            adapter.list.remove(position);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.getInstance().show(dto.getDescription().toString());
                        }
                    }

                    @Override
                    public void onError(int id, Exception error) {
                        ToastUtils.getInstance().show("错误提示：" + id);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        ToastUtils.getInstance().show("网络出现问题");
                    }
                });
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The user has to answer yes or no; back or touching outside does not close it.
        builder.setCancelable(false);
        builder.create().show();
    }


    @Override
    public <T> void OnItemClickListener(int postion, T t) {
        // Opens the preview at the clicked position over the whole album list, converted by sort.
        PictureSelector.create(this).externalPicturePreview(postion, sort(dto.getWebImageJson()));
    }

    /**
     * Turns each server entry into a LocalMedia whose path, compress path and cut path are all the
     * full URL, with cut and compressed false, keeping the list order so preview positions match
     * the grid.
     */
    public List<LocalMedia> sort(List<ImgListDTO.WebImageJsons> imglist) {
        List<LocalMedia> list = new ArrayList<>();
        LocalMedia localMedia;
        for (ImgListDTO.WebImageJsons img : imglist) {
            localMedia = new LocalMedia();
            localMedia.setPath(Connector.IMGURL + img.getImageUrl());
            localMedia.setCompressPath(Connector.IMGURL + img.getImageUrl());
            localMedia.setCutPath(Connector.IMGURL + img.getImageUrl());
            localMedia.setCut(false);
            localMedia.setCompressed(false);


            list.add(localMedia);
        }
        return list;
    }

    /**
     * Same conversion, but to plain full URL strings.
     */
    public List<String> sorts(List<ImgListDTO.WebImageJsons> imglist) {
        List<String> list = new ArrayList<>();
        for (ImgListDTO.WebImageJsons img : imglist) {
            list.add(Connector.IMGURL + img.getImageUrl());
        }
        return list;
    }

    @Override
    public void OnLongListener(final int position) {
        showDialogs(position);
    }

    /**
     * 添加
     *
     * @param view
     */
    public void addImg(View view) {
        // Opens the gallery for 1 to 20 images with a camera button and compression; the result
        // comes back to onActivityResult with request 188.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(ChangeThemeColorUtils.getInstance().changeTheme())// 主题样式设置 具体参考 values/styles   用法：R.style.picture.white.style
                .maxSelectNum(20)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .compress(true)// 是否压缩 true or false
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .forResult(188);
    }

    /**
     * Offers a choice between the camera and the gallery; choice 0 takes a photo, choice 1 picks
     * images, and any other choice just closes the dialog.
     */
    public void testDialog(final int relateTargetId) {

        final PhotoDialogAdapter adapter = new PhotoDialogAdapter(this, 0);

        builder = new AlertDialog.Builder(this);
        builder.setSingleChoiceItems(adapter, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {//拍摄
                    Intent intentPhote = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intentPhote.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    // The camera writes its full-size photo to the path given by
                    // ChildStylesActivity, which the request 2000 branch reads back.
                    File out = new File(ChildStylesActivity.getPhotopath());
                    Uri uri = Uri.fromFile(out);
                    intentPhote.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intentPhote, 2000);
                    dialog.dismiss();
                } else if (which == 1) {//相册
                    // Same gallery setup as addImg but with a fixed theme and the current
                    // selectList preselected.
                    PictureSelector.create(StylesPhotographLookActivity.this)
                            .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                            .theme(R.style.picture_QQ_style)// 主题样式设置 具体参考 values/styles   用法：R.style.picture.white.style
                            .maxSelectNum(20)// 最大图片选择数量 int
                            .minSelectNum(1)// 最小选择数量 int
                            .imageSpanCount(4)// 每行显示个数 int
                            .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                            .previewImage(true)// 是否可预览图片 true or false
                            .isCamera(true)// 是否显示拍照按钮 true or false
                            .compress(true)// 是否压缩 true or false
                            .selectionMedia(selectList)// 是否传入已选图片
                            .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                            .forResult(188);
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }
        });

        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();

        builder.create();
        AlertDialog alertDialog = builder.show();
        // Sized like showDialogs: 60% of the display width, content height.
        alertDialog.getWindow().setLayout((int) (width * 0.6), LinearLayout.LayoutParams.WRAP_CONTENT);

    }

    /**
     * 启动权限请求页面
     */
    private void startPermissionsActivity() {
        // The result comes back to onActivityResult with REQUEST_CODE.
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拒绝时, 关闭页面, 缺少主要权限, 无法运行
        if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            finish();
        }
        // Only successful results are handled; a cancelled camera or gallery does nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2000:
                    // Reads the captured photo and saves a copy as imageTest_temp.jpg under
                    // hylk/pzsctp on external storage; a failed save is only logged, and the
                    // upload screen still opens.
                    Bitmap bitmap = PhotographUtils.getInstance().fileToBitmap(ChildStylesActivity.getPhotopath());
                    try {
                        PhotographUtils.getInstance().saveFile(bitmap, "imageTest_temp.jpg", Environment.getExternalStorageDirectory() + "/hylk/pzsctp/");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    startActivity(new Intent(this, UploadingPhotographActivity.class).putExtra("RELATETARGETID", childalbum.getAlbumid()).putExtra("TYPE", type));
                    break;
                case 188:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    MyProgressDialog.getInstance().show(getResources().getString(R.string.tupianyasuo), this);
                    if (selectList != null)
                        http(0, selectList.size(), selectList.get(0).getCompressPath());
                    else
                        ToastUtils.getInstance().show("没选照片");
                    break;
            }

        }

    }

    /**
     * 上传方法
     *
     * @param sc      计数
     * @param nums    多张照片
     * @param PATH    图片路径
     */
    public synchronized void http(final int sc, final int nums, String PATH) {
        Map<String, Object> params = new HashMap<>();
        // The file to send is the one ImageNormal.getImgFile returns for PATH.
        params.put("file", new File(ImageNormal.getImgFile(PATH)));
        params.put("username", DemoApplication.getInstance().getUserName());
        // albumType is always "2"; the target is this album, and the relator is the user's class
        // id.
        params.put("albumType", "2");
        params.put("relateTargetType", type + "");
        params.put("relateTargetId", childalbum.getAlbumid() + "");
        params.put("relatorId", UserInfoUtils.getInstance().getUserClass().getClassinfoid() + "");
        LK_OkHttpUtil.getOkHttpUtil().upLoad(Connector.ADDCOMMONIMGUPLOADINFO, params, PostOkDTO.class, new UIProgressListener() {
            @Override
            public void onUIProgress(long currentBytes, long contentLength, boolean done) {
                // Progress only writes a log line; the dialog text is updated in chuan.
                LK_LogUtil.D("开始");
            }

            @Override
            public void onUIStart(long bytesRead, long contentLength, boolean done) {
            }

            @Override
            public void onUIFinish(long bytesRead, long contentLength, boolean done) {
            }
        }, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object o, int id) {
                PostOkDTO dto = (PostOkDTO) o;
                if (TextUtils.equals(dto.getStatus(), "ok")) {
                    listener.chuan(sc, nums);
                } else {
                    ToastUtils.getInstance().show("第" + (sc + 1) + "张上传失败" + dto.getDescription().toString());
                    listener.chuan(sc, nums);
                }
            }

            @Override
            public void onError(int id, Exception error) {
                ToastUtils.getInstance().show("第" + (sc + 1) + "张上传失败" + id);
                listener.chuan(sc, nums);
            }

            @Override
            public void onFailure(IOException e) {
                ToastUtils.getInstance().show("网络出现问题");
                listener.chuan(sc, nums);
            }
        });
    }

    @Override
    public void chuan(final int sc, final int num) {
        // The message update is posted to the UI thread because chuan is called from the request
        // callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //正在上传数据
                MyProgressDialog.getInstance().setMessage(getResources().getString(R.string.shujushangchuan) + "          " + (sc + 1) + "/" + num);
            }
        });
        // Batch progress is tracked by phone_num, not sc. With 3 files: after file 0, phone_num 0
        // ≠ 2, so it becomes 1 and selectList[1] uploads; after file 2, 2 == 2, so the dialog
        // closes, phone_num resets to 0 and the list reloads.
        if (num - 1 == phone_num) {
            MyProgressDialog.getInstance().dismiss();
            ToastUtils.getInstance().show("上传结束");
            phone_num = 0;
            httpData();
        } else {
            phone_num++;
            http(phone_num, num, selectList.get(phone_num).getCompressPath());
        }
    }


    private void httpData() {
        String id = childalbum.getAlbumid() + "";
        // Requests the album's images by id, with "true" as the second format argument.
        LK_OkHttpUtil.getOkHttpUtil().get(String.format(Connector.NEWGETALBUMIMAGES, id, "true"), ImgListDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object o, int id) {
                dto = (ImgListDTO) o;
                if (dto.getStatus().equals("ok")) {
                    // setEmptyPage's first view differs by case: the grid for a non-empty list,
                    // relative_kongzhiye for an empty list or non-ok status, and relative_meiwang
                    // for an error or network failure.
                    if (dto.getWebImageJson() != null && dto.getWebImageJson().size() > 0) {
                        SystemUtils.getInstance().setEmptyPage(rc_styles_photo_list, relative_meiwang, relative_kongzhiye);
                    } else {
                        SystemUtils.getInstance().setEmptyPage(relative_kongzhiye, relative_meiwang, rc_styles_photo_list);
                    }
                    // The adapter gets the list even when it is empty or null.
                    adapter.setData(dto.getWebImageJson());
                    // Clears the picture library's cache folder, which holds files such as
                    // compressed copies from earlier uploads, after each successful load.
                    PictureFileUtils.deleteCacheDirFile(StylesPhotographLookActivity.this);
                } else {
                    SystemUtils.getInstance().setEmptyPage(relative_kongzhiye, relative_meiwang, rc_styles_photo_list);

                    ToastUtils.getInstance().show(dto.getDescription().toString());
                }
            }

            @Override
            public void onError(int id, Exception error) {
                ToastUtils.getInstance().show("错误提示：" + id);
                SystemUtils.getInstance().setEmptyPage(relative_meiwang, relative_kongzhiye, rc_styles_photo_list);
            }

            @Override
            public void onFailure(IOException e) {
                ToastUtils.getInstance().show("网络出现问题");
                SystemUtils.getInstance().setEmptyPage(relative_meiwang, relative_kongzhiye, rc_styles_photo_list);
            }
        });
    }

    /**
     * Spacing for grid items: each item gets space on the left, right and bottom, and only adapter
     * position 0 also gets it on top.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            //每个格子都设左右和底部的间距
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            //第一个格子再设顶部间距
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = space;
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what PictureSave holds for downloads started from this screen.
        PictureSave.getInstance(this).onDestroy();
    }
}
