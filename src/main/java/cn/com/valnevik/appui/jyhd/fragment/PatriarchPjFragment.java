/*
 * Read-only view of one month's parent evaluation for a child: the evaluation layout is inflated,
 * its input controls are hidden, and a single GET fills the month label, the comment text and the
 * star list. The child and month come from static fields on EvaluatePJActivity, so they must be
 * set before this fragment's activity is created. The request runs once per view creation and
 * nothing here reloads it.
 */
package cn.com.valnevik.appui.jyhd.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.activity.EvaluatePJActivity;
import cn.com.valnevik.appui.jyhd.adapter.PjAdapter;
import cn.com.valnevik.appui.jyhd.base.PingJiaDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;

import java.io.IOException;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

/**
 * 家长评价页：家长给 EvaluatePJActivity.child 在 EvaluatePJActivity.time 这个月的星数和评语，只能看
 */
public class PatriarchPjFragment extends Fragment {
    private PjAdapter adapter;
    private TextView time_tv_pj, text_content;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pj, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hiding add_content and tj removes the input parts of fragment_pj, leaving this page
        // display-only.
        getView().findViewById(R.id.add_content).setVisibility(View.GONE);
        getView().findViewById(R.id.tj).setVisibility(View.GONE);
        time_tv_pj = getView().findViewById(R.id.time_tv_pj);
        text_content = getView().findViewById(R.id.text_content);
        RecyclerView pj_list = getView().findViewById(R.id.pj_list);
        // Nested scrolling is off so the list moves with its surrounding scroll container instead
        // of scrolling on its own.
        pj_list.setNestedScrollingEnabled(false);
        pj_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with no data and is kept in a field so the response callback can fill
        // it later.
        pj_list.setAdapter(adapter = new PjAdapter(getActivity(), null, false));
        httpData();
    }

    /** type 2：家长的评价 */
    private void httpData() {
        // Argument order must match the placeholders in BEHAVIORCOMMENTCUSTOMMOBILE: user name,
        // child, month, then the type.
        String url = String.format(Connector.BEHAVIORCOMMENTCUSTOMMOBILE,
                DemoApplication.getInstance().getUserName(), EvaluatePJActivity.child, EvaluatePJActivity.time, 2);
        LK_OkHttpUtil.getOkHttpUtil().get(url, PingJiaDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object o, int i) {
                PingJiaDTO dto = (PingJiaDTO) o;
                // Only status "ok" updates the screen; the month label is written here too, so
                // after a failed request it keeps its layout text.
                if (dto.getStatus().equals("ok")) {
                    time_tv_pj.setText(EvaluatePJActivity.time);
                    String comment = dto.getTeacherBehaviorList().getBehaviorComment();
                    // A null comment shows the pj_no_comment text instead; an empty string is
                    // shown as it is.
                    text_content.setText(comment != null ? comment : getString(R.string.pj_no_comment));
                    adapter.setData(dto.getTeacherBehaviorList().getItemList());
                } else {
                    ToastUtils.getInstance().show(dto.getDescription().toString());
                }
            }

            @Override
            public void onError(int i, Exception e) {
                ToastUtils.getInstance().show("错误提示：" + i);
            }

            @Override
            public void onFailure(IOException e) {
                ToastUtils.getInstance().show("网络出现问题");
            }
        });
    }
}
