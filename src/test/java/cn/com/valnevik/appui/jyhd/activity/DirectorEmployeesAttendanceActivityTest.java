/*
 * A Robolectric test logs in as the director, picks 2019-5-6 on the staff attendance screen, and
 * checks the summary counters, the attendance rate, one staff row's times and another row's
 * leave-reason dialog. The expected staff total is counted from the backend's seeded users rather
 * than written in, so the counters and the rate follow whatever users are seeded.
 */
package cn.com.valnevik.appui.jyhd.activity;

import static cn.com.valnevik.appui.jyhd.activity.AttendanceTesting.pickDate;
import static cn.com.valnevik.appui.SchoolSession.row;
import static cn.com.valnevik.appui.jyhd.activity.AttendanceTesting.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.SchoolSession;
import schoolbackend.SchoolServer;
import schoolbackend.SchoolState;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class DirectorEmployeesAttendanceActivityTest {

    /** The seeded 2019-5-6: two of the staff came and left, 周老师 was on personal leave. */
    @Test
    public void directorSeesTheStaffsDayAndALeaveReason() {
        // Counts users of org 101 whose type is 11 or 12. This total is checked against yuangong_g
        // and is the divisor of the rate.
        int staffCount = 0;
        for (SchoolState.User u : SchoolServer.start().state().users) {
            staffCount += u.orgId == 101 && (u.type == 11 || u.type == 12) ? 1 : 0;
        }
        // Two staff arrived, so the expected rate is 2 / staffCount × 100, written with two
        // decimals and a percent sign. With 4 staff, 200.0 / 4 = 50.00%.
        String rate = String.format("%.2f%%", 200.0 / staffCount);
        AttendanceTesting.login("yuanzhang", "yz123456", 11, "小一班");
        DirectorEmployeesAttendanceActivity activity = Robolectric.buildActivity(DirectorEmployeesAttendanceActivity.class).setup().get();
        activity.findViewById(R.id.kindergarten_leader_time).performClick();
        pickDate(2019, 5, 6);
        // The data for the picked day arrives asynchronously. Waiting until the rate text matches
        // keeps the following assertions from reading counters that are still stale.
        SchoolSession.await(() -> text(activity, R.id.yuangong_l).equals(rate));
        assertEquals(String.valueOf(staffCount), text(activity, R.id.yuangong_g));
        assertEquals("2", text(activity, R.id.yuangong_d));
        assertEquals("2", text(activity, R.id.yuangong_t));
        assertEquals("1", text(activity, R.id.yuangong_j));
        RecyclerView staff = activity.findViewById(R.id.kindergarten_leader_list);
        assertEquals("李老师（班主任）", text(row(staff, 1), R.id.attendance_item_name));
        assertEquals("08:01 ~ 17:30", text(row(staff, 1), R.id.attendance_item_state));

        // Row 2 is the staff member on leave. Clicking it opens an alert dialog titled 事假原因： with
        // the reason as its message, read back through the latest-dialog shadow.
        row(staff, 2).performClick();
        assertEquals("事假", text(row(staff, 2), R.id.attendance_item_state));
        assertEquals("家中有事", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("事假原因：", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
