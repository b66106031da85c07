/*
 * Checks the main screen a logged-in user reaches: the banner pager, the bottom tabs with the
 * contacts list, recreation, and, per role, every button behind 更多功能. The tall qualifier gives the
 * screen room, so all grid cells are laid out and the view-tree walks can find them.
 * everyButtonLands compares the shown labels with the expected map as sets. It then clicks each
 * button in the map's order, checks the started intent, and opens it before the next click.
 */
package cn.com.valnevik.appui.activity;

import static cn.com.valnevik.appui.activity.StartTesting.cell;
import static cn.com.valnevik.appui.activity.StartTesting.next;
import static cn.com.valnevik.appui.activity.StartTesting.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.SchoolSession;
import cn.com.valnevik.appui.jyhd.activity.NewButtonListActivity;
import cn.com.valnevik.appui.jyhd.fragment.HomeCircleFragment;
import cn.com.valnevik.appui.jyhd.lkcj.utils.PrefUtils;
import schoolbackend.SchoolServer;
import schoolbackend.SchoolState;
import schoolbackend.SchoolTestRunner;

/** The main screen (themes 1-3): the home grid and every button a user's permissions give. */
@RunWith(SchoolTestRunner.class)
@Config(qualifiers = "w480dp-h2400dp")
public class MainActivityTest {

    @After
    public void close() {
        StartTesting.close();
    }

    /**
     * Pairs alternating label and target arguments; the LinkedHashMap keeps them in the order
     * written. An odd count throws ArrayIndexOutOfBoundsException on the last label, and a
     * repeated label keeps only its last target.
     */
    private static Map<String, String> buttons(String... labelsAndTargets) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < labelsAndTargets.length; i += 2) {
            map.put(labelsAndTargets[i], labelsAndTargets[i + 1]);
        }
        return map;
    }

    /** The labels of the function cells on the screen, in order. */
    private static List<String> labels(View root) {
        List<String> labels = new ArrayList<>();
        // Only views with the function-label id count, and the walk is depth-first, so labels come
        // out in view-tree order.
        if (root.getId() == R.id.txt_home_function) {
            labels.add(((TextView) root).getText().toString());
        }
        // The instanceof test in the loop condition ends the loop at once for a leaf view.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            labels.addAll(labels(((ViewGroup) root).getChildAt(i)));
        }
        return labels;
    }

    /**
     * Logs in, checks the home grid (8 cells, the last one 更多功能), opens 更多功能 and presses every button there:
     * each opens its screen (target: the activity's simple name) or a web page the server serves (target: its path).
     */
    private static void everyButtonLands(String username, String password, Map<String, String> expected) throws IOException {
        MainActivity main = StartTesting.login(username, password);
        View home = main.getWindow().getDecorView();
        // Waiting for exactly 8 labels avoids reading a grid that is still being filled from the
        // server's reply.
        SchoolSession.await(() -> labels(home).size() == 8);
        assertEquals("更多功能", labels(home).get(7));
        cell(home, "更多功能").performClick();
        Activity more = open(next());
        View list = more.getWindow().getDecorView();
        // Compared as sorted sets, so neither the list's order nor a repeated label matters, only
        // the names.
        assertEquals(new TreeSet<>(expected.keySet()), new TreeSet<>(labels(list)));
        for (Map.Entry<String, String> button : expected.entrySet()) {
            cell(list, button.getKey()).performClick();
            Intent intent = next();
            String target = button.getValue();
            // A target starting with / is a web page. The intent must go to
            // FunctionWebViewActivity with a URL extra whose path equals the target, and the
            // server must answer that URL with 200. For example, 微网站 expects the path
            // /MobileSite/Index/yangguang.
            if (target.startsWith("/")) {
                String url = intent.getStringExtra("URL");
                // The regex drops everything up to the last dot, so a short class name such as
                // .x.FunctionWebViewActivity compares as FunctionWebViewActivity.
                assertEquals(button.getKey(), "FunctionWebViewActivity", intent.getComponent().getShortClassName().replaceAll(".*\\.", ""));
                // Only the path is compared, so the host, port and query may be anything.
                assertTrue(button.getKey() + " " + url, new URL(url).getPath().equals(target));
                HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
                assertEquals(button.getKey() + " " + url, 200, page.getResponseCode());
            } else {
                assertEquals(button.getKey(), target, intent.getComponent().getClassName().replaceAll(".*\\.", ""));
            }
            // Every target is also opened, so a screen that throws while starting fails the test;
            // close() ends it later.
            open(intent);
        }
    }

    /** The home banner shows the kindergarten's banners; a banner with a link opens it. */
    @Test
    public void theHomeBannerShowsTheKindergartensBannersAndOpensTheirLinks() {
        MainActivity main = StartTesting.login("laoshi", "ls123456");
        SchoolSession.await(() -> main.findViewById(R.id.rollPager) != null);
        ViewPager banner = main.findViewById(R.id.rollPager);
        List<String> links = new ArrayList<>();
        SchoolState state = SchoolServer.start().state();
        synchronized (state) {
            // Expected banners are those of org 101, the kindergarten of the test teachers; their
            // links are kept in server order.
            for (SchoolState.Banner b : state.banners) {
                if (b.orgId == 101) {
                    links.add(b.linkUrl);
                }
            }
        }
        // Only the number of pages is compared with the server, not their order.
        assertEquals(links.size(), banner.getAdapter().getCount());
        // Earlier starts are cleared so the first intent after the clicks can only come from a
        // banner.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The test expects exactly one laid-out page to start a view intent; the null check after
        // next() shows no second page started anything.
        for (int i = 0; i < banner.getChildCount(); i++) {
            banner.getChildAt(i).performClick();
        }
        Intent link = next();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(links.contains(link.getDataString()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The names in the contact list, in order, and the letters shown above them. */
    private static List<String> contacts(ListView list) {
        // Each row is built through the adapter with no recycled view, so rows are read even if
        // the list never laid them out. A row reads "S 孙老师" when its letter header is visible, or
        // just the name when it is hidden.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView header = row.findViewById(R.id.header);
            rows.add((header.getVisibility() == View.VISIBLE ? header.getText() + " " : "")
                    + ((TextView) row.findViewById(R.id.name)).getText());
        }
        return rows;
    }

    /** The tabs switch the page; the contacts tab lists colleagues by letter and the guardians of a picked class. */
    @Test
    public void theTabsShowNoticesContactsAndSettings() {
        MainActivity main = StartTesting.login("laoshi", "ls123456");
        main.findViewById(R.id.btn_container_conversation).performClick();
        // Tab pages appear after the click is handled, so each page's view is awaited before use.
        SchoolSession.await(() -> main.findViewById(R.id.notice_pager) != null && main.findViewById(R.id.notice_pager).isShown());
        main.findViewById(R.id.btn_container_address_list).performClick();
        SchoolSession.await(() -> main.findViewById(R.id.list) != null);
        assertFalse(main.findViewById(R.id.notice_pager).isShown());
        ListView list = main.findViewById(R.id.list);
        List<String> colleagues = new ArrayList<>();
        SchoolState state = SchoolServer.start().state();
        synchronized (state) {
            for (SchoolState.User u : state.users) {
                // Colleagues are org-101 users of type 11 or 12, minus user 2, the logged-in
                // laoshi.
                if (u.orgId == 101 && (u.type == 11 || u.type == 12) && u.userId != 2) {
                    colleagues.add(u.nickname);
                }
            }
        }
        // Rows are read only once the adapter holds one row per colleague.
        SchoolSession.await(() -> list.getAdapter().getCount() == colleagues.size());
        // headers are the first letters of the names' pinyin, in order, each shown once
        assertEquals(Arrays.asList("S 孙老师", "孙老师", "W 王园长", "Z 周老师"), contacts(list));
        SectionIndexer letters = (SectionIndexer) list.getAdapter();
        // Section Z starts at position 3: rows 0 and 1 sit under S and row 2 under W, so 周老师 is
        // row 3.
        assertEquals(3, letters.getPositionForSection(Arrays.asList(letters.getSections()).indexOf("Z")));

        TextView filter = main.findViewById(R.id.contact_selects);
        assertEquals("同事", filter.getText().toString());
        filter.performClick();
        ListView classes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_class);
        // Item 1 of the class popup is 小一班; picking it swaps the colleagues for that class's
        // guardians.
        shadowOf(classes).performItemClick(1);
        assertEquals("小一班", filter.getText().toString());
        assertEquals(Arrays.asList("L 李小红-家长", "Z 张小明-家长"), contacts(list));

        main.findViewById(R.id.btn_container_setting).performClick();
        SchoolSession.await(() -> main.findViewById(R.id.btn_logout) != null && main.findViewById(R.id.btn_logout).isShown());
        assertFalse(list.isShown());
    }

    @Test
    public void aRecreatedMainScreenShowsOnlyItsRestoredHomeTab() {
        StartTesting.login("laoshi", "ls123456");
        // This second main screen is built outside StartTesting, so close() does not know it and
        // the last line ends it by hand.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.btn_container_setting).performClick();
        // Recreation saves and restores the fragments; the settings tab chosen before it must not
        // leave an extra home fragment behind.
        controller.recreate();
        List<Fragment> homes = new ArrayList<>();
        List<Fragment> shown = new ArrayList<>();
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeCircleFragment) {
                homes.add(f);
            }
            if (f.isVisible()) {
                shown.add(f);
            }
        }
        // There must be exactly one HomeCircleFragment, and it must be the only visible fragment
        // after recreation.
        assertEquals(1, homes.size());
        assertEquals(homes, shown);
        controller.pause().stop().destroy();
    }

    @Test
    public void everyHomeButtonOfATeacherLandsOnItsScreen() throws IOException {
        everyButtonLands("laoshi", "ls123456", buttons(
                "微网站", "/MobileSite/Index/yangguang", "幼儿考勤", "NewYouErAttendanceActivity", "晨午检", "NewActivity",
                "每周食谱", "RecipesListActivity", "幼儿信息", "InfantInformationActivity",
                "校车考勤", "SchoolBusAttendanceActivity", "早教班考勤", "CharacterActivity",
                "幼儿评价", "TeacherEvaluateActivity", "课外任务", "ExtracurricularMissionActivity",
                "课程安排", "SyllabusActivity", "乐学乐园", "/MobileSite/KnowledgeList", "班级风采", "ChildStylesActivity",
                "报名录取", "/weixin/ChildApply", "校车接送", "MainActivity", "班级视频", "ClassVideoListActivity",
                "巡检考评", "LkxjMainActivity", "园所课堂", "/MobileSite/LmsCourse",
                "直播培训", "VideoStreamingLiveListTypeActivity", "我的考勤", "MyAttendanceActivity",
                "在线培训", "/MobileSite/KnowledgeList", "视频会议", "VideoMeetingActivity",
                "收费统计", "/weixin/ChargeStatistics"));
        // the health check opens its auto-rotating screen when that setting is on
        PrefUtils.putInt(RuntimeEnvironment.getApplication(), "auto_xuanzhuan", 1);
        // The button list is reopened after the pref is set, so the 晨午检 click sees the new value.
        Activity more = open(new Intent(RuntimeEnvironment.getApplication(), NewButtonListActivity.class));
        cell(more.getWindow().getDecorView(), "晨午检").performClick();
        assertEquals("NewActivity_auto", next().getComponent().getClassName().replaceAll(".*\\.", ""));
    }

    @Test
    public void everyHomeButtonOfADirectorLandsOnItsScreen() throws IOException {
        // The director gets statistics buttons such as 幼儿考勤统计 where the teacher has class-level
        // ones such as 幼儿考勤.
        everyButtonLands("yuanzhang", "yz123456", buttons(
                "微网站", "/MobileSite/Index/yangguang", "每周食谱", "RecipesListActivity", "早教班考勤", "CharacterActivity",
                "乐学乐园", "/MobileSite/KnowledgeList", "班级风采", "ChildStylesActivity", "报名录取", "/weixin/ChildApply",
                "班级视频", "ClassVideoListActivity", "巡检考评", "LkxjMainActivity", "园所课堂", "/MobileSite/LmsCourse",
                "直播培训", "VideoStreamingLiveListTypeActivity", "在线培训", "/MobileSite/KnowledgeList",
                "幼儿考勤统计", "DirectorChildrenAttendanceActivity", "幼儿体检统计", "DirectorBodyCheckActivity",
                "职工考勤", "DirectorEmployeesAttendanceActivity", "巡检统计", "/Weixin/XjkpStaistics",
                "评价报告", "DirectorEvaluateReportActivity", "校车考勤统计", "/weixin/SchoolBusAttendanceStatistics",
                "收费统计", "/weixin/ChargeStatistics", "校车统计", "YuanZhangXiaoCheActivity"));
    }

    @Test
    public void everyHomeButtonOfAGroupUserLandsOnItsScreen() throws IOException {
        // This list has no 微网站, consistent with aGroupUserGoesStraightOn.
        everyButtonLands("jituan", "jt123456", buttons(
                "园所视频", "ClassVideoListActivity", "巡检考评", "LkxjMainActivity", "园所课堂", "/MobileSite/LmsCourse",
                "直播培训", "VideoStreamingLiveListTypeActivity", "在线培训", "/MobileSite/KnowledgeList",
                "视频会议", "VideoMeetingActivity", "考勤统计", "/Weixin/GroupAttendanceStatistics",
                "巡检统计", "/Weixin/XjkpGroupStatistics", "晨午检统计", "/Weixin/ExaminationStatisticsForGroup",
                "员工出勤统计", "/Weixin/EmployeeAttedanceStatisticsForGroup", "直播统计", "/Weixin/LiveClassAudienceStatistics",
                "日收费统计", "/Weixin/DailyChargeSummaryForGroup", "收费统计", "/weixin/ChargeStatistics"));
    }
}
