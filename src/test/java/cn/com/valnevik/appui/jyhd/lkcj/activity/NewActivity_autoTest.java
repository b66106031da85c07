/*
 * Drives the automatic check screen from start to finish under Robolectric. A teacher session is
 * set up and a preference is stored before the activity is built. A class is then picked and a
 * symptom is chosen on the symptom screen and handed back as an activity result. Completing the
 * check must post one examination to the test backend and take the checked child off the list. The
 * symptom screen is built from the intent the activity launched, and its result is fed back by
 * hand with receiveResult.
 */
package cn.com.valnevik.appui.jyhd.lkcj.activity;

import static cn.com.valnevik.appui.jyhd.lkcj.activity.CheckSession.await;
import static cn.com.valnevik.appui.jyhd.lkcj.activity.CheckSession.children;
import static cn.com.valnevik.appui.jyhd.lkcj.activity.CheckSession.lastExamination;
import static cn.com.valnevik.appui.jyhd.lkcj.activity.CheckSession.pickClass;
import static cn.com.valnevik.appui.jyhd.lkcj.activity.CheckSession.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.lkcj.utils.PrefUtils;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class NewActivity_autoTest {

    @Test
    public void theRotatingScreenTakesTheClassAndTheSymptomsToo() {
        CheckSession.teacher();
        // The preference is written before buildActivity so that the activity can read it during
        // setup.
        PrefUtils.putInt(CheckSession.app(), "auto_xuanzhuan", 1);
        ActivityController<NewActivity_auto> controller = Robolectric.buildActivity(NewActivity_auto.class).setup();
        NewActivity_auto activity = controller.get();
        pickClass(activity, 1);
        assertEquals(Arrays.asList("王小刚", "赵小丽"), children(activity));

        activity.findViewById(R.id.bt_symptom).performClick();
        // The symptom screen is started with the exact intent captured here, and the same intent
        // goes to receiveResult below so the result matches that request.
        Intent symptomIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        SymptomActivity symptoms = Robolectric.buildActivity(SymptomActivity.class, symptomIntent).setup().get();
        ((ViewGroup) symptoms.findViewById(R.id.ll_symptom)).getChildAt(0).performClick(); // 发烧
        symptoms.findViewById(R.id.bt_right_complete).performClick();
        shadowOf(activity).receiveResult(symptomIntent, Activity.RESULT_OK, shadowOf(symptoms).getResultIntent());
        // The button label carries the number of chosen symptoms, here one.
        assertEquals("症状(1)", text(activity, R.id.bt_symptom));

        // Counting first lets the wait below look for exactly one new examination, whatever the
        // backend already holds.
        int before = CheckSession.backend().examinations.size();
        activity.findViewById(R.id.bt_right_complete).performClick();
        // The upload finishes asynchronously, so the test polls until the backend has grown by one
        // and only the second child is left.
        await(() -> CheckSession.backend().examinations.size() == before + 1
                && children(activity).equals(Collections.singletonList("赵小丽")));
        // Child 1003 is the one just checked, and its stored symptom ids hold only the one symptom
        // that was selected.
        assertEquals(Collections.singletonList(1), lastExamination(1003).symptomIds);
        controller.pause().stop().destroy();
    }
}
