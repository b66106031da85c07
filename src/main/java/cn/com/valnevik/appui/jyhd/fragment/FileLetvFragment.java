/*
 * Lists downloadable files held by the hosting VideoLiveStreamingLetvActivity and marks a row when
 * the system DownloadManager broadcasts that a download finished. The host is captured in
 * onCreateView, viewInit builds the adapter from its getFileList and registers CompleteReceiver on
 * the activity, and onDestroyView unregisters it, tying the receiver to the fragment's view. The
 * activity calls data to push a fresh list and switch the empty-state text.
 */
package cn.com.valnevik.appui.jyhd.fragment;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.activity.VideoLiveStreamingLetvActivity;
import cn.com.valnevik.appui.jyhd.adapter.FileListAdapter;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;

import com.mabeijianxi.smallvideorecord2.Log;
import com.melroza.circledemo.activity.DividerItemDecoration;

public class FileLetvFragment extends Fragment{
    private FileListAdapter adapter;
    private RecyclerView rv_file_list;
    public CompleteReceiver completeReceiver;
    /**
     * Filled by casting getActivity in onCreateView, so the host must be
     * VideoLiveStreamingLetvActivity or a ClassCastException is thrown there.
     */
    private VideoLiveStreamingLetvActivity activity;
    private TextView tv_wu;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = (VideoLiveStreamingLetvActivity) getActivity();
        return inflater.inflate(R.layout.download_flie_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewInit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the field after unregistering keeps a second call from unregistering again,
        // which would throw IllegalArgumentException.
        if (completeReceiver != null) {
            getActivity().unregisterReceiver(completeReceiver);
            completeReceiver = null;
        }
    }

    private void viewInit() {
        rv_file_list = getView().findViewById(R.id.rv_file_list);
        rv_file_list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // Built from the activity's current list; later updates arrive only through data.
        rv_file_list.setAdapter(adapter = new FileListAdapter(activity.getFileList(), activity));
        tv_wu = getView().findViewById(R.id.tv_wu);
        //添加分隔线
        rv_file_list.addItemDecoration(new DividerItemDecoration(getActivity(), 1));

        // Each viewInit registers a new receiver on the activity; onDestroyView unregisters it.
        completeReceiver = new CompleteReceiver();
        /** register download success broadcast **/
        getActivity().registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
    /**
     * Package-private and non-static, so it reads the fragment's adapter directly.
     */
    class CompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // look up the finished download and update its state in the list
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                // Falls back to -1 when the broadcast has no download id extra.
                long completeDownLoadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(completeDownLoadId);
                Cursor c = downloadManager.query(query);
                // Nothing is updated when the query returns no cursor or no row.
                if (c != null && c.moveToFirst()) {
                    int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    int status = c.getInt(columnIndex);
                    int columnReason = c.getColumnIndex(DownloadManager.COLUMN_REASON);
                    int reason = c.getInt(columnReason);
                    Log.d("----","reason:"+reason+"status:"+status);
                    // The adapter gets 2 for a successful download and 3 for a failed one, each
                    // with the id; other statuses are only logged.
                    switch (status) {
                        case DownloadManager.STATUS_SUCCESSFUL:
                            ToastUtils.getInstance().show("下载完成");
                            adapter.setData(2,completeDownLoadId);
                            break;
                        case DownloadManager.STATUS_FAILED:
                            ToastUtils.getInstance().show("下载失败");
                            adapter.setData(3,completeDownLoadId);
                            break;
                    }
                }
            } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
            }
        }
    }

    /**
     * Does nothing until both the host and the adapter exist; then it reloads the adapter and
     * shows tv_wu only for an empty list.
     */
    public void data() {
        if (activity!=null&&adapter!=null){
            adapter.setData(activity.getFileList());

            if (activity.getFileList().size()>0){
                tv_wu.setVisibility(View.GONE);
            }else {
                tv_wu.setVisibility(View.VISIBLE);
            }
        }

    }
}
