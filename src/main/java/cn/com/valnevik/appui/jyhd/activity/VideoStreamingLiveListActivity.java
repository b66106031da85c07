/*
 * Lists the current user's live classes in a one-column RecyclerView. onCreate runs viewInit,
 * which builds an adapter with no data, formats the request URL with the user name and calls
 * http(). An "ok" response hands the class list to the adapter through dataInit; any other status,
 * HTTP error or network failure shows a toast instead. The progress dialog is shown before the
 * request and dismissed on every outcome.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.adapter.VideoListAdapter;
import cn.com.valnevik.appui.jyhd.base.VideoLiveStreamingDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.utils.MyProgressDialog;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

public class VideoStreamingLiveListActivity extends BaseActivity {


    private RecyclerView re_video_list;
    private RecyclerView.LayoutManager manager;
    private VideoListAdapter adapter;
    private List<String> video = new ArrayList<>();
    /**
     * Request URL; viewInit fills it in before calling http(), which depends on it being set.
     */
    private String Url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_streaming_live);
        viewInit();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void dataInit(List<VideoLiveStreamingDTO.LiveClassListBean> video) {
        // Replaces the adapter's data with the list from the server.
        adapter.setData(video);
    }

    private void viewInit() {
        re_video_list = findViewById(R.id.re_video_list);
        manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // A GridLayoutManager with a span count of 1 lays the items out as a single vertical
        // column.
        re_video_list.setLayoutManager(new GridLayoutManager(this, 1));
        // The adapter starts with null data and is filled only once the response arrives.
        re_video_list.setAdapter(adapter = new VideoListAdapter(null, this));
        re_video_list.setItemAnimator(new DefaultItemAnimator());
        // The format string's placeholder takes the current user name.
        Url = String.format(Connector.APPGETLIVECLASSLIST, DemoApplication.getInstance().getUserName());
        http();
    }

    public void http() {

        MyProgressDialog.getInstance().show(getResources().getString(R.string.shujujiazai), this);

        // Each of the three callbacks dismisses the dialog shown just above, so it closes whether
        // the request succeeds, returns an error code or fails on the network.
        LK_OkHttpUtil.getOkHttpUtil().get(Url, VideoLiveStreamingDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object t, int requestCode) {
                VideoLiveStreamingDTO videoList = (VideoLiveStreamingDTO) t;

                // Only "ok" fills the list; otherwise the server description is shown and the list
                // keeps whatever it held before.
                if (videoList.getStatus().equals("ok")) {

                    dataInit(videoList.getLiveClassList());

                } else {
                    ToastUtils.getInstance().show(videoList.getDescription().toString());
                }
                MyProgressDialog.getInstance().dismiss();
            }

            @Override
            public void onError(int responseCode, Exception e) {
                ToastUtils.getInstance().show("错误提示：" + responseCode);
                MyProgressDialog.getInstance().dismiss();
            }

            @Override
            public void onFailure(IOException e) {
                ToastUtils.getInstance().show("网络出现问题");
                MyProgressDialog.getInstance().dismiss();
            }
        });
    }
}
