/*
 * Shows the examination records stored as not uploaded and lets the user send them. onCreate
 * registers this activity's listener on the shared JKHttp, loads the records on a background
 * thread and then, on the UI thread, shows either the list or the empty page. The confirm button
 * posts the whole list through JKHttp. stateChange then either deletes the stored rows, clears the
 * list and shows the empty page, or keeps everything and offers a retry. Both the back button and
 * the back key return RESULT_OK.
 */
package cn.com.valnevik.appui.jyhd.lkcj.activity.noupload;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.lkcj.bean.examinations.ExaminationDTO;
import cn.com.valnevik.appui.jyhd.lkcj.dao.NoUploadDao;
import cn.com.valnevik.appui.jyhd.lkcj.global.JKHttp;

import java.util.ArrayList;

import testlibrary.hylk.com.loginlibrary.utils.LK_ToastUtil;

public class RecyclerViewActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    /**
     * Filled by initData off the UI thread and shown by the adapter; emptied after a successful
     * upload.
     */
    private ArrayList<ExaminationDTO> mList;
    private MyAdapter mAdapter;
    private ProgressDialog mypDialog;
    private JKHttp jk;
    private Button mConfirm;
    private LinearLayout mLl1;
    private RelativeLayout relative_kongzhiye;
    private ProgressBar mPb;
    private RelativeLayout relative_meiwang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jilu_noupload);
        //使用单例模式的JKHttp对象。
        jk = JKHttp.getInstance();
        // Registered before any upload can start, so upload results reach this activity's
        // listener.
        jk.setUploadListener(onUploadListener);
        /**初始化*/
        findViewById(R.id.backToTemp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mPb = findViewById(R.id.pb);
        mLl1 = findViewById(R.id.ll1);
        relative_kongzhiye = findViewById(R.id.relative_kongzhiye);
        relative_meiwang = findViewById(R.id.relative_meiwang);

        // Loading runs on a worker thread; views change only inside runOnUiThread, after mList has
        // been set.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initData();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A non-empty list hides the spinner and empty page and builds the list.
                        // An empty one shows the empty page and hides the list area with the
                        // confirm button, and init is not called.
                        if (mList.size() > 0) {
                            mPb.setVisibility(View.GONE);
                            relative_meiwang.setVisibility(View.GONE);
                            relative_kongzhiye.setVisibility(View.GONE);

                            init();
                        } else {
                            mPb.setVisibility(View.GONE);
                            mLl1.setVisibility(View.GONE);
                            relative_meiwang.setVisibility(View.GONE);
                            relative_kongzhiye.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }).start();


    }

    /**
     * Runs once on the UI thread, and only when records exist; it wires the confirm button and
     * binds mList to the list.
     */
    private void init() {
        mConfirm = findViewById(R.id.confirm);
        mConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                upLoadData();
            }
        });
        mRecyclerView = findViewById(R.id.recyclerView_noupload);
        LinearLayoutManager layoutManager = new MyLinearLayoutManager(this);

//设置布局管理器
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);//设置适配器里面的条目具有固定的高度
        mAdapter = new MyAdapter(mList, getApplicationContext());
//设置增加或删除条目的动画
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Assigns the field as well as returning it; the DAO is closed right after the query.
     */
    private ArrayList<ExaminationDTO> initData() {
        NoUploadDao dao = new NoUploadDao(getApplicationContext());
        mList = dao.queryAllNoUpload();
        dao.close();
        Log.d("未上传记录共有------", mList.size() + "个");
        return mList;
    }

    /**
     * Removes the stored pending records shown in the list; those stored since stay.
     */
    private void delete() {
        NoUploadDao dao = new NoUploadDao(getApplicationContext());
        // Reads the last element's noUploadId, so this must run while mList still holds the
        // records.
        dao.delete(mList.get(mList.size() - 1).noUploadId);
        dao.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Ignores the tap when nothing is pending; otherwise shows the blocking dialog before posting
     * so it is up when results come back.
     */
    private void upLoadData() {
        if(mList.size() > 0){
            showProgress();
            jk.upLoadExamination_Post(mList);
        }
    }

    /**
     * 上传提示
     */
    private void showProgress() {
        // The back key cannot cancel it, so it stays until a success or failure state cancels it.
        mypDialog = new ProgressDialog(RecyclerViewActivity.this);
        // 实例化
        mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // 设置进度条风格，风格为圆形，旋转的
        mypDialog.setMessage("上传数据中...");
        // 设置ProgressDialog 提示信息
        mypDialog.setIndeterminate(false);
        // 设置ProgressDialog 的进度条是否不明确
        mypDialog.setCancelable(false);
        // 设置ProgressDialog 是否可以按退回按键取消
        mypDialog.show();
    }

    /**
     * Called by JKHttp; UI changes are wrapped in runOnUiThread so they apply from whatever thread
     * calls in.
     */
    public JKHttp.OnUploadListener onUploadListener = new JKHttp.OnUploadListener() {
        //测温后，上传测温结果的返回。
        @Override
        public void onSuccess(String result, int type) {
            // Types 11 and 12 are only logged; other types are ignored.
            switch (type) {
                case 11: // 温度
                    Log.d("温度返回的json------", result);
                    break;
                case 12: // 照片
                    Log.d("照片返回的json------", result);
                    break;
            }
        }

        @Override
        public void stateChange(int state) {
            switch (state) {
                // Success: the UI update is queued, then on the listener's thread the stored rows
                // are deleted and the list is cleared.
                case JKHttp.JSON_TEMPERATURE: // 上传完成
                    Log.d("wzz-----1", " 上传温度完成-------");
                    RecyclerViewActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mypDialog.cancel();
                            LK_ToastUtil.show("数据上传成功");
                            mRecyclerView.setVisibility(View.GONE);
                            mLl1.setVisibility(View.GONE);
                            relative_kongzhiye.setVisibility(View.VISIBLE);
                        }
                    });
                    // delete must come before clear because it reads the last record; on an empty
                    // list, get(size - 1) would throw.
                    delete();
                    mList.clear();
                    break;
                // Failure keeps mList and the stored rows, so pressing the relabelled button posts
                // the same records again.
                case JKHttp.UPLOAD_TEMPERATURE_FAIL: // 上传失败
                    Log.d("wzz1-----", " 上传温度失败--------");
                    RecyclerViewActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mypDialog.cancel();
                            LK_ToastUtil.show("数据上传失败，请重新上传");
                            mConfirm.setText("重新上传");
                        }
                    });
                    break;
                // These two states only log; the dialog and the list are left as they are.
                case JKHttp.UPLOAD_TEMPERATURE_FAIL_NOT_10000: // 服务端返回非成功码
                    Log.d("wzz-----1", " 上传温度失败，success != 10000--------");
                    break;
                case JKHttp.CANCLE_DIALOG: // 取消上传
                    Log.d("wzz1-----", "取消上传转圈对话框-----");
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does the same as the back button: it returns RESULT_OK and finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d("wzz-----", "KEYCODE_BACK");
            Intent intent=new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
        // Returns true for every key, so no key event reaches the default handling.
        return true;
    }

}
