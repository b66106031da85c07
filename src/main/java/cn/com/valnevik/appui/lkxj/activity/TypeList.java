/*
 * Lists the inspection objects of one category and opens the scoring screen for the one tapped.
 * onCreate builds the page and sends one request through the shared OKHttp instance. OnSucceed
 * keeps only the objects whose ParentId equals KEY_CHECKOBJECTCATEGORY and shows them. onItemClick
 * passes the incoming extras along with the chosen object's fields, then closes this screen.
 */
package cn.com.valnevik.appui.lkxj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;
import cn.com.valnevik.appui.lkxj.adapter.SelectJCObjAdapter;
import cn.com.valnevik.appui.lkxj.bean.QuYuBean;
import cn.com.valnevik.appui.lkxj.okhttp.HTTPURL;
import cn.com.valnevik.appui.lkxj.okhttp.OKHttp;
import cn.com.valnevik.appui.schoolCar.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个检查类别的检查对象：列出园所里属于这个类别（ParentId = KEY_CHECKOBJECTCATEGORY）的区域，
 * 点一个进入打分（XJ_DetailActivity）。
 */
public class TypeList extends BaseActvity implements AdapterView.OnItemClickListener {

    /**
     * Only appended to in OnSucceed, never cleared, so it relies on a single reply per screen.
     */
    private final List<QuYuBean.RerurnValueBean> list = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lkxj_main_activity);
        setTitleString(getIntent().getStringExtra("KEY_TYPE_LIST_NAME"));
        listView = findViewById(R.id.xjkp2_gv_main_activity);
        listView.setOnItemClickListener(this);

        // The dialog exists once super.onCreate has run.
        showDialog();
        OKHttp okHttp = OKHttp.getInstance();
        // The OKHttp instance is shared. Replies go to whichever screen set itself as the listener
        // last.
        okHttp.setListener(this);
        // 集团用户用园所列表中的第一个园所
        int kgId = UserInfoUtils.getInstance().getUserType() == 20
                ? UserInfoUtils.getInstance().getUserKinderList().get(0).getKgId() : UserInfoUtils.getInstance().getUserKgId();
        // Flag 1 is the only request this screen makes.
        okHttp.getAsynHttp(1, String.format(HTTPURL.API_OBJECT_NEW_LIST, kgId), QuYuBean.class);
    }

    @Override
    public void initNewTypeListener() {
    }

    @Override
    public <T> void OnSucceed(int flag, T bean, String message) {
        closeDialog();
        QuYuBean quYuBean = (QuYuBean) bean;
        // Shows the callback message when the bean itself is null, and otherwise the server's
        // message.
        if (quYuBean == null || quYuBean.getRerurnValue() == null) {
            ToastUtil.show(quYuBean == null ? message : quYuBean.getMessage());
            return;
        }
        // Without the extra, the filter uses 0.
        int category = getIntent().getIntExtra("KEY_CHECKOBJECTCATEGORY", 0);
        for (QuYuBean.RerurnValueBean object : quYuBean.getRerurnValue()) {
            if (object.getParentId() == category) {
                list.add(object);
            }
        }
        listView.setAdapter(new SelectJCObjAdapter(this, list));
    }

    @Override
    public void Error() {
        closeDialog();
    }

    @Override
    public void up_page() {
    }

    @Override
    public void down_page() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        QuYuBean.RerurnValueBean object = list.get(position);
        Intent intent = new Intent(this, XJ_DetailActivity.class);
        // Copies every incoming extra, including the category and list name, before adding this
        // object's own fields.
        intent.putExtras(getIntent());
        // Passes the object's ParentId, which equals the category it was filtered by.
        intent.putExtra("KEY_DISTRICTID", object.getParentId());
        intent.putExtra("KEY_NAME", object.getName());
        intent.putExtra("KGID", object.getOrganizationId());
        startActivity(intent);
        // Closes this list, so Back from the detail screen skips it.
        finish();
    }
}
