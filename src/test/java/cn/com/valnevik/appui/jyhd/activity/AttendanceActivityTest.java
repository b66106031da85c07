/*
 * Drives the sign-out detail (INOUT 2) of 大一班 and checks each hand-made sign-in and sign-out
 * against the server's record for child 1006 today. The static jiazai flag is reset first, so the
 * final assertion shows that this run set it. The screen is built directly rather than through
 * StartTesting.
 */
package cn.com.valnevik.appui.jyhd.activity;

import static cn.com.valnevik.appui.jyhd.activity.AttendanceTesting.choose;
import static cn.com.valnevik.appui.SchoolSession.row;
import static cn.com.valnevik.appui.jyhd.activity.AttendanceTesting.text;
import static cn.com.valnevik.appui.jyhd.activity.NewYouErAttendanceActivityTest.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.SchoolSession;
import cn.com.valnevik.appui.jyhd.utils.SystemUtils;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class AttendanceActivityTest {

    /** The sign-out detail (INOUT 2) of 大一班 today: 陈小美 (no other test's) is signed in, then out, by hand. */
    @Test
    public void theSignOutDetailSignsAChildInAndOutByHand() {
        // Taken before login, in the same date form that day() looks records up by.
        String today = SystemUtils.getInstance().getTimeStrings();
        AttendanceTesting.login("laoshi2", "ls223456", 13, "大一班");
        AttendanceSwipeCardActivity.jiazai = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttendanceActivity.class)
                .putExtra("INOUT", 2).putExtra("TIME", Calendar.getInstance());
        AttendanceActivity activity = Robolectric.buildActivity(AttendanceActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.kq_RecyclerView);
        // The grid is read once it holds two children; row 1 is then 陈小美.
        SchoolSession.await(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals("签退明细", text(activity, R.id.attendance_title));
        assertEquals("陈小美", text(row(grid, 1), R.id.kaoqin_name));
        // The shown sign-in count is read before the click, so the later wait expects exactly one
        // more.
        int signedIn = Integer.parseInt(text(activity, R.id.qiandao));

        row(grid, 1).performClick();
        choose(0); // 签到
        SchoolSession.await(() -> day(1006, today).comeTime != null);
        SchoolSession.await(() -> text(activity, R.id.qiandao).equals(String.valueOf(signedIn + 1)));
        // Clicking the same row again now offers 签退 as the first choice, because the child is
        // signed in.
        row(grid, 1).performClick();
        ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals("签退", choices.getAdapter().getItem(0));
        choose(0);
        SchoolSession.await(() -> day(1006, today).goTime != null);
        assertTrue(AttendanceSwipeCardActivity.jiazai);
    }
}
