/*
 * Lets the user pick an inspection target in one of three ways (a list row, a scanned QR code or
 * an NFC card) and forwards the choice to LkxjTypeListActivity. onCreate reads the manual-choice
 * extra, builds the views and requests the target list through the OKHttp singleton. OnSucceed
 * fills the shared list and posts Flag so the handler rebuilds the adapter. Each selection path
 * stores its value in a field and reaches startActivity(int) with Flag2, Flag3 or Flag4, which
 * copies that value into extras and finishes this screen.
 */
package cn.com.valnevik.appui.lkxj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.interfaces.OnKindergartenItemClickListener;
import cn.com.valnevik.appui.jyhd.utils.PopupWindowUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;
import cn.com.valnevik.appui.lkxj.adapter.SelectJCObjAdapter;
import cn.com.valnevik.appui.lkxj.bean.QuYuBean;
import cn.com.valnevik.appui.lkxj.okhttp.HTTPURL;
import cn.com.valnevik.appui.lkxj.okhttp.OKHttp;
import cn.com.valnevik.appui.schoolCar.util.LogUtils;
import cn.com.valnevik.appui.schoolCar.util.ToastUtil;

import com.google.zxing.activity.CaptureActivity;
import com.utils.CommonUtil;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own network listener, switch listener, kindergarten-popup listener and click
 * listener, so all callbacks share the fields below.
 */
public class SelectActivity extends NFCActivity implements AdapterView.OnItemClickListener, DJSwitch.OnListener, OnKindergartenItemClickListener, View.OnClickListener {

    private SelectJCObjAdapter adapter;
    private ListView listView;

    /**
     * Backing data for the adapter; OnSucceed clears and refills it on every successful response.
     */
    private List<QuYuBean.RerurnValueBean> list = new ArrayList<QuYuBean.RerurnValueBean>();

    /**
     * Parsed from the launch intent: 1 wires up the manual switch, any other value hides it, and 0
     * also changes the title prompt.
     */
    private int ManualChooseObject;
    /**
     * Message codes for the handler; 2, 3 and 4 are also sent on as the FLAG extra so the next
     * screen knows whether a list row, a QR code or a card was used.
     */
    private static final int Flag = 1;
    private static final int Flag2 = 2;
    private static final int Flag3 = 3;
    private static final int Flag4 = 4;
    private ImageView mIv_scan;
    private int REQUEST_CODE = 1;
    private String Name;
    /**
     * Index into quYubean's return list read by the Flag2 branch; onItemClick sets it before
     * launching.
     */
    private int checkedPosition = 0;
    public static String TITLENAME;
    public String CheckObjectTable;
    public int CheckObjectCategory;//检查对象范畴
    private TextView mTvCard;
    private int DistrictId;
    /**
     * Numeric code taken from the last QR scan, read when Flag3 is handled.
     */
    private long cardCod = 0;
    private int CheckConclusionId;
    private int checkactegoryId;
    private QuYuBean quYubean;

    private TextView title;
    private TextView name;

    /**
     * Created during field initialisation with the no-arg constructor, so it binds to the looper
     * of the thread building the activity; network results are posted here so view work happens on
     * that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == Flag) {
                ImageAdapter();
            }else if (msg.what == Flag2){
                startActivity(Flag2);
            }else if (msg.what == Flag3){
                startActivity(Flag3);
            }else if (msg.what == Flag4){
                startActivity(Flag4);
            }
        };
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lkxj_fragment_select_obj_2);
        init();
        initView();
        intURl();


        //手动选择开关
        DJSwitch myBtn = findViewById(R.id.dj_swith);
        if (ManualChooseObject==1){
            myBtn.SetListener(this);
        }else {
            myBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void initNewTypeListener() {

    }

    @Override
    public void Error() {

    }

    @Override
    public void up_page() {

    }

    @Override
    public void down_page() {

    }

    //切换扫码或列表选择
    @Override
    public void OnChanged1(boolean checkState) {
        if (checkState){
            listView.setVisibility(View.GONE);
            mIv_scan.setVisibility(View.VISIBLE);
            if (UserInfoUtils.getInstance().getUserType()==20){
                addText.setVisibility(View.GONE);
            }
            title.setText("请刷卡或扫描二维码");
        }else {
            listView.setVisibility(View.VISIBLE);
            mIv_scan.setVisibility(View.GONE);
            if (UserInfoUtils.getInstance().getUserType()==20){
                addText.setVisibility(View.VISIBLE);
            }
            title.setText("请刷卡或选择班级");
        }
    }


    private void init() {
        // Progress dialog stays up until ImageAdapter or one of the error branches in OnSucceed
        // dismisses it.
        dialog.show();
        Intent intent = getIntent();
        // Integer.valueOf throws NumberFormatException if the extra is missing or not numeric.
        ManualChooseObject = Integer.valueOf(intent.getStringExtra("KEY_MANUALCHOOSEOBJECT"));//0显示扫码或刷卡    1显示列表
    }

    private void initView() {
        setNewTypeVisable(false);
        setTitleString(UserInfoUtils.getInstance().getUserKgName());
        title = findViewById(R.id.tv_one1);
        // Only the value 0 changes the title here; OnChanged1 overwrites it whenever the switch
        // moves.
        if (ManualChooseObject==0){
            title.setText("请扫码或刷卡：");
        }


        listView = findViewById(R.id.xjkp_lv_selcetobj_fragment);
        listView.setOnItemClickListener(this);

        mIv_scan = findViewById(R.id.iv_photo);

        //扫码框点击
        mIv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scanner is opened only when the camera check passes, with REQUEST_CODE so the
                // result returns to onActivityResult.
                if (CommonUtil.isCameraCanUse()) {
                    Intent localIntent = new Intent(SelectActivity.this, CaptureActivity.class);
                    startActivityForResult(localIntent, REQUEST_CODE);
                } else {
                    Toast.makeText(SelectActivity.this, "请打开此应用的摄像头权限！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        if (UserInfoUtils.getInstance().getUserType()==20){
            PopupWindowUtils.getInstance().setKindergartenListener(this);
            addText.setOnClickListener(this);
            // Type-20 users start on the first kindergarten in their list, matching the one
            // intURl() requests, so that list must not be empty.
            addText.setText(UserInfoUtils.getInstance().getUserKinderList().get(0).getKgName());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("ddd--------", requestCode + "--" + resultCode);
        // Only result code 161 is handled; any other result, including a cancelled scan, is
        // ignored.
        if (resultCode == 161) {
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("qr_scan_result");

            Log.d("wzz------", scanResult);
            if (!scanResult.startsWith("XJ.")) {
                Toast.makeText(this, "不是巡检二维码", Toast.LENGTH_SHORT).show();
            }else {
                // Dots are removed and the two-letter prefix is dropped, e.g. "XJ.123.45" becomes
                // "XJ12345", then "12345", then 12345; any other non-digit text makes parseLong
                // throw.
                scanCode(Long.parseLong(scanResult.replace(".", "").substring(2)));
            }
        }
    }

    //扫码跳转
    public void scanCode(long CardCode) {
        // The code is stored before the message is posted because the Flag3 branch reads it from
        // the field.
        cardCod = CardCode;
        handler.sendEmptyMessage(Flag3);
    }

    private void intURl() {
        OKHttp okHttp = OKHttp.getInstance();
        okHttp.setListener(this);
        String url;
        if (UserInfoUtils.getInstance().getUserType()==20){
            //使用园所列表中的第一个园所
            url = String.format(HTTPURL.API_OBJECT_NEW_LIST, UserInfoUtils.getInstance().getUserKinderList().get(0).getKgId());
        }else {
            url = String.format(HTTPURL.API_OBJECT_NEW_LIST, UserInfoUtils.getInstance().getUserKgId());
        }

        LogUtils.d("检查对象：" + url);
        // Request flag 1 is passed, but OnSucceed does not check the flag, so every response is
        // treated as a QuYuBean.
        okHttp.getAsynHttp(1, url, QuYuBean.class);
    }

    //按所选园所请求检查对象
    private void intURl(int kgid) {
        OKHttp okHttp = OKHttp.getInstance();
        okHttp.setListener(this);
        String url = String.format(HTTPURL.API_OBJECT_NEW_LIST, kgid);

        LogUtils.d("检查对象：" + url);
        okHttp.getAsynHttp(1, url, QuYuBean.class);
    }

    @Override
    public <T> void OnSucceed(int flag, T cla, String message) {
        // A null result shows the listener's message, and a bean with no return list shows the
        // bean's own message; in both cases the dialog is dismissed on the UI thread.
        if (cla!=null){
        try {
            quYubean = (QuYuBean) cla;
            if (quYubean.getRerurnValue() != null){
                list.clear();
                list.addAll(quYubean.getRerurnValue());
                // The adapter is rebuilt through the handler rather than directly, like the
                // runOnUiThread branches, so the views are touched on the handler's thread.
                handler.sendEmptyMessage(Flag);
            }else {
                final QuYuBean finalBean = quYubean;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String messages = finalBean.getMessage();
                        ToastUtil.show(messages);
                        dialog.dismiss();
                    }
                });
            }
        } catch (Exception e) {
        }
        }else
        {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(message);
                    dialog.dismiss();
                }
            });
        }
    }

    //跳转到类型列表
    private void startActivity(int flag) {
        // Each branch adds only the extras for its own path: a list row sends the selected item's
        // parent id, organization id and name, a scan sends cardCod and a card sends cardid. FLAG
        // is always added, and finish() removes this screen so Back does not return to it.
        Intent intent = new Intent(this, LkxjTypeListActivity.class);
        if (flag == Flag2) {
            intent.putExtra("CHECKOBJECTCATEGORY", quYubean.getRerurnValue().get(checkedPosition).getParentId());
            intent.putExtra("KGID", quYubean.getRerurnValue().get(checkedPosition).getOrganizationId());
            intent.putExtra("CLASSNAME", Name);
        } else if (flag == Flag3) {
            intent.putExtra("CARDCOD", cardCod);
        }else if (flag == Flag4) {
          intent.putExtra("CARDID", cardid);
        }
        intent.putExtra("FLAG", flag);
        startActivity(intent);
        this.finish();
    }

    private void ImageAdapter() {
        dialog.dismiss();
        // A fresh adapter is built for each response, and setSelectItme(-1) starts it with no row
        // highlighted.
        adapter = new SelectJCObjAdapter(DemoApplication.getContext(), list);
        listView.setAdapter(adapter);
        adapter.setSelectItme(-1);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is highlighted and the list redrawn, then the next screen is launched directly
        // instead of through the handler.
        adapter.setSelectItme(position);
        adapter.notifyDataSetInvalidated();
        DistrictId = list.get(position).getDistrictId();
        Name = list.get(position).getName();
        checkedPosition = position;
        startActivity(Flag2);
    }

    //刷卡
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The card number read by the NFCActivity base class goes through NFCIdCard, which stores
        // it and posts Flag4.
        String cardid = readICCardNo(intent);
        NFCIdCard(cardid);
        Log.d("-----", cardid);
    }
    /**
     * Card id read by the Flag4 branch of startActivity(int).
     */
    public String cardid;
    public void NFCIdCard(String cardid) {
        this.cardid = cardid;
        handler.sendEmptyMessage(Flag4);
    }

    @Override
    public void onKindergartenItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same kindergarten list that onClick passed to the popup.
        intURl(UserInfoUtils.getInstance().getUserKinderList().get(position).getKgId());
    }

    @Override
    public void onClick(View v) {
        // Only the kindergarten label is handled; it opens a popup listing the user's
        // kindergartens, whose choice arrives in onKindergartenItemClick.
        if (v==addText){
            PopupWindowUtils.getInstance().showKinderPopupWindow(this,addText,UserInfoUtils.getInstance().getUserKinderList(),addText);
        }
    }
}
