/*
 * Checks the inspection checklist: scoring by option taps and by plus and minus steps, the sums
 * shown, the note and photo screens, and what the backend stores on submit. open() builds the
 * intent the categories screen would send and waits for the list's adapter. row() lays the list
 * out so each item has a view before option() and tap() click inside it. submitted() reads the
 * newest stored inspection of a category by modifier 3, under the server state's lock.
 */
package cn.com.valnevik.appui.lkxj.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.SchoolSession;
import schoolbackend.InspectionBackend;
import schoolbackend.SchoolServer;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class XJ_DetailActivityTest {

    /** The checklist of a category for a district, opened as the categories screen opens it. */
    private static XJ_DetailActivity open(int category, int conclusion, int objectCategory, String district, int isAll) {
        Intent intent = new Intent().putExtra("KEY_CHECKCATEGORYID", category).putExtra("KEY_CHECKCONCLUSIONID", conclusion)
                .putExtra("KEY_TYPE_LIST_NAME", "巡检").putExtra("KEY_CHECKOBJECTTABLE", "XjkpOrgDistrict")
                .putExtra("KEY_CHECKOBJECTCATEGORY", objectCategory).putExtra("KEY_DISTRICTID", objectCategory)
                .putExtra("KEY_NAME", district).putExtra("KEY_ISALL", isAll);
        XJ_DetailActivity detail = Robolectric.buildActivity(XJ_DetailActivity.class, intent).setup().get();
        RecyclerView rows = detail.findViewById(R.id.my_recycler_view1);
        // The adapter is set only once the checklist loads, and before that there are no rows.
        SchoolSession.await(() -> rows.getAdapter() != null);
        return detail;
    }

    /** The row of the checklist at the position, laid out. */
    private static View row(Activity detail, int position) {
        RecyclerView rows = detail.findViewById(R.id.my_recycler_view1);
        // An exact tall layout makes the RecyclerView create a holder for every row; otherwise
        // findViewHolderForAdapterPosition returns null for rows below the screen.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 20000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void option(Activity detail, int position, int option) {
        ((GridView) row(detail, position).findViewById(R.id.gv_xuanxiang)).getChildAt(option).performClick();
    }

    private static void tap(Activity detail, int position, int button, int times) {
        for (int i = 0; i < times; i++) {
            // The row is looked up again before each click, because a click can rebind the list.
            row(detail, position).findViewById(button).performClick();
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The last inspection 周老师 (3) submitted of the category. */
    private static InspectionBackend.Inspection submitted(int category) {
        SchoolServer server = SchoolServer.start();
        synchronized (server.state()) {
            List<InspectionBackend.Inspection> all = server.inspection.submitted;
            // Walks from the end so the newest matching inspection wins, and returns null when
            // none matches.
            for (int i = all.size() - 1; i >= 0; i--) {
                if (all.get(i).Modifier == 3 && all.get(i).CheckCategoryId == category) {
                    return all.get(i);
                }
            }
        }
        return null;
    }

    @Test
    public void aClassroomIsScoredWithOptionsANoteAndAPhotoAndSubmitted() throws Exception {
        SchoolSession.login("laoshi2", "ls223456");
        XJ_DetailActivity detail = open(1, 1, 1, "中一班教室", 0);
        // Row 0 is a section title, so the scored items start at row 1.
        assertEquals("地面墙面", ((TextView) row(detail, 0).findViewById(R.id.tv_title)).getText().toString());
        detail.findViewById(R.id.bt_submit).performClick();
        // An unanswered checklist is refused with a toast.
        assertEquals("请做完再提交", ShadowToast.getTextOfLatestToast());

        option(detail, 1, 0); // 地面无纸屑: 优秀, 10 of 10
        option(detail, 2, 0);
        // A second tap on the chosen option clears it, so row 2 counts only its later choice.
        option(detail, 2, 0); // tapped again: not answered
        option(detail, 2, 1); // 墙面整洁: 良好, 8 of 10
        option(detail, 4, 2); // 玩具摆放整齐: 合格, 3 of 5
        assertEquals("3", text(detail, R.id.tv2));
        // The done score is 10 + 8 + 3 = 21 out of 10 + 10 + 5 = 25, and 21 / 25 × 100 gives the
        // rate 84.0; tv2 counts the 3 answered items.
        assertEquals("21.0", text(detail, R.id.tv_done_score));
        assertEquals("25", text(detail, R.id.tv_total_Score));
        assertEquals("84.0", text(detail, R.id.tv_score_rate));

        detail.findViewById(R.id.bt_note).performClick();
        NoteActivity note = Robolectric.buildActivity(NoteActivity.class, Screens.started(detail)).setup().get();
        ((EditText) note.findViewById(R.id.et_note)).setText("窗台有灰尘");
        note.findViewById(R.id.tv_save).performClick();

        detail.findViewById(R.id.bt_paizhao).performClick();
        PaizhaoActivity paizhao = Robolectric.buildActivity(PaizhaoActivity.class, Screens.started(detail)).setup().get();
        GridView photos = paizhao.findViewById(R.id.gv_photo);
        // Tapping the first grid cell starts the camera with an output uri.
        photos.performItemClick(null, 0, 0);
        Intent camera = shadowOf(paizhao).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera writes the photo where the provider's uri points: files/xunjian/
        Uri uri = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test plays the camera's part: it writes three bytes to the uri's file name under
        // files/xunjian, then returns RESULT_OK with no data.
        Files.write(new File(new File(paizhao.getFilesDir(), "xunjian"), uri.getLastPathSegment()).toPath(), new byte[]{1, 2, 3});
        shadowOf(paizhao).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(2, photos.getAdapter().getCount());

        detail.findViewById(R.id.bt_submit).performClick();
        // A successful submit returns to the object list of the same object category and shows a
        // toast.
        Intent next = Screens.started(detail);
        assertEquals(TypeList.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("KEY_CHECKOBJECTCATEGORY", 0));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        InspectionBackend.Inspection in = submitted(1);
        assertEquals(101, in.kgId);
        assertEquals("中一班教室", in.xjkpCheckObject.Name);
        assertEquals(2003, in.xjkpCheckPerson.WorkerExtensionId);
        assertEquals(3, in.CheckCount);
        assertEquals(21f, in.CheckScore, 0.001);
        assertEquals(84f, in.IntCheckResult, 0.001);
        assertEquals("窗台有灰尘", in.Remark);
        // Detail entry 1 is checklist row 2, the wall item scored 良好 for 8; the title row has no
        // detail entry.
        assertEquals("良好", in.xjkpCheckDetailLists.get(1).VcharCheckResult);
        assertEquals(8f, in.xjkpCheckDetailLists.get(1).IntCheckResult, 0.001);
        assertEquals(1, in.photos.size());
        // The server holds the uploaded photo and can serve it back.
        assertNotNull(SchoolServer.start().served(in.photos.get(0)));
    }

    @Test
    public void scoresStepWithinTheItemsRangeAndAPartialChecklistMaySubmit() {
        SchoolSession.login("laoshi2", "ls223456");
        XJ_DetailActivity detail = open(2, 0, 2, "厨房", 1);
        // A minus at 0 stays at 0, and six plus steps stop at the top value 5, so the final minus
        // leaves 4.
        tap(detail, 1, R.id.jian, 1); // 生熟分开 (0~5) stays at 0
        tap(detail, 1, R.id.jia, 6);
        tap(detail, 1, R.id.jian, 1);
        assertEquals("4.0", ((TextView) row(detail, 1).findViewById(R.id.zhong)).getText().toString());
        // Only scored items count toward the rate, so 4 of 5 gives 80.0.
        assertEquals("80.0", text(detail, R.id.tv_score_rate));

        detail.findViewById(R.id.bt_submit).performClick();
        Screens.started(detail);
        InspectionBackend.Inspection in = submitted(2);
        // One of the two items is scored, and the unscored one is stored as "0".
        assertEquals(1, in.CheckCount);
        assertEquals(2, in.ItemCount);
        assertEquals(4f, in.CheckScore, 0.001);
        assertArrayEquals(new String[]{"4", "0"}, new String[]{in.xjkpCheckDetailLists.get(0).VcharCheckResult,
                in.xjkpCheckDetailLists.get(1).VcharCheckResult});
    }
}
