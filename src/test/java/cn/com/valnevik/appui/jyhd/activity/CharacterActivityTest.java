/*
 * Follows a teacher taking the roll of an after-school activity end to end. The test checks the
 * activity list, then opens the roll screen through the intent the list started. It signs in one
 * child and adds a session for the same child. It then signs in the rest with the bulk button and
 * finally resets the first child. Each step waits for the row text or counter to change. Backend
 * records are read through roll, under the lock on the server state, so the session counts and
 * states on the server can be compared with what the screen shows.
 */
package cn.com.valnevik.appui.jyhd.activity;

import static cn.com.valnevik.appui.jyhd.activity.AttendanceTesting.confirm;
import static cn.com.valnevik.appui.SchoolSession.row;
import static cn.com.valnevik.appui.jyhd.activity.AttendanceTesting.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.SchoolSession;
import cn.com.valnevik.appui.jyhd.utils.SystemUtils;
import schoolbackend.AttendanceBackend;
import schoolbackend.SchoolServer;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class CharacterActivityTest {

    /**
     * Returns the given child's backend roll record for today's date string from SystemUtils, read
     * while holding the state lock.
     */
    private static AttendanceBackend.Roll roll(int childId) {
        SchoolServer server = SchoolServer.start();
        synchronized (server.state()) {
            return server.attendance.rollOf(1, childId, SystemUtils.getInstance().getTimeStrings());
        }
    }

    /** 李老师's activity (亲子早教班, not 周老师's 周末美术班) today: sign in, add a session, sign in the rest, reset. */
    @Test
    public void teacherTakesTheRollOfAnActivity() {
        SchoolSession.login("laoshi", "ls123456");
        CharacterActivity list = Robolectric.buildActivity(CharacterActivity.class).setup().get();
        RecyclerView activities = list.findViewById(R.id.recy_zjb);
        // The list fills asynchronously; this teacher has exactly one activity.
        SchoolSession.await(() -> ((BaseQuickAdapter<?, ?>) activities.getAdapter()).getData().size() == 1);
        assertEquals("亲子早教班", text(row(activities, 0), R.id.activity_name));

        row(activities, 0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Building the roll screen from the captured intent carries the list's extras over to it.
        CharacterAttendanceActivity activity = Robolectric.buildActivity(CharacterAttendanceActivity.class, intent).setup().get();
        RecyclerView rows = activity.findViewById(R.id.recl_zjb);
        SchoolSession.await(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals("亲子早教班", text(activity, R.id.zjb_title));
        assertEquals("未签到", text(row(rows, 0), R.id.zjb_state));

        row(rows, 0).findViewById(R.id.zjb_qd).performClick();
        // One sign-in shows one session, and adding a session raises the count to two; the top
        // counter still shows one child signed in.
        SchoolSession.await(() -> text(row(rows, 0), R.id.zjb_state).equals("签到1课次"));
        row(rows, 0).findViewById(R.id.zjb_add_attendance).performClick();
        SchoolSession.await(() -> text(row(rows, 0), R.id.zjb_state).equals("签到2课次"));
        assertEquals("1", text(activity, R.id.qd_zjb));

        activity.findViewById(R.id.one_qd_zjb).performClick();
        // The bulk sign-in is done once no child is left unsigned: three are signed in. The first
        // child keeps a duration of 2, while the others get 1.
        SchoolSession.await(() -> text(activity, R.id.wqd_zjb).equals("0"));
        assertEquals("3", text(activity, R.id.qd_zjb));
        assertEquals(2, roll(1001).duration);
        assertEquals(1, roll(1003).duration);

        row(rows, 0).findViewById(R.id.zjb_cz).performClick();
        // The reset asks for confirmation first, so it only happens after the positive button.
        confirm();
        SchoolSession.await(() -> text(row(rows, 0), R.id.zjb_state).equals("未签到"));
        // After the reset the signed-in count drops from 3 to 2, and the child's backend state is
        // back to 0.
        assertEquals("2", text(activity, R.id.qd_zjb));
        assertEquals(0, roll(1001).state);
    }
}
