/*
 * Tests of children's leave, filed from the roll call's dialog or directly on the leave form. They
 * cover the leave keeping a child out of the batch sign-in, a leave over an already-signed-in day
 * leaving that day signed in for both the teacher and the director, and a sick leave being listed,
 * approved and voided. The checks read the backend's leave records and day records, under the
 * state's lock where they touch its lists. A screen is refreshed by driving its lifecycle through
 * restart so it reloads.
 */
package cn.com.valnevik.appui.jyhd.activity;

import static cn.com.valnevik.appui.jyhd.activity.AttendanceTesting.choose;
import static cn.com.valnevik.appui.jyhd.activity.AttendanceTesting.confirm;
import static cn.com.valnevik.appui.jyhd.activity.AttendanceTesting.pickDate;
import static cn.com.valnevik.appui.SchoolSession.row;
import static cn.com.valnevik.appui.jyhd.activity.AttendanceTesting.text;
import static cn.com.valnevik.appui.jyhd.activity.NewYouErAttendanceActivityTest.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.List;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.SchoolSession;
import cn.com.valnevik.appui.jyhd.base.TeacherChildAttendanceListDTO;
import cn.com.valnevik.appui.jyhd.utils.SystemUtils;
import schoolbackend.AttendanceBackend;
import schoolbackend.SchoolServer;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class LeaveActivityTest {

    /**
     * Reads the child's leaves under the backend state's lock. The latest filed leave is taken as
     * the last element.
     */
    private static List<AttendanceBackend.Leave> leaves(int childId) {
        SchoolServer server = SchoolServer.start();
        synchronized (server.state()) {
            return server.attendance.leavesOf(childId);
        }
    }

    private static void submit(LeaveSettingActivity form, String reason) {
        ((EditText) form.findViewById(R.id.add_content)).setText(reason);
        form.findViewById(R.id.qj_an).performClick();
        // Submitting closes the form once the leave is saved, so waiting for finishing also waits
        // for the save.
        SchoolSession.await(form::isFinishing);
    }

    /** 中一班 today: 王小刚's personal leave, filed from the roll call, shows there and keeps him out of the batch sign-in. */
    @Test
    public void aLeaveFiledFromTheRollCallKeepsTheChildOutOfTheBatch() {
        // Today's date in the app's own format, the same key the backend's day records use.
        String today = SystemUtils.getInstance().getTimeStrings();
        AttendanceTesting.login("laoshi", "ls123456", 12, "中一班");
        ActivityController<NewYouErAttendanceActivity> controller = Robolectric.buildActivity(NewYouErAttendanceActivity.class).setup();
        NewYouErAttendanceActivity rollCall = controller.get();
        RecyclerView grid = rollCall.findViewById(R.id.kq_RecyclerView);
        SchoolSession.await(() -> grid.getAdapter().getItemCount() == 2);
        // The on-leave count before filing, so the check after the reload holds whatever was
        // seeded.
        int onLeave = Integer.parseInt(text(rollCall, R.id.qingjia));

        row(grid, 0).performClick();
        // The dialog's second choice, 请假, opens the leave form for that child.
        choose(1); // 请假
        Intent intent = shadowOf(rollCall).getNextStartedActivity();
        LeaveSettingActivity form = Robolectric.buildActivity(LeaveSettingActivity.class, intent).setup().get();
        ((RadioButton) form.findViewById(R.id.qj_shi)).performClick();
        submit(form, "去医院复查");
        AttendanceBackend.Leave leave = leaves(1003).get(leaves(1003).size() - 1);
        // 事假 was chosen, and the leave is stored with leaveType "2" and state "2". Its reason is
        // also written to the child's day record for today.
        assertEquals("2", leave.leaveType);
        assertEquals("2", leave.state);
        assertEquals("去医院复查", day(1003, today).description);

        // Going through restart makes the roll call reload, and the on-leave count rises by
        // exactly one.
        controller.pause().stop().restart().start().resume();
        SchoolSession.await(() -> text(rollCall, R.id.qingjia).equals(String.valueOf(onLeave + 1)));
        rollCall.findViewById(R.id.yijianqiandao).performClick();
        confirm();
        // Batch sign-in signs child 1004 in but leaves child 1003, who is on leave, without a come
        // time.
        SchoolSession.await(() -> day(1004, today).comeTime != null);
        assertNull(day(1003, today).comeTime);
    }

    /** Files the child's leave of that type from the roll call's dialog, over 2019-7-1 and 7-2. */
    private static void fileLeave(NewYouErAttendanceActivity rollCall, int child, int type) {
        // Child is a row index in the roll call grid and type is a radio button id. The leave runs
        // from 2019-7-1 to 7-2 whatever day the roll call shows.
        row((RecyclerView) rollCall.findViewById(R.id.kq_RecyclerView), child).performClick();
        choose(1); // 请假
        LeaveSettingActivity form = Robolectric.buildActivity(LeaveSettingActivity.class,
                shadowOf(rollCall).getNextStartedActivity()).setup().get();
        ((RadioButton) form.findViewById(type)).performClick();
        form.findViewById(R.id.add_qj_stime_ed).performClick();
        pickDate(2019, 7, 1);
        form.findViewById(R.id.add_qj_etime_ed).performClick();
        pickDate(2019, 7, 2);
        submit(form, "家里有事");
    }

    /** 小一班 signed in on 2019-7-1; leaves filed the next day from 7-1 leave that day signed in, for the teacher and the director. */
    @Test
    public void aLeaveOverADayTheChildWasSignedInLeavesThatDaySignedIn() {
        AttendanceTesting.login("laoshi", "ls123456", 11, "小一班");
        NewYouErAttendanceActivity rollCall = Robolectric.buildActivity(NewYouErAttendanceActivity.class).setup().get();
        rollCall.findViewById(R.id.time_kaoqin).performClick();
        pickDate(2019, 7, 1);
        // settle lets the load for the picked day finish before the batch sign-in acts on its
        // rows.
        SchoolSession.settle();
        rollCall.findViewById(R.id.yijianqiandao).performClick();
        confirm();
        SchoolSession.await(() -> text(rollCall, R.id.qiandao).equals("2"));

        rollCall.findViewById(R.id.time_kaoqin).performClick();
        pickDate(2019, 7, 2);
        SchoolSession.settle();
        // Both children get leaves that start on 7-1, the day they were already signed in.
        fileLeave(rollCall, 0, R.id.qj_shi);
        fileLeave(rollCall, 1, R.id.qj_bing);
        rollCall.findViewById(R.id.time_kaoqin).performClick();
        pickDate(2019, 7, 1);
        SchoolSession.settle();
        // 7-1 still shows both signed in and none on leave.
        assertEquals("2", text(rollCall, R.id.qiandao));
        assertEquals("0", text(rollCall, R.id.qingjia));
        for (int child = 0; child < 2; child++) {
            row((RecyclerView) rollCall.findViewById(R.id.kq_RecyclerView), child).performClick();
            AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(choices.isShowing());
            // A signed-in child's dialog offers 签退 first, so both still count as signed in for
            // 7-1.
            assertEquals("签退", choices.getListView().getAdapter().getItem(0));
            choices.dismiss();
        }
        // The leave itself still starts on 7-1, and 7-2, a day without a sign-in, is marked as
        // leave.
        assertEquals("2019-7-1", leaves(1001).get(leaves(1001).size() - 1).startTime);
        assertEquals("1", day(1002, "2019-7-2").askForLeave);

        AttendanceTesting.login("yuanzhang", "yz123456", 11, "小一班");
        DirectorChildrenAttendanceActivity director = Robolectric.buildActivity(DirectorChildrenAttendanceActivity.class).setup().get();
        director.findViewById(R.id.kindergarten_leader_ye_time).performClick();
        pickDate(2019, 7, 1);
        // The director's report for 7-1 shows the same result: 2 arrived and 0 on leave.
        SchoolSession.await(() -> text(director, R.id.child_report_dao).equals("2人"));
        assertEquals("0人", text(director, R.id.child_report_jia));
    }

    /** 赵小丽's two-day sick leave lists as waiting, is approved on its review screen, then voided from the list. */
    @Test
    public void theMonthsLeavesAreReviewedAndVoided() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        String today = SystemUtils.getInstance().getTimeStrings();
        // The date is built unpadded, year-month-day, to match the day record keys, for example
        // 2019-7-2.
        String next = tomorrow.get(Calendar.YEAR) + "-" + (tomorrow.get(Calendar.MONTH) + 1) + "-" + tomorrow.get(Calendar.DAY_OF_MONTH);
        AttendanceTesting.login("laoshi", "ls123456", 12, "中一班");
        TeacherChildAttendanceListDTO child = new TeacherChildAttendanceListDTO();
        child.setChild("1004");
        child.setChildname("赵小丽");
        // The form is opened directly with a DTO for child 1004, with no roll call involved. Only
        // the end date is picked, so the leave runs from today to tomorrow.
        LeaveSettingActivity form = Robolectric.buildActivity(LeaveSettingActivity.class,
                new Intent().putExtra("DTO", child)).setup().get();
        form.findViewById(R.id.add_qj_etime_ed).performClick();
        pickDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH));
        submit(form, "发烧");
        assertEquals("1", day(1004, next).askForLeave);

        ActivityController<LeaveActivity> controller = Robolectric.buildActivity(LeaveActivity.class).setup();
        LeaveActivity list = controller.get();
        RecyclerView rows = list.findViewById(R.id.lv_qj);
        SchoolSession.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        View row = row(rows, 0);
        assertEquals("赵小丽", text(row, R.id.child_name_qj));
        // Today through tomorrow counts as 2 days. The leave is a 病假 and waits for review.
        assertEquals("(2天)", text(row, R.id.child_qj_num));
        assertEquals("病假", text(row, R.id.child_qj_state));
        assertEquals("【待审核】", text(row, R.id.child_zt));

        row.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        LeaveExamineActivity review = Robolectric.buildActivity(LeaveExamineActivity.class, intent).setup().get();
        assertEquals("中一班", text(review, R.id.class_qj));
        review.findViewById(R.id.shenhe).performClick();
        // Approving hides the shenhe button once done, and the leave's state becomes "3".
        SchoolSession.await(() -> review.findViewById(R.id.shenhe).getVisibility() == View.GONE);
        assertEquals("3", leaves(1004).get(leaves(1004).size() - 1).state);

        controller.pause().stop().restart().start().resume();
        // After the list reloads, the row shows 【已审核】.
        SchoolSession.await(() -> text(row(rows, 0), R.id.child_zt).equals("【已审核】"));
        int count = rows.getAdapter().getItemCount();
        // Voiding asks for confirmation, then removes the row.
        row(rows, 0).findViewById(R.id.qj_zf).performClick();
        confirm();
        SchoolSession.await(() -> rows.getAdapter().getItemCount() == count - 1);
        // The void deletes the leave and clears the leave marks on both days it covered.
        assertTrue(leaves(1004).stream().noneMatch(l -> l.startTime.equals(today)));
        assertNull(day(1004, today).askForLeave);
        assertNull(day(1004, next).askForLeave);
    }
}
