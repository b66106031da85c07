/*
 * Shows per-class check statistics for one day and one check type, loaded from the server for the
 * user's KGID. onActivityCreated sets calendar and KGID before viewInit, which wires the list, the
 * date label and the type chooser and fires the first http1 request. The date picker and the type
 * dialog both change shared state (calendar, Type) and call http1 again. On success http1 hands
 * the results to data, which fills the adapter and chooses between the list and the empty layouts.
 * Tapping a row opens JiLuActivity with that class and the current date and Type.
 */
package cn.com.valnevik.appui.jyhd.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.adapter.ClassStatisticalAdapter;
import cn.com.valnevik.appui.jyhd.base.ClassStatisticalDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.interfaces.OnRecyclerViewItemClickListener;
import cn.com.valnevik.appui.jyhd.lkcj.activity.JiLuActivity;
import cn.com.valnevik.appui.jyhd.utils.CallSystemUtils;
import cn.com.valnevik.appui.jyhd.utils.RecycleViewDivider;
import cn.com.valnevik.appui.jyhd.utils.SystemUtils;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

public class ClassStatisticalFragment extends Fragment implements View.OnClickListener,OnRecyclerViewItemClickListener {
    private RelativeLayout time_icon;
    private RelativeLayout relative_meiwang,relative_kongzhiye;
    private TextView chenjian_time;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView class_statistical_recyclerview;
    /**
     * Read from UserInfoUtils in onActivityCreated and 0 until then; it is the first value
     * formatted into the request URL.
     */
    private int KGID=0;
    private ClassStatisticalAdapter adapter;
    private TextView cj_type;
    private AlertDialog.Builder builder;
    /**
     * Check type code sent with each request and passed on to JiLuActivity; dialog items 0 to 3
     * map to 1 to 4, and the default 1 matches the first label that viewInit sets.
     */
    private int Type=1;
    /**
     * Holds the selected day; only its year, month and day fields are read, fresh on every
     * request, label update and row click.
     */
    public Calendar calendar;
    private DatePickerDialog datePickerDialog;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.class_statistical_fragment,container,false);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come before viewInit, which reads calendar for the label and for the first request.
        calendar = Calendar.getInstance();
        // Set before viewInit because http1, called from there, puts KGID into the URL.
        KGID = UserInfoUtils.getInstance().getUserKgId();
        viewInit();
    }

    private void viewInit() {
        chenjian_time = getView().findViewById(R.id.class_statistical_time);
        cj_type = getView().findViewById(R.id.cj_type);
        relative_kongzhiye=getView().findViewById(R.id.relative_kongzhiye);
        relative_meiwang=getView().findViewById(R.id.relative_meiwang);
        // The initial label matches the default Type of 1.
        CallSystemUtils.getInstance().setTextColor(cj_type,"晨检",Color.BLUE);

        cj_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // builder is assigned further down in viewInit; clicks are handled on the main
                // thread only after viewInit returns, so it is set by the time this runs.
                builder.show();
            }
        });

        time_icon = getView().findViewById(R.id.class_statistical_time_icon);
        class_statistical_recyclerview = getView().findViewById(R.id.class_statistical_recyclerview);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        class_statistical_recyclerview.setLayoutManager(mLayoutManager);
        class_statistical_recyclerview.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.divider)));
        // The adapter starts with a null list that data replaces later; passing this routes row
        // taps to OnItemClickListener.
        class_statistical_recyclerview.setAdapter(adapter = new ClassStatisticalAdapter(getActivity(),null,this));

        chenjian_time.setOnClickListener(this);
        time_icon.setOnClickListener(this);

        // MONTH is zero-based, hence the +1, and nothing is zero-padded, so month index 2 and day
        // 5 show as year-3-5.
        chenjian_time.setText(calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH));

        // The first load uses today's date and Type 1.
        http1();

        builder=new AlertDialog.Builder(getActivity())
                .setItems(new String[]{"晨检","午检","晚检","临检"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Each choice relabels cj_type, stores its Type and reloads; the order of
                        // the item array must stay aligned with these cases.
                        switch (which) {
                            case 0:
                                CallSystemUtils.getInstance().setTextColor(cj_type,"晨检",Color.BLUE);
                                Type=1;
                                http1();
                                break;
                            case 1:
                                CallSystemUtils.getInstance().setTextColor(cj_type,"午检",Color.BLUE);
                                Type=2;
                                http1();
                                break;
                            case 2:
                                CallSystemUtils.getInstance().setTextColor(cj_type,"晚检",Color.BLUE);
                                Type=3;
                                http1();
                                break;
                            case 3:
                                CallSystemUtils.getInstance().setTextColor(cj_type,"临检",Color.BLUE);
                                Type=4;
                                http1();
                                break;
                        }
                    }
                });

    }
    /**
     * Shared by onClick and the date callback; each new dialog resets it to true, so only the
     * first date set from that dialog sends a request.
     */
    boolean state=true;
    @Override
    public void onClick(View v) {
          state=true;
        datePickerDialog=new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        chenjian_time.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
                        // calendar is updated before http1 so the request and later row clicks use
                        // the newly picked day.
                        calendar.set(Calendar.YEAR,year);
                        calendar.set(Calendar.MONTH,monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);
                        // only request once per dialog, the callback may fire more than once
                        if (state){
                            http1();
                            state=false;
                        }

                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();




    }
    private void http1() {
        // String.format fills Connector.EXAMINATIONSTATISTICS with KGID, the date in the same
        // year-month-day form as the label, and Type, in that order; the response is parsed into
        // ClassStatisticalDTO.
        LK_OkHttpUtil.getOkHttpUtil().get(String.format(Connector.EXAMINATIONSTATISTICS, KGID,calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH),Type), ClassStatisticalDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object obj, int requestCode) {
                ClassStatisticalDTO dto= (ClassStatisticalDTO) obj;
                // Only a status of "ok" counts as success; any other status shows the server's
                // description and switches to the empty page.
                if (dto.getStatus().equals("ok")){
                    Log.d("--------","到这了~~~~~~~~~~~~");
                    data(dto.getResult());
                }else {
                    ToastUtils.getInstance().show(dto.getDescription().toString());
                    SystemUtils.getInstance().setEmptyPage(relative_kongzhiye, relative_meiwang, class_statistical_recyclerview);
                }
            }

            @Override
            public void onError(int errorCode, Exception e) {
                ToastUtils.getInstance().show("错误提示："+errorCode);
                SystemUtils.getInstance().setEmptyPage(relative_meiwang, relative_kongzhiye, class_statistical_recyclerview);
            }

            @Override
            public void onFailure(IOException e) {
                ToastUtils.getInstance().show("网络出现问题");
                SystemUtils.getInstance().setEmptyPage(relative_meiwang, relative_kongzhiye, class_statistical_recyclerview);
            }
        });
    }
    /**
     * The list goes to the adapter first even when it is null or empty; the list view is shown
     * when it has at least one row and the empty layout otherwise.
     */
    private void data(List<ClassStatisticalDTO.ResultBean> result) {
        adapter.setData(result);
        if (result!=null&&result.size()>0){
            SystemUtils.getInstance().setEmptyPage(class_statistical_recyclerview,relative_meiwang,relative_kongzhiye);
        }else {
            SystemUtils.getInstance().setEmptyPage(relative_kongzhiye,relative_meiwang,class_statistical_recyclerview);
        }
    }

    @Override
    public <T> void OnItemClickListener(int position, T t) {
        ClassStatisticalDTO.ResultBean bean = (ClassStatisticalDTO.ResultBean) t;
        startActivity(new Intent(getActivity(), JiLuActivity.class).putExtra("CLASS",bean.getClassInfoID()).putExtra("TIME",calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH)).putExtra("TYPE",Type));
    }
}
