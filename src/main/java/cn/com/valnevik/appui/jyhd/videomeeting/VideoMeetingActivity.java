/*
 * Shows the user's video conference rooms in a pull-to-refresh list and opens a room in
 * TRTCMainActivity when one is tapped. viewInit builds an empty list, shows the background
 * placeholder and starts the first refresh. loadData fetches the conference list for the user's kg
 * id, user id and app type, and refreshData either replaces or appends the adapter data. Each
 * successful response also stores the SDK app id and user signature, which startJoinRoomInternal
 * later puts into the join intent, and every outcome turns the refresh spinner off.
 */
package cn.com.valnevik.appui.jyhd.videomeeting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mabeijianxi.smallvideorecord2.Log;
import com.tencent.liteav.demo.trtc.TRTCMainActivity;
import com.tencent.liteav.demo.trtc.debug.GenerateTestUserSig;
import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.io.IOException;
import java.util.List;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;
import testlibrary.hylk.com.loginlibrary.utils.LK_ToastUtil;

public class VideoMeetingActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    private RoomListAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private final long delayMillis = 1000;
    private RecyclerView.LayoutManager manager;
    private RecyclerView rcRooms;
    private RelativeLayout rlBackground;

    /**
     * Passed through loadData to refreshData to choose between replacing and appending the adapter
     * data.
     */
    public final int typeRefresh = 0,typeLoadMore = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_room_list);
        viewInit();
    }

    private void viewInit(){

        rcRooms = findViewById(R.id.recyclerview_rooms);
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        rlBackground = findViewById(R.id.rl_background);
        // The placeholder stays visible and the list hidden until a refresh returns at least one
        // room.
        rlBackground.setVisibility(View.VISIBLE);
        rcRooms.setVisibility(View.GONE);
        //设置RecyclerView
        manager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        //设置布局管理器
        rcRooms.setLayoutManager(manager);
        //设置Adapter
        rcRooms.setAdapter(adapter=new RoomListAdapter(R.layout.video_room_item,null));
        adapter.openLoadAnimation(2);
        adapter.isFirstOnly(false);
        adapter.setOnItemClickListener(this);
        adapter.setOnLoadMoreListener(this,rcRooms);
        swipeRefreshLayout = findViewById(R.id.video_swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        adapter.disableLoadMoreIfNotFullPage();

        // Starts the first load directly and turns the spinner on by hand, since calling onRefresh
        // does not show the SwipeRefreshLayout indicator.
        onRefresh();
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onRefresh() {

        Log.d("wzz----------", "下拉刷新onRefresh" + Thread.currentThread().getName());
        //重新加载第一页数据
        loadData(typeRefresh);

    }

    /**
     * The request URL does not depend on type, so refresh and load-more ask for the same list;
     * type only decides whether refreshData replaces or appends.
     */
    private void loadData(final int type) {

        LK_OkHttpUtil.getOkHttpUtil().get(String.format(Connector.GETCONFERENCELISTFORUSER,
                UserInfoUtils.getInstance().getUserKgId(),UserInfoUtils.getInstance().getUserID(),DemoApplication.getInstance().getAppType()), VideoRoomData.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object response, int requestCode) {

                VideoMeetingActivity.this.swipeRefreshLayout.setRefreshing(false);
                // Only a success value of 10000 counts. Otherwise the server message is toasted,
                // and the list, SDK app id and signature keep their earlier values.
                if (((VideoRoomData)response).getSuccess() == 10000) {
                    refreshData(type,((VideoRoomData)response).getRerurnValue());
                    // The SDK app id arrives as a string and must be a decimal integer for
                    // Integer.valueOf to parse it.
                    SDKAppid = Integer.valueOf(((VideoRoomData) response).getResult().getSDKAppid());
                    userSig = ((VideoRoomData) response).getResult().getUserSig();
                    android.util.Log.d("wzz-----", "onSuccess _ sdkAppId:" + SDKAppid);
                } else {
                    LK_ToastUtil.show(((VideoRoomData)response).getMessage());
                }

            }

            @Override
            public void onError(int code, Exception e) {
                android.util.Log.d("wzz-----", "onError: " + code + "  exception:" + e.getMessage());
                LK_ToastUtil.show("onError:" + code);
                VideoMeetingActivity.this.swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(IOException e) {
                android.util.Log.d("wzz-----", "onFailure");
                LK_ToastUtil.show("网络出现问题");
                VideoMeetingActivity.this.swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    /**
     * A refresh replaces the adapter data; only a non-empty result swaps the placeholder for the
     * list and ends load-more. A load-more appends, then marks loading complete when items arrived
     * or ended when none did, e.g. 0 items stops further load-more requests.
     */
    private void refreshData(int type,List<VideoRoomData.VideoRoom> list){

        if(type==typeRefresh){
            adapter.setNewData(list);
            if(list != null && list.size() > 0){
                rlBackground.setVisibility(View.GONE);
                rcRooms.setVisibility(View.VISIBLE);

                adapter.loadMoreEnd();
            }
        }else{
            adapter.addData(list);
            if(list.size()>0){
                adapter.loadMoreComplete();
            }else{
                adapter.loadMoreEnd();
            }
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's current data, which is the list the tapped row was bound
        // from.
        VideoRoomData.VideoRoom item = (VideoRoomData.VideoRoom)adapter.getData().get(position);
        startJoinRoomInternal(item.getName(),item.getConferenceId(),UserInfoUtils.getInstance().getUserID()+"");
    }

    @Override
    public void onLoadMoreRequested() {

        Log.d("wzz----------", "上拉加载更多onLoadMoreRequested");
        //加载下一页数据
        loadData(typeLoadMore);

    }














    /**
     * Written by each successful load and read when building the join intent; they are "" and 0
     * until then.
     */
    public String userSig="";
    public int SDKAppid = 0;
    private int mCurrentType = 0; // 0是视频通话，1是在线直播。
    private String mVideoFile="";

    /**
     * The value returned by GenerateTestUserSig.genTestUserSig is not used, so the signature from
     * the server response is what goes into the intent.
     */
    private void startJoinRoomInternal(String roomName,int roomId,String userId) {
        Intent intent = new Intent(this, TRTCMainActivity.class);

        GenerateTestUserSig.genTestUserSig(userId);

        intent.putExtra("sdk_app_id", SDKAppid);
        intent.putExtra("user_sig", userSig);
        intent.putExtra("room_id", roomId);
        intent.putExtra("user_id", userId);
        intent.putExtra("room_name", roomName);

        // In the live scene (type 1) the role comes from the rb_anchor radio button, 20 when
        // checked and 21 otherwise; type 0 sends scene 0 and no role.
        if (mCurrentType == 1) {
            intent.putExtra("app_scene", 1);
            RadioButton rbAnchor = findViewById(com.tencent.liteav.demo.R.id.rb_anchor);
            int role = rbAnchor.isChecked() ? 20 : 21;
            intent.putExtra("role", role);
        } else {
            intent.putExtra("app_scene", 0);
        }

        // Custom capture is always off, and file_path carries mVideoFile, which nothing here
        // changes from "".
        intent.putExtra("custom_capture", false);
        intent.putExtra("file_path", mVideoFile);
        startActivity(intent);
    }

}
