/*
 * Sends a teacher's class attendance requests and routes each outcome to one
 * OnAttendanceDataListener held by a shared instance. Callers must call setListener before
 * httpAttendanceData, httpAttendanceOperation or httpData, because their callbacks call the
 * listener without a null check. oneAttendanceHttp posts a one-tap attendance for the user's class
 * while a progress dialog shows. On "ok" it calls httpData, which reloads the month list and hands
 * it to onAttendanceData. Failures show a toast, and every path except oneAttendanceHttp's passes
 * the same text to onErrorHttp.
 */
package cn.com.valnevik.appui.jyhd.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.base.PostOkDTO;
import cn.com.valnevik.appui.jyhd.base.TeacherMonthAttendanceDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.interfaces.OnAttendanceDataListener;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

public class AttendanceUtils {

    /**
     * Created lazily by getInstance and then reused, so the listener set on it is shared by every
     * caller.
     */
    private static AttendanceUtils instance;
    /**
     * Read when each response arrives, not when the request is sent. Replacing it while a request
     * is in flight sends that response to the new listener.
     */
    private OnAttendanceDataListener listener;
    private Context context;

    public static AttendanceUtils getInstance() {
        if (instance == null) {
            synchronized (AttendanceUtils.class) {
                instance = new AttendanceUtils();
            }
        }
        return instance;
    }

    /**
     * Returns the shared instance so a call chain like
     * getInstance().setListener(l).httpAttendanceData(url) works.
     */
    public AttendanceUtils setListener(OnAttendanceDataListener listener) {
        this.listener = listener;
        return getInstance();
    }

    /**
     * The caller builds the full URL. Unlike httpData, an "ok" response is passed on even when its
     * child list is null or empty.
     */
    public void httpAttendanceData(String url) {

        LK_OkHttpUtil.getOkHttpUtil().get((url), TeacherMonthAttendanceDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object response, int code) {
                TeacherMonthAttendanceDTO dto = (TeacherMonthAttendanceDTO) response;
                // Only the exact status "ok" counts as success. Any other status is reported with
                // the server's description, both to the listener and as a toast.
                if (dto.getStatus().equals("ok")) {
                    listener.onAttendanceData(dto.getChildAttendanceList());
                } else {
                    listener.onErrorHttp(dto.getDescription().toString());
                    ToastUtils.getInstance().show(dto.getDescription().toString());
                }
            }

            @Override
            public void onError(int code, Exception e) {
                // The code comes from the HTTP library's error callback, so the message carries no
                // server description.
                listener.onErrorHttp("错误提示：" + code);
                ToastUtils.getInstance().show("错误提示：" + code);
            }

            @Override
            public void onFailure(IOException e) {
                ToastUtils.getInstance().show("网络出现问题");
                listener.onErrorHttp("网络出现问题");
            }
        });
    }

    //提交单个幼儿的考勤操作
    public void httpAttendanceOperation(String child, String childname, String leaveType, String startTime, String endTime, String explain, String type, final int position, final int zt, String time) {
        // Builds the form for one child's attendance change. The logged-in user name is added here
        // rather than taken from the caller.
        Map<String, String> params = new HashMap<>();
        params.put("child", child);
        params.put("childname", childname);
        params.put("leaveType", leaveType);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("explain", explain);
        params.put("username", DemoApplication.getInstance().getUserName());
        // The server date joins the caller's date with the current clock from getTimeHMS. For
        // example, time t at 09:05 gives t + " 9:5", because the parts are not zero-padded.
        params.put("saDate", time + " " + getTimeHMS());
        params.put("type", type);
        // getTimeHMS is called again here, so across a minute boundary the logged time can differ
        // from the one sent.
        Log.d("考勤", "child=" + child + "childname=" + childname + "leaveType= " + leaveType + "startTime= " + startTime + "endTime= " + endTime + "explain=" + explain + "saDate=" + time + " " + getTimeHMS() + "type=" + type);
        // position and zt are not sent. They are only echoed back through onAttendanceOperation so
        // the caller can update the matching row.
        LK_OkHttpUtil.getOkHttpUtil().post(Connector.TEACHERMONTHATTENDANCES, params, PostOkDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object response, int code) {
                PostOkDTO callbackDTO = (PostOkDTO) response;
                if (callbackDTO.getStatus().equals("ok")) {
                    listener.onAttendanceOperation(zt, position);
                } else {
                    ToastUtils.getInstance().show(callbackDTO.getDescription().toString());
                    listener.onErrorHttp(callbackDTO.getDescription().toString());
                }
            }

            @Override
            public void onError(int code, Exception e) {
                listener.onErrorHttp("错误提示：" + code);
                ToastUtils.getInstance().show("错误提示：" + code);
            }

            @Override
            public void onFailure(IOException e) {
                ToastUtils.getInstance().show("网络出现问题");
                listener.onErrorHttp("网络出现问题");
            }
        });
    }


    //老师一键考勤
    public void oneAttendanceHttp(final String time, final Activity activity) {
        // The dialog is shown before the request, and each of the three callbacks dismisses it, so
        // every outcome closes it.
        MyProgressDialog.getInstance().show(activity.getResources().getString(R.string.shujujiazai), activity);
        Map<String, String> params = new HashMap<>();
        params.put("username", DemoApplication.getInstance().getUserName());
        // Requires UserInfoUtils to hold a user class; the class id is turned into a string by
        // concatenation.
        params.put("classId", UserInfoUtils.getInstance().getUserClass().getClassinfoid() + "");
        params.put("saDate", time);
        LK_OkHttpUtil.getOkHttpUtil().post(Connector.ONEATTENDANCE, params, PostOkDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object response, int code) {
                PostOkDTO callbackDTO = (PostOkDTO) response;
                if (callbackDTO.getStatus().equals("ok")) {
                    // The same date is reloaded through httpData, which reports to the listener.
                    // The dialog is dismissed as soon as that reload is issued, not when it
                    // finishes.
                    httpData(time);
                } else {
                    ToastUtils.getInstance().show(callbackDTO.getDescription().toString());
                }
                MyProgressDialog.getInstance().dismiss();
            }

            @Override
            public void onError(int code, Exception e) {
                ToastUtils.getInstance().show("错误提示：" + code);
                MyProgressDialog.getInstance().dismiss();
            }

            @Override
            public void onFailure(IOException e) {
                ToastUtils.getInstance().show("网络出现问题");
                MyProgressDialog.getInstance().dismiss();
            }
        });
    }

    //老师一键考勤后获取网络数据
    public void httpData(String time) {
        // Arguments fill the format in the order user name, class id, date, so they must match the
        // placeholders of Connector.TEACHERMONTHATTENDANCE.
        String url = String.format(Connector.TEACHERMONTHATTENDANCE,
                DemoApplication.getInstance().getUserName(), UserInfoUtils.getInstance().getUserClass().getClassinfoid(), time);
        LK_OkHttpUtil.getOkHttpUtil().get((url), TeacherMonthAttendanceDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object response, int code) {
                TeacherMonthAttendanceDTO teacherMonthAttendanceDTO = (TeacherMonthAttendanceDTO) response;
                if (teacherMonthAttendanceDTO.getStatus().equals("ok")) {
                    // A null or empty list is dropped without notifying the listener, so the
                    // caller keeps its previous rows.
                    if (teacherMonthAttendanceDTO.getChildAttendanceList() != null && teacherMonthAttendanceDTO.getChildAttendanceList().size() > 0) {
                        listener.onAttendanceData(teacherMonthAttendanceDTO.getChildAttendanceList());
                    }
                } else {
                    ToastUtils.getInstance().show(teacherMonthAttendanceDTO.getDescription().toString());
                    listener.onErrorHttp(teacherMonthAttendanceDTO.getDescription().toString());
                }
            }

            @Override
            public void onError(int code, Exception e) {
                ToastUtils.getInstance().show("错误提示：" + code);
                listener.onErrorHttp("错误提示：" + code);
            }

            @Override
            public void onFailure(IOException e) {
                ToastUtils.getInstance().show("网络出现问题");
                listener.onErrorHttp("网络出现问题");
            }
        });
    }

    /**
     * Formats the current hour and minute as plain integers with no padding, e.g. 14:07 becomes
     * "14:7" and 00:00 becomes "0:0".
     */
    public String getTimeHMS() {
        String time;
        Calendar c = Calendar.getInstance();
        time = c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE);
        return time;
    }
}
