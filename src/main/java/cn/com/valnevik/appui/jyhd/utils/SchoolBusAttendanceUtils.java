/*
 * Singleton that loads school-bus attendance lists and posts attendance changes over HTTP, passing
 * each result to one registered listener. setListener must be called before any request, because
 * every callback uses the listener field. A shared Calendar holds the selected date.
 * setCalendarTime and resetTime change it, and getTimeString formats it for both the date checks
 * and the AttendDateTime field in getHttpUpData. Failed responses go to the listener and also
 * appear as a toast, while the date and permission gates in getHttpUpData only show a toast.
 */
package cn.com.valnevik.appui.jyhd.utils;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.jyhd.base.BusData;
import cn.com.valnevik.appui.jyhd.base.PostOkDTO;
import cn.com.valnevik.appui.jyhd.base.SchoolBusAttendanceDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.interfaces.OnSchoolBusAttendanceListener;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

/**
 * 校车考勤工具
 */

public class SchoolBusAttendanceUtils {

    /**
     * The one shared instance, created on the first getInstance call.
     */
    private static SchoolBusAttendanceUtils instance;

    private OnSchoolBusAttendanceListener listener;
    /**
     * The selected date, set to the current moment when the object is built; every caller of the
     * singleton reads and changes this same date.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Package-private, so classes in the same package can still build separate objects with their
     * own calendar and listener.
     */
    SchoolBusAttendanceUtils() {
    }

    public static SchoolBusAttendanceUtils getInstance() {
        if (instance == null) {
            synchronized (SchoolBusAttendanceUtils.class) {
                instance = new SchoolBusAttendanceUtils();
            }
        }
        return instance;
    }

    /**
     * Replaces any earlier listener, so only the last caller gets callbacks; it returns the
     * singleton so calls can be chained, e.g. getInstance().setListener(l).getHttpDataList(url).
     */
    public SchoolBusAttendanceUtils setListener(OnSchoolBusAttendanceListener listener) {
        this.listener = listener;
        return getInstance();
    }

    /**
     * 获取校车数据
     */
    public void getHttpDataList(String url) {
        // The response is parsed into SchoolBusAttendanceDTO; a success code of 10000 passes
        // getRerurnValue to the list callback, and any other code passes the message text.
        LK_OkHttpUtil.getOkHttpUtil().get(url, SchoolBusAttendanceDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object result, int what) {
                SchoolBusAttendanceDTO dto = (SchoolBusAttendanceDTO) result;
                if (dto.getSuccess() == 10000) {
                    listener.onSchoolBusAttendanceDataList(dto.getRerurnValue());
                } else {
                    listener.onErrorHttp(dto.getMessage().toString());
                    ToastUtils.getInstance().show(dto.getMessage().toString());
                }
            }

            @Override
            public void onError(int what, Exception e) {
                // The request's integer code is appended to the prefix, e.g. what = 500 gives
                // "错误提示：500".
                listener.onErrorHttp("错误提示：" + what);
                ToastUtils.getInstance().show("错误提示：" + what);
            }

            @Override
            public void onFailure(IOException arg) {
                // An IOException gets a fixed network message, whatever the cause.
                ToastUtils.getInstance().show("网络出现问题");
                listener.onErrorHttp("网络出现问题");
            }
        });
    }

    /**
     * 获取校车数据（新接口）
     */
    public void getHttpNewDataList(String url) {
        // Works the same as getHttpDataList, but parses into BusData and reports through
        // onSchoolNewBusAttendanceDataList.
        LK_OkHttpUtil.getOkHttpUtil().get(url, BusData.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object result, int what) {
                BusData dto = (BusData) result;
                if (dto.getSuccess() == 10000) {
                    listener.onSchoolNewBusAttendanceDataList(dto.getRerurnValue());
                } else {
                    listener.onErrorHttp(dto.getMessage().toString());
                    ToastUtils.getInstance().show(dto.getMessage().toString());
                }
            }

            @Override
            public void onError(int what, Exception e) {
                listener.onErrorHttp("错误提示：" + what);
                ToastUtils.getInstance().show("错误提示：" + what);
            }

            @Override
            public void onFailure(IOException arg) {
                ToastUtils.getInstance().show("网络出现问题");
                listener.onErrorHttp("网络出现问题");
            }
        });
    }

    /**
     * 改变校车状态（手动操作，操作人为当前用户）
     *
     * @param childId           孩子id
     * @param BoardingAtString  上车时间
     * @param BoardingAtDateInt 上午或下午
     * @param OnOffBusType      上车或下车
     * @param Position          列表位置
     */
    public void upHttpBusState(int childId, String BoardingAtString, int BoardingAtDateInt,
                               final int OnOffBusType, final int Position) {

        // The form body takes only strings, so the int arguments are turned into text by
        // concatenation with "".
        Map<String, String> map = new HashMap<>();
        map.put("ChildId", "" + childId);
        map.put("BoardingAt", BoardingAtString);
        map.put("APM", "" + BoardingAtDateInt);
        map.put("OnOffBusType", "" + OnOffBusType);
        // This manual path always sends AttendanceWay "0".
        map.put("AttendanceWay", "0");
        // Concatenation turns a null nickname into the text "null" instead of failing.
        map.put("OperatorName", "" + UserInfoUtils.getInstance().getUserNick());

        // On success the listener gets back OnOffBusType and Position, so the caller can update
        // that list row without reloading.
        LK_OkHttpUtil.getOkHttpUtil().post(Connector.CHANGESCHOOLBUSSTATEBYCHILDID, map, PostOkDTO.class,
                new LK_OkHttpUtil.OnRequestListener() {
                    @Override
                    public void onSuccess(Object result, int what) {

                        PostOkDTO okDTO = (PostOkDTO) result;
                        if (okDTO.getSuccess() == 10000) {
                            listener.onSchoolBusAttendancePostData(OnOffBusType, Position);
                        } else {
                            listener.onErrorHttp(okDTO.getMessage().toString());
                            ToastUtils.getInstance().show(okDTO.getMessage().toString());
                        }
                    }

                    @Override
                    public void onError(int what, Exception e) {
                        listener.onErrorHttp("错误提示：" + what);
                        ToastUtils.getInstance().show("错误提示：" + what);
                    }

                    @Override
                    public void onFailure(IOException arg) {
                        ToastUtils.getInstance().show("网络出现问题");
                        listener.onErrorHttp("网络出现问题");
                    }
                });
    }

    /**
     * 提交考勤记录，需在允许的日期范围内并具备权限（isAttendance 为 false 时按 SAId 提交）
     */
    public void getHttpUpData(final boolean isAttendance, final String url, final int state, final int childId, final int SAId, final int position) {
        // First gate: the selected date must pass isDateBigger, or only the out-of-range toast is
        // shown. Second gate: the user needs the LS_SchoolBus_AppendAttend permission, or the date
        // must pass isDateTodayBigger, or only the no-permission toast is shown.
        if (SystemUtils.getInstance().isDateBigger(getTimeString())) {
            if (PermissionUtils.getInstance().getPermissionView("LS_SchoolBus_AppendAttend") || SystemUtils.getInstance().isDateTodayBigger(getTimeString())) {
                Map<String, String> map = new HashMap<>();
                // The selected date without time, e.g. "2024-3-5".
                map.put("AttendDateTime", "" + getTimeString());
                map.put("ChildId", "" + childId);
                // Needs a stored class, since the result of getUserClass() is dereferenced at
                // once.
                map.put("ClassId", "" + UserInfoUtils.getInstance().getUserClass().getClassinfoid());
                map.put("KgId", "" + UserInfoUtils.getInstance().getUserKgId());
                map.put("UserId", "" + UserInfoUtils.getInstance().getUserID());
                // When true, AttendType and UserName are sent; when false, SAId is sent instead.
                // Either way, success reports state and position.
                if (isAttendance) {
                    map.put("AttendType", "" + state);
                    map.put("UserName", "" + DemoApplication.getInstance().getUserName());
                } else {
                    map.put("SAId", "" + SAId);
                }
                LK_OkHttpUtil.getOkHttpUtil().post(url, map, PostOkDTO.class, new LK_OkHttpUtil.OnRequestListener() {
                    @Override
                    public void onSuccess(Object result, int what) {
                        PostOkDTO dto = (PostOkDTO) result;
                        if (dto.getSuccess() == 10000) {
                            listener.onSchoolBusAttendancePostData(state, position);
                        } else {
                            listener.onErrorHttp(dto.getMessage().toString());
                            ToastUtils.getInstance().show(dto.getMessage().toString());
                        }
                    }

                    @Override
                    public void onError(int what, Exception e) {
                        listener.onErrorHttp("错误提示：" + what);
                        ToastUtils.getInstance().show("错误提示：" + what);
                    }

                    @Override
                    public void onFailure(IOException arg) {
                        ToastUtils.getInstance().show("网络出现问题");
                        listener.onErrorHttp("网络出现问题");
                    }
                });

            } else {
                ToastUtils.getInstance().show("没有操作权限！");
            }
        } else {
            ToastUtils.getInstance().show("超出操作时间范围");
        }
    }

    public String getTimeSecondString() {
        String time;
        // The selected date with the current time of day (24-hour). MONTH is zero-based, hence
        // the +1. Fields are not zero-padded, so 5 March 2024 at 14:07:05 gives "2024-3-5 14:7:5".
        Calendar now = Calendar.getInstance();
        time = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH)
                + " " + now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE) + ":" + now.get(Calendar.SECOND);

        return time;
    }

    public String getTimeString() {
        String time;
        // Same unpadded date as getTimeSecondString, without the time; March 5 gives "2024-3-5".
        time = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);

        return time;
    }

    /**
     * Returns the live field, so changes a caller makes to it also change what getTimeString
     * produces.
     */
    public Calendar getTimeCalendar() {
        return calendar;
    }

    /**
     * monthOfYear is zero-based like Calendar.MONTH, so 2 means March and getTimeString shows "3";
     * the time-of-day fields are left as they were.
     */
    public void setCalendarTime(int year, int monthOfYear, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    }

    /**
     * Resets the selection to the current moment; anyone still holding the old getTimeCalendar
     * object keeps the old date.
     */
    public void resetTime() {
        calendar = null;
        calendar = Calendar.getInstance();
    }
}
