/*
 * Logs in as a theme-4 teacher, which lands on SdMainActivity, and checks where the home page
 * buttons lead. It then checks that the classroom tab loads the user's course page in a WebView,
 * that the back key steps back through that WebView's history, and that the circle tab hides it.
 * opens() turns each click into a short name: a class name, or a page path for buttons that open
 * web pages.
 */
package cn.com.valnevik.appui.jyhd.homepager.activity;

import static cn.com.valnevik.appui.activity.StartTesting.cell;
import static cn.com.valnevik.appui.activity.StartTesting.next;
import static cn.com.valnevik.appui.activity.StartTesting.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.SchoolSession;
import cn.com.valnevik.appui.activity.StartTesting;
import cn.com.valnevik.appui.jyhd.http.Connector;
import schoolbackend.SchoolTestRunner;

/** The main screen of theme 4: the SD home page, the classroom and circle tabs. */
@RunWith(SchoolTestRunner.class)
@Config(qualifiers = "w480dp-h2400dp")
public class SdMainActivityTest {

    @After
    public void close() {
        StartTesting.close();
    }

    /**
     * Clears the queue, clicks, and reads the started intent. For FunctionWebViewActivity the page
     * address matters more than the class, so Connector.URL is cut from the URL extra and only the
     * path is returned, as in /MobileSite/Index/haixing.
     */
    private static String opens(View button) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        button.performClick();
        Intent intent = next();
        String name = intent.getComponent().getClassName().replaceAll(".*\\.", "");
        return name.equals("FunctionWebViewActivity") ? intent.getStringExtra("URL").replace(Connector.URL, "") : name;
    }

    @Test
    public void aTheme4TeacherGetsTheSdHomeAndItsTabs() {
        SdMainActivity main = StartTesting.login("sdlaoshi", "sd123456");
        View home = main.getWindow().getDecorView();
        assertEquals("海星幼儿园", ((TextView) main.findViewById(R.id.home_page_title)).getText().toString());
        // The section cells are built from the server's reply after login, so the test waits for a
        // statistics cell before clicking anything.
        SchoolSession.await(() -> cell(home, "收费统计") != null);
        // the four fixed buttons
        assertEquals("NotificationMessageActivity", opens(main.findViewById(R.id.tongzhigonggao)));
        assertEquals("/MobileSite/Index/haixing", opens(main.findViewById(R.id.weiwangzhan)));
        assertEquals("ContactlistActivity", opens(main.findViewById(R.id.tongxunlu)));
        assertEquals("MyAttendanceActivity", opens(main.findViewById(R.id.wodekaoqin)));
        // a button of each section: 园所管理 cards, 幼儿管理 tiles, 统计分析 grid
        assertEquals("ClassVideoListActivity", opens(cell(home, "班级视频")));
        assertEquals("NewYouErAttendanceActivity", opens(cell(home, "幼儿考勤")));
        assertEquals("/weixin/ChargeStatistics?orgid=103", opens(cell(home, "收费统计")));

        // the classroom tab opens the user's courses; back goes to the previous course page first
        main.findViewById(R.id.btn_container_conversation).performClick();
        SchoolSession.await(() -> main.findViewById(R.id.web_class_room) != null);
        WebView web = main.findViewById(R.id.web_class_room);
        ShadowWebView page = shadowOf(web);
        // The course page carries the user id and user name as query parameters.
        assertEquals(Connector.URL + "/MobileSite/LmsCourse?userId=70&username=sdlaoshi", page.getLastLoadedUrl());
        // Two history entries plus the visible back arrow give the state in which back calls
        // goBack once instead of leaving, as the count below shows.
        page.pushEntryToHistory(page.getLastLoadedUrl());
        page.pushEntryToHistory(Connector.URL + "/MobileSite/LmsCourse/2");
        main.findViewById(R.id.fanhui).setVisibility(View.VISIBLE);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, page.getGoBackInvocations());

        main.findViewById(R.id.btn_container_address_list).performClick();
        // Switching to the circle tab shows its list and hides the classroom WebView.
        SchoolSession.await(() -> main.findViewById(R.id.recyclerView) != null && main.findViewById(R.id.recyclerView).isShown());
        assertTrue(!web.isShown());
    }
}
