/*
 * Tests the school bus screen, where a teacher marks a child onto and off the bus and resets the
 * mark, separately for each direction. open logs in and stores the chosen class under CLASSINFO
 * before building the screen, then waits for the expected number of children. direction, button
 * and list locate the toggle and a row's buttons. ride reads the backend record for a child,
 * today's date from SchoolBusAttendanceUtils and a direction, while holding the server state lock.
 */
package cn.com.valnevik.appui.jyhd.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Calendar;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.SchoolSession;
import cn.com.valnevik.appui.jyhd.base.LoginInfoDTO;
import cn.com.valnevik.appui.jyhd.utils.AccessInfo;
import cn.com.valnevik.appui.jyhd.utils.SchoolBusAttendanceUtils;
import schoolbackend.BusBackend;
import schoolbackend.SchoolServer;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class SchoolBusAttendanceActivityTest {

    /** Logs the teacher in with the class chosen, opens the screen and waits for the class's bus children. */
    public static SchoolBusAttendanceActivity open(String username, String password, int classId, String className, int children) {
        SchoolSession.login(username, password);
        LoginInfoDTO.ClassinfolistBean c = new LoginInfoDTO.ClassinfolistBean();
        c.setClassinfoid(classId);
        c.setClassname(className);
        AccessInfo.getInstance().saveInfo("CLASSINFO", c);
        SchoolBusAttendanceActivity activity = Robolectric.buildActivity(SchoolBusAttendanceActivity.class).setup().get();
        SchoolSession.await(() -> list(activity).getAdapter().getItemCount() == children);
        return activity;
    }

    /** Turns the direction toggle to 晨接 (1) or 晚送 (2). */
    public static void direction(SchoolBusAttendanceActivity activity, int apm) {
        TextView toggle = activity.findViewById(R.id.qiehuan_rl);
        String text = apm == 1 ? "晨接" : "晚送";
        // Clicking only when the label differs keeps the toggle from flipping away from a
        // direction already chosen; the await holds until the label shows the wanted one.
        if (!toggle.getText().toString().equals(text)) {
            toggle.performClick();
            SchoolSession.await(() -> toggle.getText().toString().equals(text));
        }
    }

    public static View button(SchoolBusAttendanceActivity activity, int position, int id) {
        return SchoolSession.row(list(activity), position).findViewById(id);
    }

    private static RecyclerView list(SchoolBusAttendanceActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.school_bus_attendance_recycler_view);
    }

    private static BusBackend.Ride ride(int childId, int apm) {
        SchoolServer server = SchoolServer.start();
        synchronized (server.state()) {
            return server.bus.ride(childId, SchoolBusAttendanceUtils.getInstance().getTimeString(), apm);
        }
    }

    @Test
    public void aTeacherMarksAChildOnAndOffTheBusAndResetsForTheChosenDirection() {
        SchoolBusAttendanceActivity activity = open("laoshi", "ls123456", 11, "小一班", 2);
        // The test works in whichever direction the screen starts in, read from activity.RL: true
        // gives 1, false gives 2.
        int apm = activity.RL ? 1 : 2;
        // 李小红 (1002) is the second child of 小一班; the screen has been open for hours
        Calendar opened = SchoolBusAttendanceUtils.getInstance().getTimeCalendar();
        // Moving the screen's stored calendar six hours away from now checks that the sent time
        // comes from the current clock, not from when the screen was opened.
        opened.set(Calendar.HOUR_OF_DAY, (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 6) % 24);
        int before = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        button(activity, 1, R.id.xc_cc).performClick();
        // the row changes once the reply is back
        SchoolSession.await(() -> button(activity, 1, R.id.xc_xc).getVisibility() == View.VISIBLE);
        // Type 1 follows the first button; types 2 and 0 follow the next two buttons below.
        assertEquals(1, ride(1002, apm).type);
        int after = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int sent = Integer.parseInt(ride(1002, apm).time.split(" ")[1].split(":")[0]);
        // An hour may turn during the call, so the sent hour may match either side: with before 9
        // and after 10, a sent 9 passes, while 15 from the shifted calendar would fail.
        assertEquals(sent == after ? after : before, sent);
        assertEquals(View.VISIBLE, button(activity, 1, R.id.xc_xc).getVisibility());
        assertEquals(View.GONE, button(activity, 1, R.id.xc_cc).getVisibility());

        // the other direction has its own state; coming back shows the child on the bus again
        direction(activity, 3 - apm);
        // 3 - apm swaps 1 and 2; the other direction keeps its own state, so it shows the first
        // button again.
        assertEquals(View.VISIBLE, button(activity, 1, R.id.xc_cc).getVisibility());
        direction(activity, apm);
        assertEquals(View.VISIBLE, button(activity, 1, R.id.xc_xc).getVisibility());

        button(activity, 1, R.id.xc_xc).performClick();
        SchoolSession.await(() -> button(activity, 1, R.id.xc_xc).getVisibility() == View.GONE);
        assertEquals(2, ride(1002, apm).type);
        // The reset brings the type back to 0 and shows the first button again.
        button(activity, 1, R.id.xc_cz).performClick();
        SchoolSession.await(() -> button(activity, 1, R.id.xc_cc).getVisibility() == View.VISIBLE);
        assertEquals(0, ride(1002, apm).type);
    }
}
