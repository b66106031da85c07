/*
 * Tests of the class homework list, run against the test backend. They cover paging through a
 * class's tasks, how a task opens depending on its kind, and adding then editing a task. Tasks are
 * seeded or read under the backend state's lock, each screen is built from the intent the previous
 * one started, and comeBack replays leaving and returning so the list reloads. The helpers read
 * the list's adapter data rather than its views, so they see every loaded item, not just the
 * laid-out rows.
 */
package cn.com.valnevik.appui.jyhd.activity;

import static cn.com.valnevik.appui.SchoolSession.row;
import static cn.com.valnevik.appui.jyhd.activity.AttendanceTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.SchoolSession;
import cn.com.valnevik.appui.jyhd.base.ExtracurricularMissionList;
import cn.com.valnevik.appui.jyhd.http.Connector;
import schoolbackend.ClassMediaBackend;
import schoolbackend.SchoolServer;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class ExtracurricularMissionActivityTest {

    /**
     * Returns the adapter's backing data, which holds every loaded item whether or not its row is
     * currently laid out.
     */
    private static List<ExtracurricularMissionList.ArticleListBean> shown(ExtracurricularMissionActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recy_zy);
        return ((com.chad.library.adapter.base.BaseQuickAdapter<ExtracurricularMissionList.ArticleListBean, ?>) list.getAdapter()).getData();
    }

    /**
     * Finds the row whose item has this title. It throws AssertionError if the title is not among
     * the loaded items.
     */
    private static View row(ExtracurricularMissionActivity activity, String title) {
        List<ExtracurricularMissionList.ArticleListBean> data = shown(activity);
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getTitle().equals(title)) {
                return SchoolSession.row((RecyclerView) activity.findViewById(R.id.recy_zy), i);
            }
        }
        throw new AssertionError(title + " not shown");
    }

    /** Leaves the screen for another and comes back to it. */
    private static void comeBack(ActivityController<?> controller) {
        // Driving pause, stop, restart and resume replays what happens when another screen covers
        // this one and is closed. The screen's reload on return depends on this order.
        controller.pause().stop().restart().resume();
    }

    @Test
    public void theClassHomeworkIsLoadedPageByPage() {
        // Eleven tasks are seeded into class 12, with ids 101–111 and titles 任务1–任务11, all with
        // mediaType 4. Together with a task that is already there, this makes two pages.
        SchoolServer server = SchoolServer.start();
        synchronized (server.state()) {
            for (int i = 1; i <= 11; i++) {
                ClassMediaBackend.Homework h = new ClassMediaBackend.Homework();
                h.articleId = 100 + i;
                h.classId = 12;
                h.mediaType = 4;
                h.title = "任务" + i;
                server.media.homework.add(h);
            }
        }
        ClassMediaSession.login("laoshi", "ls123456", 12);
        ExtracurricularMissionActivity activity = Robolectric.buildActivity(ExtracurricularMissionActivity.class).setup().get();
        // The first page holds 10 items, newest first, so 任务11 leads it.
        SchoolSession.await(() -> shown(activity).size() == 10);
        assertEquals("任务11", shown(activity).get(0).getTitle());

        // the load-more row at the end of the laid-out list asks for the page after the last item
        RecyclerView list = activity.findViewById(R.id.recy_zy);
        // The row fetch inside the loop lays the list out, which lets the load-more row at its end
        // bind. Idling the looper lets its request run and post the result.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        SchoolSession.await(() -> {
            SchoolSession.row(list, 0);
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            // The second page adds the two remaining items, 任务1 and the already-present 收集树叶, for
            // 12 in all.
            return shown(activity).size() == 12;
        });
        assertEquals("任务1", shown(activity).get(10).getTitle());
        assertEquals("收集树叶", shown(activity).get(11).getTitle());
    }

    @Test
    public void aTextTaskOpensInTheAppAndAnyOtherAsItsPage() throws Exception {
        // Class 11 holds two tasks, one of each kind checked below.
        ClassMediaSession.login("laoshi", "ls123456", 11);
        ExtracurricularMissionActivity activity = Robolectric.buildActivity(ExtracurricularMissionActivity.class).setup().get();
        SchoolSession.await(() -> shown(activity).size() == 2);

        // 观察小蝌蚪 opens inside the app in BrowseHomeworkActivity, with its title and author filled
        // in.
        row(activity, "观察小蝌蚪").performClick();
        BrowseHomeworkActivity browse = Robolectric.buildActivity(BrowseHomeworkActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("观察小蝌蚪", ((TextView) browse.findViewById(R.id.zy_title)).getText().toString());
        assertEquals("李老师", ((TextView) browse.findViewById(R.id.zy_people)).getText().toString());

        // 亲子阅读：小熊过河 opens as a web page instead: FunctionWebViewActivity loads HomeWorkView for
        // articleId 2 under the title 课外任务查看.
        row(activity, "亲子阅读：小熊过河").performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        FunctionWebViewActivity web = Robolectric.buildActivity(FunctionWebViewActivity.class, page).setup().get();
        String url = Connector.URL + "/Weixin/HomeWorkView?articleId=2";
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_function)).getLastLoadedUrl());
        assertEquals("课外任务查看", ((TextView) web.findViewById(R.id.web_title)).getText().toString());
        // The same URL is fetched from the test server, to show that it actually serves the task's
        // text.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("请和孩子一起读完《小熊过河》"));
        }
    }

    @Test
    public void aTaskAddedAndThenEditedShowsInTheList() {
        // Class 13 starts with no tasks, since after one add the list holds exactly one item.
        ClassMediaSession.login("laoshi2", "ls223456", 13);
        ActivityController<ExtracurricularMissionActivity> controller = Robolectric.buildActivity(ExtracurricularMissionActivity.class).setup();
        ExtracurricularMissionActivity activity = controller.get();
        SchoolSession.await(() -> activity.findViewById(R.id.relative_kongzhiye).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.floating_zy).performClick();
        AddExtracurricularMissionActivity add = Robolectric.buildActivity(AddExtracurricularMissionActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // Submitting with empty fields keeps the form open and shows the 标题和内容不能为空 toast.
        add.findViewById(R.id.bt_zy_ok).performClick();
        SchoolSession.await(() -> "标题和内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) add.findViewById(R.id.et_zy_title)).setText("画一画秋天");
        ((EditText) add.findViewById(R.id.et_zy_content)).setText("和家人一起画一幅秋天的画。");
        add.findViewById(R.id.bt_zy_ok).performClick();
        SchoolSession.await(add::isFinishing);
        // The new task appears only after the list screen comes back to the front, not while the
        // add screen is open.
        comeBack(controller);
        SchoolSession.await(() -> shown(activity).size() == 1);
        assertEquals("周老师", text(row(activity, "画一画秋天"), R.id.zy_item_author));

        row(activity, "画一画秋天").performClick();
        ActivityController<BrowseHomeworkActivity> browse = Robolectric.buildActivity(BrowseHomeworkActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        // zy_bianji on the browse screen opens the same add screen, prefilled with the task's
        // current title.
        browse.get().findViewById(R.id.zy_bianji).performClick();
        AddExtracurricularMissionActivity edit = Robolectric.buildActivity(AddExtracurricularMissionActivity.class,
                shadowOf(browse.get()).getNextStartedActivity()).setup().get();
        EditText title = edit.findViewById(R.id.et_zy_title);
        assertEquals("画一画秋天", title.getText().toString());
        title.setText("画一画秋天的树");
        edit.findViewById(R.id.bt_zy_ok).performClick();
        SchoolSession.await(edit::isFinishing);
        comeBack(browse);
        // When the edit has saved, the browse screen finishes on its way back to the front instead
        // of showing the old text.
        assertTrue(browse.get().isFinishing());
        comeBack(controller);
        // The list reloads with the new title and still holds a single item, so the edit updated
        // the task rather than adding one.
        SchoolSession.await(() -> "画一画秋天的树".equals(shown(activity).get(0).getTitle()));
        assertEquals(1, shown(activity).size());
    }
}
