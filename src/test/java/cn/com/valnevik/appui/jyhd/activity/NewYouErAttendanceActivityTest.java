/*
 * Covers the children's attendance screen: a teacher signs one child in and out, signs the rest in
 * as a batch, switches class, and opens a child's detail for a past day. The day helper reads the
 * backend record for a child and date while holding the server state lock. When there is no record
 * it returns an empty Day, so callers can test comeTime and goTime without a null check. A tap on
 * a row opens a choice that choose selects by index, and the screen's counters are awaited after
 * each change.
 */
package cn.com.valnevik.appui.jyhd.activity;

import static cn.com.valnevik.appui.jyhd.activity.AttendanceTesting.choose;
import static cn.com.valnevik.appui.jyhd.activity.AttendanceTesting.confirm;
import static cn.com.valnevik.appui.jyhd.activity.AttendanceTesting.pickDate;
import static cn.com.valnevik.appui.SchoolSession.row;
import static cn.com.valnevik.appui.jyhd.activity.AttendanceTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.SchoolSession;
import cn.com.valnevik.appui.jyhd.utils.SystemUtils;
import schoolbackend.AttendanceBackend;
import schoolbackend.SchoolServer;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class NewYouErAttendanceActivityTest {

    static AttendanceBackend.Day day(int childId, String date) {
        SchoolServer server = SchoolServer.start();
        synchronized (server.state()) {
            AttendanceBackend.Day day = server.attendance.dayOf(childId, date);
            return day == null ? new AttendanceBackend.Day() : day;
        }
    }

    /** 小一班 today (no other test touches it): 张小明 signs in and out, the batch signs in 李小红; then 中一班 is picked. */
    @Test
    public void teacherSignsChildrenInAndOutAndBatchSignsTheRest() {
        // Today is taken as SystemUtils formats it, and that string is the key passed to day for
        // the backend lookups below.
        String today = SystemUtils.getInstance().getTimeStrings();
        AttendanceTesting.login("laoshi", "ls123456", 11, "小一班");
        NewYouErAttendanceActivity activity = Robolectric.buildActivity(NewYouErAttendanceActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.kq_RecyclerView);
        SchoolSession.await(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals("张小明", text(row(grid, 0), R.id.kaoqin_name));
        assertEquals("2", text(activity, R.id.zongshu));
        assertEquals("0", text(activity, R.id.qiandao));

        row(grid, 0).performClick();
        choose(0); // 签到
        // Sign-in is confirmed in two places: the stored comeTime for child 1001, and the qiandao
        // counter on the screen reaching 1.
        SchoolSession.await(() -> day(1001, today).comeTime != null);
        SchoolSession.await(() -> text(activity, R.id.qiandao).equals("1"));
        // Tapped again, the same row's index-0 choice is now 签退, as the comment below marks,
        // because the child is signed in.
        row(grid, 0).performClick();
        choose(0); // 签退
        SchoolSession.await(() -> text(activity, R.id.qiantui).equals("1"));
        assertNotNull(day(1001, today).goTime);

        // After the batch, only 1002 gains a comeTime, still with no goTime, and the counter
        // reaches 2 because 1001 was already signed in.
        activity.findViewById(R.id.yijianqiandao).performClick();
        confirm();
        SchoolSession.await(() -> text(activity, R.id.qiandao).equals("2"));
        assertNotNull(day(1002, today).comeTime);
        assertNull(day(1002, today).goTime);

        activity.findViewById(R.id.class_select).performClick();
        // The class list is a popup window, found as the application's latest popup; item 1 is
        // 中一班, whose first row is 王小刚.
        ListView classes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_class);
        shadowOf(classes).performItemClick(1);
        SchoolSession.await(() -> grid.getAdapter().getItemCount() == 2 && text(row(grid, 0), R.id.kaoqin_name).equals("王小刚"));
        assertEquals("中一班", text(activity, R.id.class_select));
    }

    /** 明细 of a child on an earlier day (seeded 2019-5-6): 张小明 came and left, 李小红 was on sick leave. */
    @Test
    public void theDetailShowsOneChildsDay() {
        AttendanceTesting.login("laoshi", "ls123456", 11, "小一班");
        NewYouErAttendanceActivity activity = Robolectric.buildActivity(NewYouErAttendanceActivity.class).setup().get();
        activity.findViewById(R.id.time_kaoqin).performClick();
        pickDate(2019, 5, 6);
        RecyclerView grid = activity.findViewById(R.id.kq_RecyclerView);
        // The qingjia counter reaching 1 marks that the 2019-5-6 data has loaded, with 李小红 on
        // leave.
        SchoolSession.await(() -> text(activity, R.id.qingjia).equals("1"));

        row(grid, 0).performClick();
        choose(1); // signed in and out: 重置, 明细
        ChildDetailedActivity detail = detail(activity);
        SchoolSession.await(() -> !text(detail, R.id.R_lai_time).isEmpty());
        assertEquals("张小明考勤", text(detail, R.id.youer_title));
        assertEquals("2019-5-6  08:05", text(detail, R.id.R_lai_time));
        assertEquals("2019-5-6  17:10", text(detail, R.id.R_li_time));
        // A field with no time shows --:--.
        assertEquals("--:--", text(detail, R.id.R_qj_time));

        row(grid, 1).performClick();
        choose(1); // on leave: 重置, 明细
        ChildDetailedActivity leave = detail(activity);
        SchoolSession.await(() -> !text(leave, R.id.R_qj_time).isEmpty());
        assertEquals("病假", text(leave, R.id.R_qj_time));
        assertEquals("--:--", text(leave, R.id.R_lai_time));
    }

    /**
     * Reads the activity started by the row's 明细 choice, checks that it is ChildDetailedActivity,
     * and builds it from that same intent.
     */
    private static ChildDetailedActivity detail(NewYouErAttendanceActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChildDetailedActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ChildDetailedActivity.class, intent).setup().get();
    }
}
