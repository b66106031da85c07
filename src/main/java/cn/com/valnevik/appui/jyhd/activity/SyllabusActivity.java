/*
 * Shows the course list for the user's current class in a vertical RecyclerView. onCreate builds
 * the views and then sends the first request. The request callback stores the response in
 * syllabus, and on an "ok" status parsonData chooses between the list and the empty page and
 * creates or refreshes the adapter. A class pick from the shared popup reaches onItemClick, which
 * repeats the request with whatever class UserInfoUtils then holds. Each of the three callbacks
 * ends by dismissing the progress dialog that httpData shows.
 */
package cn.com.valnevik.appui.jyhd.activity;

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
import cn.com.valnevik.appui.jyhd.adapter.SyllabusAdapter;
import cn.com.valnevik.appui.jyhd.base.SyllabusDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.interfaces.OnRecyclerViewItemClickListener;
import cn.com.valnevik.appui.jyhd.utils.MyProgressDialog;
import cn.com.valnevik.appui.jyhd.utils.PopupWindowUtils;
import cn.com.valnevik.appui.jyhd.utils.SystemUtils;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.io.IOException;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

public class SyllabusActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener,OnRecyclerViewItemClickListener {
    private RecyclerView mLv;
    /**
     * Last decoded response; parsonData reads its course list from here rather than from a
     * parameter.
     */
    private SyllabusDTO syllabus;
    /**
     * Created on the first successful load and reused afterwards, so later responses only swap its
     * data.
     */
    private SyllabusAdapter adapter;
    private TextView class_select;//班级筛选框
    private LinearLayoutManager mLayoutManager;
    private RelativeLayout relative_kongzhiye,relative_meiwang;//   空   页面，  没  网  页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syllabus);
        initView();
        httpData();
    }

    private void initView() {
        mLv = findViewById(R.id.kc_lv);
        relative_kongzhiye = findViewById(R.id.relative_kongzhiye);
        relative_meiwang = findViewById(R.id.relative_meiwang);
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));

        class_select = findViewById(R.id.class_select);
        mLayoutManager = new LinearLayoutManager(this);//布局管理器
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//纵向
        mLv.setLayoutManager(mLayoutManager);
        // Registers this activity with the shared popup singleton; per the comment on onItemClick,
        // class picks come back through that method.
        PopupWindowUtils.getInstance().setClickListener(this);
        class_select.setOnClickListener(this);
        // The label starts with the class UserInfoUtils currently holds, the same class the
        // request uses.
        class_select.setText(UserInfoUtils.getInstance().getUserClass().getClassname());
    }

    /**
     * 网络请求
     */
    private void httpData() {
        // The dialog is shown before the request starts; each callback below must dismiss it or it
        // stays on screen.
        MyProgressDialog.getInstance().show(getResources().getString(R.string.shujujiazai), this);
        // The URL comes from String.format over Connector.SYLLABUS with the user name, a literal 0
        // and the class info id, in that order, so the placeholders in the constant must match
        // this argument order.
        LK_OkHttpUtil.getOkHttpUtil().get(String.format(Connector.SYLLABUS,
                DemoApplication.getInstance().getUserName(), 0, UserInfoUtils.getInstance().getUserClass().getClassinfoid()), SyllabusDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object result, int code) {
                syllabus = (SyllabusDTO) result;
                // Only the exact status "ok" counts as success; any other status shows the
                // server's description and the empty page.
                if (syllabus.getStatus().equals("ok")) {
                    parsonData();
                } else {
                    ToastUtils.getInstance().show(syllabus.getDescription().toString());
                    // Judging by its uses in this file, the first argument of setEmptyPage is the
                    // view to show: the empty page for a server refusal here, and the no-network
                    // page in onError and onFailure.
                    SystemUtils.getInstance().setEmptyPage(relative_kongzhiye, relative_meiwang, mLv);
                }
                MyProgressDialog.getInstance().dismiss();
            }

            @Override
            public void onError(int errorCode, Exception e) {
                ToastUtils.getInstance().show("错误提示：" + errorCode);
                SystemUtils.getInstance().setEmptyPage(relative_meiwang, relative_kongzhiye, mLv);
                MyProgressDialog.getInstance().dismiss();
            }

            @Override
            public void onFailure(IOException e) {
                ToastUtils.getInstance().show("网络出现问题");
                SystemUtils.getInstance().setEmptyPage(relative_meiwang, relative_kongzhiye, mLv);
                MyProgressDialog.getInstance().dismiss();
            }
        });
    }

    //   解   析
    private void parsonData() {
        // A null course list and an empty one both lead to the empty page; only a list with at
        // least one course shows the RecyclerView.
        if (syllabus.getCourselist() != null && syllabus.getCourselist().size() > 0) {
            SystemUtils.getInstance().setEmptyPage(mLv, relative_meiwang, relative_kongzhiye);
        } else
            SystemUtils.getInstance().setEmptyPage(relative_kongzhiye, relative_meiwang, mLv);
        // The adapter is built once with the first list; later loads go through setData, so the
        // RecyclerView keeps the same adapter instance.
        if (adapter == null) {
            adapter = new SyllabusAdapter(this, syllabus.getCourselist(), this);
            mLv.setAdapter(adapter);
        } else
            adapter.setData(syllabus.getCourselist());
    }

    @Override
    public void onClick(View v) {
        // Only the class filter label opens the class popup, and the popup writes the picked name
        // back into that same label.
        if (v.getId() == R.id.class_select)
            PopupWindowUtils.getInstance().showPopupWindow(this, class_select, UserInfoUtils.getInstance().getUserClassList(), class_select);
    }

    /**
     * No class id is stored here; httpData reads the class from UserInfoUtils at call time, so the
     * new pick is used.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //班级选择回调，重新请求数据
        httpData();
    }

    @Override
    public <T> void OnItemClickListener(int position, T t) {

    }
}
