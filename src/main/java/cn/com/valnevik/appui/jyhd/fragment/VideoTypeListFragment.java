/*
 * Shows one category's live-stream list and opens the chosen stream in a player. The constructor
 * fixes the category and its index, and onActivityCreated builds the RecyclerView, the adapter and
 * the swipe layout. Swipe-to-refresh and load-more never touch the list themselves; they only ask
 * VideoTypeUtils for data, passing the category id, a cursor and the index. Results come back
 * through the public onRefresh(data, liveClassId), where an empty cursor means a first page. A tap
 * sends the row to one of three player activities by its video type, first showing a password
 * dialog when the row has a password.
 */
package cn.com.valnevik.appui.jyhd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.activity.VideoLiveStreamingActivity;
import cn.com.valnevik.appui.jyhd.activity.VideoLiveStreamingLetvActivity;
import cn.com.valnevik.appui.jyhd.activity.VideoLiveStreamingWebActivity;
import cn.com.valnevik.appui.jyhd.adapter.VideoTypeListAdapter;
import cn.com.valnevik.appui.jyhd.base.VideoLiveStreamingDTO;
import cn.com.valnevik.appui.jyhd.base.VideoTypeDTO;
import cn.com.valnevik.appui.jyhd.utils.PasswordLiveDialog;
import cn.com.valnevik.appui.jyhd.utils.SystemUtils;
import cn.com.valnevik.appui.jyhd.utils.VideoTypeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mabeijianxi.smallvideorecord2.Log;

import java.util.List;

/**
 * 直播列表
 */

public class VideoTypeListFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    private VideoTypeListAdapter adapter;
    private RecyclerView re_video_list;
    /**
     * Category this page lists; its getLiveClassCategoryId() goes into every data request.
     */
    private VideoTypeDTO.RerurnValueBean pageType;
    /**
     * Index passed unchanged with every VideoTypeUtils request; onItemClick's own position
     * parameter shadows this field, so inside that method "position" means the tapped row.
     */
    private int position;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView.LayoutManager manager;
    private RelativeLayout relative_kongzhiye;
    private RelativeLayout relative_meiwang;


    /**
     * Pause before a pull-to-refresh request is sent, in milliseconds.
     */
    private final long delayMillis = 1000;


    /**
     * Arguments arrive through the constructor, not a Bundle, so these two fields are the only
     * source of the category and the index.
     */
    public VideoTypeListFragment(VideoTypeDTO.RerurnValueBean pageType, int mposition) {

        this.pageType = pageType;
        this.position = mposition;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_type_list_fragment, container, false);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup calls getView(), which by now holds the layout that onCreateView returned.
        viewInit();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void viewInit() {
        re_video_list = getView().findViewById(R.id.re_video_list);
        relative_kongzhiye = getView().findViewById(R.id.relative_kongzhiye);
        manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        re_video_list.setLayoutManager(manager);
        // Starts with null data; rows arrive only through onRefresh(data, liveClassId).
        adapter = new VideoTypeListAdapter(R.layout.video_item, null);
        re_video_list.setAdapter(adapter);
        adapter.openLoadAnimation(2);
        adapter.isFirstOnly(false);
        adapter.setOnItemClickListener(this);
        // Passing the RecyclerView lets the adapter call onLoadMoreRequested when the user scrolls
        // near the end.
        adapter.setOnLoadMoreListener(this, re_video_list);
        swipeRefreshLayout = getView().findViewById(R.id.video_swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Keeps load-more from firing while the rows don't fill the screen, which at this point is
        // always the case because the list is still empty.
        adapter.disableLoadMoreIfNotFullPage();

    }


    /**
     * Receives one page of rows; liveClassId is the cursor that was sent with the request: "" for
     * a first page from swipe refresh, or the last row's id from load-more.
     */
    public void onRefresh(List<VideoLiveStreamingDTO.LiveClassListBean> data, String liveClassId) {
        if (adapter.getData() != null && adapter.getData().size() > 0) {
            // Runs only when the adapter already holds rows, with null as the third argument.
            SystemUtils.getInstance().setEmptyPage(re_video_list, relative_kongzhiye, null);
        }

        // An empty cursor replaces the whole list, so a refresh drops every earlier page.
        if (liveClassId.equals("")) {
            adapter.setNewData(data);
            Log.d("----------setNewData", "liveClassId = " + liveClassId + "   data.size = " + data.size());
        } else {
            Log.d("----------addData", "liveClassId = " + liveClassId + "   data.size = " + data.size());
        }


        // An empty page ends paging, so the adapter stops asking for more; for example, a
        // load-more reply with 0 rows calls loadMoreEnd, while 10 rows call loadMoreComplete.
        if (data.size() > 0) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }

        Log.d("----------", "onRefresh");
    }

    //刷新
    @Override
    public void onRefresh() {
        // The request is sent after delayMillis, and the spinner is stopped right after sending,
        // not when the data comes back.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // An empty cursor asks for the first page, which onRefresh(data, liveClassId) then
                // swaps in.
                VideoTypeUtils.getInstance().getHttpVideoData(pageType.getLiveClassCategoryId(), "", position);

                //刷新完成。
                if (swipeRefreshLayout != null)
                    swipeRefreshLayout.setRefreshing(false);
            }
        }, delayMillis);

    }


    //    点击事件
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The row is read from the adapter that raised the event, at the tapped index (this
        // parameter, not the field).
        final VideoLiveStreamingDTO.LiveClassListBean bean = (VideoLiveStreamingDTO.LiveClassListBean) adapter.getData().get(position);
        // A null or empty password opens the player at once; otherwise the dialog is built with
        // the stored password, and the player is opened from its back callback.
        if (bean.getPassword() != null && !bean.getPassword().equals("")) {
            PasswordLiveDialog dialog = new PasswordLiveDialog(getActivity(), bean.getPassword(), new PasswordLiveDialog.OnCustomDialogListener() {
                @Override
                public void back(String pwd) {
                    // Types 2 and 3 have their own players; every other value falls to the web
                    // player. The row always travels as the "VIDEO" extra.
                    if (bean.getVideoType() == 2) {
                        startActivity(new Intent(getActivity(),
                                VideoLiveStreamingActivity.class).putExtra("VIDEO", bean));
                    } else if (bean.getVideoType() == 3) {
                        startActivity(new Intent(getActivity(),
                                VideoLiveStreamingLetvActivity.class).putExtra("VIDEO", bean));
                    } else {
                        startActivity(new Intent(getActivity(),
                                VideoLiveStreamingWebActivity.class).putExtra("VIDEO", bean));
                    }
                }
            });
            dialog.show();
        } else {
            if (bean.getVideoType() == 2) {
                startActivity(new Intent(getActivity(),
                        VideoLiveStreamingActivity.class).putExtra("VIDEO", bean));
            } else if (bean.getVideoType() == 3) {
                startActivity(new Intent(getActivity(),
                        VideoLiveStreamingLetvActivity.class).putExtra("VIDEO", bean));
            } else {
                startActivity(new Intent(getActivity(),
                        VideoLiveStreamingWebActivity.class).putExtra("VIDEO", bean));
            }
        }

    }

    //加载更多
    @Override
    public void onLoadMoreRequested() {
        // With no rows there is no last id to page from, so no request is made.
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            return;
        }
        // The last row's liveClassId, as a string, is the cursor for the next page; with 20 rows,
        // item 19's id is sent.
        VideoTypeUtils.getInstance().getHttpVideoData(pageType.getLiveClassCategoryId(), ((VideoLiveStreamingDTO.LiveClassListBean) adapter.getData().get(adapter.getData().size() - 1)).getLiveClassId() + "", position);
    }


}
