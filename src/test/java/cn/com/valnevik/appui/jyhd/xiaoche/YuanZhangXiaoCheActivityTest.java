/*
 * Drives the director's school-bus screen through the backend. ride() writes a child's boarding
 * state into the server, open() logs in and waits for the schedules and counters, and row(),
 * count() and stops() read the result. The screen reads the backend only when it loads, so the
 * test changes the state first and opens the screen again after each change. The counters show
 * "n/4", and the numbers before the slash are compared before and after a child gets off.
 */
package cn.com.valnevik.appui.jyhd.xiaoche;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.SchoolSession;
import cn.com.valnevik.appui.jyhd.utils.SystemUtils;
import schoolbackend.SchoolServer;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class YuanZhangXiaoCheActivityTest {

    /** The director's bus screen with its schedules and statistics loaded. */
    public static YuanZhangXiaoCheActivity open() {
        SchoolSession.login("yuanzhang", "yz123456");
        YuanZhangXiaoCheActivity activity = Robolectric.buildActivity(YuanZhangXiaoCheActivity.class).setup().get();
        // The schedule rows and the counters arrive separately, so the wait needs four rows and a
        // counter ending in "/4" before anything is read.
        SchoolSession.await(() -> list(activity).getAdapter().getItemCount() == 4 && text(activity, R.id.cc_banci_num).endsWith("/4"));
        return activity;
    }

    /** The schedule row's name and state. */
    public static String row(YuanZhangXiaoCheActivity activity, int position) {
        View row = SchoolSession.row(list(activity), position);
        return ((TextView) row.findViewById(R.id.banci_name)).getText() + " " + ((TextView) row.findViewById(R.id.banci_state)).getText();
    }

    /** Taps the schedule row and opens the stops screen it starts, waiting for its stops. */
    public static ListView stops(YuanZhangXiaoCheActivity activity, int position, int count) {
        SchoolSession.row(list(activity), position).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The stops screen is built from the exact intent the row tap started, so it shows the
        // schedule that row passed on.
        YuanZhangZhanDianActivity zhanDian = Robolectric.buildActivity(YuanZhangZhanDianActivity.class, intent).setup().get();
        ListView stops = zhanDian.findViewById(R.id.zhandian_list);
        // The adapter stays null until the stops arrive, so it is checked before its count.
        SchoolSession.await(() -> stops.getAdapter() != null && stops.getAdapter().getCount() == count);
        return stops;
    }

    private static RecyclerView list(YuanZhangXiaoCheActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.yuanzhang_list_xiaoche);
    }

    private static String text(YuanZhangXiaoCheActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int count(YuanZhangXiaoCheActivity activity, int id) {
        // Keeps only the number before the slash, so "3/4" gives 3.
        return Integer.parseInt(text(activity, id).split("/")[0]);
    }

    private static void ride(int childId, int type) {
        SchoolServer server = SchoolServer.start();
        // Holds the server state's lock, which the reader below also takes, so the ride is created
        // and typed in one step.
        synchronized (server.state()) {
            // The tests use type 1 for on the bus, 0 for not boarded and 2 for got off.
            server.bus.ride(childId, SystemUtils.getInstance().time(), 2).type = type;
        }
    }

    @Test
    public void theDirectorSeesTheDaysSchedulesTheirCountsAndAScheduleStopsWithItsChildren() {
        // 2号车 evening drop (schedule 4): 刘小强 (1005) on the bus, 陈小美 (1006) not
        ride(1005, 1);
        ride(1006, 0);
        YuanZhangXiaoCheActivity activity = open();
        assertEquals("2号车 晚送 16:40 已发车", row(activity, 3));
        int sent = count(activity, R.id.cc_banci_num);
        int ended = count(activity, R.id.js_banci_num);
        int unusual = count(activity, R.id.yc_ban_ci_num);

        // 刘小强 gets off: the schedule ended and left 陈小美 behind
        ride(1005, 2);
        activity = open();
        assertEquals("2号车 晚送 16:40 已结束", row(activity, 3));
        // Only the outcome changes. The sent count stays the same, the ended count grows by one,
        // and the unusual count grows by one because one child never boarded.
        assertEquals(sent, count(activity, R.id.cc_banci_num));
        assertEquals(ended + 1, count(activity, R.id.js_banci_num));
        assertEquals(unusual + 1, count(activity, R.id.yc_ban_ci_num));

        // the evening drop drives line 2 backwards
        ListView stops = stops(activity, 3, 3);
        assertEquals("第1站 阳光幼儿园", stops.getAdapter().getItem(0));
        assertEquals("第2站 人民公园\n陈小美（未上车）", stops.getAdapter().getItem(1));
        assertEquals("第3站 滨河小区\n刘小强（已下车）", stops.getAdapter().getItem(2));
    }
}
