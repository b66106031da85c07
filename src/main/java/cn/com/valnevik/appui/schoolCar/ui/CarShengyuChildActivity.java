/*
 * Lists the children that local records show on the bus for the current order, and lets staff
 * record them getting off. A child can be handled with a single row tap, or several at once
 * through batch selection. The list comes from the UpAndDownRecordData store for the BusOrderId
 * kept in shared preferences, and the intent flag decides whether the screen is view-only. Batch
 * confirmation marks each chosen child locally first, then sends one request per child and closes
 * once every request has answered. A single tap sends one request and finishes from its callback.
 */
package cn.com.valnevik.appui.schoolCar.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;
import cn.com.valnevik.appui.schoolCar.constant.Keyword;
import cn.com.valnevik.appui.schoolCar.db.date.UpAndDownRecordData;
import cn.com.valnevik.appui.schoolCar.listener.NetWorkListener;
import cn.com.valnevik.appui.schoolCar.modue.StationBean;
import cn.com.valnevik.appui.schoolCar.modue.UpAndDownRecordBean;
import cn.com.valnevik.appui.schoolCar.modue.UpDownCar;
import cn.com.valnevik.appui.schoolCar.network.api.UpCarNetWork;
import cn.com.valnevik.appui.schoolCar.ui.adapter.ChankanChild;
import cn.com.valnevik.appui.schoolCar.util.GetDateTime;
import cn.com.valnevik.appui.schoolCar.util.LogUtils;
import cn.com.valnevik.appui.schoolCar.util.SharedPreferencesUtils;
import cn.com.valnevik.appui.schoolCar.util.ToastUtil;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车上幼儿列表页面，用于查看幼儿及办理下车
 */
public class CarShengyuChildActivity extends NFCBaseActivityNo implements View.OnClickListener, ChankanChild.SelectChildListener,
        UpCarNetWork.NetWorkSelectListener, ChankanChild.SetOnClickListener, NetWorkListener {
    private ImageView back;
    private TextView title;
    private TextView tvRight;
    private RelativeLayout rl;
    private TextView quanxuan;
    private Button xiache;
    private RecyclerView recyclerView;
    private ChankanChild adapter;
    private UpAndDownRecordData data;
    private SharedPreferencesUtils sp;
    /**
     * Keys are adapter positions as strings and values are "yes" or "no". Only "yes" entries are
     * acted on, so a deselected row can stay in the map.
     */
    private Map<String, String> map = new HashMap<>();
    private List<UpAndDownRecordBean> selectChildlist;
    /**
     * IsSelect tracks whether batch mode is on; IsQuanxuan tracks the select-all icon state.
     */
    private boolean IsSelect = false;
    private boolean IsQuanxuan = false;
    private int ChildId;
    private StationBean.RerurnValueBean stationBean;
    /**
     * True for batch requests and false for a single tap, so the shared error callback knows which
     * case it is handling.
     */
    private boolean IsSKXZ = false;
    /**
     * zonghe counts answered batch requests, whether they succeeded or failed, and size is how
     * many were sent; fish compares the two.
     */
    private int zonghe = 0;
    private int size;
    /**
     * The row picked by a single tap, which the single-request callbacks read back.
     */
    private UpAndDownRecordBean selectBean;

    @Override
    public int getLayoutId() {
        return R.layout.sch_chankanchild;
    }

    @Override
    public void initViews() {
        View view = findViewById(R.id.title);
        if (view != null) {
            view.setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        }
        rl = findViewById(R.id.title_rl);
        tvRight = findViewById(R.id.title_right_tv);
        title = findViewById(R.id.title_tv);
        recyclerView = findViewById(R.id.rv_childlist);
        back = findViewById(R.id.title_back_iv);
        back.setOnClickListener(this);
        quanxuan = findViewById(R.id.tv_quanxuan);
        xiache = findViewById(R.id.btn_queding);
        quanxuan.setOnClickListener(this);
        xiache.setOnClickListener(this);
        back.setVisibility(View.GONE);
        title.setText("车上幼儿列表");
        tvRight.setText("批量选择");
        tvRight.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // sp and data must exist before setAdapter reads the list through them, and the adapter
        // must exist before seting configures it.
        sp = new SharedPreferencesUtils();
        data = new UpAndDownRecordData(this);
        initViews();
        setAdapter();
        seting();

    }

    //根据接收到的列表不同 来设置下车页面的布局显示
    //查看页面显示全部 下车页面显示全选 批量选择按钮隐藏
    private void seting() {
        Intent intent = getIntent();
        String flag = intent.getStringExtra(Keyword.ChildFlag);
        stationBean = (StationBean.RerurnValueBean) intent.getSerializableExtra("SELECTSTA");
        // ChildChaKan hides the batch button and bottom bar for viewing only. ChildQiLiang wires
        // the row callbacks and shows batch selection only when more than one child is listed. Any
        // other flag keeps the setup from initViews. stationBean, read just above, is used by
        // every alighting request.
        if (flag.equals(Keyword.ChildChaKan)) {
            tvRight.setVisibility(View.GONE);
            rl.setVisibility(View.GONE);
            adapter.IsChakan(true);
        } else if (flag.equals(Keyword.ChildQiLiang)) {
            if (adapter.getItemCount() > 1) {
                tvRight.setVisibility(View.VISIBLE);
            }
            adapter.onSetSelectChildListener(this);
            adapter.OnSetClickListener(this);
            adapter.IsChakan(false);
        }
    }

    //设置适配器 给适配器传递子项数据
    private void setAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChankanChild(CarShengyuChildActivity.this, getCardList());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_right_tv) {
            // Entering batch mode shows the bottom bar. Leaving it also clears select-all, resets
            // its icon and replaces the selection map with an empty one.
            if (IsSelect == false) {
                tvRight.setText("取消");
                rl.setVisibility(View.VISIBLE);
                adapter.setSelect(true);
                IsSelect = true;
            } else {
                tvRight.setText("批量选择");
                rl.setVisibility(View.GONE);
                adapter.setSelect(false);
                IsSelect = false;
                //使list全选项为没选
                IsQuanxuan = false;
                adapter.IsQuanxuan(false);
                Drawable nav_up = getResources().getDrawable(R.drawable.sch_yuanquan);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                quanxuan.setCompoundDrawables(nav_up, null, null, null);
                map = null;
                map = new HashMap<>();
            }
        } else if (v.getId() == R.id.tv_quanxuan) {
            // This branch only toggles the icon, the adapter flag and the confirm button; it
            // writes nothing into the map that the confirm handler reads.
            if (IsQuanxuan == true) {
                Drawable nav_up = getResources().getDrawable(R.drawable.sch_yuanquan);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                quanxuan.setCompoundDrawables(nav_up, null, null, null);
                IsQuanxuan = false;
                adapter.IsQuanxuan(false);
                //若果当全选取消 没有选中任何一个孩子 就是没选时 确定按钮需要隐藏
                xiache.setVisibility(View.GONE);
            } else {
                Drawable nav_up = getResources().getDrawable(R.drawable.sch_xuanzhong);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                quanxuan.setCompoundDrawables(nav_up, null, null, null);
                IsQuanxuan = true;
                adapter.IsQuanxuan(true);
                //全选时确定按钮显示
                xiache.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.btn_queding) {
            //把所有选中的幼儿先在本地标记下车 再逐个提交下车接口
            List<Integer> itme = new ArrayList<>();
            showDialog();
            // Collects the positions marked "yes". For example, {"0":"yes","2":"no","3":"yes"}
            // gives positions 0 and 3, in HashMap iteration order.
            for (String key : map.keySet()) {
                if (map.get(key).equals("yes")) {
                    itme.add(Integer.valueOf(key));
                }
            }
            // The list is fetched once before the local updates, and the loop and the network
            // callbacks index this snapshot by position.
            selectChildlist = getCardList();
            for (Integer key : itme) {
                ToastUtil.show(selectChildlist.get(key).getChildName() + "下车");
                // The local update here passes 0 as the third flag; the success callback later
                // repeats it with 1.
                data.upSelectdateXia(stationBean.getStationId(), 1, 0, selectChildlist.get(key).getChildId(), sp.getInt("BusOrderId"), 1);
                adapter.getDate(getCardList());
            }
            urlsetXia(itme);
        } else if (v.getId() == R.id.title_back_iv) {
            finish();
        }
    }

    /**
     * The adapter calls this for each row toggle. Recording the state and recounting keeps the
     * confirm button visible only while at least one row is "yes".
     */
    @Override
    public void selectchildListener(int position, boolean isSelect) {
        String key = position + "";
        String value;
        if (isSelect == true) {
            value = "yes";
        } else {
            value = "no";
        }
        map.put(key, value);
        getMap();
    }

    private void getMap() {
        List<Integer> itme = new ArrayList<>();
        for (String key : map.keySet()) {
            if (map.get(key).equals("yes")) {
                itme.add(Integer.valueOf(key));
            }
        }
        if (itme.size() == 0) {
            xiache.setVisibility(View.GONE);
        } else {
            xiache.setVisibility(View.VISIBLE);
        }
    }

    //获取所有的list列表
    private List<UpAndDownRecordBean> getCardList() {
        // Queries by order id with fixed arguments 1 and 0. A null result becomes an empty list,
        // so callers can size and iterate it without null checks.
        List<UpAndDownRecordBean> list = data.queryCarList(sp.getInt("BusOrderId"), 1, 0);
        if (list == null) {
            //防止空
            return new ArrayList<UpAndDownRecordBean>();
        } else {
            return list;
        }
    }

    //为所有选中的幼儿逐个发送下车接口
    private void urlsetXia(List<Integer> itme) {
        // size is set before any request is sent, because fish compares the answer count against
        // it.
        size = itme.size();
        for (Integer key : itme) {
            IsSKXZ = true;
            String url = String.format(Connector.XIAOCHESHUAKA,
                    sp.getInt("BusOrderId"), selectChildlist.get(key).getChildId(), stationBean.getStationId(),
                    GetDateTime.getdatetime(), 1, UserInfoUtils.getInstance().getUserKgId(), 2);
            LogUtils.d("下车接口-----：" + url);
            UpCarNetWork upCarNetWork = UpCarNetWork.newInstance(this);
            upCarNetWork.onSetSelectListener(this);
            upCarNetWork.setNetWorkListener(this);
            // Each request gets key + 2204 as its id, for example position 3 gives 2207, so
            // requests for different children have distinct ids.
            upCarNetWork.setUrl(key + 2204, url, UpDownCar.class);
        }
    }


    //接口成功回调 下车成功
    @Override
    public void NetWorkSuccess(int Flag, int key) {
        // key indexes selectChildlist, the snapshot from the confirm click. The position is then
        // dropped from the map and the answer is counted.
        data.upSelectdateXia(stationBean.getStationId(), 1, 1, selectChildlist.get(key).getChildId(), sp.getInt("BusOrderId"), 1);
        adapter.getDate(getCardList());
        map.remove(key + "");
        zonghe++;
        fish();
    }

    @Override
    public void NetWorkSuccess(int Flag) {
        // Only id 1102, the one setOnClickListener sends, is handled: the tapped child is updated
        // locally and the screen closes.
        if (Flag == 1102) {
            ToastUtil.show(selectBean.getChildName() + "下车");
            data.upSelectdateXia(stationBean.getStationId(), 1, 1, selectBean.getChildId(), sp.getInt("BusOrderId"), 1);
            adapter.getDate(getCardList());
            finish();
        }
    }

    //接口失败回调 下车失败
    @Override
    public void NetWorkError(int Flag) {
        // 1103 is the only error id handled. With IsSKXZ set, the failure counts toward the batch
        // total. Otherwise it concerns the tapped child, which is still updated locally with third
        // flag 0 before the screen closes.
        if (Flag == 1103) {
            if (IsSKXZ) {
                zonghe++;
                fish();
            } else {
                ToastUtil.show(selectBean.getChildName() + "下车");
                data.upSelectdateXia(stationBean.getStationId(), 1, 0, selectBean.getChildId(), sp.getInt("BusOrderId"), 1);
                adapter.getDate(getCardList());
                finish();
            }
        }
    }

    //模仿堵塞 当所有接口请求都有反馈后关闭页面
    private void fish() {
        // For example, with size 3 the dialog closes and the screen finishes on the third answer,
        // whatever mix of successes and failures.
        if (zonghe == size) {
            closeDialog();
            finish();
        }
    }


    //直接选择后 发送下车接口
    @Override
    public void setOnClickListener(int position) {
        // Single-tap path: the row is resolved against a fresh list, and IsSKXZ is cleared so
        // errors go to the single-child branch. No local update or dialog happens before the
        // request; the list changes only in the callbacks.
        selectChildlist = getCardList();
        IsSKXZ = false;
        ChildId = selectChildlist.get(position).getChildId();
        selectBean = selectChildlist.get(position);
        String url = String.format(Connector.XIAOCHESHUAKA,
                sp.getInt("BusOrderId"), ChildId, stationBean.getStationId(), GetDateTime.getdatetime(), 1, UserInfoUtils.getInstance().getUserKgId(), 2);
        LogUtils.d("下车接口-----：" + url);
        UpCarNetWork upCarNetWork = UpCarNetWork.newInstance(this);
        upCarNetWork.setNetWorkListener(this);
        upCarNetWork.setUrl(1102, url, UpDownCar.class);
    }
}
