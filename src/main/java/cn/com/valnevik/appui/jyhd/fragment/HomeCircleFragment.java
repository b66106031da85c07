/*
 * Shows a scrolling feed of circle posts with pull-to-refresh, load-more paging, a comment input
 * box and a publish menu, acting as the view that CirclePresenter drives. A pull refresh or the
 * first load asks the presenter for the newest page, and a load-more passes minDynamicId as the
 * cursor. Pages come back through update2loadData, which replaces or appends the adapter's list.
 * For comments, updateEditTextBodyVisible stores the target CommentConfig and measures the chosen
 * row. The global layout listener then works out the keyboard height and scrolls that row above
 * the input box, and the send button passes the text to presenter.addComment. Because these steps
 * share the measured fields and commentConfig, the measuring must happen before the keyboard
 * changes the layout.
 */
package cn.com.valnevik.appui.jyhd.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valnevik.appui.jyhd.adapter.HomeCircleAdapter;
import cn.com.valnevik.appui.jyhd.utils.NewCircleAnsUtils;
import cn.com.valnevik.appui.jyhd.utils.PermissionUtils;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.test.circlepublishdemo.CirclePublishImageActivity;
import com.test.circlepublishdemo.CirclePublishUrlActivity;
import com.test.circlepublishdemo.CirclePublishVideoActivity;
import com.test.circlepublishdemo.CommonlyUsedUtils;
import com.test.circlepublishdemo.ImageType;
import com.melroza.circledemo.MyApplication;
import com.melroza.circledemo.R;
import com.melroza.circledemo.activity.MainActivity;
import com.melroza.circledemo.activity.NotificationActivity;
import com.melroza.circledemo.bean.CircleItem;
import com.melroza.circledemo.bean.CommentConfig;
import com.melroza.circledemo.bean.CommentItem;
import com.melroza.circledemo.bean.FavortItem;
import com.melroza.circledemo.bottomdialog.BottomDialog;
import com.melroza.circledemo.bottomdialog.Item;
import com.melroza.circledemo.bottomdialog.OnItemClickListener;
import com.melroza.circledemo.mvp.contract.CircleContract;
import com.melroza.circledemo.mvp.presenter.CirclePresenter;
import com.melroza.circledemo.okhttp.LK_OkHttpUtil;
import com.melroza.circledemo.utils.Base;
import com.melroza.circledemo.utils.CommonUtils;
import com.melroza.circledemo.utils.DatasUtil;
import com.melroza.circledemo.utils.ToastUitl;
import com.melroza.circledemo.widgets.CommentListView;
import com.melroza.circledemo.widgets.TitleBar;
import com.melroza.circledemo.widgets.dialog.MyPictureDialog;
import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class HomeCircleFragment extends Fragment implements CircleContract.View, EasyPermissions.PermissionCallbacks {
    /**
     * Only REQUEST_CODE_NOTIFICATION is checked in onActivityResult; the three publish codes are
     * handed to the publish activities' startActionForResult.
     */
    public static final int REQUEST_CODE_NOTIFICATION = 3;
    private final static int REQUEST_CODE_PUBLISH_IMAGE = 0;
    private final static int REQUEST_CODE_PUBLISH_VIDEO = 1;
    private final static int REQUEST_CODE_PUBLISH_URL = 2;

    /**
     * Passed to presenter.loadData and received back in update2loadData, where they choose between
     * replacing the list and appending to it.
     */
    private final static int TYPE_PULLREFRESH = 1;
    private final static int TYPE_UPLOADREFRESH = 2;

    private MyPictureDialog uploadDialog;
    private SuperRecyclerView recyclerView;
    private TitleBar titleBar;
    TextView tv_btn_txt;
    TextView tv_home_page_title;
    RelativeLayout title_bar;
    ImageView home_img;
    private HomeCircleAdapter circleAdapter;
    private CirclePresenter presenter;
    private LinearLayoutManager layoutManager;
    protected static final String TAG = "wzz---------";

    /**
     * Filled by measureCircleItemHighAndCommentItemOffset when the input box opens and read by
     * getListviewOffset when the keyboard height changes.
     */
    private int selectCircleItemH;
    private int selectCommentItemOffset;
    /**
     * Target of the open comment box; null means no target, which stops the layout listener from
     * scrolling and makes the measuring a no-op.
     */
    private CommentConfig commentConfig;
    private boolean mSingle;
    private int mUserId;

    private EditText editText;
    private ImageView sendIv;
    private RelativeLayout bodyLayout;
    private LinearLayout edittextbody;
    /**
     * Updated only inside the global layout listener, and only when the keyboard height differs
     * from the last value seen.
     */
    private int editTextBodyHeight;
    private int currentKeyboardH;
    private int screenHeight;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_circle_main, container, false);
        // init runs before the view is returned, so every listener and the first refresh are set
        // up by the time the fragment is attached.
        init(v);
        return v;
    }

    private void init(View v) {
        // Without extras the feed shows Base.userId in class mode; ifSingle true switches the
        // header to a personal page with a message button instead of the publish menu.
        mUserId = getActivity().getIntent().getIntExtra("userId", Base.userId);
        mSingle = getActivity().getIntent().getBooleanExtra("ifSingle", false);
        // The presenter must exist before initView, because the adapter and the refresh, load-more
        // and send listeners all capture it.
        presenter = new CirclePresenter(this);
        initView(v);
        // Posting to the swipe layout defers the first load until the view is attached, so the
        // spinner can show; it reuses the same listener as a manual pull.
        recyclerView.getSwipeToRefresh().post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setRefreshing(true);
                refreshListener.onRefresh();
            }
        });
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.recycle();
        }
        // Setting the field to null and passing it on makes the list let go of the anonymous
        // listener, which holds a reference to this fragment.
        scrollListener = null;
        recyclerView.setOnScrollListener(scrollListener);
        super.onDestroy();
    }

    /**
     * Assigned in initView but also called directly by init and update2PublisOwnDynamic, so those
     * calls depend on initView having run first.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    @SuppressLint({"ClickableViewAccessibility", "InlinedApi"})
    private void initView(View v) {
        initTitle(v);
        initUploadDialog();

        recyclerView = v.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(MyApplication.getContext());
        recyclerView.setLayoutManager(layoutManager);
        //将progress设置成下拉刷新View一样宽
        recyclerView.getMoreProgressView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the input box is open, the first touch on the list only closes it and is
                // consumed, so it neither scrolls nor clicks a row.
                if (edittextbody.getVisibility() == View.VISIBLE) {
                    updateEditTextBodyVisible(View.GONE, null);
                    return true;
                }
                return false;
            }
        });
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Cursors of 0 with TYPE_PULLREFRESH request the newest page;
                        // update2loadData then replaces the whole list.
                        presenter.loadData(mUserId, mSingle, 0, 0, TYPE_PULLREFRESH);
                        PermissionUtils.getInstance().getHttpPermission(new PermissionUtils.Permission() {
                            @Override
                            public void onSuccess() {
                                PermissionUtils.getInstance().addPermissionView();
                                // User type 20 gets the group entries and every other type gets
                                // the teacher entries, the same choice made in initView.
                                if (UserInfoUtils.getInstance().getUserType() != 20)
                                    circleAdapter.setAnData(NewCircleAnsUtils.getInstance().addAnTeacher(false));
                                else
                                    circleAdapter.setAnData(NewCircleAnsUtils.getInstance().addAnGroup(false));
                                // Only adapter rows 0 and 1, the header rows, are redrawn, so the
                                // post rows keep their state.
                                circleAdapter.notifyItemChanged(0);
                                circleAdapter.notifyItemChanged(1);
                            }

                            @Override
                            public void onError(String str) {
                                ToastUtils.getInstance().show(str + "获取权限失败");
                            }
                        });
                    }
                });
            }
        };
        recyclerView.setRefreshListener(refreshListener);
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // The 500 ms delay lets the load-more progress view show before the request
                // starts.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // minDynamicId is the id of the last post in the list, so the next page
                        // starts below it.
                        presenter.loadData(mUserId, mSingle, minDynamicId, 0, TYPE_UPLOADREFRESH);
                    }
                }, 500);
            }
        }, 1);
        // scrollListener is a field initialised when the fragment is constructed, so it is already
        // non-null here.
        recyclerView.setOnScrollListener(scrollListener);

        circleAdapter = new HomeCircleAdapter(getActivity(), mUserId, mSingle);
        circleAdapter.setCirclePresenter(presenter);

        // The header entries are set before setAdapter, so the first bind already has them.
        if (UserInfoUtils.getInstance().getUserType() != 20)
            circleAdapter.setAnData(NewCircleAnsUtils.getInstance().addAnTeacher(false));
        else
            circleAdapter.setAnData(NewCircleAnsUtils.getInstance().addAnGroup(false));

        recyclerView.setAdapter(circleAdapter);

        edittextbody = v.findViewById(R.id.editTextBodyLl);
        editText = v.findViewById(R.id.circleEt);
        sendIv = v.findViewById(R.id.sendIv);
        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or blank text returns before the box is hidden, so the user can keep
                // typing. A sent comment relies on the box having been opened with a non-null
                // CommentConfig.
                if (presenter != null) {
                    // 表示回复评论
                    String content = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(MyApplication.getContext(), "评论内容不能为空...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // circlePosition is an index into the adapter's data list, not an adapter
                    // position, so no header offset is added here.
                    int dynamicId = circleAdapter.getDatas().get(commentConfig.circlePosition).getDynamicId();
                    // The input text is only cleared in update2AddComment, so it stays until the
                    // presenter reports back.
                    presenter.addComment(dynamicId, content, commentConfig);
                }
                // Hiding passes a null config, which clears commentConfig so the keyboard closing
                // does not scroll the list.
                updateEditTextBodyVisible(View.GONE, null);
            }
        });

        setViewTreeObserver(v);
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Any upward content scroll (dy > 0) sets the title bar background alpha to 88 out of
            // 255; dy of 0 or less restores full opacity.
            if (dy > 0) {
                titleBar.getBackground().setAlpha(88);
            } else {
                titleBar.getBackground().setAlpha(255);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Log.d("recyclerView 滑动", "newState：" + newState);
        }
    };

    /**
     * The dialog is shown by showLoading and dismissed by hideLoading.
     */
    private void initUploadDialog() {
        // config dialog
        uploadDialog = new MyPictureDialog(this.getActivity());
    }

    private void initTitle(View v) {
        titleBar = v.findViewById(R.id.main_title_bar);
        title_bar = v.findViewById(R.id.title_bar);
        tv_home_page_title = v.findViewById(R.id.home_page_title);
        tv_btn_txt = v.findViewById(R.id.btn_txt);
        home_img = v.findViewById(R.id.home_img);
        // A non-null, non-empty logo URL is loaded as a circular image with logo_ui as
        // placeholder; otherwise logo_ui alone is drawn circular.
        if (UserInfoUtils.getInstance().getUserLogo() != null && !UserInfoUtils.getInstance().getUserLogo().equals("")) {
            CommonlyUsedUtils.getInstance().imageDisplay(ImageType.CIRCULAR, home_img, UserInfoUtils.getInstance().getUserLogo(), R.drawable.logo_ui, getActivity());
        } else {
            CommonlyUsedUtils.getInstance().circularDisplay(home_img, R.drawable.logo_ui, HomeCircleFragment.this.getActivity());
        }

        // The visible header is title_bar; titleBar is hidden, but its height is still read in
        // getListviewOffset.
        title_bar.setVisibility(View.VISIBLE);
        titleBar.setVisibility(View.GONE);
        if (mSingle) {
            tv_home_page_title.setText("个人主页");
            tv_btn_txt.setText("消息");
        } else {
            tv_home_page_title.setText(UserInfoUtils.getInstance().getUserKgName());
        }
        tv_home_page_title.setTextColor(getResources().getColor(R.color.white_circle));
        title_bar.setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));

        v.findViewById(R.id.but_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The notification screen is opened with startActivity, so this path itself gets
                // no result back.
                if (mSingle) {
                    Intent intent = new Intent(getActivity(), NotificationActivity.class);
                    intent.putExtra("lastAccessTime", DatasUtil.notificationValue.getLastAccessTime());
                    intent.putExtra("NowAccessTime", DatasUtil.notificationValue.getNowAccessTime());
                    startActivity(intent);
                } else {
                    // Each menu item id leads to one publish flow; the three checks are
                    // independent if statements, and an unknown id does nothing.
                    BottomDialog dialog = new BottomDialog(getActivity())
                            .title("选择发布类型")
                            .orientation(1)
                            .inflateMenu(R.menu.menu_publish, new OnItemClickListener() {
                                @Override
                                public void click(Item item) {
                                    if (item.getId() == R.id.type_image)
                                        pulishDynamic_Image();
                                    if (item.getId() == R.id.type_video)
                                        pulishDynamic_Video1();
                                    if (item.getId() == R.id.type_url)
                                        pulishDynamic_Url();
                                }
                            });
                    dialog.show();
                }
            }
        });
        TextView textView = (TextView) titleBar.addAction(new TitleBar.TextAction(mSingle ? "消息" : "发布动态") {
            @Override
            public void performAction(View view) {
            }
        });
        textView.setTextColor(getResources().getColor(R.color.white_circle));
    }

    /**
     * Paging cursors set in update2loadData: after a pull refresh, max holds the first (newest)
     * post's id and min the last one's.
     */
    public int minDynamicId = 0;
    public int maxDynamicId = 0;
    public int i = 0;

    /**
     * The publish flows start their activity from the host activity with a request code, and the
     * completion listener hands the user's input straight to the presenter.
     */
    private void pulishDynamic_Url() {
        CirclePublishUrlActivity.startActionForResult(getActivity(), REQUEST_CODE_PUBLISH_URL, MainActivity.class, new CirclePublishUrlActivity.OnCompleteListener() {
            @Override
            public void OnComplete(final String content, String title, String url, List<String> imageList) {
                presenter.publishUrlDynamic(content, title, url, imageList);
            }
        });
    }

    private void pulishDynamic_Video1() {
        CirclePublishVideoActivity.startActionForResult(getActivity(), REQUEST_CODE_PUBLISH_VIDEO, MainActivity.class, new CirclePublishVideoActivity.OnCompleteListener() {
            @Override
            public void OnComplete(final String content, String videoPath) {
                presenter.publishVideoDynamic(content, videoPath);
            }
        });
    }


    private void pulishDynamic_Image() {
        CirclePublishImageActivity.startActionForResult(getActivity(), REQUEST_CODE_PUBLISH_IMAGE, com.melroza.circledemo.activity.MainActivity.class, new CirclePublishImageActivity.OnCompleteListener() {
            @Override
            public void OnComplete(final String content, List<String> photoList) {
                presenter.publishImageDynamic(content, photoList);
            }
        });
    }

    /**
     * Builds a multipart upload with type "3", empty link fields and the video as a File, and only
     * logs the result. The feed is not refreshed from here.
     */
    public void publishDynamic_Video(String content, String videoPath) {
        // 上传视频
        HashMap<String, Object> map_Object = new HashMap<>();
        map_Object.put("type", "3");
        map_Object.put("content", content);
        map_Object.put("LinkTitle", "");
        map_Object.put("LinkUrl", "");
        map_Object.put("video", new File(videoPath));

        // String.format fills the URL template's placeholders with Base.userId and then Base.kgId,
        // in that order, not with mUserId.
        String url = String.format(Base.PublishDynamic, Base.userId, Base.kgId);
        LK_OkHttpUtil.getOkHttpUtil().upLoad(url, map_Object, String.class, null, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object o, int tag) {
                String o1 = (String) o;
                Log.d("wzz-------onSuccess:", o1);
            }

            @Override
            public void onError(int code, Exception e) {
                Log.d("wzz-------onError:", e.toString());
            }

            @Override
            public void onFailure(IOException e) {
                Log.d("wzz-------onFailure:", e.toString());
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return from the notification request triggers a full reload; every
        // other code or result is ignored.
        if (requestCode == REQUEST_CODE_NOTIFICATION && resultCode == Activity.RESULT_OK) {
            Log.d("onActivityResult----", "circleFragment...");
            // 刷新自己的朋友圈
            update2PublisOwnDynamic();
        }
    }

    private void setViewTreeObserver(View view) {
        bodyLayout = view.findViewById(R.id.bodyLayout);
        final ViewTreeObserver swipeRefreshLayoutVTO = bodyLayout.getViewTreeObserver();
        // Runs on every layout pass of the window, including the ones caused by the soft keyboard
        // opening or closing.
        swipeRefreshLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);
                int statusBarH = getStatusBarHeight();//状态栏高度
                int screenH = bodyLayout.getRootView().getHeight();
                if (r.top != statusBarH) {
                    //在沉浸式状态栏时r.top＝0，通过getStatusBarHeight获取状态栏高度
                    r.top = statusBarH;
                }
                // Example: screen 1920, status bar 60, visible bottom 1100 gives 1920 - (1100 -
                // 60) = 880. With no keyboard (bottom 1920) the result is 60, the status bar
                // height, not 0.
                int keyboardH = screenH - (r.bottom - r.top);

                if (keyboardH == currentKeyboardH) {//有变化时才处理，否则会陷入死循环
                    return;
                }

                currentKeyboardH = keyboardH;
                screenHeight = screenH;//应用屏幕的高度
                // The box height is read here, after it became visible, so getListviewOffset uses
                // its laid-out size.
                editTextBodyHeight = edittextbody.getHeight();

                //偏移listview
                if (layoutManager != null && commentConfig != null) {
                    // Adapter position is the data index plus the rows above the posts (banner and
                    // function grid). The offset places the chosen item, or the reply target, just
                    // above the input box.
                    layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition + circleAdapter.getItemCount() - circleAdapter.getDatas().size(), getListviewOffset(commentConfig));
                }

            }
        });
    }

    /**
     * 获取状态栏高度
     *
     * @return
     */
    private int getStatusBarHeight() {
        int result = 0;
        // The platform dimension is looked up by name; getIdentifier returns 0 when it is absent,
        // and then the height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Linear search by dynamicId; only the first match is removed, and an unknown id leaves the
     * list and the view as they are.
     */
    public void update2DeleteCircle(int circleId) {
        List<CircleItem> circleItems = circleAdapter.getDatas();
        for (int i = 0; i < circleItems.size(); i++) {
            if (circleId == circleItems.get(i).getDynamicId()) {
                circleItems.remove(i);
                circleAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * circlePosition indexes the adapter's data list. A null item is ignored and nothing is
     * redrawn.
     */
    public void update2AddFavorite(int circlePosition, FavortItem addItem) {
        if (addItem != null) {
            CircleItem item = circleAdapter.getDatas().get(circlePosition);
            item.getDynamicFavors().add(addItem);
            circleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes only the first like with a matching id; the whole list is redrawn rather than one
     * row.
     */
    public void update2DeleteFavort(int circlePosition, int favortId) {
        CircleItem item = circleAdapter.getDatas().get(circlePosition);
        List<FavortItem> items = item.getDynamicFavors();
        for (int i = 0; i < items.size(); i++) {
            if (favortId == items.get(i).getId()) {
                items.remove(i);
                circleAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * The input text is cleared even when no item came back.
     */
    public void update2AddComment(int circlePosition, CommentItem addItem) {
        if (addItem != null) {
            CircleItem item = circleAdapter.getDatas().get(circlePosition);
            item.getDynamicComments().add(addItem);
            circleAdapter.notifyDataSetChanged();
        }
        editText.setText("");
    }

    /**
     * Same lookup as update2DeleteFavort, but on the post's comment list.
     */
    public void update2DeleteComment(int circlePosition, int commentId) {
        CircleItem item = circleAdapter.getDatas().get(circlePosition);
        List<CommentItem> items = item.getDynamicComments();
        for (int i = 0; i < items.size(); i++) {
            if (commentId == items.get(i).getId()) {
                items.remove(i);
                circleAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * The config is stored and the row is measured before the keyboard is shown. The layout pass
     * that the keyboard triggers then finds the heights ready in the listener.
     */
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        this.commentConfig = commentConfig;
        edittextbody.setVisibility(visibility);
        measureCircleItemHighAndCommentItemOffset(commentConfig);

        if (View.VISIBLE == visibility) {
            editText.requestFocus();
            //弹出键盘
            CommonUtils.showSoftInput(getActivity(), editText);

        } else if (View.GONE == visibility) {
            //隐藏键盘
            CommonUtils.hideSoftInput(getActivity(), editText);
        }
    }

    @Override
    public void update2loadData(int loadType, List<CircleItem> datas) {
        // Assumes datas is non-null, since its size is read for logging and for the empty check.
        Log.d("wzz-----", loadType == TYPE_PULLREFRESH ? "下拉刷新" : "上拉加载更多");
        Log.d("wzz---Circle_datas---", "之前size为" + circleAdapter.getDatas().size() + "  请求返回size为" + datas.size());
        // An empty page stops both the refresh spinner and the load-more progress; only a pull
        // refresh tells the user there is nothing new.
        if (datas.size() == 0) {
            if (loadType == TYPE_PULLREFRESH) {
                ToastUitl.showShort("班级圈暂无新数据");
            }
            recyclerView.setRefreshing(false);
            recyclerView.hideMoreProgress();//隐藏加载更多的控件
        } else {
            i++;
            // Example: a pull returning ids 120 down to101 sets max 120 and min 101. A load-more
            // sends 101, and a page starting at 100 passes the check below and is appended, moving
            // min to its last id.
            if (loadType == TYPE_PULLREFRESH) {
                maxDynamicId = datas.get(0).getDynamicId();
                minDynamicId = datas.get(datas.size() - 1).getDynamicId();
                recyclerView.setRefreshing(false);
                circleAdapter.setDatas(datas);
            } else if (loadType == TYPE_UPLOADREFRESH && datas.get(0).getDynamicId() < minDynamicId) {
                // Load-more only moves the lower bound and appends. maxDynamicId keeps the value
                // from the last pull refresh. A page not older than the list's end (asked before
                // the first page came, when minDynamicId 0 fetches the newest, or asked twice) is
                // dropped instead of showing its posts twice.
                minDynamicId = datas.get(datas.size() - 1).getDynamicId();
                circleAdapter.getDatas().addAll(datas);
            }
            // Runs for every non-empty page, including a load-more page that was dropped.
            circleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void update2loadDataFail() {
        recyclerView.setRefreshing(false);
        recyclerView.hideMoreProgress();//隐藏加载更多的控件
    }

    @Override
    public void update2PublisOwnDynamic() {
        // Same posted refresh as in init, so the spinner shows and the newest page replaces the
        // list.
        recyclerView.getSwipeToRefresh().post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setRefreshing(true);
                refreshListener.onRefresh();
            }
        });
    }

    @Override
    public void update2GetSingleDynamic(CircleItem rerurnValue) {
    }

    /**
     * 如果未评论或者回复 则置为0
     *
     * @param commentConfig
     * @return
     */
    private int getListviewOffset(CommentConfig commentConfig) {
        if (commentConfig == null)
            return 0;
        // The free height between the title bar and the input box, minus the row height, puts the
        // row's bottom just above the box. Example: 1920 - 400 - 880 - 120 - 150 = 370.
        int listviewOffset = screenHeight - selectCircleItemH - currentKeyboardH - editTextBodyHeight - titleBar.getHeight();
        // For a reply, the comment's distance from the row's bottom is added, so the chosen
        // comment, not the row's bottom, lands at the box.
        if (commentConfig.commentType == CommentConfig.Type.REPLY)
            //回复评论的情况
            listviewOffset += selectCommentItemOffset;
        Log.i(TAG, "listviewOffset : " + listviewOffset);
        return listviewOffset;
    }


    private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {
        if (commentConfig == null) {
            return;
        }
        // Data index to child index: add the header row count (item count minus data size), then
        // subtract the first visible position. Example: 2 headers, circlePosition 3, first visible
        // 1 gives child 4.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        //加上列表顶部动态之前的行（轮播图和常用功能）
        View selectCircleItem = layoutManager.getChildAt(commentConfig.circlePosition + circleAdapter.getItemCount() - circleAdapter.getDatas().size() - firstPosition);
        // getChildAt returns null for a row that is not on screen, and the previous height is
        // kept.
        if (selectCircleItem != null) {
            selectCircleItemH = selectCircleItem.getHeight();
        }

        if (commentConfig.commentType == CommentConfig.Type.REPLY && selectCircleItem != null) {
            //回复评论的时候
            CommentListView commentLv = selectCircleItem.findViewById(R.id.commentList);
            if (commentLv != null) {
                //找到要回复的评论view,计算出该view距离所属动态底部的距离
                View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
                if (selectCommentItem != null) {
                    //选择的commentItem距选择的CircleItem底部的距离
                    selectCommentItemOffset = 0;
                    View parentView = selectCommentItem;
                    // Walks up from the comment, adding the space below each view inside its
                    // parent. Example: comment bottom 200 in a 300-high list adds 100, and list
                    // bottom 500 in a 600-high row adds 100, total 200. The walk stops at the row
                    // or at the root.
                    do {
                        int subItemBottom = parentView.getBottom();
                        parentView = (View) parentView.getParent();
                        if (parentView != null) {
                            selectCommentItemOffset += (parentView.getHeight() - subItemBottom);
                        }
                    } while (parentView != null && parentView != selectCircleItem);
                }
            }
        }
    }


    @Override
    public void showLoading(String msg) {
        // The dialog is shown first and its message set afterwards.
        uploadDialog.show();
        uploadDialog.setMessage(msg);
    }

    @Override
    public void hideLoading() {
        uploadDialog.dismiss();
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Any denial gives the same long toast, whatever the request code or the permissions
        // involved.
        Toast.makeText(getActivity(), "您拒绝了相关权限，可能会导致相关功能不可用",
                Toast.LENGTH_LONG).show();
    }
}
