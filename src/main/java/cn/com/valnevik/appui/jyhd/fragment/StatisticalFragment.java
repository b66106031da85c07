/*
 * Daily health-check summary for the whole kindergarten. The chosen date lives in a static
 * Calendar shared with the details screen. onActivityCreated resets it to today and loads once,
 * and the date label opens a picker that changes it and reloads. Every load goes through http1,
 * which writes the label and then requests counts for the user's kindergarten on that date. The
 * outcome fills the adapter and decides which of three views comes first: the list or one of two
 * placeholder layouts. Tapping a row opens the details screen for that row's types.
 */
package cn.com.valnevik.appui.jyhd.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.activity.DirectorBodyCheckDetailsActivity;
import cn.com.valnevik.appui.jyhd.adapter.StatisticalAdapter;
import cn.com.valnevik.appui.jyhd.base.CheckStatisticsDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.interfaces.OnRecyclerViewItemClickListener;
import cn.com.valnevik.appui.jyhd.utils.SystemUtils;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

/**
 * 园所晨检统计：所选日期全园每种体检的已检、未检、异常人数；点一行打开
 * DirectorBodyCheckDetailsActivity（VALUE 统计类型，POSITION 体检类型）看名单
 */
public class StatisticalFragment extends Fragment implements View.OnClickListener, OnRecyclerViewItemClickListener {
    /** 所选日期，DirectorBodyCheckDetailsActivity 按它取名单 */
    public static Calendar calendar;
    private TextView statistical_time;
    private RecyclerView statistical_recyclerview;
    private RelativeLayout relative_kongzhiye, relative_meiwang;
    private StatisticalAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.statistical_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every new view resets the shared date to now, so a date picked earlier does not survive
        // view recreation.
        calendar = Calendar.getInstance();
        statistical_time = getView().findViewById(R.id.statistical_time);
        relative_kongzhiye = getView().findViewById(R.id.relative_kongzhiye);
        relative_meiwang = getView().findViewById(R.id.relative_meiwang);
        statistical_recyclerview = getView().findViewById(R.id.statistical_recyclerview);
        statistical_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        statistical_recyclerview.setAdapter(adapter = new StatisticalAdapter(getActivity(), null, this));
        statistical_time.setOnClickListener(this);
        http1();
    }

    /** 日期不补零，如 "2019-5-20" */
    private String time() {
        // MONTH is zero-based, hence the +1; 5 March 2019 gives "2019-3-5". The same string feeds
        // both the label and the request.
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void onClick(View v) {
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picker's month is zero-based like Calendar's, so it is stored without
                // adjustment; the time of day is left as it was.
                calendar.set(year, monthOfYear, dayOfMonth);
                http1();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void http1() {
        // The label is updated before the request, so it shows the new date even if the load
        // fails.
        statistical_time.setText(time());
        LK_OkHttpUtil.getOkHttpUtil().get(String.format(Connector.YUANZHANGCHENJIANTONGJI, UserInfoUtils.getInstance().getUserKgId(), time()),
                CheckStatisticsDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object obj, int requestCode) {
                CheckStatisticsDTO dto = (CheckStatisticsDTO) obj;
                // 10000 is the success code; any other value shows the server message and passes
                // relative_kongzhiye first.
                if (dto.getSuccess() == 10000) {
                    data(dto.getRerurnValue());
                } else {
                    ToastUtils.getInstance().show(dto.getMessage());
                    SystemUtils.getInstance().setEmptyPage(relative_kongzhiye, relative_meiwang, statistical_recyclerview);
                }
            }

            @Override
            public void onError(int errorCode, Exception e) {
                ToastUtils.getInstance().show("错误提示：" + errorCode);
                // Request errors and network failures pass relative_meiwang first, while server
                // refusals and empty results pass relative_kongzhiye first.
                SystemUtils.getInstance().setEmptyPage(relative_meiwang, relative_kongzhiye, statistical_recyclerview);
            }

            @Override
            public void onFailure(IOException e) {
                ToastUtils.getInstance().show("网络出现问题");
                SystemUtils.getInstance().setEmptyPage(relative_meiwang, relative_kongzhiye, statistical_recyclerview);
            }
        });
    }

    private void data(List<CheckStatisticsDTO.RerurnValueBean> list) {
        // The list goes to the adapter before the check, including when it is null or empty.
        adapter.setData(list);
        // A non-null list with at least one item puts the RecyclerView first; null or zero items
        // fall back to the same call as a server refusal.
        if (list != null && list.size() > 0) {
            SystemUtils.getInstance().setEmptyPage(statistical_recyclerview, relative_meiwang, relative_kongzhiye);
        } else {
            SystemUtils.getInstance().setEmptyPage(relative_kongzhiye, relative_meiwang, statistical_recyclerview);
        }
    }

    @Override
    public <T> void OnItemClickListener(int position, T t) {
        // The adapter must hand back RerurnValueBean objects, since the item is cast without a
        // check.
        CheckStatisticsDTO.RerurnValueBean bean = (CheckStatisticsDTO.RerurnValueBean) t;
        startActivity(new Intent(getActivity(), DirectorBodyCheckDetailsActivity.class)
                .putExtra("VALUE", bean.getStatisticalType()).putExtra("POSITION", bean.getHealthCheckType()));
    }
}
