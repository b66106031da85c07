package cn.com.valnevik.appui.jyhd.lkcj.activity;

import static cn.com.valnevik.appui.jyhd.lkcj.activity.CheckSession.app;
import static cn.com.valnevik.appui.jyhd.lkcj.activity.CheckSession.await;
import static cn.com.valnevik.appui.jyhd.lkcj.activity.CheckSession.children;
import static cn.com.valnevik.appui.jyhd.lkcj.activity.CheckSession.lastExamination;
import static cn.com.valnevik.appui.jyhd.lkcj.activity.CheckSession.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.lkcj.dao.CheckDao_cj;
import cn.com.valnevik.appui.jyhd.lkcj.utils.PrefUtils;
import schoolbackend.HealthCheckBackend;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class NewActivityTest {

    private static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 200 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, 200 + dy, 0));
    }

    @Test
    public void classCheckWithTheWheelIsSavedUploadedAndTheChildLeavesTheList() {
        CheckSession.teacher();
        PrefUtils.putInt(app(), "tj_Style", 0);
        PrefUtils.putInt(app(), "last_type_position", 1);
        ActivityController<NewActivity> controller = Robolectric.buildActivity(NewActivity.class).setup();
        NewActivity activity = controller.get();

        activity.findViewById(R.id.ll_select_class).performClick();
        ListView classes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.popup_class);
        shadowOf(classes).performItemClick(0);
        assertEquals("小一班", text(activity.getWindow().getDecorView(), R.id.ll_select_class));
        assertEquals(Arrays.asList("张小明", "李小红"), children(activity));

        shadowOf((ListView) activity.findViewById(R.id.lv_child)).performItemClick(1);
        View wheel = activity.findViewById(R.id.temperature);
        assertTrue(wheel.getHeight() > 0);
        drag(wheel, -3 * wheel.getHeight());
        assertEquals("36.8 ℃", text(wheel, R.id.country_name));
        activity.findViewById(R.id.bt_right_complete).performClick();

        await(() -> lastExamination(1002) != null && lastExamination(1002).temperature == 36.8f);
        HealthCheckBackend.Examination e = lastExamination(1002);
        assertEquals(1, e.checkType);
        assertEquals(11, e.classId);
        await(() -> children(activity).equals(Arrays.asList("张小明")));
        assertTrue(CheckDao_cj.getInstance(app()).queryById(1002, 1));
        controller.pause().stop().destroy();
    }
}
