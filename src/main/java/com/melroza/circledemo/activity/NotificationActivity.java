/*
 * Lists the likes and comments others left on the user's posts between two access times, with
 * paging. onCreate uses the times from the intent extras, or first asks the presenter for them
 * through getNotificationCount. update2getNotificationCount stores the returned times and loads
 * page 1. The more-listener requests the next page. update2GetNotification replaces or appends
 * rows, and it stops further loading when a page comes back short.
 */
package com.melroza.circledemo.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valnevik.appui.activity.BaseActivity;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.melroza.circledemo.R;
import com.melroza.circledemo.bean.NotificationItem;
import com.melroza.circledemo.mvp.notification.CircleContract;
import com.melroza.circledemo.mvp.notification.CirclePresenter;
import com.melroza.circledemo.mvp.notification.CircleModel;
import com.melroza.circledemo.utils.Base;
import com.melroza.circledemo.widgets.dialog.MyPictureDialog;
import com.test.circlepublishdemo.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态消息：上次查看以来别人对我的动态的赞和评论（extras "lastAccessTime"、"NowAccessTime"，
 * 没有时先向服务器要），一页 10 条，滑到底加载下一页
 */
public class NotificationActivity extends BaseActivity implements CircleContract.View {
    /**
     * TYPE_FIRST replaces the list and TYPE_MORE appends to it. The flag goes to the presenter and
     * comes back in update2GetNotification.
     */
    private static final int TYPE_FIRST = 1;
    private static final int TYPE_MORE = 2;

    private CirclePresenter presenter;
    private SuperRecyclerView recyclerView;
    private MyPictureDialog loadingDialog;
    private final List<NotificationItem> datas = new ArrayList<>();
    private String lastAccessTime;
    private String nowAccessTime;
    /**
     * The last page that returned rows. A load-more request asks for pageIndex + 1.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_notification);
        loadingDialog = new MyPictureDialog(this);
        recyclerView = findViewById(R.id.notificationList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new NotificationAdapter());
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // The current times and pageIndex are read when the request is made, so requests
                // always use the latest values.
                presenter.getNotification(Base.userId, lastAccessTime, nowAccessTime, pageIndex + 1, TYPE_MORE);
            }
        }, 1);
        presenter = new CirclePresenter(this);
        lastAccessTime = getIntent().getStringExtra(Base.Last_Access_Time);
        nowAccessTime = getIntent().getStringExtra(Base.Now_Access_Time);
        // If either extra is missing, both times are fetched before any list request is sent.
        if (lastAccessTime == null || nowAccessTime == null) {
            presenter.getNotificationCount(Base.userId);
        } else {
            presenter.getNotification(Base.userId, lastAccessTime, nowAccessTime, 1, TYPE_FIRST);
        }
    }

    @Override
    protected void onDestroy() {
        presenter.recycle();
        loadingDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void showLoading(String msg) {
        // The dialog is shown first and then given its text.
        loadingDialog.show();
        loadingDialog.setMessage(msg);
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void update2getNotificationCount(int count, String lastAccessTime, String nowAccessTime) {
        // The times are saved here so that later load-more requests use the same time range.
        this.lastAccessTime = lastAccessTime;
        this.nowAccessTime = nowAccessTime;
        presenter.getNotification(Base.userId, lastAccessTime, nowAccessTime, 1, TYPE_FIRST);
    }

    @Override
    public void update2GetNotification(List<NotificationItem> value, int flag) {
        if (flag == TYPE_FIRST) {
            datas.clear();
            pageIndex = 1;
        } else if (!value.isEmpty()) {
            pageIndex++;
        }
        datas.addAll(value);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.hideMoreProgress();
        // A page shorter than CircleModel.PAGE_SIZE means there are no more rows, so load-more is
        // removed. A short first page also turns it off.
        if (value.size() < CircleModel.PAGE_SIZE) {
            recyclerView.removeMoreListener();
        }
    }

    class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_notification, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            NotificationItem item = datas.get(position);
            ImageLoaderUtils.display(NotificationActivity.this, holder.headIv, item.User.getHeadImage(), R.drawable.default_avatar);
            holder.nameTv.setText(item.User.getName());
            // Type 1 is shown as a like. Every other type is shown as a comment with its text.
            holder.contentTv.setText(item.Type == 1 ? "赞了你的动态" : "评论：" + item.Content);
            holder.timeTv.setText(item.CreateTime);
            holder.dynamicTv.setText(item.DynamicContent);
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            ImageView headIv;
            TextView nameTv;
            TextView contentTv;
            TextView timeTv;
            TextView dynamicTv;

            Holder(View itemView) {
                super(itemView);
                headIv = itemView.findViewById(R.id.headIv);
                nameTv = itemView.findViewById(R.id.nameTv);
                contentTv = itemView.findViewById(R.id.contentTv);
                timeTv = itemView.findViewById(R.id.timeTv);
                dynamicTv = itemView.findViewById(R.id.dynamicTv);
            }
        }
    }
}
