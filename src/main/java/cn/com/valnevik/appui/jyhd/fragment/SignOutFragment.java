/*
 * Sign-out summary page, built the same way as the sign-in page and inflating the same layout.
 * refreshData counts the children in AttendanceSwipeCardActivity.childMap who have no departure
 * time and no leave record, and shows that count against childMap's size on the arc bar, with the
 * static leave total qj_num as text. The host must be AttendanceSwipeCardActivity. The button
 * opens AttendanceActivity with INOUT=2 and the host's calendar.
 */
package cn.com.valnevik.appui.jyhd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.activity.AttendanceActivity;
import cn.com.valnevik.appui.jyhd.activity.AttendanceSwipeCardActivity;
import cn.com.valnevik.appui.jyhd.view.ColorArcProgressBar;

public class SignOutFragment extends Fragment implements View.OnClickListener{
    public AttendanceSwipeCardActivity activity ;
    public SignOutFragment(){}
    public ColorArcProgressBar progressBar_num;
    public int num = 0;
    public TextView qj_zong;
    public Button xx_text_bu;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = (AttendanceSwipeCardActivity) getActivity();
        return inflater.inflate(R.layout.sign_in_out_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewInit();
    }

    private void viewInit() {
        progressBar_num = getView().findViewById(R.id.progressBar_num);

        xx_text_bu = getView().findViewById(R.id.xx_text_bu);
        qj_zong = getView().findViewById(R.id.qj_zong);

        xx_text_bu.setOnClickListener(this);
        progressBar_num.setUnit("未签退（请假）人数");
        // String concatenation keeps the int from being read as a resource id by setText.
        qj_zong.setText(AttendanceSwipeCardActivity.qj_num+"");
    }

    @Override
    public void onClick(View v) {
        if(v == xx_text_bu){
            startActivity(new Intent(getActivity(), AttendanceActivity.class).putExtra("INOUT",2).putExtra("TIME",activity.calendar));
        }
    }

    /**
     * The null guards let the host call this before the views are bound; num is reset on each call
     * because it is a field.
     */
    public void refreshData(){
        if(progressBar_num != null){
            num = 0;
            progressBar_num.setMaxValues(AttendanceSwipeCardActivity.childMap.size());
            for (String i : AttendanceSwipeCardActivity.childMap.keySet()) {
                // Unlike the sign-in count, comeTime is ignored here. A child counts when goTime
                // is null or empty and askForLeave is null, so a child who arrived but has not
                // left is counted.
                if((AttendanceSwipeCardActivity.childMap.get(i).getGoTime() == null || AttendanceSwipeCardActivity.childMap.get(i).getGoTime().equals(""))&&
                        AttendanceSwipeCardActivity.childMap.get(i).getAskForLeave() == null){
                    num++;
                }
            }
            progressBar_num.setCurrentValues(num);
        }
        if(qj_zong != null){
            qj_zong.setText(AttendanceSwipeCardActivity.qj_num+"");
        }
    }
}
