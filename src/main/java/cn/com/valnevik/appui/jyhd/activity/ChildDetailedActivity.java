/*
 * Shows one child's attendance for a single day: check-in time, check-out time, leave type and the
 * two check-in and check-out photos. onCreate reads the child id, name and date from the launching
 * intent, and viewInit binds the views, then starts the request through httpData. When the
 * response has status "ok", the success callback stores the parsed DTO in dayAttendanceDTO and
 * calls data(), which reads only that field to fill the views. A progress dialog is shown before
 * the request, and each of the three callbacks dismisses it.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.base.PatriarchDayAttendanceDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.utils.MyProgressDialog;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.io.IOException;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

public class ChildDetailedActivity extends BaseActivity {

    private TextView R_lai_time, R_li_time, R_qj_time, youer_name;
    private String childId, childName, time;
    private PatriarchDayAttendanceDTO dayAttendanceDTO;
    private ImageView lai_img, li_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_detailed);
        // All three extras come from the launching intent; TIME is used twice, once as a URL
        // parameter and once as the date prefix shown before each clock time.
        childId = getIntent().getExtras().getString("ID");
        childName = getIntent().getExtras().getString("NAME");
        time = getIntent().getExtras().getString("TIME");
        viewInit();

    }

    private void viewInit() {
        R_lai_time = findViewById(R.id.R_lai_time);
        R_li_time = findViewById(R.id.R_li_time);
        R_qj_time = findViewById(R.id.R_qj_time);
        youer_name = findViewById(R.id.youer_title);
        // The title is the child's name followed by "考勤".
        youer_name.setText(childName + "考勤");
        lai_img = findViewById(R.id.lai_img);
        li_img = findViewById(R.id.li_img);
        // The title bar takes its color from the shared theme helper, so it matches the theme the
        // user picked elsewhere.
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        httpData();
    }

    public void httpData() {
        MyProgressDialog.getInstance().show(getResources().getString(R.string.shujujiazai), this);
        // The format placeholders are filled in this order: logged-in user name, child id, then
        // date; the order must match Connector.PATRIARCHDAYATTENDANCE.
        LK_OkHttpUtil.getOkHttpUtil().get(
                String.format(Connector.PATRIARCHDAYATTENDANCE, DemoApplication.getInstance().getUserName(), childId, time),
                PatriarchDayAttendanceDTO.class, new LK_OkHttpUtil.OnRequestListener() {

                    @Override
                    public void onSuccess(Object object, int requestCode) {
                        // Kept in a field because data() reads it rather than taking a parameter.
                        dayAttendanceDTO = (PatriarchDayAttendanceDTO) object;
                        // Only status "ok" fills the screen; any other status shows the server's
                        // description as a toast. The dialog is dismissed in both cases.
                        if (dayAttendanceDTO.getStatus().equals("ok")) {
                            data();
                        } else {
                            ToastUtils.getInstance().show(dayAttendanceDTO.getDescription().toString());
                        }
                        MyProgressDialog.getInstance().dismiss();
                    }

                    @Override
                    public void onError(int httpCode, Exception exception) {
                        // HTTP error responses show only the status code; onFailure below covers
                        // I/O failures such as no network.
                        ToastUtils.getInstance().show("错误提示：" + httpCode);
                        MyProgressDialog.getInstance().dismiss();
                    }

                    @Override
                    public void onFailure(IOException exception) {
                        ToastUtils.getInstance().show("网络出现问题");
                        MyProgressDialog.getInstance().dismiss();
                    }
                });
    }

    private void data() {
        // A null time shows the placeholder "--:--". Otherwise the requested date and two spaces
        // come first, so TIME "D" with comeTime "08:10" shows "D  08:10".
        if (dayAttendanceDTO.getChildAttendanceList().getComeTime() != null) {
            R_lai_time.setText(time+"  "+dayAttendanceDTO.getChildAttendanceList().getComeTime());
        } else {
            R_lai_time.setText("--:--");
        }

        if (dayAttendanceDTO.getChildAttendanceList().getGoTime() != null) {
            R_li_time.setText(time+"  "+dayAttendanceDTO.getChildAttendanceList().getGoTime());
        } else {
            R_li_time.setText("--:--");
        }

        // Leave code "1" shows 病假 (sick leave). Any other non-null value, including an empty
        // string, shows 事假 (personal leave), and null shows "--:--".
        if (dayAttendanceDTO.getChildAttendanceList().getAskForLeave() != null) {
            if (dayAttendanceDTO.getChildAttendanceList().getAskForLeave().equals("1")) {
                R_qj_time.setText("病假");
            } else {
                R_qj_time.setText("事假");
            }
        } else {
            R_qj_time.setText("--:--");
        }
        // A photo is shown only when its URL is non-null, non-empty and not the literal text
        // "null". Otherwise the view is GONE, so it takes no layout space.
        if (dayAttendanceDTO.getChildAttendanceList().getComeImage() != null
                && !dayAttendanceDTO.getChildAttendanceList().getComeImage().equals("")
                && !dayAttendanceDTO.getChildAttendanceList().getComeImage().equals("null")) {
            lai_img.setVisibility(View.VISIBLE);
            UserInfoUtils.getInstance().setImage(this, lai_img, dayAttendanceDTO.getChildAttendanceList().getComeImage());
        } else {
            lai_img.setVisibility(View.GONE);
        }
        if (dayAttendanceDTO.getChildAttendanceList().getGoImage() != null
                && !dayAttendanceDTO.getChildAttendanceList().getGoImage().equals("")
                && !dayAttendanceDTO.getChildAttendanceList().getGoImage().equals("null")) {
            li_img.setVisibility(View.VISIBLE);
            UserInfoUtils.getInstance().setImage(this, li_img, dayAttendanceDTO.getChildAttendanceList().getGoImage());
        } else {
            li_img.setVisibility(View.GONE);
        }
    }

}
