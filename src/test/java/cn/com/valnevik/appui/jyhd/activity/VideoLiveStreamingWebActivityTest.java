/*
 * Checks the web-page player for a class that needs a password, opened with "123456". Its WebView
 * loads the room address and a visit is recorded. Its tabs and attachment list match the other
 * players, and a pushed chat message appears exactly once. It reuses `page`, `push`, `rows` and
 * `tabs` from VideoLiveStreamingActivityTest.
 */
package cn.com.valnevik.appui.jyhd.activity;

import static cn.com.valnevik.appui.jyhd.activity.VideoLiveStreamingActivityTest.page;
import static cn.com.valnevik.appui.jyhd.activity.VideoLiveStreamingActivityTest.push;
import static cn.com.valnevik.appui.jyhd.activity.VideoLiveStreamingActivityTest.rows;
import static cn.com.valnevik.appui.jyhd.activity.VideoLiveStreamingActivityTest.tabs;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.SchoolSession;
import schoolbackend.SchoolServer;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class VideoLiveStreamingWebActivityTest {

    @Test
    public void teacherWatchesAPasswordClassInTheWebPageAndGetsItsChat() {
        SchoolServer server = SchoolServer.start();
        ActivityController<VideoLiveStreamingWebActivity> controller = VideoStreamingLiveListTypeActivityTest.play(
                VideoLiveStreamingWebActivity.class, "laoshi", "ls123456", "绘本阅读指导", "123456");
        VideoLiveStreamingWebActivity player = controller.get();
        WebView web = player.findViewById(R.id.web_video);
        // `getLastLoadedUrl` returns the last URL passed to `loadUrl`, so the room page must be
        // the most recent load.
        assertEquals("http://live.schoolapp.example/room/3", shadowOf(web).getLastLoadedUrl());
        SchoolSession.await(() -> server.video.visit(2, 3) != null);

        assertEquals(List.of("简介", "交流", "附件"), tabs(player));
        RecyclerView files = (RecyclerView) page(player, 2).findViewById(R.id.rv_file_list);
        // Comparing the whole list waits until exactly that one file is listed.
        SchoolSession.await(() -> rows(files).equals(List.of("绘本书目.xls")));

        // the page takes the pushed chat message from its own receiver: shown once
        RecyclerView chat = (RecyclerView) page(player, 1).findViewById(R.id.chat_list);
        push(server.video.chatPush(3, 1, "请大家准备绘本"));
        SchoolSession.await(() -> !rows(chat).isEmpty());
        // The full-list comparison fails if the message was added twice or under another sender
        // name.
        assertEquals(List.of("王园长：请大家准备绘本"), rows(chat));
        controller.pause().stop().destroy();
    }
}
