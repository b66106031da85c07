/*
 * Checks the director's health-check statistics in two views. The class view starts from a picked
 * day, and its counts are built from the class size that TeacherEvaluateActivityTest.childrenOf
 * reports. Tapping a class opens its check records, where a row's symptoms appear in a dialog and
 * a link leads to the records not yet uploaded. Changing the check type recounts the same day. The
 * kindergarten view is fed by an examination that the test uploads itself through JKHttp. The test
 * waits for the backend to store it, then reads the per-type rows and the detail list of the
 * abnormal children.
 */
package cn.com.valnevik.appui.jyhd.activity;

import static cn.com.valnevik.appui.jyhd.activity.AttendanceTesting.choose;
import static cn.com.valnevik.appui.jyhd.activity.AttendanceTesting.pickDate;
import static cn.com.valnevik.appui.SchoolSession.row;
import static cn.com.valnevik.appui.jyhd.activity.AttendanceTesting.text;
import static cn.com.valnevik.appui.jyhd.activity.TeacherEvaluateActivityTest.childrenOf;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.SchoolSession;
import cn.com.valnevik.appui.jyhd.lkcj.activity.JiLuActivity;
import cn.com.valnevik.appui.jyhd.lkcj.activity.noupload.RecyclerViewActivity;
import cn.com.valnevik.appui.jyhd.lkcj.bean.examinations.ExaminationDTO;
import cn.com.valnevik.appui.jyhd.lkcj.global.JKHttp;
import schoolbackend.HealthCheckBackend;
import schoolbackend.SchoolServer;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class DirectorBodyCheckActivityTest {

    /** The seeded 2019-5-20: 小一班's morning check, its records with 李小红's symptoms (and the way to the records not uploaded), then its noon check. */
    @Test
    public void directorSeesEachClassesChecksAndItsRecords() {
        AttendanceTesting.login("yuanzhang", "yz123456", 11, "小一班");
        DirectorBodyCheckActivity activity = Robolectric.buildActivity(DirectorBodyCheckActivity.class).setup().get();
        activity.findViewById(R.id.class_statistical_time).performClick();
        pickDate(2019, 5, 20);
        RecyclerView classes = activity.findViewById(R.id.class_statistical_recyclerview);
        // Two spaces separate the parts; for a class of 5 children the expected text reads 共5人
        // 已检2人  异常1人.
        String morning = "共" + childrenOf(11) + "人  已检2人  异常1人";
        // Both conditions are needed because the first row can hold another day's counts until the
        // picked day's reply arrives.
        SchoolSession.await(() -> classes.getAdapter().getItemCount() > 0 && text(row(classes, 0), R.id.attendance_item_state).equals(morning));
        assertEquals("小一班", text(row(classes, 0), R.id.attendance_item_name));

        row(classes, 0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        JiLuActivity records = Robolectric.buildActivity(JiLuActivity.class, intent).setup().get();
        ListView list = records.findViewById(R.id.lv_jilu);
        SchoolSession.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Rows are read straight from the adapter's getView, so the list needs no layout; row 1 is
        // the child with symptoms.
        View sick = list.getAdapter().getView(1, null, list);
        assertEquals("李小红", text(sick, R.id.tv_list_test1));
        assertEquals("女", text(sick, R.id.tv_list_test2));
        assertEquals("37.9", text(sick, R.id.tv_list_test3));
        assertEquals("发烧、咳嗽", text(sick, R.id.tv_list_test4));
        assertEquals("08:07", text(sick, R.id.tv_list_test5));
        // A row without symptoms shows 无 in the symptom column.
        assertEquals("无", text(list.getAdapter().getView(0, null, list), R.id.tv_list_test4));
        shadowOf(list).performItemClick(1);
        // Tapping a record shows its symptoms as the dialog message.
        assertEquals("发烧、咳嗽", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        records.findViewById(R.id.tv_noupload).performClick();
        assertEquals(RecyclerViewActivity.class.getName(), shadowOf(records).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.cj_type).performClick();
        choose(1); // 午检
        // The noon check has its own counts: one child checked, and one abnormal.
        String noon = "共" + childrenOf(11) + "人  已检1人  异常1人";
        SchoolSession.await(() -> text(row(classes, 0), R.id.attendance_item_state).equals(noon));
    }

    /** A fever checked and uploaded by the health check counts on the kindergarten page, and its list names the child. */
    @Test
    public void anUploadedFeverCountsForTheKindergartenAndListsTheChild() {
        AttendanceTesting.login("yuanzhang", "yz123456", 11, "小一班");
        ExaminationDTO fever = new ExaminationDTO();
        fever.CheckTime = "2019-06-03 08:30:00";
        fever.CheckType = 1;
        fever.ChildId = 1005;
        fever.KgId = 101;
        fever.ProcessModeType = 3;
        // The temperature set here comes back on the details row as 38.2℃, and the empty symptom
        // list is shown as 无症状.
        fever.Temperature = 38.2f;
        fever.examinationSymptom = new ArrayList<>();
        // A listener is set before uploading; its callbacks do nothing, because the test waits on
        // the backend instead.
        JKHttp.getInstance().setUploadListener(new JKHttp.OnUploadListener() {
            @Override
            public void stateChange(int state) {
            }

            @Override
            public void onSuccess(String string, int tag) {
            }
        });
        JKHttp.getInstance().upLoadExamination_Post(Collections.singletonList(fever));
        HealthCheckBackend health = SchoolServer.start().healthCheck;
        // The upload has landed once the last stored examination belongs to this child, read under
        // the state lock.
        SchoolSession.await(() -> {
            synchronized (SchoolServer.start().state()) {
                return health.examinations.get(health.examinations.size() - 1).childId == 1005;
            }
        });

        DirectorBodyCheckActivity activity = Robolectric.buildActivity(DirectorBodyCheckActivity.class).setup().get();
        // This button switches the screen to the kindergarten-wide page before the date is picked.
        activity.findViewById(R.id.bt_tuxing).performClick();
        activity.findViewById(R.id.statistical_time).performClick();
        pickDate(2019, 6, 3);
        int all = SchoolServer.start().state().childrenOf(101).size();
        RecyclerView rows = activity.findViewById(R.id.statistical_recyclerview);
        // The page has 12 rows; row 0 counts the children checked, out of every child in the
        // kindergarten.
        SchoolSession.await(() -> rows.getAdapter().getItemCount() == 12 && text(row(rows, 0), R.id.attendance_item_state).equals("1/" + all + "人"));
        assertEquals("晨检 未检", text(row(rows, 1), R.id.attendance_item_name));
        // Only one child was checked, so with 20 children the unchecked row would read 19/20人.
        assertEquals((all - 1) + "/" + all + "人", text(row(rows, 1), R.id.attendance_item_state));
        assertEquals("晨检 异常", text(row(rows, 2), R.id.attendance_item_name));
        assertEquals("0/" + all + "人", text(row(rows, 3), R.id.attendance_item_state));

        row(rows, 2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The abnormal-morning row passes 3 as VALUE to the details screen.
        assertEquals(3, intent.getIntExtra("VALUE", 0));
        DirectorBodyCheckDetailsActivity details = Robolectric.buildActivity(DirectorBodyCheckDetailsActivity.class, intent).setup().get();
        RecyclerView children = details.findViewById(R.id.yz_tj_tongji_xiangqing);
        SchoolSession.await(() -> children.getAdapter().getItemCount() == 1);
        // The details name the child with the class in full-width brackets.
        assertEquals("刘小强（大一班）", text(row(children, 0), R.id.attendance_item_name));
        // Temperature, symptom text and the check time as hours and minutes, separated by two
        // spaces.
        assertEquals("38.2℃  无症状  08:30", text(row(children, 0), R.id.attendance_item_state));
    }
}
