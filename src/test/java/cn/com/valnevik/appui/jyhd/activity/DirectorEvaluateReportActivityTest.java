/*
 * A test logs in as the director, picks May 2019 on the evaluation report, and checks the
 * kindergarten's evaluated and percentage counters against counts taken straight from the backend.
 * It then follows the report's first class row into TeacherEvaluateActivity and the child's
 * EvaluatePJActivity, and checks that both the teacher's and the parents' evaluations are shown
 * read-only. Each next screen is built by Robolectric from the intent the previous one started, so
 * the test drives the whole chain in order without a real activity stack.
 */
package cn.com.valnevik.appui.jyhd.activity;

import static cn.com.valnevik.appui.jyhd.activity.AttendanceTesting.pickDate;
import static cn.com.valnevik.appui.SchoolSession.row;
import static cn.com.valnevik.appui.jyhd.activity.AttendanceTesting.text;
import static cn.com.valnevik.appui.jyhd.activity.TeacherEvaluateActivityTest.evaluation;
import static cn.com.valnevik.appui.jyhd.activity.TeacherEvaluateActivityTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.YearMonth;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.SchoolSession;
import cn.com.valnevik.appui.jyhd.fragment.PatriarchPjFragment;
import cn.com.valnevik.appui.jyhd.fragment.TeacherPjFragment;
import schoolbackend.SchoolServer;
import schoolbackend.SchoolState;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class DirectorEvaluateReportActivityTest {

    /**
     * May 2019: the kindergarten's counts of the month's evaluations as saved, the month picker without days, and 中一班's
     * 王小刚 opened read-only with the teacher's and the parents' evaluations.
     */
    @Test
    public void directorSeesTheMonthsEvaluationsAndReadsAChilds() {
        AttendanceTesting.login("yuanzhang", "yz123456", 11, "小一班");
        DirectorEvaluateReportActivity report = Robolectric.buildActivity(DirectorEvaluateReportActivity.class).setup().get();
        // Opening time_kq shows a DatePickerDialog. The system's "day" field being GONE proves the
        // picker chooses only a month.
        report.findViewById(R.id.time_kq).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        View day = picker.getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
        assertEquals(View.GONE, day.getVisibility());
        pickDate(2019, 5, 1);
        // The expected counts are rebuilt from the backend instead of hard-coded: every child of
        // org 101 counts toward all, and a child counts toward teacher or parent when an
        // evaluation of kind 1 or 2 exists for May 2019.
        int all = 0, teacher = 0, parent = 0;
        SchoolServer server = SchoolServer.start();
        // The backend state is read under its own lock, as the other tests here do, so the counts
        // are taken from a consistent snapshot.
        synchronized (server.state()) {
            for (SchoolState.Child c : server.state().childrenOf(101)) {
                all++;
                teacher += evaluation(c.childId, 1, YearMonth.of(2019, 5)) != null ? 1 : 0;
                parent += evaluation(c.childId, 2, YearMonth.of(2019, 5)) != null ? 1 : 0;
            }
        }
        String teachers = teacher + "人";
        // The report loads asynchronously. Waiting for the teacher count before checking the rest
        // keeps the later assertions from reading placeholder text.
        SchoolSession.await(() -> text(report, R.id.ls_yp_tv).equals(teachers));
        assertEquals(all + "人", text(report, R.id.zong_ren));
        // The percentage is teacher × 100 / all, with two decimals. For example, 3 of 4 children
        // gives 3 * 100.0 / 4 = 75.00%.
        assertEquals(String.format("%.2f%%", teacher * 100.0 / all), text(report, R.id.ls_wp_tv));
        assertEquals(parent + "人", text(report, R.id.jz_yp_tv));
        assertEquals(String.format("%.2f%%", parent * 100.0 / all), text(report, R.id.jz_wp_tv));
        RecyclerView classes = report.findViewById(R.id.kindergarten_leader_ypj_list);
        // Row 1 of the class list is 中一班, the class opened below.
        assertEquals("中一班", text(row(classes, 1), R.id.attendance_item_name));

        row(classes, 1).performClick();
        // The row click only records an intent under Robolectric, so the evaluation list is built
        // from that captured intent.
        Intent intent = shadowOf(report).getNextStartedActivity();
        TeacherEvaluateActivity list = Robolectric.buildActivity(TeacherEvaluateActivity.class, intent).setup().get();
        // Reached from the report, the list hides ll_kq.
        assertEquals(View.GONE, list.findViewById(R.id.ll_kq).getVisibility());
        SchoolSession.await(() -> text(list, R.id.class_name_pj).equals("中一班"));
        RecyclerView children = list.findViewById(R.id.lv_st);
        assertEquals("王小刚", text(row(children, 0), R.id.attendance_item_name));
        assertEquals("老师已评  家长已评", text(row(children, 0), R.id.attendance_item_state));

        row(children, 0).performClick();
        // Clicking a child starts EvaluatePJActivity, which holds a teacher page and a parent
        // page, each found with page().
        EvaluatePJActivity form = Robolectric.buildActivity(EvaluatePJActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        View teacherPage = page(form, TeacherPjFragment.class);
        EditText comment = teacherPage.findViewById(R.id.add_content);
        SchoolSession.await(() -> comment.getText().toString().equals("能自己穿衣吃饭，乐于帮助同伴"));
        // The comment box being disabled and the tj view being GONE are what make the teacher's
        // evaluation read-only for the director.
        assertFalse(comment.isEnabled());
        assertEquals(View.GONE, teacherPage.findViewById(R.id.tj).getVisibility());
        // The first rating row of the teacher's evaluation holds five stars.
        RatingBar stars = (RatingBar) row((RecyclerView) teacherPage.findViewById(R.id.pj_list), 0).findViewById(R.id.jc_rb);
        assertEquals(5f, stars.getRating(), 0f);

        // Switching to the parents' tab shows their text, which also loads asynchronously, hence
        // the wait.
        form.findViewById(R.id.patriarch_pj).performClick();
        TextView parents = (TextView) page(form, PatriarchPjFragment.class).findViewById(R.id.text_content);
        SchoolSession.await(() -> parents.getText().toString().equals("在家主动整理玩具"));
    }
}
