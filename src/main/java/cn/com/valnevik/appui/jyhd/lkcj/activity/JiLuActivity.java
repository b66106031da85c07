/*
 * Fetches check records for one class and lists them in a ListView. onCreate reads the
 * kindergarten id from UserInfoUtils and the class, type and time from intent extras. initView
 * then calls http(), which fills Connector.EXAMINATIONRECORDS with kgId, classId, time and type in
 * that order. An "ok" status hands the result to initData, which installs MyAdapter or an empty
 * page. Other statuses, error codes and network failures show a toast and pass the list and two
 * placeholder layouts to SystemUtils.setEmptyPage, in a different order per outcome.
 */
package cn.com.valnevik.appui.jyhd.lkcj.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.base.JiLuDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.lkcj.activity.noupload.RecyclerViewActivity;
import cn.com.valnevik.appui.jyhd.utils.SystemUtils;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

/**
 * 记录 界面
 */

public class JiLuActivity extends BaseActivity implements View.OnClickListener {


    private ImageView mBack;
    private ListView mLvJiLu;
    /**
     * One builder is reused for every row tap; each tap overwrites its title, message and button
     * before showing.
     */
    private AlertDialog.Builder builder;
    private MyAdapter adapter;
    /**
     * These defaults are replaced in onCreate before the request is built.
     */
    private int classId = 0;
    private int type = 1;
    private String time = "";
    private int kgId = 0;
    private RelativeLayout relative_kongzhiye;
    private RelativeLayout relative_meiwang;
    /**
     * Formats temperatures to one decimal place, e.g. 36.54 becomes "36.5" and 37 becomes "37.0".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.0");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
        setContentView(R.layout.activity_jilu);
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        kgId = UserInfoUtils.getInstance().getUserKgId();
        // getExtras() must not be null, so callers have to supply extras; missing int keys read as
        // 0 and a missing "TIME" reads as null.
        classId = getIntent().getExtras().getInt("CLASS");
        type = getIntent().getExtras().getInt("TYPE");
        time = getIntent().getExtras().getString("TIME");
        // initView fires the network request, so kgId, classId, type and time must be assigned
        // before this call.
        initView();
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_noupload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JiLuActivity.this,RecyclerViewActivity.class);
                startActivity(intent);
            }
        });

    }


    private void initView() {
        builder = new AlertDialog.Builder(this);
        mLvJiLu = findViewById(R.id.lv_jilu);
        mBack = findViewById(R.id.backToTemp);
        relative_kongzhiye = findViewById(R.id.relative_kongzhiye);
        relative_meiwang = findViewById(R.id.relative_meiwang);

        mLvJiLu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Row data is read straight from the adapter's result list, since getItem returns
                // nothing useful; taps only occur once initData has set the adapter.
                builder.setTitle("症状").setMessage(adapter.result.get(position).getSymptomNames()).setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
                // A null symptom string shows no dialog at all, while any non-null text, even
                // empty, is shown.
                if (adapter.result.get(position).getSymptomNames() == null) {
                } else {
                    builder.show();
                }
            }
        });
        http(); //请求网络数据


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * 请求网络数据
     */
    public void http() {
        // The format arguments follow the placeholder order of EXAMINATIONRECORDS; reordering
        // kgId, classId, time or type changes the query.
        LK_OkHttpUtil.getOkHttpUtil().get(String.format(Connector.EXAMINATIONRECORDS, kgId, classId, time, type), JiLuDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object t, int code) {
                JiLuDTO jiLuDTO = (JiLuDTO) t;
                if (jiLuDTO.getStatus().equals("ok")) {
                    initData(jiLuDTO.getResult());
                } else {
                    SystemUtils.getInstance().setEmptyPage(relative_kongzhiye, relative_meiwang, mLvJiLu);

                    ToastUtils.getInstance().show(jiLuDTO.getDescription().toString());
                }
            }

            @Override
            public void onError(int error, Exception e) {
                ToastUtils.getInstance().show("错误提示：" + error);
                // Error and failure paths pass relative_meiwang first, whereas a non-ok status
                // passes relative_kongzhiye first.
                SystemUtils.getInstance().setEmptyPage(relative_meiwang, relative_kongzhiye, mLvJiLu);
            }

            @Override
            public void onFailure(IOException e) {
                ToastUtils.getInstance().show("网络出现问题");
                SystemUtils.getInstance().setEmptyPage(relative_meiwang, relative_kongzhiye, mLvJiLu);

            }
        });


    }

    private void initData(List<JiLuDTO.ResultBean> result) {
        // A null list and an empty list are handled alike, with a toast and an empty page.
        if (result != null && result.size() > 0) {
            // Assigning the field inside the call keeps the click handler reading the same list
            // that the ListView displays.
            mLvJiLu.setAdapter(adapter = new MyAdapter(result));
            SystemUtils.getInstance().setEmptyPage(mLvJiLu, relative_meiwang, relative_kongzhiye);
        } else {
            ToastUtils.getInstance().show("没有幼儿进行检查");
            SystemUtils.getInstance().setEmptyPage(relative_kongzhiye, mLvJiLu, relative_meiwang);
        }


    }


    /**
     * Caches the five row TextViews in the row's tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        TextView tv5;
    }

    class MyAdapter extends BaseAdapter {
        public List<JiLuDTO.ResultBean> result;

        MyAdapter(List<JiLuDTO.ResultBean> result) {
            this.result = result;
        }

        @Override
        public int getCount() {
            // Returning 0 for a null list lets the ListView render empty instead of failing.
            return result != null ? result.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            //判断缓存中有没有
            if (convertView == null) {
                //不存在缓存
                convertView = View.inflate(getApplication(), R.layout.listtest, null);
                //创建
                holder = new ViewHolder();
                holder.tv1 = convertView.findViewById(R.id.tv_list_test1);
                holder.tv2 = convertView.findViewById(R.id.tv_list_test2);
                holder.tv3 = convertView.findViewById(R.id.tv_list_test3);
                holder.tv4 = convertView.findViewById(R.id.tv_list_test4);
                holder.tv5 = convertView.findViewById(R.id.tv_list_test5);
                convertView.setTag(holder);
            } else {
                //存在缓存
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv1.setText(result.get(position).getChildName());
            // Only 0 maps to "女"; every other value, e.g. 1 or 2, shows "男".
            holder.tv2.setText(result.get(position).getSex() == 0 ? "女" : "男");
            holder.tv3.setText(decimalFormat.format(result.get(position).getTemperature()));

            // A null symptom shows "无", and any other text, empty included, is shown as is.
            if (result.get(position).getSymptomNames() == null) {
                holder.tv4.setText("无");
            } else {
                holder.tv4.setText(result.get(position).getSymptomNames());
            }

            String time = result.get(position).getCheckTimeString().substring(0, 10);   //设置时间
            // Takes characters 11 to 15, so a string shaped "yyyy-MM-dd HH:mm:ss" yields "HH:mm";
            // strings shorter than 16 characters throw StringIndexOutOfBoundsException.
            String time1 = result.get(position).getCheckTimeString().substring(11, 16);   //设置时间
            Log.d("--------", result.get(position).getCheckTimeString());
            // Only the clock part of the check time is displayed in the row.
            holder.tv5.setText(time1);
            return convertView;
        }
    }


}
