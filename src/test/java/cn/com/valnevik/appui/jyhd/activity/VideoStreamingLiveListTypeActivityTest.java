/*
 * Robolectric tests for the live class catalogue, run against a fake school server. Each test logs
 * in through SchoolSession, builds the activity and polls with SchoolSession.await until the
 * asynchronous loads arrive. Helpers switch the ViewPager tab and wait for its fragment, force a
 * layout of the RecyclerView so that row names can be read, and click a row to capture the Intent
 * it starts. The static play helper drives the same flow for the player tests: pick a class, enter
 * its password if it has one, then start the chosen player.
 */
package cn.com.valnevik.appui.jyhd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melroza.circledemo.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.SchoolSession;
import cn.com.valnevik.appui.jyhd.base.VideoLiveStreamingDTO;
import schoolbackend.SchoolServer;
import schoolbackend.SchoolTestRunner;
import schoolbackend.VideoBackend;

@RunWith(SchoolTestRunner.class)
public class VideoStreamingLiveListTypeActivityTest {

    private ActivityController<VideoStreamingLiveListTypeActivity> controller;

    /** Closing the catalogue clears VideoTypeUtils' cache of pages (HXLogout), as leaving the screen does. */
    @After
    public void close() {
        // Goes through pause, stop and destroy in the same order a real exit would.
        controller.pause().stop().destroy();
    }

    private VideoStreamingLiveListTypeActivity open(String user, String password) {
        // Logs in before the activity is built, so that the catalogue starts with this user's
        // session.
        SchoolSession.login(user, password);
        controller = Robolectric.buildActivity(VideoStreamingLiveListTypeActivity.class).setup();
        return controller.get();
    }

    /**
     * For the player tests: the user picks the live class in the catalogue's first tab (typing its password, if it
     * has one); the player it opens is started while the catalogue, still open, has the chat turned on.
     */
    static <T extends Activity> ActivityController<T> play(Class<T> player, String user, String password, String liveClass, String livePassword) {
        SchoolSession.login(user, password);
        ActivityController<VideoStreamingLiveListTypeActivity> catalogue = Robolectric.buildActivity(VideoStreamingLiveListTypeActivity.class).setup();
        RecyclerView all = tab(catalogue.get(), 0);
        // Waits for the chat login as well as the row, because the player is meant to start while
        // the chat is on.
        SchoolSession.await(() -> MyApplication.HuanXinState && rows(all).contains(liveClass));
        Intent intent = click(catalogue.get(), all, liveClass);
        if (livePassword != null) {
            // A class with a password opens a dialog instead of starting a player; in that case
            // click returned null and the Intent comes from the confirm button.
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.wifiDialogPsw)).setText(livePassword);
            dialog.findViewById(R.id.wifiDialogCertain).performClick();
            intent = shadowOf(catalogue.get()).getNextStartedActivity();
        }
        assertEquals(player.getName(), intent.getComponent().getClassName());
        ActivityController<T> shown = Robolectric.buildActivity(player, intent).setup();
        // The catalogue is torn down only after the player has been set up, so the player starts
        // while the catalogue is still open.
        catalogue.pause().stop().destroy();
        return shown;
    }

    private static RecyclerView tab(VideoStreamingLiveListTypeActivity activity, int position) {
        // The pager's page fragments are found by this tag, which has the form "android:switcher:"
        // + pager id + ":" + position.
        String tag = "android:switcher:" + R.id.vp_view + ":" + position;
        // The pager's adapter is set asynchronously, so the test waits for it before switching
        // pages.
        SchoolSession.await(() -> ((ViewPager) activity.findViewById(R.id.vp_view)).getAdapter() != null);
        ((ViewPager) activity.findViewById(R.id.vp_view)).setCurrentItem(position);
        SchoolSession.await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (RecyclerView) activity.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.re_video_list);
    }

    /** The class names of the rows laid out (the load-more row shows its own text). */
    private static List<String> rows(RecyclerView list) {
        // Robolectric does not lay out views by itself. Measuring at 1080 wide with an unspecified
        // height, then laying out 100000 pixels tall, makes every row become a child of the list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 100000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.video_name);
            // The load-more row has no video_name view, so it is skipped.
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static Intent click(VideoStreamingLiveListTypeActivity activity, RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = (TextView) list.getChildAt(i).findViewById(R.id.video_name);
            // Clicks every row whose name matches, then returns the next started activity, or null
            // when nothing was started.
            if (row != null && row.getText().toString().equals(name)) {
                list.getChildAt(i).performClick();
            }
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void directorBrowsesLiveClassesByCategoryAndJoinsTheChat() {
        VideoBackend video = SchoolServer.start().video;
        VideoStreamingLiveListTypeActivity activity = open("yuanzhang", "yz123456");
        RecyclerView all = tab(activity, 0);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        // 星星幼儿园's live class is not the director's: 阳光幼儿园's and the group's are
        assertEquals(List.of("全部", "园长培训", "教师培训", "家长课堂"), titles);
        // Waits until the five classes visible to the director have been laid out.
        SchoolSession.await(() -> rows(all).size() == 5);
        assertEquals(List.of("亲子游戏回放", "科学小实验", "绘本阅读指导", "幼儿安全教育", "家园沟通技巧"), rows(all));
        View first = all.getChildAt(0);
        assertEquals("赵主任", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals("2019-05-08 19:00", ((TextView) first.findViewById(R.id.login_time)).getText().toString());

        // Position 2 is the "教师培训" tab, which shows only two of the five classes.
        RecyclerView teachers = tab(activity, 2);
        SchoolSession.await(() -> rows(teachers).size() == 2);
        assertEquals(List.of("绘本阅读指导", "幼儿安全教育"), rows(teachers));

        // opening the catalogue registered the director for the live-class chat
        SchoolSession.await(() -> MyApplication.HuanXinState);
        // The backend state is locked while chatUsers is read, and it is checked for id 1.
        synchronized (SchoolServer.start().state()) {
            assertTrue(video.chatUsers.contains(1));
        }
    }

    @Test
    public void aRecreatedCatalogueListsItsClassesAgain() {
        open("yuanzhang", "yz123456");
        SchoolSession.await(() -> rows(tab(controller.get(), 0)).size() == 5);
        // Runs the load-more task the list posted, so that it finishes before the activity is
        // recreated.
        ShadowLooper.idleMainLooper(); // the list's posted load-more, run at once on a device
        // After recreation the new catalogue must load and show its five classes again.
        controller.recreate();
        RecyclerView all = tab(controller.get(), 0);
        SchoolSession.await(() -> rows(all).size() == 5);
    }

    @Test
    public void aLiveClassOpensInThePlayerOfItsType() {
        VideoStreamingLiveListTypeActivity activity = open("yuanzhang", "yz123456");
        RecyclerView all = tab(activity, 0);
        SchoolSession.await(() -> rows(all).size() == 5);
        Intent vitamio = click(activity, all, "家园沟通技巧");
        assertEquals(VideoLiveStreamingActivity.class.getName(), vitamio.getComponent().getClassName());
        // The extra carries the whole class bean, here the one with id 1.
        assertEquals(1, ((VideoLiveStreamingDTO.LiveClassListBean) vitamio.getSerializableExtra("VIDEO")).getLiveClassId());
        assertEquals(VideoLiveStreamingLetvActivity.class.getName(), click(activity, all, "幼儿安全教育").getComponent().getClassName());
    }

    @Test
    public void aLiveClassWithAPasswordOpensOnlyWithIt() {
        VideoStreamingLiveListTypeActivity activity = open("laoshi", "ls123456");
        RecyclerView all = tab(activity, 0);
        SchoolSession.await(() -> rows(all).contains("绘本阅读指导"));
        // A class with a password starts nothing on click and shows the password dialog.
        assertNull(click(activity, all, "绘本阅读指导"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText password = dialog.findViewById(R.id.wifiDialogPsw);
        password.setText("654321");
        dialog.findViewById(R.id.wifiDialogCertain).performClick();
        assertEquals("密码不正确", ShadowToast.getTextOfLatestToast());
        // A wrong password shows a toast and starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        password.setText("123456");
        dialog.findViewById(R.id.wifiDialogCertain).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoLiveStreamingWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("绘本阅读指导", ((VideoLiveStreamingDTO.LiveClassListBean) web.getSerializableExtra("VIDEO")).getClassName());
    }

    @Test
    public void aCategoryLoadsItsNextPageAtTheEndOfTheList() {
        VideoBackend video = SchoolServer.start().video;
        // The shared server state is locked while this category and its classes are added.
        synchronized (SchoolServer.start().state()) {
            VideoBackend.Category category = new VideoBackend.Category();
            category.id = 90;
            category.name = "分页测试";
            video.data.categories.add(category);
            // Twelve classes in one category, which is more than the ten the first page shows.
            for (int i = 1; i <= 12; i++) {
                VideoBackend.LiveClass c = new VideoBackend.LiveClass();
                c.liveClassId = 900 + i;
                c.categoryId = 90;
                c.orgId = 102;
                c.name = "第" + i + "课";
                c.presenter = "星星园长";
                c.beginTime = "2019-06-01 09:00:00";
                c.titleImage = "/images/live5.png";
                video.data.liveClasses.add(c);
            }
        }
        VideoStreamingLiveListTypeActivity activity = open("jituan", "jt123456");
        tab(activity, 0);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // The new category is the last tab.
        int position = tabs.getTabCount() - 1;
        assertEquals("分页测试", tabs.getTabAt(position).getText().toString());
        RecyclerView paged = tab(activity, position);
        // The first page shows ten rows, newest id first: "第12课" down to "第3课".
        SchoolSession.await(() -> rows(paged).size() == 10);
        assertEquals("第12课", rows(paged).get(0));

        // Moves the main looper's clock forward so that the delayed load-more runs; the await
        // keeps advancing it until rows 11 and 12 appear.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        SchoolSession.await(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return rows(paged).size() == 12;
        });
        // The second page adds the two oldest classes at the end.
        assertEquals(List.of("第2课", "第1课"), rows(paged).subList(10, 12));
    }
}
