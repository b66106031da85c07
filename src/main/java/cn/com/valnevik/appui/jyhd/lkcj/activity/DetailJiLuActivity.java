/*
 * Shows one child's check records under a header filled from intent extras and TimeUtil. The
 * records load on a background thread through the DataInit singleton. The worker assigns the
 * shared list field and then posts FIND_COMPLETE. The handler then hides the progress bar and
 * attaches a new adapter on the main thread. viewInit runs before the thread starts, so the
 * RecyclerView already has its layout manager when the adapter arrives.
 */
package cn.com.valnevik.appui.jyhd.lkcj.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.lkcj.utils.ScreenUtils;
import cn.com.valnevik.appui.jyhd.lkcj.utils.TimeUtil;
import cn.com.valnevik.appui.jyhd.lkcj.watch.DTO.JiaZhangTiJianDTO;
import cn.com.valnevik.appui.jyhd.lkcj.watch.adapter.JiZhangChenJianAdapter;
import cn.com.valnevik.appui.jyhd.lkcj.watch.utils.DataInit;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.util.List;

/**
 * 体检记录明细数据界面
 */

public class DetailJiLuActivity extends BaseActivity {
    /**
     * Message code the worker thread sends once the record list has been loaded.
     */
    private static final int FIND_COMPLETE = 1;
    private ImageView mBack;
    private TextView mDay;
    private TextView mYearMon;
    private TextView mWeek;
    private RecyclerView jz_tj_list;
    private JiZhangChenJianAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Written by the worker thread and read by the handler; it is assigned before the message is
     * sent, so the handler sees the loaded list.
     */
    private List<JiaZhangTiJianDTO> list;
    private TextView mClassName;
    private TextView mUserName;
    private ProgressBar mPb;
    /**
     * Built while the activity is constructed on the main thread, so it binds to the main looper
     * and handleMessage can touch views safely.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FIND_COMPLETE:
                    // 加载完成
                    //查找完毕，设置适配器
                    mPb.setVisibility(View.GONE);
                    // A fresh adapter is created each time the message arrives, rather than
                    // refreshing an existing one.
                    adapter = new JiZhangChenJianAdapter(
                            DetailJiLuActivity.this, list);
                    jz_tj_list.setAdapter(adapter);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
        setContentView(R.layout.activity_detailedjilu);
        ScreenUtils.initScreen(this);
        initView();
        initData();

    }
    private void initView() {
        mBack = findViewById(R.id.backToTemp);
        mPb = findViewById(R.id.pb);
        mDay = findViewById(R.id.new_day);
        mYearMon = findViewById(R.id.new_yearmonth);
        mWeek = findViewById(R.id.new_week);
        mClassName = findViewById(R.id.class_name);
        mUserName = findViewById(R.id.user_name);
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));

    }

    private void initData() {
        String className = getIntent().getStringExtra("className");
        String userName = getIntent().getStringExtra("userName");
        mClassName.setText(className);
        mUserName.setText(userName);
        mDay.setText(TimeUtil.getDay());
        mYearMon.setText(TimeUtil.getYearMon());
        mWeek.setText(TimeUtil.getWeek());
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must run before the worker starts, so the layout manager is in place before the adapter
        // is set.
        viewInit();   //RecyclerView初始化

        // A missing "UserId" extra yields 0, and that 0 is passed on to DataInit unchanged.
        int userId = getIntent().getIntExtra("UserId",0);

        Log.d("wzz此幼儿的UserId：----",userId + "-------");
        new Thread(new Runnable() {
            @Override
            public void run() {

                // data(userId) is called before getTiJianDTO on the same thread, so the getter
                // reads what this call just loaded.
                DataInit.getInstance().data(userId);
                list = DataInit.getInstance().getTiJianDTO();
                // list.size() here requires getTiJianDTO to return a non-null list.
                Log.d("wzz此幼儿的体检记录个数为：----",list.size() + "-------");
                handler.sendEmptyMessage(FIND_COMPLETE);

            }
        }).start();

    }

    private void viewInit() {
        layoutManager = new LinearLayoutManager(this);
        //设置布局管理器
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        jz_tj_list = findViewById(R.id.jz_tj_list);
        jz_tj_list.setLayoutManager(layoutManager);

    }
}
