/*
 * Drives the staff member's own attendance screen against the seeded school backend: login, then
 * the screen's name field shows that the profile has loaded, then a date is picked through the
 * R.id.l_my_time view, and the day's times and the month's counts are checked.
 */
package cn.com.valnevik.appui.jyhd.activity;

import static cn.com.valnevik.appui.jyhd.activity.AttendanceTesting.pickDate;
import static cn.com.valnevik.appui.jyhd.activity.AttendanceTesting.text;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.SchoolSession;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class MyAttendanceActivityTest {

    /** 李老师's card machine days (seeded): 2019-5-6 in and out, two days at work in May. */
    @Test
    public void staffMemberSeesTheirDayAndMonth() {
        SchoolSession.login("laoshi", "ls123456");
        MyAttendanceActivity activity = Robolectric.buildActivity(MyAttendanceActivity.class).setup().get();
        SchoolSession.await(() -> text(activity, R.id.name).equals("李老师"));
        activity.findViewById(R.id.l_my_time).performClick();
        pickDate(2019, 5, 6);
        // Waiting for the day's first time before asserting keeps the checks below from reading
        // the screen before the picked day's data is shown.
        SchoolSession.await(() -> text(activity, R.id.kqqk_lai).equals("08:01"));
        assertEquals("2019-5-6", text(activity, R.id.l_my_time));
        assertEquals("班主任", text(activity, R.id.zc));
        assertEquals("2", text(activity, R.id.cq));
        assertEquals("0", text(activity, R.id.qj));
        assertEquals("17:30", text(activity, R.id.kqqk_li));
    }
}
