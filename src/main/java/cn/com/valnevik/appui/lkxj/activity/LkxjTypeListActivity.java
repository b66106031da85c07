/*
 * Loads check-category groups in one of three launch modes chosen by the FLAG intent extra, then
 * opens XJ_DetailActivity for the category the user taps. In FLAG 2 it requests categories for an
 * object category and organization ID taken from the intent, and parses the reply as NewTypeBean
 * under flag 1. In FLAG 3 and 4 it looks the categories up by card code or card ID, and parses the
 * reply as CardCodDTO under flag 3. Either reply fills the shared list, and a Handler message then
 * runs setAdapter on the main thread. The stored flag decides where the title and the district
 * extras come from, and the screen finishes after it starts the detail view.
 */
package cn.com.valnevik.appui.lkxj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;
import cn.com.valnevik.appui.lkxj.adapter.Adapter_main_activity;
import cn.com.valnevik.appui.lkxj.bean.CardCodDTO;
import cn.com.valnevik.appui.lkxj.bean.NewTypeBean;
import cn.com.valnevik.appui.lkxj.bean.WorkerExtensionBean;
import cn.com.valnevik.appui.lkxj.okhttp.HTTPURL;
import cn.com.valnevik.appui.lkxj.okhttp.OKHttp;
import cn.com.valnevik.appui.lkxj.util.IconNumber;
import cn.com.valnevik.appui.schoolCar.util.LogUtils;
import cn.com.valnevik.appui.schoolCar.util.ToastUtil;

import java.util.List;

public class LkxjTypeListActivity extends BaseActvity implements Adapter_main_activity.OnItemListener {

    /**
     * Flag1 tags the FLAG 2 request and the Handler message that binds the list, and Flag1_1 only
     * logs an empty result. The card requests use the literal 3 as their callback flag.
     */
    private static final int Flag1 = 1, Flag1_1 = 101, Flag2 = 2;
    private OKHttp okHttp;
    private NewTypeBean typeBean;
    private Adapter_main_activity adapter;
    private List<NewTypeBean.RerurnValueBean> list;
    private ListView listView;
    /**
     * checkObjectCategory, KGid and ClassName are read from the intent only in FLAG 2 mode. They
     * are forwarded to XJ_DetailActivity when a category is tapped.
     */
    private int checkObjectCategory;
    private int KGid;
    /**
     * The card lookup response, set only in FLAG 3 and 4 modes. It supplies the title and the
     * district extras.
     */
    private CardCodDTO codDTO;
    /**
     * Launch mode read from the FLAG extra, defaulting to 0. The values 2, 3 and 4 each pick a
     * request, and any other value sends none.
     */
    private int flag;
    private String ClassName;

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
        setBackViewVisable(true);

        initViews();
        init();
        initURL();
    }

    private void initViews() {
        listView = findViewById(R.id.xjkp2_gv_main_activity);
        // Unlike the main screen, this passes no extras and does not wait for loaded data.
        addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LkxjTypeListActivity.this, SelectActivity.class);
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
        // This placeholder is what gets logged when FLAG is not 2, 3 or 4.
        String url = "null";
        flag = getIntent().getIntExtra("FLAG", 0);
        if (flag == 2) {
            // Missing int extras default to 0 and are still formatted into the URL.
            checkObjectCategory = getIntent().getIntExtra("CHECKOBJECTCATEGORY", 0);
            KGid = getIntent().getIntExtra("KGID", 0);
            ClassName = getIntent().getExtras().getString("CLASSNAME");
            url = String.format(HTTPURL.API_NEW_NO_BRUSH_CARD_TYPE, checkObjectCategory, KGid, UserInfoUtils.getInstance().getUserID());
            okHttp.getAsynHttp(Flag1, url, NewTypeBean.class);
        } else if (flag == 3) {
            long CARDCOD = getIntent().getLongExtra("CARDCOD", 0);
            // FLAG 3 and FLAG 4 share one endpoint. The third format argument is 1 for the numeric
            // CARDCOD lookup and 2 for the CARDID string lookup.
            url = String.format(HTTPURL.API_NEW_BRUSH_CARD_TYPE, CARDCOD, UserInfoUtils.getInstance().getUserID(), 1);
            okHttp.getAsynHttp(3, url, CardCodDTO.class);
        } else if (flag == 4) {
            String CARDID = getIntent().getStringExtra("CARDID");
            url = String.format(HTTPURL.API_NEW_BRUSH_CARD_TYPE, CARDID, UserInfoUtils.getInstance().getUserID(), 2);
            okHttp.getAsynHttp(3, url, CardCodDTO.class);
        }
        LogUtils.d("获取集合：" + url);
    }


    private void setAdapter() {
        // FLAG 2 keeps the class name taken from the intent. The card modes take the title from
        // the response's district name, so codDTO must be set before this runs.
        if (flag == 2) {
        } else {
            ClassName = codDTO.getRerurnValue().getXjkpOrgDistrict().getName();
        }
        setTitleString(ClassName);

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
        if (cla != null) {
            // flag here is the callback flag, not the launch-mode field, which this parameter
            // hides inside this method.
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
                if (bean.getRerurnValue() != null) {
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(bean.getMessage());
                        }
                    });
                }
            } else if (flag == 3) {
                // The card response goes to its own branch because it carries the group list
                // inside a different bean.
                codDTO = (CardCodDTO) cla;
                if (null != codDTO) {

                    // The card response nests the same group list type that NewTypeBean uses, so
                    // setAdapter and the item listener work the same in every mode.
                    list = codDTO.getRerurnValue().getXjkpCheckClassificationList();
                    // An empty list toasts on the UI thread and finishes the activity instead of
                    // binding an empty adapter.
                    if (list.size() == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.getInstance().show("没有可用类型");
                            }
                        });
                        finish();
                    } else
                        handler.sendEmptyMessage(Flag1);
                } else {
                    closeDialog();
                    handler.sendEmptyMessage(Flag1_1);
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
        // Resets the shared static counter in IconNumber when this screen is destroyed, the same
        // as the main screen does.
        IconNumber.Sujishu = 0;
    }

    @Override
    public void setOnItemListener(int item, int position) {

        // Every category extra comes from list.get(item).getCheckCategoryList().get(position).
        // Which source supplies the district, name and organization extras depends on the launch
        // mode.
        Intent intent = new Intent(this, XJ_DetailActivity.class);
        intent.putExtra("KEY_CHECKCATEGORYID", list.get(item).getCheckCategoryList().get(position).getCheckCategoryId());
        intent.putExtra("KEY_CHECKCONCLUSIONID", list.get(item).getCheckCategoryList().get(position).getCheckConclusionId());
        intent.putExtra("KEY_TYPE_LIST_NAME", list.get(item).getCheckCategoryList().get(position).getCategoryName());
        intent.putExtra("KEY_CHECKOBJECTTABLE", list.get(item).getCheckCategoryList().get(position).getCheckObjectTable());
        intent.putExtra("KEY_CHECKOBJECTCATEGORY", list.get(item).getCheckCategoryList().get(position).getCheckObjectCategory());
        // Card flows send the district's parent ID, name and organization ID from the response.
        // FLAG 2 sends checkObjectCategory, ClassName and KGID read from the launching intent instead.
        if (flag == 3 || flag == 4) {
            intent.putExtra("KEY_DISTRICTID", codDTO.getRerurnValue().getXjkpOrgDistrict().getParentId());
            intent.putExtra("KEY_NAME", codDTO.getRerurnValue().getXjkpOrgDistrict().getName());
            Log.d("---Name", codDTO.getRerurnValue().getXjkpOrgDistrict().getName());
            intent.putExtra("KGID", codDTO.getRerurnValue().getXjkpOrgDistrict().getOrganizationId());
        } else {
            intent.putExtra("KEY_DISTRICTID", checkObjectCategory);
            intent.putExtra("KEY_NAME", ClassName);
            intent.putExtra("KGID", KGid);
        }
        Log.d("---flag", String.valueOf(flag));

        // KEY_ISALL carries the tapped category's partial-submit value to the detail screen.
        intent.putExtra("KEY_ISALL", list.get(item).getCheckCategoryList().get(position).getPartialSubmit());
        startActivity(intent);
        // Finishing here takes this screen off the back stack, so pressing back on the detail view
        // returns to the screen that launched this one.
        finish();
    }
}
