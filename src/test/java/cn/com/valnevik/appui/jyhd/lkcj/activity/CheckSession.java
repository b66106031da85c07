/*
 * Shared setup and helpers for the health-check tests. teacher() must run before a check screen is
 * built. It logs in, stores kgId and teacherId in the preferences, runs the base-data update on a
 * bare activity, waits for its success toast, and grants the check screen's permissions. await()
 * drives the main looper with a moving clock, which is how delayed posts such as the upload
 * dialog's close get to run. lastExamination() scans the server's uploaded records while holding
 * the server state's monitor.
 */
package cn.com.valnevik.appui.jyhd.lkcj.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.SchoolSession;
import cn.com.valnevik.appui.jyhd.base.LoginInfoDTO;
import cn.com.valnevik.appui.jyhd.lkcj.utils.PrefUtils;
import schoolbackend.HealthCheckBackend;
import schoolbackend.SchoolServer;

/**
 * For the health-check tests: the teacher laoshi (classes 小一班 and 中一班) logged in as LoginActivity leaves it
 * (kgId, teacherId and the base data downloaded into the local tables), the screen's permissions granted, and
 * the main looper run with its clock moving (uploads close their dialog 1.2 s later).
 */
public final class CheckSession {

    /**
     * Holds static helpers only, so it is never instantiated.
     */
    private CheckSession() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void teacher() {
        LoginInfoDTO info = SchoolSession.login("laoshi", "ls123456");
        PrefUtils.putInt(app(), "kgId", info.getOrgId());
        PrefUtils.putInt(app(), "teacherId", info.getUserinfo().getSysUserid());
        // Any activity serves as the context for the update. The update ends with a success toast,
        // which is awaited below.
        UpdateUtil.getInstance().upDateInfo(Robolectric.setupActivity(Activity.class));
        await(() -> "更新数据成功 !".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(NewActivity.PERMISSIONS);
    }

    /** Runs the main looper, its clock moving on, until the condition holds (at most 8 s). */
    public static void await(BooleanSupplier condition) {
        // A wall-clock deadline, so a condition that never holds fails after 8 s instead of
        // hanging the run.
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round moves the looper clock 50 ms and runs what fell due, then sleeps 10 ms of
            // real time so background threads can post their replies. With at most about 800
            // rounds in 8 s, the looper clock can move up to about 40 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
    }

    public static String text(Activity activity, int id) {
        // Searches the whole window, which covers the activity's content view.
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Picks the class at the position in the class dialog of the check screen. */
    public static void pickClass(Activity activity, int position) {
        // The class row opens a dialog listing the teacher's classes. Positions count from 0.
        activity.findViewById(R.id.ll_select_class).performClick();
        ListView classes = ShadowDialog.getLatestDialog().findViewById(R.id.popup_class);
        shadowOf(classes).performItemClick(position);
    }

    /** The names in the screen's child list. */
    public static List<String> children(Activity activity) {
        ListView list = activity.findViewById(R.id.lv_child);
        List<String> names = new ArrayList<>();
        // Each row is built with a null convertView, so the names come from the adapter itself
        // whether or not the row is on screen. Every row is cast to a TextView.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return names;
    }

    public static HealthCheckBackend backend() {
        return SchoolServer.start().healthCheck;
    }

    /** The child's newest uploaded examination, or null. */
    public static HealthCheckBackend.Examination lastExamination(int childId) {
        // The monitor is held while scanning, so a concurrent upload cannot change the list
        // mid-loop.
        synchronized (SchoolServer.start().state()) {
            HealthCheckBackend.Examination last = null;
            // Later matches replace earlier ones, so the last record in list order is returned.
            // Null means the child has no record.
            for (HealthCheckBackend.Examination e : backend().examinations) {
                if (e.childId == childId) {
                    last = e;
                }
            }
            return last;
        }
    }
}
