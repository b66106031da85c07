/*
 * Sign-in summary page for a swipe-card attendance screen. It counts the children in the host's
 * static childMap who have no arrival, no departure and no leave record, and shows that count
 * against the total on an arc progress bar, with the static leave total qj_num beside it. The host
 * must be AttendanceSwipeCardActivity, because onCreateView casts to it. Views are bound in
 * onActivityCreated, and the host calls refreshData whenever the data changes. The button opens
 * AttendanceActivity with INOUT=1 and the host's calendar.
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

public class SignInFragment extends Fragment implements View.OnClickListener{
    public AttendanceSwipeCardActivity activity ;
    public SignInFragment(){}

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
        progressBar_num.setUnit("未签到（请假）人数");
        // qj_num is turned into text by string concatenation, because an int passed to setText
        // would be read as a resource id.
        qj_zong.setText(AttendanceSwipeCardActivity.qj_num+"");
    }

    @Override
    public void onClick(View v) {
        if(v == xx_text_bu){
            // INOUT 1 marks the sign-in side, and the sign-out page sends 2; the date comes from
            // the host's calendar field.
            startActivity(new Intent(getActivity(), AttendanceActivity.class).putExtra("INOUT",1).putExtra("TIME",activity.calendar));
        }
    }

    /**
     * The null checks make a call before viewInit a no-op, so the host may call this at any time.
     */
    public void refreshData(){
        if(progressBar_num != null){
            // num is a field kept between calls, so it is reset before counting again.
            num = 0;
            progressBar_num.setMaxValues(AttendanceSwipeCardActivity.childMap.size());
            for (String i : AttendanceSwipeCardActivity.childMap.keySet()) {
                // A child counts only if comeTime is null or empty, goTime is null, and
                // askForLeave is null. For example, with three entries (one with comeTime "08:00",
                // one with all three fields null, one with a leave record), the bar max is 3 and
                // the current value is 1.
                if((AttendanceSwipeCardActivity.childMap.get(i).getComeTime() == null || AttendanceSwipeCardActivity.childMap.get(i).getComeTime().equals(""))&&
                        AttendanceSwipeCardActivity.childMap.get(i).getGoTime() == null
                        &&AttendanceSwipeCardActivity.childMap.get(i).getAskForLeave() == null){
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
