/*
 * Tests the home tab's class-circle feed end to end: tests seed posts straight into the test
 * backend under its state lock, log in through StartTesting, find each post's row by its content
 * text, and drive the row's buttons, popup menus and dialogs. Each test then checks both the UI
 * and the backend records, again under the lock. Any wait on the feed goes through
 * SchoolSession.await, since the feed's content arrives asynchronously after each request. Screens
 * started by a tap are read with StartTesting.next and opened with StartTesting.open, so flows
 * such as logout and login, or moving to a profile page, run across several activities.
 */
package cn.com.valnevik.appui.jyhd.fragment;

import static cn.com.valnevik.appui.activity.StartTesting.cell;
import static cn.com.valnevik.appui.activity.StartTesting.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.luck.picture.lib.config.PictureConfig;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.melroza.circledemo.R;
import com.melroza.circledemo.adapter.viewholder.ImageViewHolder;
import com.melroza.circledemo.adapter.viewholder.URLViewHolder;
import com.melroza.circledemo.bean.CircleItem;
import com.melroza.circledemo.activity.NotificationActivity;
import com.melroza.circledemo.utils.DatasUtil;
import com.test.circlepublishdemo.BigImagePagerActivity;
import com.test.circlepublishdemo.CirclePublishImageActivity;
import com.test.circlepublishdemo.CirclePublishVideoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.com.valnevik.appui.SchoolSession;
import cn.com.valnevik.appui.activity.MainActivity;
import cn.com.valnevik.appui.activity.StartTesting;
import cn.com.valnevik.appui.jyhd.adapter.HomeCircleAdapter;
import schoolbackend.CircleBackend;
import schoolbackend.SchoolServer;
import schoolbackend.SchoolTestRunner;

/** The class circle in the home tab: posts of each type, likes, comments, deleting and publishing. */
@RunWith(SchoolTestRunner.class)
@Config(qualifiers = "w480dp-h2400dp")
public class HomeCircleFragmentTest {

    @After
    public void close() {
        StartTesting.close();
    }

    /** Adds a post of the user to 阳光幼儿园's circle, as the web site would. */
    private static CircleBackend.Post post(int userId, String type, String content) {
        // The type string picks the post kind; the first test seeds "0" as text, "1" with link
        // fields, "2" with images and "3" with a video. Changing the returned Post later, as that
        // test does, sets those fields before any screen loads it.
        synchronized (SchoolServer.start().state()) {
            return SchoolServer.start().circle.addPost(userId, 101, type, content);
        }
    }

    /** The feed's row of the post with that text, once it shows. */
    private static View row(View screen, String content) {
        // The lookup is done again after the wait, so the view returned is the one present now;
        // tests call row again rather than keep a view across a refresh.
        SchoolSession.await(() -> cell(screen, content) != null);
        return cell(screen, content);
    }

    private static RecyclerView.ViewHolder holder(View row) {
        // The row must be a direct child of the RecyclerView, which is true for views returned by
        // row.
        return ((RecyclerView) row.getParent()).getChildViewHolder(row);
    }

    private static TextView text(View row, int id) {
        return (TextView) row.findViewById(id);
    }

    @Test
    public void postsOfEachTypeShowTheirContentAndOpenIt() throws Exception {
        post(11, "0", "今天学习了儿歌《小星星》");
        CircleBackend.Post link = post(11, "1", "推荐一篇文章");
        link.linkTitle = "春季幼儿保健";
        link.linkUrl = "www.example.com/spring";
        link.linkImg = "/images/circle/link3.png";
        CircleBackend.Post images = post(11, "2", "春游的照片");
        images.images.addAll(Arrays.asList("/images/circle/p2a.png", "/images/circle/p2b.png"));
        CircleBackend.Post video = post(11, "3", "早操视频");
        video.videoUrl = "/videos/circle/zaocao4.mp4";
        video.videoImg = "/images/circle/zaocao4.png";
        // Relative image and video paths reach the app prefixed with this base, as the pager and
        // video assertions show.
        String base = SchoolServer.start().base();
        MainActivity main = StartTesting.login("laoshi", "ls123456");
        View home = main.getWindow().getDecorView();

        assertEquals("孙老师", text(row(home, "今天学习了儿歌《小星星》"), R.id.nameTv).getText().toString());

        View linkRow = row(home, "推荐一篇文章");
        assertEquals("春季幼儿保健", text(linkRow, R.id.urlContentTv).getText().toString());
        ((URLViewHolder) holder(linkRow)).urlBody.performClick();
        Intent browser = next();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.example.com/spring", browser.getDataString());

        // The picture views sit inside multiImageView's first child; tapping the one at index 1
        // opens the pager at position 1 with both full URLs.
        ViewGroup pictures = (ViewGroup) ((ImageViewHolder) holder(row(home, "春游的照片"))).multiImageView.getChildAt(0);
        assertEquals(2, pictures.getChildCount());
        pictures.getChildAt(1).performClick();
        Intent pager = next();
        assertEquals(BigImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(Arrays.asList(base + "/images/circle/p2a.png", base + "/images/circle/p2b.png"),
                pager.getStringArrayListExtra(BigImagePagerActivity.INTENT_IMGURLS));
        assertEquals(1, pager.getIntExtra(BigImagePagerActivity.INTENT_POSITION, -1));

        View play = row(home, "早操视频").findViewById(R.id.videoButton);
        play.performClick();
        assertEquals(base + video.videoUrl, next().getStringExtra(PictureConfig.EXTRA_VIDEO_PATH));
        // long press: 保存 downloads the video into the download folder
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "hylk/download");
        play.performLongClick();
        // Item 0 of the long-press popup is 保存, per the comment above.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(cn.com.valnevik.appui.R.id.popup_class);
        shadowOf(menu).performItemClick(0);
        byte[] served = SchoolServer.start().served(video.videoUrl);
        FilenameFilter videos = (dir, name) -> name.endsWith(".mp4");
        // folder.list is null until the folder exists; the wait also requires the file's length to
        // equal the served bytes, so the content is compared only after the download is complete.
        SchoolSession.await(() -> folder.list(videos) != null && folder.list(videos).length == 1 && folder.listFiles(videos)[0].length() == served.length);
        assertTrue(Arrays.equals(served, Files.readAllBytes(folder.listFiles(videos)[0].toPath())));
    }

    private static RecyclerView list(View screen) {
        SuperRecyclerView feed = screen.findViewById(R.id.recyclerView);
        // Null until the feed's view exists, so callers test it inside their await.
        return feed == null ? null : feed.getRecyclerView();
    }

    private static List<CircleItem> posts(View screen) {
        // Reads the adapter's own data list, so its order is the order in which the feed shows the
        // posts.
        return ((HomeCircleAdapter) list(screen).getAdapter()).getDatas();
    }

    /** Pulls the list down as a finger does, far enough to refresh. */
    private static void pull(View screen) throws ReflectiveOperationException {
        View refresh = screen.findViewById(R.id.ptr_layout);
        long t = SystemClock.uptimeMillis();
        // DOWN at y 300, then 30 MOVE events from 320 to 900 in steps of 20, then UP: a 600 px
        // drag, far enough for the layout to start refreshing.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 300, 0));
        for (int y = 320; y <= 900; y += 20) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, 900, 0));
        // the feed reloads when the spinner has moved into place (a view animation, which Robolectric
        // does not end by itself)
        assertTrue(((SwipeRefreshLayout) refresh).isRefreshing());
        // Child 1 of the refresh layout is taken as its spinner view; View.onAnimationEnd is
        // protected, so reflection calls it to finish the move that starts the reload.
        View spinner = ((ViewGroup) refresh).getChildAt(1);
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(spinner);
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void aPullShowsNewPostsAndTheFeedPagesOnToTheFirstPost() throws ReflectiveOperationException {
        MainActivity main = StartTesting.login("laoshi", "ls123456");
        View home = main.getWindow().getDecorView();
        SchoolSession.await(() -> list(home) != null && posts(home).size() >= 10);
        // The post is added after the first page is loaded, so only the pull's reload can bring it
        // to the top.
        post(1, "0", "下拉刷新看到的新动态");
        pull(home);
        SchoolSession.await(() -> posts(home).get(0).getContentText().equals("下拉刷新看到的新动态"));

        // each time the list's end shows, the feed asks for the next page half a second later, down to
        // the kindergarten's first post (the list's end also showed before the first page came)
        RecyclerView list = list(home);
        // Each pass scrolls to the last item, advances the clock by the half-second delay and
        // waits for the list to grow; it stops once the last post has dynamicId 1.
        while (posts(home).get(posts(home).size() - 1).getDynamicId() != 1) {
            int shown = posts(home).size();
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            SchoolSession.await(() -> posts(home).size() > shown);
        }
        List<CircleItem> posts = posts(home);
        // Strictly decreasing ids mean newest first, and no post appears on two pages.
        for (int i = 1; i < posts.size(); i++) {
            assertTrue(posts.get(i - 1).getDynamicId() > posts.get(i).getDynamicId());
        }
    }

    /** Opens the post's menu (the button beside its time) and taps the item. */
    private static TextView menu(View row, int item) {
        // The label is read after the tap, but it still shows what the menu offered, such as 赞 for
        // a post not yet liked and 取消 after it has been liked.
        row.findViewById(R.id.snsBtn).performClick();
        TextView action = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item);
        action.performClick();
        return action;
    }

    @Test
    public void aPostIsLikedAndTheLikeTakenBack() {
        CircleBackend.Post post = post(11, "0", "大一班的手工课");
        MainActivity main = StartTesting.login("laoshi", "ls123456");
        View home = main.getWindow().getDecorView();
        assertEquals("赞", menu(row(home, "大一班的手工课"), R.id.digBtn).getText().toString());
        SchoolSession.await(() -> "♥ 李老师".equals(text(row(home, "大一班的手工课"), R.id.praiseListView).getText().toString()));
        synchronized (SchoolServer.start().state()) {
            // User 2 is the logged-in account, the one whose like was just recorded.
            assertEquals(2, post.favors.get(0).userId);
        }
        assertEquals("取消", menu(row(home, "大一班的手工课"), R.id.digBtn).getText().toString());
        // Once the last like is taken back and there are no comments, the whole likes-and-comments
        // area is hidden.
        SchoolSession.await(() -> row(home, "大一班的手工课").findViewById(R.id.digCommentBody).getVisibility() == View.GONE);
        synchronized (SchoolServer.start().state()) {
            assertTrue(post.favors.isEmpty());
        }
    }

    private static List<String> comments(View row) {
        ViewGroup list = row.findViewById(R.id.commentList);
        List<String> comments = new ArrayList<>();
        // A hidden comment list gives an empty result even if old children remain inside it.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            comments.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return comments;
    }

    private static void send(Activity main, String comment) {
        EditText input = main.findViewById(R.id.circleEt);
        // The comment box shows only after a menu's comment button or a tap on a comment, so
        // sending without one of those fails here.
        assertTrue(input.isShown());
        input.setText(comment);
        main.findViewById(R.id.sendIv).performClick();
    }

    @Test
    public void aCommentAReplyCopyingAnothersAndDeletingOnesOwn() {
        CircleBackend.Post post = post(11, "0", "欢迎家长留言");
        synchronized (SchoolServer.start().state()) {
            SchoolServer.start().circle.addComment(post, 11, 0, "有问题请留言");
        }
        MainActivity main = StartTesting.login("laoshi", "ls123456");
        View home = main.getWindow().getDecorView();
        menu(row(home, "欢迎家长留言"), R.id.commentBtn);
        // An empty comment is refused with a toast and is not sent.
        send(main, "");
        assertEquals("评论内容不能为空...", ShadowToast.getTextOfLatestToast());
        send(main, "孩子很喜欢");
        SchoolSession.await(() -> comments(row(home, "欢迎家长留言")).equals(Arrays.asList("孙老师: 有问题请留言", "李老师: 孩子很喜欢")));

        // a tap on another's comment replies to it
        ((ViewGroup) row(home, "欢迎家长留言").findViewById(R.id.commentList)).getChildAt(0).performClick();
        send(main, "谢谢孙老师");
        SchoolSession.await(() -> comments(row(home, "欢迎家长留言")).size() == 3);
        assertEquals("李老师回复孙老师: 谢谢孙老师", comments(row(home, "欢迎家长留言")).get(2));

        // a long press on another's comment offers only to copy it, a tap on one's own to delete it
        ((ViewGroup) row(home, "欢迎家长留言").findViewById(R.id.commentList)).getChildAt(0).performLongClick();
        // For someone else's comment, the long-press dialog hides delete and leaves only copy.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.deleteTv).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.copyTv).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("有问题请留言", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        ((ViewGroup) row(home, "欢迎家长留言").findViewById(R.id.commentList)).getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteTv).performClick();
        SchoolSession.await(() -> comments(row(home, "欢迎家长留言")).equals(Arrays.asList("孙老师: 有问题请留言", "李老师回复孙老师: 谢谢孙老师")));
        synchronized (SchoolServer.start().state()) {
            assertEquals(2, post.comments.size());
            // After the delete, the backend's second comment is the reply, and it names user 11 as
            // the user it replies to.
            assertEquals(11, post.comments.get(1).replyUserId);
        }
    }

    @Test
    public void anOwnPostIsDeletedAfterConfirming() {
        CircleBackend.Post own = post(2, "0", "这条动态要删除");
        post(11, "0", "孙老师的动态不能删");
        MainActivity main = StartTesting.login("laoshi", "ls123456");
        View home = main.getWindow().getDecorView();
        // The delete button is hidden on posts by other users and shown on the user's own.
        assertEquals(View.GONE, row(home, "孙老师的动态不能删").findViewById(R.id.deleteBtn).getVisibility());
        row(home, "这条动态要删除").findViewById(R.id.deleteBtn).performClick();
        tap(ShadowDialog.getLatestDialog(), "确定");
        // The row disappears from the feed once the backend has deleted the post, and the lookup
        // below confirms it.
        SchoolSession.await(() -> cell(home, "这条动态要删除") == null);
        synchronized (SchoolServer.start().state()) {
            assertNull(SchoolServer.start().circle.post(own.dynamicId));
        }
    }

    /** Presses the tab's button and waits for the view to show. */
    private static void tab(Activity main, int button, int view) {
        main.findViewById(button).performClick();
        SchoolSession.await(() -> main.findViewById(view) != null);
    }

    @Test
    public void aNewAccountsOwnFeedOpenedFirstIsItsOwn() {
        CircleBackend.Post post;
        synchronized (SchoolServer.start().state()) {
            post = SchoolServer.start().circle.addPost(70, 103, "0", "海星园所简介");
        }
        MainActivity first = StartTesting.login("laoshi2", "ls223456");
        View home = first.getWindow().getDecorView();
        // The first account's feed has to finish loading before the logout, so that its data is on
        // screen while the account changes.
        SchoolSession.await(() -> list(home) != null && !posts(home).isEmpty());
        tab(first, R.id.btn_container_setting, R.id.btn_logout);
        first.findViewById(R.id.btn_logout).performClick();
        // Clearing started activities makes next() return the login screen that confirming the
        // logout starts, rather than an older intent.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent login = next();
        StartTesting.close(); // the main screen that logout finished is destroyed, as Android does
        // The login screen is opened from the intent and a second account logs in; the next intent
        // is that account's main screen.
        StartTesting.type(StartTesting.open(login), "sdlaoshi", "sd123456");
        Activity second = StartTesting.open(next());
        tab(second, R.id.btn_container_setting, R.id.my_dong_tai);
        second.findViewById(R.id.my_dong_tai).performClick();
        Activity page = StartTesting.open(next());
        View own = page.getWindow().getDecorView();

        // A visible delete button shows that the page treats the seeded post as the logged-in
        // user's own.
        assertEquals(View.VISIBLE, row(own, "海星园所简介").findViewById(R.id.deleteBtn).getVisibility());
        menu(row(own, "海星园所简介"), R.id.digBtn);
        SchoolSession.await(() -> "♥ 吴老师".equals(text(row(own, "海星园所简介"), R.id.praiseListView).getText().toString()));
        assertEquals("取消", menu(row(own, "海星园所简介"), R.id.digBtn).getText().toString());
        SchoolSession.await(() -> row(own, "海星园所简介").findViewById(R.id.digCommentBody).getVisibility() == View.GONE);

        menu(row(own, "海星园所简介"), R.id.commentBtn);
        send(page, "欢迎参观");
        SchoolSession.await(() -> comments(row(own, "海星园所简介")).equals(Arrays.asList("吴老师: 欢迎参观")));
        ((ViewGroup) row(own, "海星园所简介").findViewById(R.id.commentList)).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteTv).performClick();
        SchoolSession.await(() -> row(own, "海星园所简介").findViewById(R.id.digCommentBody).getVisibility() == View.GONE);
        synchronized (SchoolServer.start().state()) {
            assertTrue(post.comments.isEmpty() && post.favors.isEmpty());
        }
    }

    /** Presses 发布 and picks the kind of post; returns the screen it starts. */
    private static Intent publish(MainActivity main, String kind) {
        main.findViewById(R.id.but_send).performClick();
        tap(ShadowDialog.getLatestDialog(), kind);
        return next();
    }

    /** Taps the dialog's button or item with that text. */
    private static void tap(Dialog dialog, String label) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text that contains the label, ignoring case, so the loop below
        // taps only exact matches.
        dialog.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (label.equals(((TextView) view).getText().toString())) {
                view.performClick();
            }
        }
    }

    @Test
    public void thePublishMenuOpensEachFormAndTheNewPostShowsAtTheTop() {
        MainActivity main = StartTesting.login("yuanzhang", "yz123456");
        View home = main.getWindow().getDecorView();
        // The image and video forms are only checked by the class they start; the link form is
        // opened and filled in.
        assertEquals(CirclePublishImageActivity.class.getName(), publish(main, "图片").getComponent().getClassName());
        assertEquals(CirclePublishVideoActivity.class.getName(), publish(main, "小视频").getComponent().getClassName());
        Activity form = StartTesting.open(publish(main, "网址"));
        ((EditText) form.findViewById(com.test.circlepublishdemo.R.id.et_title)).setText("家园共育讲座");
        ((EditText) form.findViewById(com.test.circlepublishdemo.R.id.et_url)).setText("www.example.com/talk");
        ((EditText) form.findViewById(com.test.circlepublishdemo.R.id.et_content)).setText("欢迎家长报名");
        form.findViewById(com.test.circlepublishdemo.R.id.tv_save).performClick();
        // Saving finishes the form at once, and the post reaches the feed afterwards.
        assertTrue(form.isFinishing());
        // The new post is at index 0, the top of the feed.
        SchoolSession.await(() -> "欢迎家长报名".equals(posts(home).get(0).getContentText()));
        assertEquals("家园共育讲座", text(row(home, "欢迎家长报名"), R.id.urlContentTv).getText().toString());
        assertEquals("王园长", text(row(home, "欢迎家长报名"), R.id.nameTv).getText().toString());
    }

    @Test
    public void anAuthorsNameOpensTheirPostsWhoseButtonOpensTheMessages() {
        post(11, "0", "孙老师的个人动态");
        MainActivity main = StartTesting.login("laoshi", "ls123456");
        row(main.getWindow().getDecorView(), "孙老师的个人动态").findViewById(R.id.nameTv).performClick();
        Intent intent = next();
        // The profile intent carries the author's id, 11, under "userId".
        assertEquals(11, intent.getIntExtra("userId", 0));
        Activity page = StartTesting.open(intent);
        View own = page.getWindow().getDecorView();
        assertEquals("个人主页", ((TextView) page.findViewById(R.id.home_page_title)).getText().toString());
        // only their posts, none of which the teacher may delete
        assertEquals(View.GONE, row(own, "孙老师的个人动态").findViewById(R.id.deleteBtn).getVisibility());
        for (CircleItem post : posts(own)) {
            assertEquals(11, post.getDynamicUser().getId());
        }
        TextView messages = page.findViewById(R.id.btn_txt);
        assertEquals("消息", messages.getText().toString());
        // the times the button hands on are those known when it is pressed (a later count reply renews them)
        String now = DatasUtil.notificationValue.getNowAccessTime();
        ((View) messages.getParent()).performClick();
        // The value was read before the press, so the assertion below shows that the intent
        // carries the times known at that moment.
        Intent notifications = next();
        assertEquals(NotificationActivity.class.getName(), notifications.getComponent().getClassName());
        assertEquals(now, notifications.getStringExtra("NowAccessTime"));
    }
}
