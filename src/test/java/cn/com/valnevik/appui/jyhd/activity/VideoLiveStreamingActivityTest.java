/*
 * Drives the player screen, opened by `VideoStreamingLiveListTypeActivityTest.play` with a login,
 * a class title and an optional class password. `page` switches the pager and finds the tab's
 * fragment by the tag the support FragmentPagerAdapter gives it. `rows` lays a RecyclerView out at
 * a fixed size and collects each row's joined text, `tap` lays out before clicking, and `push`
 * hands a payload to PushManager as an incoming push. The tests cover live playback and the visit
 * count, chat sent and received by push, attachments listed, downloaded and opened, and a recorded
 * class with a banned user. Each test ends by destroying its controller.
 */
package cn.com.valnevik.appui.jyhd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.SchoolSession;
import cn.com.valnevik.appui.jyhd.adapter.FileListAdapter;
import io.vov.vitamio.widget.VideoLiveStreamingView;
import schoolbackend.SchoolServer;
import schoolbackend.SchoolTestRunner;
import schoolbackend.VideoBackend;

@RunWith(SchoolTestRunner.class)
public class VideoLiveStreamingActivityTest {

    /** The page of the tab at position, shown. */
    static View page(android.support.v4.app.FragmentActivity player, int position) {
        ((ViewPager) player.findViewById(R.id.vp_view)).setCurrentItem(position);
        SchoolSession.await(() -> true);
        // If the page's fragment has not been created, `findFragmentByTag` returns null and
        // `getView` throws.
        return player.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_view + ":" + position).getView();
    }

    /** The texts of the list's rows laid out, each row's text views joined. */
    static List<String> rows(RecyclerView list) {
        // The list is measured at an exact 1080 px width with an unspecified height (spec 0) and
        // laid out 100000 px tall, so every row is bound and becomes a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 100000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i)));
        }
        return rows;
    }

    /**
     * Collects text depth first: a TextView gives its own text, a ViewGroup gives its children's
     * texts joined with no separator (views reading "a" and "b" give "ab"), and any other view
     * gives "".
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder s = new StringBuilder();
        // The instanceof test in the loop condition ends the loop at once for a view that is not a
        // group.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            s.append(text(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return s.toString();
    }

    /** Taps the row at position of the list laid out. */
    static void tap(RecyclerView list, int position) {
        // `getChildAt` only sees rows that have been laid out, so layout comes first; the child
        // index matches the adapter position because all rows fit.
        rows(list);
        list.getChildAt(position).performClick();
    }

    static List<String> tabs(android.app.Activity player) {
        TabLayout tabs = player.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        return titles;
    }

    static void push(String payload) {
        // The delivery must be accepted, or the test fails here rather than timing out in a later
        // wait.
        assertTrue(PushManager.getInstance().deliverPayload(payload.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void directorWatchesALiveClassWithSynopsisAttachmentsAndChat() {
        SchoolServer server = SchoolServer.start();
        // A null class password is used for a class that has none.
        ActivityController<VideoLiveStreamingActivity> controller = VideoStreamingLiveListTypeActivityTest.play(
                VideoLiveStreamingActivity.class, "yuanzhang", "yz123456", "家园沟通技巧", null);
        VideoLiveStreamingActivity player = controller.get();
        VideoLiveStreamingView video = player.findViewById(R.id.vitamio);
        // the live stream plays once buffered; a live class has no seek bar
        SchoolSession.await(video::isPlaying);
        // probar is gone once buffering is over, and a live class keeps its seek bar gone.
        assertEquals(View.GONE, player.findViewById(R.id.probar).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.mediacontroller_seekbar).getVisibility());
        assertEquals("家园沟通技巧", ((TextView) player.findViewById(R.id.mediacontroller_file_name)).getText().toString());
        // the user pauses it
        player.findViewById(R.id.mediacontroller_play_pause).performClick();
        SchoolSession.await(() -> true);
        assertFalse(video.isPlaying());
        // entering is counted about a second after opening
        SchoolSession.await(() -> server.video.visit(1, 1) != null);
        // The entry is counted once, so entries is 1.
        assertEquals(1, server.video.visit(1, 1).entries);

        assertEquals(List.of("简介", "交流", "附件"), tabs(player));
        // The synopsis page's text views join into the title followed by the description.
        assertEquals("家园沟通技巧如何和家长沟通孩子在园的表现。", text(page(player, 0)));

        RecyclerView chat = (RecyclerView) page(player, 1).findViewById(R.id.chat_list);
        ((TextView) player.findViewById(R.id.chat_edit)).setText("大家好");
        player.findViewById(R.id.chat_send).performClick();
        // The row shows right after the click; the test then waits for its text to turn black
        // before reading the backend's last chat message.
        assertEquals(List.of("王园长：大家好"), rows(chat));
        SchoolSession.await(() -> ((TextView) chat.getChildAt(0).findViewById(R.id.tv_chatcontent)).getCurrentTextColor() == Color.BLACK);
        synchronized (server.state()) {
            // The last message in the backend's chat list is read under the state lock.
            VideoBackend.ChatMessage sent = server.video.chat.get(server.video.chat.size() - 1);
            assertEquals("大家好", sent.content);
            assertEquals(1, sent.liveClassId);
        }
        // chatPush(1, 3, ...) builds a payload for live class 1, and delivering it adds a second
        // row headed by the sender's name.
        push(server.video.chatPush(1, 3, "老师们好"));
        SchoolSession.await(() -> rows(chat).size() == 2);
        assertEquals("周老师：老师们好", rows(chat).get(1));

        RecyclerView files = (RecyclerView) page(player, 2).findViewById(R.id.rv_file_list);
        assertEquals(List.of("沟通技巧.pdf", "案例.doc"), rows(files));
        // an attachment added during the class comes with the chat push
        push(server.video.attachmentPush(1, "课后练习.doc", "练习".getBytes(StandardCharsets.UTF_8)));
        SchoolSession.await(() -> rows(files).size() == 3);
        // The pushed attachment is appended after the two files listed from the start.
        assertEquals("课后练习.doc", rows(files).get(2));
        controller.pause().stop().destroy();
    }

    /** External storage as on a device (public Downloads inside it), one for the JVM: FileProvider keeps the roots it first saw. */
    private static Path sdcard;

    @Test
    public void anAttachmentDownloadsAndThenOpens() throws IOException {
        if (sdcard == null) {
            // The temporary directory is created once and reused by later tests in the same JVM.
            sdcard = Files.createTempDirectory("sdcard");
        }
        // Pointing both the external storage and the public directory at the same folder puts the
        // Download folder inside the storage root.
        ShadowEnvironment.setExternalStorageDirectory(sdcard);
        ShadowEnvironment.setExternalStoragePublicDirectory(sdcard);
        SchoolServer server = SchoolServer.start();
        ActivityController<VideoLiveStreamingActivity> controller = VideoStreamingLiveListTypeActivityTest.play(
                VideoLiveStreamingActivity.class, "laoshi", "ls123456", "家园沟通技巧", null);
        VideoLiveStreamingActivity player = controller.get();
        RecyclerView files = (RecyclerView) page(player, 2).findViewById(R.id.rv_file_list);
        SchoolSession.await(() -> !rows(files).isEmpty());
        // a device's DownloadManager numbers downloads from 1 (the list takes 0 for "not asked for"), Robolectric's from 0
        DownloadManager downloads = (DownloadManager) player.getSystemService(Context.DOWNLOAD_SERVICE);
        // This request takes Robolectric's id 0, so the attachment's download gets id 1.
        downloads.enqueue(new DownloadManager.Request(Uri.parse(server.base())));
        tap(files, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Two requests means the dummy one plus the attachment's, queued after the positive button
        // of the confirmation dialog.
        SchoolSession.await(() -> shadowOf(downloads).getRequestCount() == 2);
        // The adapter's first item records the id of its download, which is used to find the
        // queued request.
        long id = ((FileListAdapter) files.getAdapter()).list.get(0).getDownloadId();
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        String url = shadowOf(request).getUri().toString();
        assertTrue(url.startsWith(server.base() + "/upload/live/"));
        assertEquals("附件：沟通技巧.pdf", new String(server.served(url.substring(server.base().length())), StandardCharsets.UTF_8));
        // The destination is the public Download folder under the attachment's own name.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/沟通技巧.pdf"));

        // while it downloads, a tap only says so
        tap(files, 0);
        assertEquals("文件下载中", ShadowToast.getTextOfLatestToast());
        // The request is marked successful before the completion broadcast is sent with its id;
        // the screen answers with a toast.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        player.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        SchoolSession.await(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        tap(files, 0);
        // Once downloaded, a tap opens the file with ACTION_VIEW through a content URI of the
        // app's provider, with the file name percent-encoded and the MIME type taken from the .pdf
        // extension.
        Intent open = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("content://cn.com.valnevik.appui.provider/download/%E6%B2%9F%E9%80%9A%E6%8A%80%E5%B7%A7.pdf", open.getData().toString());
        assertEquals("application/pdf", open.getType());
        controller.pause().stop().destroy();
    }

    @Test
    public void aRecordedClassHasASeekBarAndABannedUserCannotChat() {
        ActivityController<VideoLiveStreamingActivity> controller = VideoStreamingLiveListTypeActivityTest.play(
                VideoLiveStreamingActivity.class, "laoshi", "ls123456", "科学小实验", null);
        VideoLiveStreamingActivity player = controller.get();
        // A recorded class shows the seek bar, unlike the live class in the first test.
        assertEquals(View.VISIBLE, player.findViewById(R.id.mediacontroller_seekbar).getVisibility());
        // Opening the chat tab is what makes the ban show up: a toast, a disabled send button and
        // the ban text as the input hint.
        page(player, 1);
        SchoolSession.await(() -> "您已被禁言".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(player.findViewById(R.id.chat_send).isEnabled());
        assertEquals("您已被禁言", ((TextView) player.findViewById(R.id.chat_edit)).getHint().toString());
        controller.pause().stop().destroy();
    }
}
