/*
 * Checks the director's daily attendance for the whole kindergarten on a picked day, then for one
 * class. The summary shows the totals and a rate equal to the children signed in divided by all
 * children. Tapping a class row starts the detail screen with the picked day in its TIME extra.
 * The detail screen lists that class's children, signed-in ones first. Tapping a child on leave
 * shows the leave reason as a dialog message.
 */
package cn.com.valnevik.appui.jyhd.activity;

import static cn.com.valnevik.appui.jyhd.activity.AttendanceTesting.pickDate;
import static cn.com.valnevik.appui.SchoolSession.row;
import static cn.com.valnevik.appui.jyhd.activity.AttendanceTesting.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.SchoolSession;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class DirectorChildrenAttendanceActivityTest {

    /** The seeded 2019-5-6: the kindergarten's counts, 中一班's children in order, and the reason of 赵小丽's leave. */
    @Test
    public void directorSeesTheDayPerClassAndDrillsIntoOne() {
        AttendanceTesting.login("yuanzhang", "yz123456", 11, "小一班");
        DirectorChildrenAttendanceActivity activity = Robolectric.buildActivity(DirectorChildrenAttendanceActivity.class).setup().get();
        activity.findViewById(R.id.kindergarten_leader_ye_time).performClick();
        pickDate(2019, 5, 6);
        // The rate is filled in last from the reply, so the wait is on it: 4 of 6 children is
        // 66.67%.
        SchoolSession.await(() -> text(activity, R.id.child_report_lv).equals("66.67%"));
        assertEquals("6人", text(activity, R.id.child_report_zong));
        assertEquals("4人", text(activity, R.id.child_report_dao));
        assertEquals("2人", text(activity, R.id.child_report_tui));
        assertEquals("2人", text(activity, R.id.child_report_jia));
        RecyclerView classes = activity.findViewById(R.id.kindergarten_leader_ye_list);
        // One row per class; row 1 is the class drilled into.
        assertEquals(3, classes.getAdapter().getItemCount());
        assertEquals("中一班", text(row(classes, 1), R.id.attendance_item_name));

        row(classes, 1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // TIME carries the picked day as year-month-day without zero padding.
        assertEquals("2019-5-6", intent.getStringExtra("TIME"));
        DirectorChildrenAttendanceDetailActivity detail = Robolectric.buildActivity(DirectorChildrenAttendanceDetailActivity.class, intent).setup().get();
        RecyclerView children = detail.findViewById(R.id.mingxi);
        // The class's children load asynchronously; exactly two are listed.
        SchoolSession.await(() -> children.getAdapter().getItemCount() == 2);
        // signed in first, then on leave
        assertEquals("王小刚", text(row(children, 0), R.id.kaoqin_name));
        assertEquals("赵小丽", text(row(children, 1), R.id.kaoqin_name));
        row(children, 1).performClick();
        AlertDialog reason = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's message is the leave reason recorded for that child.
        assertEquals("回老家", shadowOf(reason).getMessage().toString());
    }
}
