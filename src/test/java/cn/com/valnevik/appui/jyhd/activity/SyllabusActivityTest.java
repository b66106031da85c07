/*
 * Checks the course schedule screen for the class of the logged-in teacher, and again after
 * another class is picked from the class popup. The schedule loads asynchronously, so each check
 * first waits for the adapter's row count and then reads row texts with `AttendanceTesting.text`.
 */
package cn.com.valnevik.appui.jyhd.activity;

import static cn.com.valnevik.appui.SchoolSession.row;
import static cn.com.valnevik.appui.jyhd.activity.AttendanceTesting.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.SchoolSession;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class SyllabusActivityTest {

    @Test
    public void theCourseScheduleOfThePickedClassShows() {
        ClassMediaSession.login("laoshi", "ls123456", 11);
        SyllabusActivity activity = Robolectric.buildActivity(SyllabusActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.kc_lv);
        // The adapter is checked for null first because it may not be set until the schedule
        // arrives; class 11 has three courses.
        SchoolSession.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals("星期一", text(row(list, 0), R.id.kc_week));
        assertEquals("09:00-09:30", text(row(list, 0), R.id.kc_time));
        assertEquals("语言：小兔子乖乖", text(row(list, 0), R.id.kc_name));

        // 中一班 from the class popup
        activity.findViewById(R.id.class_select).performClick();
        ListView classes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popup_class);
        // Popup position 1 is the second class; picking it reloads the schedule with two courses
        // and puts that class name on the selector.
        classes.performItemClick(null, 1, 1);
        SchoolSession.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("科学：沉与浮", text(row(list, 0), R.id.kc_name));
        assertEquals("中一班", ((TextView) activity.findViewById(R.id.class_select)).getText().toString());
    }
}
