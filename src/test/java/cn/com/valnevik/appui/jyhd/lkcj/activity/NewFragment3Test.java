/*
 * Tests the queue-driven check mode and the mode dialog of NewActivity. The first test stores two
 * preferences and marks child 1004 as arrived on the test backend before building the activity, so
 * that child shows up through the activity's own fetch. It then adds a second child through the
 * class popup and KaoQinActivity, checks both children in list order, and confirms that later
 * polls do not bring back a child who has been checked. The second test switches modes twice and
 * checks which views exist and which cjStyle is stored after each choice. The shared controller
 * field lets close() tear down whichever activity a test built.
 */
package cn.com.valnevik.appui.jyhd.lkcj.activity;

import static cn.com.valnevik.appui.jyhd.lkcj.activity.CheckSession.app;
import static cn.com.valnevik.appui.jyhd.lkcj.activity.CheckSession.await;
import static cn.com.valnevik.appui.jyhd.lkcj.activity.CheckSession.children;
import static cn.com.valnevik.appui.jyhd.lkcj.activity.CheckSession.lastExamination;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.lkcj.utils.PrefUtils;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class NewFragment3Test {

    /**
     * Kept in a field rather than a local, so close() can destroy the activity even when an
     * assertion fails partway through.
     */
    private ActivityController<NewActivity> controller;

    @After
    public void close() {
        // This stays null when a test fails before building the activity.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void arrivedChildrenAndAddedOnesAreCheckedFromTheQueue() throws InterruptedException {
        CheckSession.teacher();
        // Both preferences are stored before setup so that the activity can read them when it
        // starts.
        PrefUtils.putInt(app(), "cjStyle", 1);
        PrefUtils.putInt(app(), "setting_timer", 1);
        // The arrival is recorded only on the backend, so the child reaches the list through the
        // activity's fetch, which the await below waits for.
        CheckSession.backend().arrive(1004);
        controller = Robolectric.buildActivity(NewActivity.class).setup();
        NewActivity activity = controller.get();
        await(() -> children(activity).equals(Collections.singletonList("赵小丽")));

        activity.findViewById(R.id.add_youer).performClick();
        // The popup is not part of the activity's view tree, so it is taken from the application
        // shadow, which tracks the most recent PopupWindow.
        PopupWindow classes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        shadowOf((ListView) classes.getContentView().findViewById(R.id.popup_class)).performItemClick(0);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The class chosen in the popup reaches the picker through the className extra.
        assertEquals("小一班", pick.getStringExtra("className"));
        KaoQinActivity kaoQin = Robolectric.buildActivity(KaoQinActivity.class, pick).setup().get();
        shadowOf((ListView) kaoQin.findViewById(R.id.lv_child)).performItemClick(0);
        // Handing back the picker's result puts the picked child ahead of the queued one, which
        // gives the order asserted next.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(kaoQin).getResultIntent());
        assertEquals(Arrays.asList("张小明", "赵小丽"), children(activity));

        // The size is read first so that the new record can be found at this index.
        int before = CheckSession.backend().examinations.size();
        activity.findViewById(R.id.bt_right_complete).performClick();
        await(() -> CheckSession.backend().examinations.size() == before + 1
                && children(activity).equals(Collections.singletonList("赵小丽")));
        // The first completion uploads the head of the list, the added child 1001.
        assertEquals(1001, CheckSession.backend().examinations.get(before).childId);
        activity.findViewById(R.id.bt_right_complete).performClick();
        // The second completion takes the queued child 1004, after which the list is empty.
        await(() -> lastExamination(1004) != null && children(activity).isEmpty());
        assertEquals(1, lastExamination(1004).checkType);
        // the next polls no longer bring her: she had her morning check
        Thread.sleep(1500);
        // Idling the main looper runs whatever callbacks the poll queued during the sleep, so the
        // empty-list assertion sees their effect.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), children(activity));
    }

    @Test
    public void theModeDialogSwapsTheCheckPage() {
        CheckSession.teacher();
        controller = Robolectric.buildActivity(NewActivity.class).setup();
        NewActivity activity = controller.get();
        assertNotNull(activity.findViewById(R.id.nocheck));

        // Choosing rb2 swaps the page: nocheck is gone, while avi and add_youer are present.
        chooseMode(activity, R.id.rb2);
        assertNull(activity.findViewById(R.id.nocheck));
        assertNotNull(activity.findViewById(R.id.avi));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_youer).getVisibility());
        // The default passed to getInt differs from the expected value, so a missing write would
        // fail this assertion; the same holds for the check after rb1.
        assertEquals(1, PrefUtils.getInt(app(), "cjStyle", 0));

        // Switching back to rb1 brings nocheck and ll_select_class back.
        chooseMode(activity, R.id.rb1);
        assertNotNull(activity.findViewById(R.id.nocheck));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_select_class).getVisibility());
        assertEquals(0, PrefUtils.getInt(app(), "cjStyle", 1));
    }

    /**
     * Opens the mode dialog with moshi, checks the given radio button and confirms. It then idles
     * the main looper so that work queued by the confirm has run before the caller inspects the
     * views.
     */
    private static void chooseMode(NewActivity activity, int radio) {
        activity.findViewById(R.id.moshi).performClick();
        // getLatestDialog returns the dialog that the moshi click just showed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.rg)).check(radio);
        dialog.findViewById(R.id.wifiDialogCertain).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
