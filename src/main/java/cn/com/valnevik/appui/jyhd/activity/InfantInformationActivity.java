/*
 * Shows the children of the user's current class as a vertical list and opens a child's detail
 * screen on tap. Each onResume calls httpData, which fetches the class's child list for the
 * current user name and class id. On an "ok" reply, data() switches between the list and the empty
 * layout and either builds the adapter or feeds it the new list. A reply that is not "ok", a
 * request error or a network failure shows a toast and switches to the placeholder layouts.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.adapter.InfantInformationAdapter;
import cn.com.valnevik.appui.jyhd.base.InfantInformationDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.interfaces.OnRecyclerViewItemClickListener;
import cn.com.valnevik.appui.jyhd.utils.PopupWindowUtils;
import cn.com.valnevik.appui.jyhd.utils.RecycleViewDivider;
import cn.com.valnevik.appui.jyhd.utils.SystemUtils;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.io.IOException;
import java.io.Serializable;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

//宝贝资料
public class InfantInformationActivity extends BaseActivity implements View.OnClickListener ,OnRecyclerViewItemClickListener,AdapterView.OnItemClickListener {
    private TextView class_select;//选择班级
    private RecyclerView mLv;
    private InfantInformationAdapter adapter;
    /**
     * Latest server response, replaced on each successful fetch and read by data() and
     * OnItemClickListener, so a tap indexes into the most recently loaded list.
     */
    private InfantInformationDTO infantInformationDTO;
    private LinearLayoutManager mLayoutManager;
    /**
     * Placeholder layouts that SystemUtils.setEmptyPage swaps with the list; they are passed in
     * different orders for a "not ok" reply and for request errors.
     */
    private RelativeLayout relative_kongzhiye,relative_meiwang;
    /**
     * Only builds the views; loading is left to onResume, which follows onCreate, so the first
     * fetch happens there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infant_information);
        viewInit();
    }

    private void viewInit() {
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));

       class_select = findViewById(R.id.class_select);
        mLv = findViewById(R.id.lv);
        relative_kongzhiye = findViewById(R.id.relative_kongzhiye);
        relative_meiwang = findViewById(R.id.relative_meiwang);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLv.setLayoutManager(mLayoutManager);
        mLv.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.HORIZONTAL, 2,getResources().getColor(R.color.divider)));
        // Registers this activity as the popup helper's listener before the class label can open
        // the popup.
        PopupWindowUtils.getInstance().setClickListener(this);
        class_select.setOnClickListener(this);
        //班级名称
        class_select.setText(UserInfoUtils.getInstance().getUserClass().getClassname());
    }
    /**
     * GETs Connector.INFANTINFORMATION filled with the user name and the current class id, parsed
     * as InfantInformationDTO; the class id is read at call time, so every refetch uses whatever
     * class UserInfoUtils holds then.
     */
    private void httpData() {
        //班级信息
        LK_OkHttpUtil.getOkHttpUtil()
                .get(String.format(Connector.INFANTINFORMATION, DemoApplication.getInstance().getUserName(), UserInfoUtils.getInstance().getUserClass().getClassinfoid()), InfantInformationDTO.class, new LK_OkHttpUtil.OnRequestListener() {

                    @Override
                    public void onSuccess(Object callbackDTO, int totalPages) {
                        infantInformationDTO = (InfantInformationDTO) callbackDTO;
                        // Only status "ok" reaches data(); otherwise the description is shown
                        // through toString(), so it must be non-null in that case.
                        if (infantInformationDTO.getStatus().equals("ok")) {

                            data();
                        } else {
                            SystemUtils.getInstance().setEmptyPage(relative_kongzhiye,relative_meiwang,mLv);
                            ToastUtils.getInstance().show(infantInformationDTO.getDescription().toString());
                        }
                    }

                    @Override
                    public void onError(int code, Exception e) {
                        ToastUtils.getInstance().show("错误提示：" + code);
                        SystemUtils.getInstance().setEmptyPage(relative_meiwang,relative_kongzhiye,mLv);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        ToastUtils.getInstance().show("网络出现问题");
                        SystemUtils.getInstance().setEmptyPage(relative_meiwang,relative_kongzhiye,mLv);
                    }
                });
    }

    /**
     * A non-empty list passes the RecyclerView first to setEmptyPage, a null or empty one passes
     * the empty layout first. The adapter is built once, and later loads go through setData on the
     * same instance.
     */
    private void data() {
        if(infantInformationDTO.getChildInfoList()!=null&&infantInformationDTO.getChildInfoList().size()>0){
            SystemUtils.getInstance().setEmptyPage(mLv,relative_meiwang,relative_kongzhiye);
        }else{
            SystemUtils.getInstance().setEmptyPage(relative_kongzhiye,relative_meiwang,mLv);
        }
        if (adapter ==null){
            adapter = new InfantInformationAdapter(this,infantInformationDTO.getChildInfoList(),this);
            mLv.setAdapter(adapter);
        }else{
            adapter.setData(infantInformationDTO.getChildInfoList());
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.class_select://选择班级
                PopupWindowUtils.getInstance().showPopupWindow(this, class_select, UserInfoUtils.getInstance().getUserClassList(), class_select);
                break;
        }
    }


    /**
     * Looks up the tapped child by position in the last loaded list and passes it to the detail
     * screen as a Serializable extra under "POSITION", the key that screen reads.
     */
    @Override
    public <T> void OnItemClickListener(int position, T t) {
        startActivity(new Intent(this, InfantInformationParticularsActivity.class).putExtra("POSITION", (Serializable) infantInformationDTO.getChildInfoList().get(position)));
    }

    /**
     * Any item pick delivered here reloads the list; the position is not used.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        httpData();
    }
    /**
     * Refetches each time the screen comes to the front, so the list is reloaded from the server
     * on every return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        httpData();
    }
}
