package cn.com.valnevik.appui.jyhd.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.adapter.HuiDiaoAdapter;
import cn.com.valnevik.appui.jyhd.base.NotificationHuiZhiDTO;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows notification receipts split into read and unread groups.
 */
public class HuiNotificationActivity extends BaseActivity {
    private RecyclerView rec_huizhi;
    private LinearLayoutManager mLayoutManager;
    private List<NotificationHuiZhiDTO.BizMessageListBean> list;
    private HuiDiaoAdapter adapter;
    private HashMap<String, List<NotificationHuiZhiDTO.BizMessageListBean>> listHashMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hui_notification);
        // The extras must exist and HZLIST must hold a serialized list of receipts.
        list = (List<NotificationHuiZhiDTO.BizMessageListBean>) getIntent().getExtras().getSerializable("HZLIST");
        viewInit();
    }

    /*
    控件初始化
     */
    private void viewInit() {
        rec_huizhi = findViewById(R.id.rec_huizhi);
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // This must run before the adapter is built, because the adapter is given the filled map.
        dataInit();
        adapter = new HuiDiaoAdapter(this, listHashMap);
        rec_huizhi.setLayoutManager(mLayoutManager);
        rec_huizhi.setAdapter(adapter);

    }

    /*
       按已读、未读将回执分组
     */
    private void dataInit() {
        List<NotificationHuiZhiDTO.BizMessageListBean> yidu = new ArrayList<>();
        List<NotificationHuiZhiDTO.BizMessageListBean> weidu = new ArrayList<>();
        // A null or empty list leaves the map with no keys at all, rather than two empty groups.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // A readFlag of 0 means unread; every other value counts as read.
                if (list.get(i).getReadFlag() == 0)
                    weidu.add(list.get(i));
                else
                    yidu.add(list.get(i));
            }
            listHashMap.put("已读", yidu);
            listHashMap.put("未读", weidu);
        }
    }
}
