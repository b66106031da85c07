/*
 * Simulates NFC card swipes on the swipe-card attendance screen and checks the server's records
 * for 大一班. Each swipe is delivered through newIntent as a tag-discovered intent that carries the
 * card id bytes. The screen's static childMap must hold the class first, so each test waits for a
 * child's key before swiping. One test works today's sign-in tab and then the sign-out tab; the
 * other picks an earlier date and checks that the record lands on that day.
 */
package cn.com.valnevik.appui.jyhd.activity;

import static cn.com.valnevik.appui.jyhd.activity.AttendanceTesting.pickDate;
import static cn.com.valnevik.appui.jyhd.activity.NewYouErAttendanceActivityTest.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.support.design.widget.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.SchoolSession;
import cn.com.valnevik.appui.jyhd.fragment.SignInFragment;
import cn.com.valnevik.appui.jyhd.fragment.SignOutFragment;
import cn.com.valnevik.appui.jyhd.utils.SystemUtils;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class AttendanceSwipeCardActivityTest {

    /** A card held to the reader: the tag intent the system delivers to the screen in front. */
    private static void swipe(ActivityController<?> controller, int... id) {
        // Each int is narrowed to a byte in argument order, so a value above 0x7F would wrap to a
        // negative byte.
        byte[] bytes = new byte[id.length];
        for (int i = 0; i < id.length; i++) {
            bytes[i] = (byte) id[i];
        }
        // newIntent hands the intent to the running screen, as the system does for a tag read
        // while the screen is in front.
        controller.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_ID, bytes));
    }

    /** 大一班 today (刘小强 is no other test's): his card signs him in on the sign-in tab and out on the sign-out tab. */
    @Test
    public void aSwipedCardSignsTheChildInAndOut() {
        String today = SystemUtils.getInstance().getTimeStrings();
        AttendanceTesting.login("laoshi2", "ls223456", 13, "大一班");
        ActivityController<AttendanceSwipeCardActivity> controller = Robolectric.buildActivity(AttendanceSwipeCardActivity.class).setup();
        AttendanceSwipeCardActivity activity = controller.get();
        SchoolSession.await(() -> AttendanceSwipeCardActivity.childMap.containsKey("1005"));
        // The fragments are taken in manager order, sign-in first and sign-out second; each num is
        // that tab's count, read before any swipe.
        SignInFragment signIn = (SignInFragment) activity.getSupportFragmentManager().getFragments().get(0);
        SignOutFragment signOut = (SignOutFragment) activity.getSupportFragmentManager().getFragments().get(1);
        int notIn = signIn.num;
        int notOut = signOut.num;

        swipe(controller, 0x0A, 0x1B, 0x2C, 0x05);
        // A successful sign-in lowers the sign-in count by one and leaves the sign-out count
        // unchanged.
        SchoolSession.await(() -> signIn.num == notIn - 1);
        assertEquals("刘小强签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals(notOut, signOut.num);
        // A repeat of the same card, a card of another class and an unknown card are each refused
        // with a toast read at once. None of them signs 刘小强 out.
        swipe(controller, 0x0A, 0x1B, 0x2C, 0x05);
        assertEquals("幼儿已签到", ShadowToast.getTextOfLatestToast());
        swipe(controller, 0x0A, 0x1B, 0x2C, 0x01);
        assertEquals("不是本班幼儿无法操作", ShadowToast.getTextOfLatestToast());
        swipe(controller, 0x0A, 0x1B, 0x2C, 0x7F);
        assertEquals("无此卡信息，请重新刷卡", ShadowToast.getTextOfLatestToast());
        assertNull(day(1005, today).goTime);

        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        // With the sign-out tab selected, the same card now signs the child out and lowers that
        // tab's count by one.
        swipe(controller, 0x0A, 0x1B, 0x2C, 0x05);
        SchoolSession.await(() -> signOut.num == notOut - 1);
        assertNotNull(day(1005, today).goTime);
        assertEquals("刘小强签退成功", ShadowToast.getTextOfLatestToast());
    }

    /** With the make-up permission an earlier day is picked: a swipe counts for that day, not for today. */
    @Test
    public void aSwipeOnAPickedDayCountsForThatDay() {
        AttendanceTesting.login("laoshi2", "ls223456", 13, "大一班");
        ActivityController<AttendanceSwipeCardActivity> controller = Robolectric.buildActivity(AttendanceSwipeCardActivity.class).setup();
        controller.get().findViewById(R.id.time_sk_qd).performClick();
        pickDate(2019, 5, 8);
        // Waiting for 1006's date to read 2019-5-8 shows that childMap was reloaded for the picked
        // day before the swipe.
        SchoolSession.await(() -> AttendanceSwipeCardActivity.childMap.containsKey("1006")
                && AttendanceSwipeCardActivity.childMap.get("1006").getDateToday().equals("2019-5-8"));

        // Only the picked day's record is checked; the test does not look at today's record.
        swipe(controller, 0x0A, 0x1B, 0x2C, 0x06);
        SchoolSession.await(() -> day(1006, "2019-5-8").comeTime != null);
    }
}
