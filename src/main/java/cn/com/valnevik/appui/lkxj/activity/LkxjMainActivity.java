/*
 * Fetches the current user's check-category groups and opens the category list for the entry the
 * user taps. onCreate sets up the views and then calls initURL, which shows a progress dialog,
 * registers this activity as the OKHttp listener and sends the request under flag Flag1. OnSucceed
 * stores the parsed NewTypeBean and its group list, then sends a Handler message so that
 * setAdapter closes the dialog and binds the ListView. Taps come back through setOnItemListener,
 * which reads the chosen category from the stored list, so the list must already be loaded.
 */
package cn.com.valnevik.appui.lkxj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;
import cn.com.valnevik.appui.lkxj.adapter.Adapter_main_activity;
import cn.com.valnevik.appui.lkxj.bean.NewTypeBean;
import cn.com.valnevik.appui.lkxj.bean.WorkerExtensionBean;
import cn.com.valnevik.appui.lkxj.okhttp.HTTPURL;
import cn.com.valnevik.appui.lkxj.okhttp.OKHttp;
import cn.com.valnevik.appui.lkxj.util.IconNumber;
import cn.com.valnevik.appui.schoolCar.util.LogUtils;
import cn.com.valnevik.appui.schoolCar.util.ToastUtil;

import java.util.List;

public class LkxjMainActivity extends BaseActvity implements Adapter_main_activity.OnItemListener {

    /**
     * Flag1 tags the category request and also the Handler message that binds the result. Flag1_1
     * only logs that there is no data. Flag2 is matched in OnSucceed for WorkerExtensionBean
     * results, but no request in this activity sends it.
     */
    private static final int Flag1 = 1, Flag1_1 = 101, Flag2 = 2;
    private OKHttp okHttp;
    private NewTypeBean typeBean;
    private Adapter_main_activity adapter;
    private List<NewTypeBean.RerurnValueBean> list;
    private ListView listView;
    private List<NewTypeBean.RerurnValueBean.CheckCategoryListBean> listBeen;

    /**
     * OnSucceed passes results here by message, so the dialog and list work runs on the thread
     * that created this Handler, which is the main thread when the activity is built.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == Flag1) {
                closeDialog();
                setAdapter();
            } else if (msg.what == Flag1_1) {
                LogUtils.d("没有数据");
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lkxj_main_activity);
        setTitleVisable(true);
        setNewAddTextVisable(true);
        setBackViewVisable(true);

        initViews();
        init();
        initURL();
    }

    private void initViews() {
        listView = findViewById(R.id.xjkp2_gv_main_activity);
        addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // typeBean is set only when a Flag1 response arrives and is cleared in onDestroy,
                // so a tap before the data loads does nothing.
                if (typeBean == null) {
                    return;
                }
                Intent intent = new Intent(LkxjMainActivity.this, SelectActivity.class);
                intent.putExtra("KEY_MANUALCHOOSEOBJECT", typeBean.getResult());
                startActivity(intent);

            }
        });
    }

    @Override
    public void initNewTypeListener() {
        ivnewtype.setVisibility(View.GONE);
    }

    private void init() {
    }

    private void initURL() {
        showDialog();
        okHttp = OKHttp.getInstance();
        okHttp.setListener(this);
        // The user ID fills the placeholder in API_NEW_TYPE, and the response is parsed into
        // NewTypeBean and handed to OnSucceed with flag Flag1.
        String url = String.format(HTTPURL.API_NEW_TYPE, UserInfoUtils.getInstance().getUserID());
        LogUtils.d("获取集合：" + url);
        okHttp.getAsynHttp(Flag1, url, NewTypeBean.class);
    }


    private void setAdapter() {
        setTitleString(UserInfoUtils.getInstance().getUserKgName());

        // The adapter is created on the first load and reused after that, with later loads only
        // swapping its data. The ListView is rebound and the item listener is set again on every
        // call.
        if (adapter == null) {
            adapter = new Adapter_main_activity(list, this);
        } else {
            adapter.setData(list);
        }

        listView.setAdapter(adapter);
        adapter.setOnListener(this);
        LogUtils.d(adapter.getCount() + "---");
    }


    @Override
    public <T> void OnSucceed(int flag, T cla, String message) {
        // A null result skips all flag handling, closes the dialog and toasts the message passed
        // with the callback, both on the UI thread.
        if (cla != null) {
            if (flag == Flag1) {
                typeBean = (NewTypeBean) cla;
                if (null != typeBean) {
                    list = typeBean.getRerurnValue();
                    handler.sendEmptyMessage(Flag1);
                } else {
                    closeDialog();
                    handler.sendEmptyMessage(Flag1_1);
                }
            } else if (flag == Flag2) {
                final WorkerExtensionBean bean = (WorkerExtensionBean) cla;
                // Only a missing return value is reported, by toasting the bean's own message.
                if (bean.getRerurnValue() != null) {
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(bean.getMessage());
                        }
                    });
                }
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeDialog();
                    ToastUtil.show(message);
                }
            });
        }
    }

    @Override
    public void Error() {
        closeDialog();
        LogUtils.d("Error");
    }


    @Override
    public void up_page() {
    }

    @Override
    public void down_page() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        typeBean = null;
        // The static counter in IconNumber is shared outside this screen, so it is reset to 0 here
        // whenever the activity is destroyed.
        IconNumber.Sujishu = 0;
    }

    @Override
    public void setOnItemListener(int item, int position) {

        // item indexes the group in list, and position indexes the category inside that group's
        // CheckCategoryList. That category's name, IDs, object table, object category and
        // manual-choose value are passed to TypeList as the KEY_ extras.
        listBeen = list.get(item).getCheckCategoryList();
        String name = listBeen.get(position).getCategoryName();
        int CheckCategoryId = listBeen.get(position).getCheckCategoryId();
        int checkConclusionid = listBeen.get(position).getCheckConclusionId();
        String CheckObjectTable = listBeen.get(position).getCheckObjectTable();
        int CheckObjectCategory = listBeen.get(position).getCheckObjectCategory();
        int ManualChooseObject = listBeen.get(position).getManualChooseObject();
        Intent intent = new Intent(this, TypeList.class);
        intent.putExtra("KEY_TYPE_LIST_NAME", name);
        intent.putExtra("KEY_CHECKCATEGORYID", CheckCategoryId);
        intent.putExtra("KEY_CHECKCONCLUSIONID", checkConclusionid);
        intent.putExtra("KEY_CHECKOBJECTTABLE", CheckObjectTable);
        intent.putExtra("KEY_CHECKOBJECTCATEGORY", CheckObjectCategory);
        intent.putExtra("KEY_MANUALCHOOSEOBJECT", ManualChooseObject);
        startActivity(intent);
    }
}
