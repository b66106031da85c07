/*
 * Teacher-behaviour evaluation page for one child on one date, both taken from static fields of
 * EvaluatePJActivity. viewInit binds the views, makes the page editable or read-only, creates the
 * PjAdapter, and only then calls httpData so that dataInit has an adapter to fill. httpData
 * fetches a PingJiaDTO and keeps it in evaluateDTO. tjHttp writes the adapter's items and the
 * comment back into that same DTO, posts it as JSON, and on success sets
 * TeacherEvaluateActivity.caozuo and finishes the host.
 */
package cn.com.valnevik.appui.jyhd.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.activity.EvaluatePJActivity;
import cn.com.valnevik.appui.jyhd.activity.TeacherEvaluateActivity;
import cn.com.valnevik.appui.jyhd.adapter.PjAdapter;
import cn.com.valnevik.appui.jyhd.base.PingJiaDTO;
import cn.com.valnevik.appui.jyhd.base.PostOkDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.utils.MyProgressDialog;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;
import cn.com.valnevik.appui.jyhd.view.AutoLinearLayoutManager;

import com.google.gson.Gson;
import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

public class TeacherPjFragment extends Fragment implements View.OnClickListener{
    private EvaluatePJActivity activity;
    private PjAdapter adapter;
    private EditText add_content;
    private RecyclerView pj_list;
    private PingJiaDTO evaluateDTO;
    private TextView time_tv_pj, text_content;
    private AutoLinearLayoutManager manager;
    private Button tj;
    private LinearLayout ll_evaluate;
    private long cur = 0;
    /**
     * The type value 1 sent to the server is written as a literal in both requests, not read from
     * this constant.
     */
    private final int TYPE = 1;
    private ScrollView sv_container;

    public TeacherPjFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pj, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host is cast to EvaluatePJActivity, which is needed for its KEY field.
        activity = (EvaluatePJActivity) getActivity();
        viewInit();
    }
    /**
     * Runs only after a successful fetch with status "ok", so evaluateDTO and adapter are both
     * set.
     */
    private void dataInit() {
        time_tv_pj.setText(EvaluatePJActivity.time);
        // A null comment is shown as an empty string, so text left from an earlier load does not
        // remain.
        if(evaluateDTO.getTeacherBehaviorList().getBehaviorComment() != null){
            add_content.setText(evaluateDTO.getTeacherBehaviorList().getBehaviorComment());
        }else {
            add_content.setText("");
        }
        adapter.setData(evaluateDTO.getTeacherBehaviorList().getItemList());
    }
    private void viewInit() {

        if (UserInfoUtils.getInstance().getUserType() == 11){
            ll_evaluate = getView().findViewById(R.id.ll_evaluate);
        }
        add_content = getView().findViewById(R.id.add_content);
        add_content.setVisibility(View.VISIBLE);
        text_content = getView().findViewById(R.id.text_content);
        text_content.setVisibility(View.GONE);
        pj_list = getView().findViewById(R.id.pj_list);
        sv_container = getView().findViewById(R.id.sv_container);
        // Scrolls the outer container to the top.
        sv_container.smoothScrollTo(0,0);
        //设置RecyclerView不嵌套滑动
        pj_list.setNestedScrollingEnabled(false);
        manager = new AutoLinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setScrollEnabled(false);
        pj_list.setLayoutManager(manager);

        time_tv_pj = getView().findViewById(R.id.time_tv_pj);

        tj = getView().findViewById(R.id.tj);
        tj.setOnClickListener(this);
        ChangeThemeColorUtils.getInstance().setButtonBackGround(tj);
        // Checked case by case, the page is editable exactly when activity.KEY is 11, whatever the
        // user type: the adapter gets true and the submit button stays. Otherwise the adapter gets
        // false, the submit button is hidden and the comment box is disabled.
        if(UserInfoUtils.getInstance().getUserType() == 11){
            if(activity.KEY != 11){
                pj_list.setAdapter(adapter = new PjAdapter(getActivity(), null, false));
                tj.setVisibility(View.GONE);
                add_content.setEnabled(false);
            }else{
                pj_list.setAdapter(adapter = new PjAdapter(getActivity(), null, true));
            }
        }else{
            if(activity.KEY == 11){
                pj_list.setAdapter(adapter = new PjAdapter(getActivity(), null, true));
            }else{
                pj_list.setAdapter(adapter = new PjAdapter(getActivity(), null, false));
                tj.setVisibility(View.GONE);
                add_content.setEnabled(false);
            }
        }

        httpData();
    }
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tj){
            tjHttp();
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(getUserVisibleHint()){

        }
    }
    /**
     * The URL template is filled with the user name, the child, the date and type 1. The callback
     * stores the result even when its status is not "ok", in which case it only shows the server's
     * description.
     */
    public void httpData(){
        String Url = String.format(Connector.BEHAVIORCOMMENTCUSTOMMOBILE,
                DemoApplication.getInstance().getUserName(), EvaluatePJActivity.child, EvaluatePJActivity.time, 1);
        LK_OkHttpUtil.getOkHttpUtil().get(Url, PingJiaDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object o, int i) {
                evaluateDTO = (PingJiaDTO) o;
                if (evaluateDTO.getStatus().equals("ok")){
                    dataInit();
                }else{
                    ToastUtils.getInstance().show(evaluateDTO.getDescription().toString());
                }
            }

            @Override
            public void onError(int i, Exception e) {
                // Only the error code i is shown; the exception is not used.
                ToastUtils.getInstance().show("错误提示：" + i);
            }

            @Override
            public void onFailure(IOException e) {
                ToastUtils.getInstance().show("网络出现问题");
            }
        });
    }
    /**
     * The early return ignores a submit made before the fetch has produced evaluateDTO, before any
     * progress dialog is shown.
     */
    private void tjHttp() {
        if (evaluateDTO == null) {
            return;
        }
        MyProgressDialog.getInstance().show(getResources().getString(R.string.shujujiazai), getActivity());
        Map<String, String> params = new HashMap<>();
        // The fetched DTO is changed in place: edited items from the adapter and the comment
        // replace the loaded ones, and the whole teacher-behaviour object is sent as JSON, with
        // its childBehaviorId identifying the record.
        evaluateDTO.getTeacherBehaviorList().setItemList(adapter.getData());
        // Concatenating with "" turns the Editable into a String.
        evaluateDTO.getTeacherBehaviorList().setBehaviorComment(add_content.getText() + "");
        params.put("childBehavior", new Gson().toJson(evaluateDTO.getTeacherBehaviorList()));
        Log.d("----", new Gson().toJson(evaluateDTO.getTeacherBehaviorList()));
        params.put("username", DemoApplication.getInstance().getUserName());
        params.put("child", "" + EvaluatePJActivity.child + "");
        params.put("commentTime", EvaluatePJActivity.time);
        // Type is sent as "1", matching the type used in the fetch URL.
        params.put("type", 1 + "");
        params.put("childBehaviorId", evaluateDTO.getTeacherBehaviorList().getChildBehaviorId());
        LK_OkHttpUtil.getOkHttpUtil().post(Connector.BEHAVIORCOMMENTMOBILECUSTOM, params, PostOkDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object o, int i) {
                PostOkDTO ok = (PostOkDTO) o;
                if (ok.getStatus().equals("ok")) {
                    ToastUtils.getInstance().show("提交完成");
                    // The static caozuo flag is set to true before the host finishes.
                    TeacherEvaluateActivity.caozuo = true;
                    getActivity().finish();
                } else {
                    ToastUtils.getInstance().show(ok.getDescription().toString());
                }
                // The progress dialog is dismissed in each of the three callbacks, so it closes on
                // success, on a server error and on a network failure.
                MyProgressDialog.getInstance().dismiss();
            }

            @Override
            public void onError(int i, Exception e) {
                ToastUtils.getInstance().show("错误提示：" + i);
                MyProgressDialog.getInstance().dismiss();
            }

            @Override
            public void onFailure(IOException e) {
                ToastUtils.getInstance().show("网络出现问题");
                MyProgressDialog.getInstance().dismiss();
            }
        });
    }
}
