/*
 * Drives the school-bus screens in Robolectric against the SchoolServer backend. A bus staff login
 * picks a schedule in MainActivity, and a stop opens ChildShangXiaViewPagerActivity. NFC card
 * intents and CarShengyuChildActivity then register children on and off, and each step is checked
 * both on screen and in the backend's ride records. The helpers build on each other in order:
 * schedule logs in and picks, firstStop opens the registration screen from it, and swipe, page,
 * rows, onBus and child work on that screen. Backend records are read and changed only inside
 * synchronized (server.state()).
 */
package cn.com.valnevik.appui.schoolCar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.SchoolSession;
import cn.com.valnevik.appui.jyhd.activity.SchoolBusAttendanceActivity;
import cn.com.valnevik.appui.jyhd.activity.SchoolBusAttendanceActivityTest;
import cn.com.valnevik.appui.jyhd.utils.SystemUtils;
import cn.com.valnevik.appui.jyhd.xiaoche.YuanZhangXiaoCheActivity;
import cn.com.valnevik.appui.jyhd.xiaoche.YuanZhangXiaoCheActivityTest;
import cn.com.valnevik.appui.schoolCar.constant.Keyword;
import cn.com.valnevik.appui.schoolCar.ui.fragment.JIhuaFragment;
import cn.com.valnevik.appui.schoolCar.ui.fragment.ShijiFragment;
import schoolbackend.BusBackend;
import schoolbackend.SchoolServer;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class MainActivityTest {

    /** The bus staff picks the schedule at the position; the list then shows its stops. */
    private static MainActivity schedule(int position) {
        SchoolSession.login("genche", "gc123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.sch_list);
        // The schedule list must hold exactly four rows before the click, so the click cannot land
        // on a list that is still empty.
        SchoolSession.await(() -> list.getCount() == 4);
        // With a null view the position is passed again as the row id, which is how the list's
        // item click listener receives it.
        list.performItemClick(null, position, position);
        // The same sch_list view is reused for the stops, so the changed hint text is the only
        // sign that the stop rows have replaced the schedules; callers read stops from that view
        // after this wait.
        SchoolSession.await(() -> ((TextView) main.findViewById(R.id.sch_tishi)).getText().toString().equals("请选择站点"));
        return main;
    }

    /** 1号车 morning pickup, stop 幸福小区: the registration screen. */
    private static ActivityController<ChildShangXiaViewPagerActivity> firstStop() {
        MainActivity main = schedule(0);
        ListView stops = main.findViewById(R.id.sch_list);
        // Checking the first stop's text before clicking makes a change in stop order fail here
        // rather than in later backend checks.
        assertEquals("第1站 幸福小区", stops.getItemAtPosition(0).toString());
        stops.performItemClick(null, 0, 0);
        // Robolectric records the started intent but does not launch it, so the registration
        // screen is built by hand from that exact intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<ChildShangXiaViewPagerActivity> controller = Robolectric.buildActivity(ChildShangXiaViewPagerActivity.class, intent).setup();
        // page() returns null until the pager has created the fragment's view, so the swipe and
        // row helpers may only run after this wait.
        SchoolSession.await(() -> page(controller.get(), ShijiFragment.class) != null);
        return controller;
    }

    /**
     * Each int is narrowed to a byte (0xFF becomes -1) and the resulting ID goes in as a
     * tag-discovered intent through newIntent, which reaches the running activity as onNewIntent
     * rather than starting a new one.
     */
    private static void swipe(ActivityController<ChildShangXiaViewPagerActivity> controller, int... card) {
        byte[] id = new byte[card.length];
        for (int i = 0; i < card.length; i++) {
            id[i] = (byte) card[i];
        }
        controller.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_ID, id));
    }

    /**
     * Returns the first fragment of the type whose view exists, skipping fragments the manager
     * holds without a view; null when none qualifies, which callers wait on.
     */
    private static <T extends Fragment> T page(ChildShangXiaViewPagerActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Collects each adapter item's toString, so assertions compare against whatever text the
     * adapter items produce.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add(list.getItemAtPosition(i).toString());
        }
        return rows;
    }

    private static List<String> rows(Fragment page) {
        // Needs a page with a view; a null page from page() throws here, which is why callers
        // first wait for the page.
        return rows((ListView) page.getView().findViewById(R.id.sch_list));
    }

    /** The children-on-the-bus screen as ShijiFragment opens it. */
    private static CarShengyuChildActivity onBus(ChildShangXiaViewPagerActivity activity, int button) {
        page(activity, ShijiFragment.class).getView().findViewById(button).performClick();
        // The started intent carries whatever extras ShijiFragment set for that button, so the
        // opened screen shows the same mode the button chose.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(CarShengyuChildActivity.class, intent).setup().get();
    }

    /**
     * Walks every adapter position, asking SchoolSession.row for a bound row view; returns null
     * when no row shows the name, which the first test uses to prove a child left the list.
     */
    private static View child(CarShengyuChildActivity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.rv_childlist);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = SchoolSession.row(list, i);
            if (((TextView) row.findViewById(R.id.sch_child_name)).getText().toString().equals(name)) {
                return row;
            }
        }
        return null;
    }

    /**
     * Reads the child's ride for today's time and the given apm under the state lock; the returned
     * object is the live record, so the second test can change it directly.
     */
    private static BusBackend.Ride ride(int childId, int apm) {
        SchoolServer server = SchoolServer.start();
        synchronized (server.state()) {
            return server.bus.ride(childId, SystemUtils.getInstance().time(), apm);
        }
    }

    @Test
    public void theBusStaffRegistersAChildOnWithTheCardAndOffFromTheChildrenOnTheBus() {
        ActivityController<ChildShangXiaViewPagerActivity> controller = firstStop();
        ChildShangXiaViewPagerActivity activity = controller.get();
        // 王小刚's card (1003, stop 幸福小区)
        swipe(controller, 0x0A, 0x1B, 0x2C, 0x03);
        // The backend record is the first sign the swipe was handled; the station check then shows
        // the ride was tied to the stop opened by firstStop.
        SchoolSession.await(() -> ride(1003, 1).type == 1);
        assertEquals(11, ride(1003, 1).upStationId);
        // The registration page and the JIhuaFragment page, reached through bt_production, must
        // both list the child, each with its own status text.
        SchoolSession.await(() -> rows(page(activity, ShijiFragment.class)).contains("王小刚  上车"));
        activity.findViewById(R.id.bt_production).performClick();
        SchoolSession.await(() -> rows(page(activity, JIhuaFragment.class)).contains("王小刚  在车上"));

        // Tapping the child's row on the alighting screen sends the request and closes the screen,
        // after which the record's type is expected to be 2 with the same station as boarding.
        CarShengyuChildActivity alight = onBus(activity, R.id.sch_xiache);
        child(alight, "王小刚").performClick();
        SchoolSession.await(alight::isFinishing);
        assertEquals(2, ride(1003, 1).type);
        assertEquals(11, ride(1003, 1).downStationId);
        // A fresh viewing screen opened through sch_chakan must no longer list the child.
        assertEquals(null, child(onBus(activity, R.id.sch_chakan), "王小刚"));
    }

    @Test
    public void aBatchAlightingEndsWhenEveryRequestIsAnsweredEvenAFailedOne() {
        ActivityController<ChildShangXiaViewPagerActivity> controller = firstStop();
        swipe(controller, 0x0A, 0x1B, 0x2C, 0x03);
        swipe(controller, 0x0A, 0x1B, 0x2C, 0x04);
        // both are on the bus once the screen has registered the replies
        SchoolSession.await(() -> rows(page(controller.get(), ShijiFragment.class)).contains("赵小丽  上车")
                && rows(page(controller.get(), ShijiFragment.class)).contains("王小刚  上车"));
        // the teacher resets 赵小丽 (1004) meanwhile, so the server refuses her getting off
        SchoolServer server = SchoolServer.start();
        synchronized (server.state()) {
            // Changing the live record under the lock is what makes the server refuse the second
            // child's alighting.
            ride(1004, 1).type = 0;
        }
        CarShengyuChildActivity alight = onBus(controller.get(), R.id.sch_xiache);
        // Selecting everyone and confirming sends one request per child; the screen finishing
        // shows it waited for both replies, the refused one included, and only the first child's
        // record changed.
        alight.findViewById(R.id.title_right_tv).performClick();
        alight.findViewById(R.id.tv_quanxuan).performClick();
        alight.findViewById(R.id.btn_queding).performClick();
        SchoolSession.await(alight::isFinishing);
        assertEquals(2, ride(1003, 1).type);
        assertEquals(0, ride(1004, 1).type);
    }

    @Test
    public void aChildTheTeacherPutsOnTheBusShowsToTheBusStaffAndTheDirector() {
        // The teacher's side marks the child through SchoolBusAttendanceActivityTest's helpers;
        // the backend record is awaited before any other role looks.
        SchoolBusAttendanceActivity teacher = SchoolBusAttendanceActivityTest.open("laoshi2", "ls223456", 13, "大一班", 2);
        SchoolBusAttendanceActivityTest.direction(teacher, 1);
        // 陈小美 (1006) rides 2号车 from 人民公园
        SchoolBusAttendanceActivityTest.button(teacher, 1, R.id.xc_cc).performClick();
        SchoolSession.await(() -> ride(1006, 1).type == 1);

        // schedule(2) logs the bus staff in and picks the third schedule; the viewing screen is
        // then opened directly with the ChildChaKan flag, as the sch_chakan button would.
        schedule(2);
        Intent intent = new Intent(teacher, CarShengyuChildActivity.class).putExtra(Keyword.ChildFlag, Keyword.ChildChaKan);
        CarShengyuChildActivity onBus = Robolectric.buildActivity(CarShengyuChildActivity.class, intent).setup().get();
        assertTrue(child(onBus, "陈小美") != null);

        // The director's overview must show the schedule as departed and the child under the stop
        // where the teacher boarded it.
        YuanZhangXiaoCheActivity director = YuanZhangXiaoCheActivityTest.open();
        assertEquals("2号车 晨接 07:40 已发车", YuanZhangXiaoCheActivityTest.row(director, 2));
        ListView stops = YuanZhangXiaoCheActivityTest.stops(director, 2, 3);
        assertEquals("第2站 人民公园\n陈小美（在车上）", stops.getAdapter().getItem(1));
    }
}
