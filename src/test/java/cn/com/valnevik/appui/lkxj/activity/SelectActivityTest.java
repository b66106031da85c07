/*
 * Checks the object choice screen, where an object is picked from a list, by a scanned code or by
 * an NFC card. Every path ends the same way: SelectActivity starts the categories screen, and
 * category() builds that screen from its intent, taps a category and returns the checklist intent.
 * select() sets the manual-choice flag, which decides whether the pick-by-hand switch is shown.
 * scan() plays the scanner round trip, and card() builds the tag intent.
 */
package cn.com.valnevik.appui.lkxj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.view.View;

import com.google.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.SchoolSession;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class SelectActivityTest {

    private static ActivityController<SelectActivity> select(String manualChooseObject) {
        Intent intent = new Intent().putExtra("KEY_MANUALCHOOSEOBJECT", manualChooseObject);
        // setup() runs create, start and resume. The controller is returned so the card tests can
        // deliver a new intent later.
        return Robolectric.buildActivity(SelectActivity.class, intent).setup();
    }

    /** Opens the categories screen the object choice started, and taps the category. */
    private static Intent category(Intent typeList, String district, String category) {
        assertEquals(LkxjTypeListActivity.class.getName(), typeList.getComponent().getClassName());
        LkxjTypeListActivity types = Robolectric.buildActivity(LkxjTypeListActivity.class, typeList).setup().get();
        // Waits for the category text to appear and taps it, which starts the checklist.
        Screens.await(types, category).performClick();
        Screens.find(types.getWindow().getDecorView(), district);
        Intent detail = Screens.started(types);
        assertEquals(XJ_DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(district, detail.getStringExtra("KEY_NAME"));
        return detail;
    }

    @Test
    public void aGroupUserPicksAnObjectFromTheListOfTheFirstKindergarten() {
        SchoolSession.login("jituan", "jt123456");
        SelectActivity select = select("1").get();
        // The switch reveals the object list, headed by the group user's first kindergarten.
        select.findViewById(R.id.dj_swith).performClick();
        assertEquals(View.VISIBLE, select.findViewById(R.id.xjkp_lv_selcetobj_fragment).getVisibility());
        assertEquals("阳光幼儿园", select.addText.getText().toString());
        Screens.tapRow(Screens.await(select, "厨房"));
        Intent typeList = Screens.started(select);
        // A list pick carries FLAG 2, and the chooser finishes once it has handed the pick over.
        assertEquals(2, typeList.getIntExtra("FLAG", 0));
        assertTrue(select.isFinishing());

        Intent detail = category(typeList, "厨房", "厨房安全");
        assertEquals(2, detail.getIntExtra("KEY_CHECKCATEGORYID", 0));
        assertEquals(2, detail.getIntExtra("KEY_DISTRICTID", 0));
        assertEquals(1, detail.getIntExtra("KEY_ISALL", 0));
        assertEquals(101, detail.getIntExtra("KGID", 0));
    }

    @Test
    public void scanningAnInspectionCodeFindsItsObjectAndOtherCodesAreRefused() {
        SchoolSession.login("laoshi", "ls123456");
        SelectActivity select = select("1").get();
        // The scanner's result is set before the scanner opens. A code embedded in a longer text
        // is refused with a toast, and no screen starts.
        CaptureActivity.setNextResult("http://example.com/XJ.10004");
        scan(select);
        assertEquals("不是巡检二维码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(select).peekNextStartedActivity());

        CaptureActivity.setNextResult("XJ.10004");
        scan(select);
        Intent typeList = Screens.started(select);
        // The bare code passes its number on as a long extra, here 10004.
        assertEquals(10004L, typeList.getLongExtra("CARDCOD", 0));
        Intent detail = category(typeList, "操场", "户外设施");
        assertEquals(3, detail.getIntExtra("KEY_DISTRICTID", 0));
        assertEquals(101, detail.getIntExtra("KGID", 0));
    }

    private static void scan(SelectActivity select) {
        select.findViewById(R.id.iv_photo).performClick();
        Intent scanner = shadowOf(select).getNextStartedActivity();
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, scanner).setup().get();
        // The capture activity has finished with the preset result, and its code and data are
        // handed back to the chooser the way onActivityResult would receive them.
        shadowOf(select).receiveResult(scanner, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    @Test
    public void aCardTapFindsItsObjectWhereObjectsMayNotBePickedByHand() {
        SchoolSession.login("laoshi", "ls123456");
        ActivityController<SelectActivity> controller = select("0");
        assertEquals(View.GONE, controller.get().findViewById(R.id.dj_swith).getVisibility());
        // newIntent delivers the tag as it would reach a running activity. The card id is passed
        // on as upper-case hex, so bytes 5A 0C 01 03 become "5A0C0103".
        controller.newIntent(card(0x5A, 0x0C, 0x01, 0x03));
        Intent typeList = Screens.started(controller.get());
        assertEquals("5A0C0103", typeList.getStringExtra("CARDID"));
        category(typeList, "厨房", "厨房安全");
    }

    @Test
    public void aCardOfAnotherKindergartenShowsNoCategories() {
        SchoolSession.login("laoshi", "ls123456");
        ActivityController<SelectActivity> controller = select("0");
        // 星星厨房 belongs to 星星幼儿园; 李老师 works at 阳光幼儿园
        controller.newIntent(card(0x5A, 0x0C, 0x02, 0x01));
        Intent typeList = Screens.started(controller.get());
        LkxjTypeListActivity types = Robolectric.buildActivity(LkxjTypeListActivity.class, typeList).setup().get();
        // When the card's object has no categories for this user's kindergarten, the categories
        // screen shows a toast and finishes by itself.
        SchoolSession.await(types::isFinishing);
        assertEquals("没有可用类型", ShadowToast.getTextOfLatestToast());
    }

    private static Intent card(int... id) {
        byte[] bytes = new byte[id.length];
        for (int i = 0; i < id.length; i++) {
            // The cast keeps the low 8 bits, so callers can write bytes as hex ints; 0xFF would
            // become -1.
            bytes[i] = (byte) id[i];
        }
        return new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_ID, bytes);
    }
}
