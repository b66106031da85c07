/*
 * Feeds a RecyclerView home feed built from three kinds of rows. Row 0 is an auto-rolling
 * advertisement pager. Row 1 is a four-column grid of common functions taken from lists. Every
 * later row is a post from the inherited datas list, shown by text, link, image or video holder.
 * Binding a post wires its taps to open a user's page or a link, to confirm deletion, to add or
 * remove a favour, to comment, to view images, to preview a video, and to download a video to
 * external storage. Favour, comment and delete actions go through the CirclePresenter set by
 * setCirclePresenter; while it is null those taps do nothing.
 */
package cn.com.valnevik.appui.jyhd.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.base.NewHomeAnsDTO;
import cn.com.valnevik.appui.jyhd.lkcj.utils.TimeUtil;
import cn.com.valnevik.appui.jyhd.utils.PopupWindowUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;
import cn.com.valnevik.appui.widget.AlphaTransformer;
import cn.refactor.lib.colordialog.ColorDialog;

import com.google.vr.cardboard.ThreadUtils;
import com.luck.picture.lib.PictureSelector;
import com.test.circlepublishdemo.BigImagePagerActivity;
import com.test.circlepublishdemo.CommonlyUsedUtils;
import com.test.circlepublishdemo.ImageLoaderUtils;
import com.test.circlepublishdemo.ImageType;
import com.melroza.circledemo.activity.MainActivity;
import com.melroza.circledemo.adapter.BaseRecycleViewAdapter;
import com.melroza.circledemo.adapter.viewholder.CircleViewHolder;
import com.melroza.circledemo.adapter.viewholder.ImageViewHolder;
import com.melroza.circledemo.adapter.viewholder.URLViewHolder;
import com.melroza.circledemo.adapter.viewholder.VideoViewHolder;
import com.melroza.circledemo.bean.ActionItem;
import com.melroza.circledemo.bean.CircleItem;
import com.melroza.circledemo.bean.CommentConfig;
import com.melroza.circledemo.bean.CommentItem;
import com.melroza.circledemo.bean.FavortItem;
import com.melroza.circledemo.bean.PhotoInfo;
import com.melroza.circledemo.mvp.presenter.CirclePresenter;
import com.melroza.circledemo.utils.DatasUtil;
import com.melroza.circledemo.utils.ToastUitl;
import com.melroza.circledemo.utils.UrlUtils;
import com.melroza.circledemo.widgets.CircleVideoView;
import com.melroza.circledemo.widgets.CommentListView;
import com.melroza.circledemo.widgets.ExpandTextView;
import com.melroza.circledemo.widgets.MultiImageView;
import com.melroza.circledemo.widgets.PraiseListView;
import com.melroza.circledemo.widgets.SnsPopupWindow;
import com.melroza.circledemo.widgets.dialog.CommentDialog;
import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;

import testlibrary.hylk.com.loginlibrary.enums.ImageShowType;
import testlibrary.hylk.com.loginlibrary.image.LK_ImageLoader;
import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;
import testlibrary.hylk.com.loginlibrary.okhttp.coreprogress.LK_FileUtils;
import testlibrary.hylk.com.loginlibrary.okhttp.coreprogress.listener.impl.UIProgressListener;
import testlibrary.hylk.com.loginlibrary.utils.LK_LogUtil;
import testlibrary.hylk.com.loginlibrary.utils.LK_ToastUtil;

public class HomeCircleAdapter extends BaseRecycleViewAdapter implements View.OnClickListener{
    /**
     * Kept as an Activity because binding uses it to start activities and to anchor dialogs and
     * popup windows.
     */
    private Activity context;
    private CirclePresenter presenter;
    /**
     * Compared with post, praise and comment authors' ids to decide whether a tap should open that
     * user's page; also passed to the comment list.
     */
    private  int mUserId;
    /**
     * When true, taps on this same user's name, avatar or praise entry do nothing, so the user's
     * own page is not opened again on top of itself.
     */
    private  boolean  single;   //是否为单个用户的动态页
    /**
     * Time of the last accepted tap on any row's inline favour button. It is shared by every row,
     * so a tap on one post within 700 ms of a tap on another is ignored.
     */
    private long mLasttimes=0;

    /*头布局相关*/
    public static final int TYPE_HEAD = 0;//头布局
    public static final int HEADVIEW_SIZE = 1;
    /**
     * Values 10 and 11 sit above the post types 0 to 3, so getItemViewType and onCreateViewHolder
     * can tell the two fixed rows from posts.
     */
    public final int ADVERTISEMENT=10;//广告布局
    private static final int PUBLICFUNCTION=11;//常用功能
    private int videoState = STATE_IDLE;
    private static final int STATE_IDLE = 0;
    private static final int STATE_ACTIVED = 1;
    private static final int STATE_DEACTIVED = 2;

    /**
     * Entries for the common-functions row; its size is also the offset between adapter positions
     * and indexes into datas.
     */
    List<NewHomeAnsDTO> lists=new ArrayList<>();
    /**
     * Holds the adapter position of the video whose play button was tapped last.
     */
    int curPlayIndex=-1;
    public HomeCircleAdapter(Activity context,int userId,boolean single) {
        mUserId=userId;
        this.context=context;
        this.single=single;
    }

    /**
     * A null list is ignored and the previous entries stay. No refresh is triggered here, so the
     * caller must notify the adapter after changing the data.
     */
    public void setAnData(List<NewHomeAnsDTO> list){
        if (list!=null){
            this.lists=list;
        }
    }

    /**
     * Must be set before favour, comment or delete taps can reach the presenter, because every
     * such handler checks it for null first.
     */
    public void setCirclePresenter(CirclePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the advertisement row. Position 1 is the common-functions row only
        // while lists holds at least one entry. Every later position maps to datas at position
        // minus lists.size(), so with two entries in lists, position 2 reads datas index 0. The
        // returned 0 (text), 1, 2 or 3 must match the holder cases in onCreateViewHolder.
        int  itemType;
        if (position==0){
            itemType=ADVERTISEMENT;
        }else if (position==1&&lists.size()>=1){
            itemType=PUBLICFUNCTION;
        }else {
            itemType=0;
            CircleItem circleItem = (CircleItem) datas.get(position-lists.size());
            // Comparing from the literal keeps a null type from throwing; any value other than
            // "1", "2" or "3" leaves the row as plain text, type 0.
            if ("1".equals(circleItem.getDynamicType())) {
                itemType=1;
            }else if("2".equals(circleItem.getDynamicType())){
                itemType=2;
            }else if ("3".equals(circleItem.getDynamicType())){
                itemType=3;
            }
        }
        return itemType;
    }


    /**
     * Only writes a debug log; it registers nothing.
     */
    public  void setOnItemClickListener(){
        Log.d("wzz------","setOnItemClickListener");
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The two fixed rows inflate the app's own layouts. All post types share one circledemo
        // layout, and only the holder subclass differs; any unknown type falls back to the
        // plain-text CircleViewHolder.
        RecyclerView.ViewHolder holder=null;
        if (viewType==ADVERTISEMENT){
            View view = LayoutInflater
                    .from(context)
                    .inflate(R.layout.advertisement_item, parent, false);
            holder=new AdvertisementHolder(view);
        }else if (viewType==PUBLICFUNCTION){
            View view = LayoutInflater
                    .from(context)
                    .inflate(R.layout.public_function_circle_item, parent, false);
            holder=new CommonFunctionHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(com.melroza.circledemo.R.layout.adapter_circle_item, parent, false);
            if (viewType==1){
                holder=new URLViewHolder(view);
            }else if (viewType==2){
                holder=new ImageViewHolder(view);
            }else if (viewType==3){
                holder=new VideoViewHolder(view);
            }else {
                holder=new CircleViewHolder(view);//纯文本动态
            }
        }
        return  holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {


        if (getItemViewType(position)==ADVERTISEMENT){
            // The pager adapter is kept on the holder, so a rebound holder reuses the one it
            // already has and creates one only when the field is null.
            if (((AdvertisementHolder) viewHolder).adapter!=null){ ((AdvertisementHolder) viewHolder).mRollViewPager.setAdapter(((AdvertisementHolder) viewHolder).adapter);}else {((AdvertisementHolder) viewHolder).mRollViewPager.setAdapter(((AdvertisementHolder) viewHolder).adapter=new RollViewPagerAdapter(context));}

        }else if (getItemViewType(position)==PUBLICFUNCTION){
            Log.d("----","位置："+position+"---size:"+lists.size());
            ((CommonFunctionHolder)viewHolder).anview.setAdapter(new HomeCircleFunctionAdapter(context,lists.get(position).getList()));

        } else {
            // Index of the post in datas, not the adapter position. It is the value passed to the
            // presenter and CommentDialog, so it must stay in step with datas. With two entries in
            // lists, adapter position 5 gives post index 3.
            final int circlePosition=position-lists.size();
            final CircleViewHolder holder = (CircleViewHolder) viewHolder;
            //设置动态的具体数据：动态id、用户名称、头像、动态内容、动态时间、点赞、评论、是否已有点赞或评论
            final CircleItem circleItem = (CircleItem)datas.get(circlePosition);
            final int circleId = circleItem.getDynamicId();
            final String name = circleItem.getDynamicUser().getName();
            String iconUrl =circleItem.getDynamicUser().getHeadImage();
            //circleItem为动态对象
            final String content = circleItem.getContentText();//内容
            String time = circleItem.getCreateTime();
            final List<FavortItem> favortDatas = circleItem.getDynamicFavors();//点赞
            final List<CommentItem> commentsDatas = circleItem.getDynamicComments();//评论
            final boolean hasFavort = circleItem.hasFavort();
            final boolean hasComment = circleItem.hasComment();

            // Under theme 4 the avatar is drawn with rounded corners and the fangmo placeholder;
            // otherwise it is drawn circular with the default avatar.
            if (UserInfoUtils.getInstance().getUserTheme()==4){LK_ImageLoader.getInstance().displayImage(iconUrl, holder.headIv, ImageShowType.ROUNDED, com.melroza.circledemo.R.drawable.fangmo);}else {CommonlyUsedUtils.getInstance().imageDisplay(ImageType.CIRCULAR, holder.headIv, iconUrl, com.melroza.circledemo.R.drawable.default_avatar, context);}
            holder.nameTv.setText(name);
            holder.timeTv.setText(time);
            // The section header above the posts is shown only on the first post and is tinted
            // with the current theme's title colour; recycled holders for other posts hide it
            // again.
            if (circlePosition==0){
                holder.dongtai.setVisibility(View.VISIBLE);
                holder.dongtai_txt.setTextColor(context.getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
                holder.dongtai_shu.setBackgroundColor(context.getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
            }else {
                holder.dongtai.setVisibility(View.GONE);
            }
            holder.nameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The condition reduces to "not a single-user page, or a different user", and
                    // opens that author's page as a single-user feed.
                    if (!single||single&&mUserId!=circleItem.getDynamicUser().getId()){
                        Intent intent=new Intent(context,MainActivity.class);
                        intent.putExtra("userId",circleItem.getDynamicUser().getId());
                        intent.putExtra("ifSingle",true);
                        context.startActivity(intent);
                    }
                }
            });
            holder.headIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!single||single&&mUserId!=circleItem.getDynamicUser().getId()){
                        Intent intent=new Intent(context,MainActivity.class);
                        intent.putExtra("userId",circleItem.getDynamicUser().getId());
                        intent.putExtra("ifSingle",true);
                        context.startActivity(intent);
                    }

                }
            });
            if (!TextUtils.isEmpty(content)) {
                // The expanded or collapsed state is read from and written back to the post
                // itself, so a recycled holder shows each post as the user last left it.
                holder.contentTv.setExpand(circleItem.isExpand());
                holder.contentTv.setExpandStatusListener(new ExpandTextView.ExpandStatusListener() {
                    @Override
                    public void statusChange(boolean isExpand) {
                        circleItem.setExpand(isExpand);
                    }
                });

                holder.contentTv.setText(UrlUtils.formatUrlString(content));


            }

            holder.contentTv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);

            // The delete button appears only when the post's author id equals the current user
            // held in DatasUtil.
            if (DatasUtil.curUser.getId()==circleItem.getDynamicUser().getId()){
                holder.deleteBtn.setVisibility(View.VISIBLE);
            }else {
                holder.deleteBtn.setVisibility(View.GONE);
            }

            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteCircle(circleId);
                }
            });

            // Theme 4 swaps the popup button for the inline favour and comment buttons in fr_ll;
            // both paths call the same presenter methods.
            if (UserInfoUtils.getInstance().getUserTheme()==4){
                holder.fr_ll.setVisibility(View.VISIBLE);
                holder.snsBtn.setVisibility(View.GONE);
            }else {
                holder.fr_ll.setVisibility(View.GONE);
                holder.snsBtn.setVisibility(View.VISIBLE);
            }
            //判断动态的操作情况（0无、1有动态操作的两种情况）
            if (hasFavort || hasComment) {
                if (hasFavort) {//处理点赞列表
                    holder.praiseListView.setOnItemClickListener(new PraiseListView.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            // The position given by the praise list indexes favortDatas; a tap
                            // opens that user's page under the same single-page rule as the name
                            // tap.
                            String userName = favortDatas.get(position).getUser().getName();
                            int userId=favortDatas.get(position).getUser().getId();
                            if (!single||single&&mUserId!=userId){
                                Intent intent=new Intent(context,MainActivity.class);
                                intent.putExtra("userId",userId);
                                intent.putExtra("ifSingle",true);
                                context.startActivity(intent);
                            }
                        }
                    });
                    holder.praiseListView.setDatas(favortDatas);
                    holder.praiseListView.setVisibility(View.VISIBLE);
                } else {
                    holder.praiseListView.setVisibility(View.GONE);
                }

                if (hasComment) {//处理 评论列表
                    holder.commentList.setOnItemClickListener(new CommentListView.OnItemClickListener() {
                        @Override
                        public void onItemClick(int commentPosition) {
                            // A tap on one of the current user's own comments opens CommentDialog;
                            // a tap on anyone else's comment opens the reply box, aimed at that
                            // comment and its author.
                            CommentItem commentItem = commentsDatas.get(commentPosition);
                            if (DatasUtil.curUser.getId()==commentItem.getUser().getId()){
                                CommentDialog dialog = new CommentDialog(context, presenter, commentItem, circlePosition);
                                dialog.show();
                            }else {
                                if (presenter != null) {
                                    CommentConfig config = new CommentConfig();
                                    config.circlePosition = circlePosition;
                                    Log.d("circlePosition1---",circlePosition+" ");
                                    config.commentPosition = commentPosition;
                                    config.commentType = CommentConfig.Type.REPLY;
                                    config.replyUser = commentItem.getUser();
                                    presenter.showEditTextBody(config);
                                }
                            }
                        }
                    });

                    holder.commentList.setOnItemLongClickListener(new CommentListView.OnItemLongClickListener() {
                        @Override
                        public void onItemLongClick(final int commentPosition) {
                            // A long press opens CommentDialog for any comment, whoever wrote it.
                            final CommentItem commentItem = commentsDatas.get(commentPosition);
                            CommentDialog dialog = new CommentDialog(context, presenter, commentItem, circlePosition);
                            dialog.show();

                        }
                    });
                    holder.commentList.setDatas(mUserId,commentsDatas);
                    holder.commentList.setVisibility(View.VISIBLE);
                } else {
                    holder.commentList.setVisibility(View.GONE);
                }
                holder.digCommentBody.setVisibility(View.VISIBLE);
            } else {
                holder.digCommentBody.setVisibility(View.GONE);
            }

            // The divider between the praise and comment lists is needed only when both are shown.
            holder.digLine.setVisibility(hasFavort && hasComment ? View.VISIBLE : View.GONE);

            final SnsPopupWindow snsPopupWindow = holder.snsPopupWindow;

            // A result of -1 means the current user has not favoured this post. The labels set
            // below then act as the state that the click handlers read: "取消" leads to removing the
            // favour, and "点赞" or "赞" leads to adding one.
            int curUserFavortId = circleItem.getCurUserFavortId(DatasUtil.curUser.getId());

            if (curUserFavortId != -1) {
                ((ActionItem) snsPopupWindow.getmActionItems().get(0)).mTitle = "取消";
                holder.fr_zan.setText("取消");
            } else {
                ((ActionItem) snsPopupWindow.getmActionItems().get(0)).mTitle = "赞";
                holder.fr_zan.setText("点赞");
            }

            // The favour id is captured at bind time; removing a favour sends this id along with
            // the post position and id.
            final int finalCurUserFavortId = curUserFavortId;
            holder.fr_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Throttle example: a tap at 1000 ms is accepted, a tap at 1500 ms is dropped
                    // because 500 is below 700, and a tap at 1700 ms is accepted.
                    if (System.currentTimeMillis()-mLasttimes>=700){
                        mLasttimes=System.currentTimeMillis();
                        if (presenter != null) {
                            // Add or remove is chosen from the button's current text, not from
                            // finalCurUserFavortId.
                            if ("点赞".equals(holder.fr_zan.getText().toString())) {
                                presenter.addFavort(circlePosition, circleItem.getDynamicId());
                            } else {
                                presenter.deleteFavort(circlePosition, finalCurUserFavortId, circleItem.getDynamicId());
                            }
                        }
                    }

                }
            });
            // Opens the input box for a new public comment on this post, not a reply.
            holder.fr_pinglun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (presenter != null) {
                        CommentConfig config = new CommentConfig();
                        config.circlePosition = circlePosition;
                        config.commentType = CommentConfig.Type.PUBLIC;
                        presenter.showEditTextBody(config);
                    }

                }
            });

            // Each bind installs a new item listener carrying this row's post index, item and
            // favour id, so a recycled popup never acts on the post it showed before.
            snsPopupWindow.update();

            snsPopupWindow.setmItemClickListener(new PopupItemClickListener(circlePosition, circleItem, finalCurUserFavortId));

            holder.snsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    snsPopupWindow.showPopupWindow(view);
                }
            });

            // Hidden for every post type first, because only link posts turn the tip back on and
            // holders are recycled across types.
            holder.urlTipTv.setVisibility(View.GONE);

            // Each case checks the holder's class before casting, so a holder whose viewType does
            // not match its class is left without type-specific content.
            switch (holder.viewType) {
                case 1:
                    if (holder instanceof URLViewHolder) {
                        final String linkIcon = circleItem.getLinkImg();
                        final String linkTitle = circleItem.getLinkTitle();
                        final String linkUrl = circleItem.getLinkUrl();
                        ImageLoaderUtils.display(context, ((URLViewHolder) holder).urlImageIv, linkIcon, com.melroza.circledemo.R.drawable.im_aio_image_fail_round);
                        ((URLViewHolder) holder).urlContentTv.setText(linkTitle);
                        ((URLViewHolder) holder).urlBody.setVisibility(View.VISIBLE);
                        ((URLViewHolder) holder).urlTipTv.setVisibility(View.VISIBLE);
                        ((URLViewHolder) holder).urlBody.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ToastUitl.showShort(linkUrl);
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = null;
                                if (!linkUrl.startsWith("http://") && !linkUrl.startsWith("https://")) {
                                    content_url = Uri.parse("http://" + linkUrl);
                                } else {
                                    content_url = Uri.parse(linkUrl);
                                }
                                intent.setData(content_url);
                                context.startActivity(intent);
                            }
                        });
                    }
                    break;
                case 2:
                    if (holder instanceof ImageViewHolder) {
                        final  List<PhotoInfo> photos = circleItem.getDynamicImages();

                        // A null or empty photo list hides the image grid instead of binding it.
                        if (photos != null && photos.size() > 0) {
                            ((ImageViewHolder) holder).multiImageView.setVisibility(View.VISIBLE);
                            ((ImageViewHolder) holder).multiImageView.setList(photos);
                            ((ImageViewHolder) holder).multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // The URL list is rebuilt from photos on each tap, and the
                                    // viewer opens at the tapped index.
                                    List<String> photoUrls = new ArrayList<>();
                                    for (PhotoInfo photoInfo:photos){
                                        photoUrls.add(photoInfo.ImageUrl);
                                    }
                                    BigImagePagerActivity.startImagePagerActivity(context, photoUrls, position);
                                    Log.d("wzz----","此url: "+photos.get(position).ImageUrl);

                                }
                            });
                        } else {
                            ((ImageViewHolder) holder).multiImageView.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 3:
                    if (holder instanceof VideoViewHolder) {
                        ((VideoViewHolder) holder).videoView.setVideoUrl(circleItem.getVideoUrl());
                        ((VideoViewHolder) holder).videoView.setVideoImgUrl(circleItem.getVideoImg());
                        ((VideoViewHolder) holder).videoView.setPostion(position);
                        ((VideoViewHolder) holder).videoView.setOnPlayClickListener(new CircleVideoView.OnPlayClickListener() {
                            @Override
                            public void onPlayClick(int pos) {
                                curPlayIndex = pos;
                                //启动内置的预览界面
                                PictureSelector.create(context).externalPictureVideo(circleItem.getVideoUrl());
                            }

                            @Override
                            public void onPlayLongClick(int pos) {
                                // A long press shows a popup on the play button. Whichever item is
                                // chosen starts a download of this post's video.
                                PopupWindowUtils.getInstance().showPopupWindow_video(context, ((VideoViewHolder) holder).videoView.videoButton, new PopupWindowUtils.OnPopupItemClickListener_MoShi() {
                                    @Override
                                    public void onItemClick(int position, String s) {
                                        downloadVideo(circleItem.getVideoUrl());
                                    }
                                });
                            }
                        });

                    }
                    break;
            }
        }
    }
    /**
     * Streams the file through LK_OkHttpUtil. Progress callbacks only log and show start and
     * finish toasts, and onSuccess writes the response into the download folder.
     */
    public void downloadVideo(String url){
        LK_LogUtil.D("下载地址:"+url);
        LK_OkHttpUtil.getOkHttpUtil().download(url, new UIProgressListener() {
            @Override
            public void onUIProgress(long bytesRead, long contentLength, boolean done) {
                LK_LogUtil.D("bytesRead:" + bytesRead);
                LK_LogUtil.D("contentLength:" + contentLength);
                LK_LogUtil.D("done:" + done);
                // A length of -1 is treated as unknown and skipped, which also avoids dividing by
                // it. For example, 250 of 1000 bytes logs "25% done".
                if (contentLength != -1) {
                    LK_LogUtil.D(( 100 * bytesRead) / contentLength + "% done");
                }
                LK_LogUtil.D( "================================");
            }

            //开始下载
            @Override
            public void onUIStart(long bytesRead, long contentLength, boolean done) {
                LK_LogUtil.D( "开始下载");
                LK_ToastUtil.show("开始保存");
            }

            //下载完成
            @Override
            public void onUIFinish(long bytesRead, long contentLength, boolean done) {
                LK_LogUtil.D( "下载完成");
                LK_ToastUtil.show("保存完成");
            }
        }, new LK_OkHttpUtil.OnMyDownLoadListener() {
            @Override
            public void onFailure(IOException e) {
                LK_LogUtil.D("downLoad___Failure");
                //网络出现问题导致下载失败，提示用户
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LK_ToastUtil.show("网络出现问题!");
                    }
                });
            }
            @Override
            public void onSuccess(Response response) {
                LK_LogUtil.D("Success");
                // Colons are stripped from the current time to form the file name; for example,
                // 12:30:05 becomes 123005, giving 123005.mp4.
                String mTime= TimeUtil.getCurrentTime().replaceAll(":","");
                String mDir=getPhotoDownloadPath();
                // With no mounted external storage there is nowhere to write, so the response is
                // closed and the download ends without a file or a toast.
                if (mDir==null) { response.close(); return; }
                String mPath=mDir+mTime+".mp4";
                LK_FileUtils.saveFile2Local(response,mPath);
            }
        });
    }

    /**
     * 获取下载路径，文件夹不存在则创建
     *
     * @return download path
     */
    public String getPhotoDownloadPath() {
        String filename = null;
        // 如果存在SD卡
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            filename = Environment.getExternalStorageDirectory().getPath() + "/hylk/download/";
            Log.d("wzz------","有内存卡");
        } else {
            Log.d("wzz------","无内存卡");
        }
        if (filename != null) {
            File file = new File(filename);
            if (!file.exists()) {
                //noinspection ResultOfMethodCallIgnored
                file.mkdirs();
            }
        }
        return filename;
    }
    @Override
    public int getItemCount() {
        // Counts one row per entry of lists plus one per post; with 3 entries in lists and 10
        // posts, the feed has 13 rows.
        return datas.size()+lists.size();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onClick(View view) {

    }

    /**删除动态的警告弹窗*/
    private void deleteCircle(final int circleId){
        ColorDialog dialog = new ColorDialog(context);
        dialog.setColor("#FF0288ce");
        dialog.setAnimationEnable(true);
        dialog.setTitle("提示");
        dialog.setContentText("确定删除此条动态吗?");
        // The presenter deletes by post id, not by list position. The dialog is dismissed even
        // when no presenter is set.
        dialog.setPositiveListener("确定", new ColorDialog.OnPositiveListener() {
            @Override
            public void onClick(ColorDialog dialog) {
                if (presenter != null) {
                    presenter.deleteCircle(circleId);
                }
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Holds the common-functions grid; the icon, label and line views are looked up here but not
     * set by this adapter.
     */
    class CommonFunctionHolder extends RecyclerView.ViewHolder{
        RecyclerView anview;
        ImageView icon_function;
        TextView txt_function;
        View xian;
        public CommonFunctionHolder(View itemView) {
            super(itemView);
            icon_function=itemView.findViewById(R.id.icon_function);
            txt_function=itemView.findViewById(R.id.txt_function);
            anview=itemView.findViewById(R.id.home_ans);
            xian=itemView.findViewById(R.id.xian);
            // The anonymous GridLayoutManager recomputes its own height from the first item of
            // each row, so the grid's height follows its content.
            anview.setLayoutManager(new GridLayoutManager(context,4){
                @Override
                public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
                    // The grid has 4 columns. The height is summed from the children at indices 0,
                    // 4, 8 and so on, counting the measured height plus the top and bottom
                    // margins. Nothing more is added once the total reaches the height first
                    // measured, and the final height is the smaller of the two. For example, three
                    // such children of 100px with 10px margins give 330 inside a 1000px parent.
                    super.onMeasure(recycler, state, widthSpec, heightSpec);
                    int count = state.getItemCount();
                    int parentWidth = anview.getMeasuredWidth();
                    int parentHeight = anview.getMeasuredHeight();
                    int myMeasureHeight = 0;
                    for(int i = 0; i <count ; i++){
                        // Every item is fetched and bound once on each measure pass, though only
                        // every fourth is measured; each is handed back to the recycler right
                        // after.
                        View view = recycler.getViewForPosition(i);
                        if(view != null) {
                            if (myMeasureHeight<parentHeight){
                                if (i%4==0){
                                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                                            getPaddingLeft() + getPaddingRight(), p.width);
                                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                                            getPaddingTop() + getPaddingBottom(), p.height);
                                    view.measure(childWidthSpec, childHeightSpec);
                                    myMeasureHeight+=view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                                }
                            }
                            recycler.recycleView(view);
                        }
                    }
                    setMeasuredDimension(parentWidth,Math.min(parentHeight,myMeasureHeight));
                }
            });
        }
    }


    /**
     * Holds the advertisement ViewPager, the page index it last selected, and the timer that
     * advances it.
     */
    class AdvertisementHolder  extends RecyclerView.ViewHolder {
        public ViewPager mRollViewPager;
        public int position = 0;
        public RollViewPagerAdapter adapter;
        public AdvertisementHolder(View itemView) {
            super(itemView);
            mRollViewPager=itemView.findViewById(R.id.rollPager);
            // Pages sit 20 px apart, up to three off-screen pages are kept on each side, and the
            // alpha transformer fades pages as they scroll.
            mRollViewPager.setPageMargin(20);
            mRollViewPager.setOffscreenPageLimit(3);
            mRollViewPager.setPageTransformer(true, new AlphaTransformer());
            // No initializer sets adapter, so at this point it is always null and a new pager
            // adapter is created.
            if (adapter == null){
                adapter = new RollViewPagerAdapter(context);
            }
            mRollViewPager.setAdapter(adapter);
            mRollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // The selected page is stored so the timer task knows which page comes next.
                    position = i;
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            // 轮播图显示（挂到窗口上）时开始自动翻页，移走时停下
            mRollViewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    xunhuan();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Only the timer made by the latest attach is cancelled; the next attach makes
                    // a new one.
                    timer.cancel();
                }
            });
        }

        private Timer timer;

        /**每3秒自动翻到下一页，最后一页后回到第一页*/
        public void xunhuan(){
             // The task runs on the Timer's own thread, so page changes are posted to the
             // main-looper handler. With 5 pages, page 4 goes back to 0 and page 2 moves to 3.
             timer=new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (AdvertisementHolder.this.adapter!=null){
                        if (AdvertisementHolder.this.adapter.getCount()-1== AdvertisementHolder.this.position){

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mRollViewPager.setCurrentItem(0);
                                }
                            });
                        }else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mRollViewPager.setCurrentItem(AdvertisementHolder.this.position+1);
                                }
                            });
                        }

                    }

                }
            },3000,3000);
        }
    }
    /**
     * Bound to the main looper so the timer tasks can change the ViewPager on the UI thread.
     */
    private Handler handler=new Handler(Looper.getMainLooper());


    /**弹出自定义的动态操作界面的接口类*/
    private class PopupItemClickListener implements SnsPopupWindow.OnItemClickListener {
        //动态在列表中的位置
        private int mCirclePosition;
        private CircleItem mCircleItem;
        //当前用户点赞的id，未点赞为-1
        private int mFavorId;
        //本地记录的上一次点击事件的时间，避免重复点击
        private long mLasttime = 0;

        public PopupItemClickListener(int circlePosition, CircleItem circleItem, int favorId) {
            this.mFavorId = favorId;
            this.mCirclePosition = circlePosition;
            this.mCircleItem = circleItem;
        }
        @Override
        public void onItemClick(ActionItem actionitem, int position) {
            // Item 0 is favour or unfavour and item 1 is comment; any other index does nothing.
            switch (position) {
                case 0://点赞
                    if (System.currentTimeMillis() - mLasttime < 700) return;
                    mLasttime = System.currentTimeMillis();

                    if (presenter != null) {
                        // Add or remove is chosen from the title set at bind time, "赞" when the
                        // user has no favour yet.
                        if ("赞".equals(actionitem.mTitle.toString())) {//条目的点赞状态
                            //若当前未点赞，则点击后切换至赞状态
                            presenter.addFavort(mCirclePosition, mCircleItem.getDynamicId());
                        } else {//删除点赞
                            presenter.deleteFavort(mCirclePosition, mFavorId, mCircleItem.getDynamicId());
                        }
                    }
                    break;
                case 1://评论
                    if (presenter != null) {
                        CommentConfig config = new CommentConfig();
                        config.circlePosition = mCirclePosition;
                        config.commentType = CommentConfig.Type.PUBLIC;
                        presenter.showEditTextBody(config);
                    }
                    break;
                default://直接退出
                    break;
            }
        }
    }


    //HeaderViewHolder
    public class HeaderViewHolder extends RecyclerView.ViewHolder{
        /**背景*/
        ImageView head_background;
        /**用戶头像*/
        ImageView head_user_logo;
        /**用戶名字*/
        TextView head_user_name;
        /**数字根布局*/
        LinearLayout ll_head_number;
        /**数字*/
        TextView head_number;

        /**
         * Looks up the background, avatar, name and count views by id in the circledemo header
         * layout.
         */
        public HeaderViewHolder(View itemView) {
            super(itemView);
            head_background = itemView.findViewById(com.melroza.circledemo.R.id.head_background);
            head_user_logo = itemView.findViewById(com.melroza.circledemo.R.id.head_user_logo);
            head_user_name = itemView.findViewById(com.melroza.circledemo.R.id.head_user_name);
            ll_head_number = itemView.findViewById(com.melroza.circledemo.R.id.ll_head_number);
            head_number = itemView.findViewById(com.melroza.circledemo.R.id.head_number);
        }
    }
}
