/*
 * Tests the monthly class evaluation list together with the per-child evaluation form it opens,
 * comparing what the form shows against what the backend stores. `open` logs in with a class and
 * builds the list with the extras the home button passes: KEY 11, the current Calendar as TIME,
 * and the class id as a String under CLASSID. Each form is built from the intent the list starts,
 * and `page` finds the view of its teacher fragment. `evaluation` and `childrenOf` read the
 * backend under its state lock. The tests cover saving stars and a comment, seeing them again, and
 * refusing a save over an evaluation that changed after the form loaded.
 */
package cn.com.valnevik.appui.jyhd.activity;

import static cn.com.valnevik.appui.jyhd.activity.AttendanceTesting.pickDate;
import static cn.com.valnevik.appui.SchoolSession.row;
import static cn.com.valnevik.appui.jyhd.activity.AttendanceTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.YearMonth;
import java.util.Calendar;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.SchoolSession;
import cn.com.valnevik.appui.jyhd.fragment.TeacherPjFragment;
import schoolbackend.EvaluationBackend;
import schoolbackend.SchoolServer;
import schoolbackend.SchoolState;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class TeacherEvaluateActivityTest {

    /** The view of the evaluation screen's page of that fragment type. */
    static View page(EvaluatePJActivity form, Class<? extends Fragment> type) {
        // The first fragment of the requested type wins; if none is found, the test fails with an
        // AssertionError naming the type instead of getting null.
        for (Fragment f : form.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static EvaluationBackend.Evaluation evaluation(int childId, int type, YearMonth month) {
        SchoolServer server = SchoolServer.start();
        synchronized (server.state()) {
            // The lookup is by child id, evaluation type and month; these tests use type 1 for
            // what the teacher page saves.
            return server.evaluation.evaluation(childId, type, month);
        }
    }

    static int childrenOf(int classId) {
        SchoolServer server = SchoolServer.start();
        synchronized (server.state()) {
            int n = 0;
            for (SchoolState.Child c : server.state().children) {
                // A class id with no matching children gives 0.
                n += c.classId == classId ? 1 : 0;
            }
            return n;
        }
    }

    /** The class evaluation screen as the home button opens it for a teacher. */
    private static ActivityController<TeacherEvaluateActivity> open(int classId, String className) {
        AttendanceTesting.login("laoshi", "ls123456", classId, className);
        Intent home = new Intent(RuntimeEnvironment.getApplication(), TeacherEvaluateActivity.class)
                .putExtra("KEY", 11).putExtra("TIME", Calendar.getInstance()).putExtra("CLASSID", "" + classId);
        return Robolectric.buildActivity(TeacherEvaluateActivity.class, home).setup();
    }

    /** 中一班 (picked) in May 2019: 赵小丽 gets stars and a comment, the class count rises, and her evaluation opens again as saved. */
    @Test
    public void teacherStarsAChildAndFindsTheEvaluationSaved() {
        ActivityController<TeacherEvaluateActivity> controller = open(11, "小一班");
        TeacherEvaluateActivity list = controller.get();
        SchoolSession.await(() -> text(list, R.id.class_name_pj).equals("小一班"));
        list.findViewById(R.id.class_select).performClick();
        ListView classes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_class);
        // Popup item 1 switches the list to class 12, whose child count `all` is read from the
        // backend below.
        shadowOf(classes).performItemClick(1);
        SchoolSession.await(() -> text(list, R.id.class_name_pj).equals("中一班"));
        list.findViewById(R.id.time_pj).performClick();
        pickDate(2019, 5, 6);
        int all = childrenOf(12);
        // ls_pj reads "evaluated/total", and the total comes from the backend so the check does
        // not depend on a fixed class size; one child is already evaluated for that month.
        SchoolSession.await(() -> text(list, R.id.ls_pj).equals("1/" + all));
        assertEquals("中一班", text(list, R.id.class_name_pj));
        RecyclerView children = list.findViewById(R.id.lv_st);
        assertEquals("赵小丽", text(row(children, 1), R.id.attendance_item_name));
        // Row 1 starts with neither the teacher's nor the parent's evaluation done.
        assertEquals("老师未评  家长未评", text(row(children, 1), R.id.attendance_item_state));

        row(children, 1).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        EvaluatePJActivity form = Robolectric.buildActivity(EvaluatePJActivity.class, intent).setup().get();
        View teacher = page(form, TeacherPjFragment.class);
        RecyclerView stars = teacher.findViewById(R.id.pj_list);
        // The teacher page has four items; rows 0 and 2 get 4 and 5 stars, and the item left
        // unrated is stored as 0, as the assertions below show.
        SchoolSession.await(() -> stars.getAdapter().getItemCount() == 4);
        ((RatingBar) row(stars, 0).findViewById(R.id.jc_rb)).setRating(4);
        ((RatingBar) row(stars, 2).findViewById(R.id.jc_rb)).setRating(5);
        ((EditText) teacher.findViewById(R.id.add_content)).setText("午睡安静，愿意分享玩具");
        teacher.findViewById(R.id.tj).performClick();
        // Submitting finishes the form only after the save, so once it is finishing, the backend
        // holds child 1004's type-1 evaluation for May 2019.
        SchoolSession.await(form::isFinishing);
        EvaluationBackend.Evaluation saved = evaluation(1004, 1, YearMonth.of(2019, 5));
        assertEquals("午睡安静，愿意分享玩具", saved.comment);
        assertEquals(4, (int) saved.scores.get("生活自理"));
        assertEquals(0, (int) saved.scores.get("文明礼貌"));
        assertEquals(5, (int) saved.scores.get("团结友爱"));

        // Taking the list through stop and restart makes it refresh, which raises the count from 1
        // to 2 out of `all`.
        controller.pause().stop().restart().start().resume();
        SchoolSession.await(() -> text(list, R.id.ls_pj).equals("2/" + all));
        row(children, 1).performClick();
        // Reopening the same child must show the saved stars and comment rather than an empty
        // form.
        EvaluatePJActivity again = Robolectric.buildActivity(EvaluatePJActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        View shown = page(again, TeacherPjFragment.class);
        RecyclerView items = shown.findViewById(R.id.pj_list);
        SchoolSession.await(() -> items.getAdapter().getItemCount() == 4);
        assertEquals(4f, ((RatingBar) row(items, 0).findViewById(R.id.jc_rb)).getRating(), 0f);
        assertEquals("午睡安静，愿意分享玩具", ((EditText) shown.findViewById(R.id.add_content)).getText().toString());
    }

    /** Two open evaluations of 张小明 (March 2019): after the first is submitted, the second is refused and stays open. */
    @Test
    public void anEvaluationChangedMeanwhileIsNotOverwritten() {
        TeacherEvaluateActivity list = open(11, "小一班").get();
        list.findViewById(R.id.time_pj).performClick();
        pickDate(2019, 3, 4);
        RecyclerView children = list.findViewById(R.id.lv_st);
        // The month label is not zero-padded ("2019-3"), and the wait also requires rows so that
        // row 0 exists before it is tapped.
        SchoolSession.await(() -> text(list, R.id.time_pj).equals("2019-3") && children.getAdapter().getItemCount() > 0);
        row(children, 0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        EvaluatePJActivity first = Robolectric.buildActivity(EvaluatePJActivity.class, intent).setup().get();
        View firstPage = page(first, TeacherPjFragment.class);
        // Building a second form from the same intent gives two forms over one evaluation, and
        // both finish loading before either one submits.
        EvaluatePJActivity second = Robolectric.buildActivity(EvaluatePJActivity.class, intent).setup().get();
        View secondPage = page(second, TeacherPjFragment.class);
        RecyclerView secondItems = secondPage.findViewById(R.id.pj_list);
        SchoolSession.await(() -> secondItems.getAdapter().getItemCount() == 4
                && ((RecyclerView) firstPage.findViewById(R.id.pj_list)).getAdapter().getItemCount() == 4);

        ((EditText) firstPage.findViewById(R.id.add_content)).setText("会自己收拾餐具");
        firstPage.findViewById(R.id.tj).performClick();
        SchoolSession.await(first::isFinishing);
        ((EditText) secondPage.findViewById(R.id.add_content)).setText("上课爱发言");
        // The second form loaded the evaluation before the first saved, so the backend refuses it;
        // the form stays open with a toast and the stored comment remains the first one's.
        secondPage.findViewById(R.id.tj).performClick();
        SchoolSession.await(() -> "评价已被修改，请重新打开".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(second.isFinishing());
        assertEquals("会自己收拾餐具", evaluation(1001, 1, YearMonth.of(2019, 3)).comment);
    }
}
