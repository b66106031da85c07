/*
 * Checks the player screen that adds its video view into activity_video_live_streaming_letv_add. A
 * live class gets a UIActionLiveVideoView and a recorded class a UIVodVideoView, and each reports
 * in its status line which id it is playing. It reuses `page` and `tabs` from
 * VideoLiveStreamingActivityTest and opens classes with the same `play` helper.
 */
package cn.com.valnevik.appui.jyhd.activity;

import static cn.com.valnevik.appui.jyhd.activity.VideoLiveStreamingActivityTest.page;
import static cn.com.valnevik.appui.jyhd.activity.VideoLiveStreamingActivityTest.tabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.lecloud.skin.videoview.live.UIActionLiveVideoView;
import com.lecloud.skin.videoview.vod.UIVodVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.SchoolSession;
import schoolbackend.SchoolServer;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class VideoLiveStreamingLetvActivityTest {

    /** The stand-in player's status line. */
    private static String status(ViewGroup player) {
        // The status is the text of the player's second child, so that child must be a TextView.
        return ((TextView) player.getChildAt(1)).getText().toString();
    }

    @Test
    public void aLiveClassPlaysItsLiveIdInTheLeCloudPlayer() {
        ActivityController<VideoLiveStreamingLetvActivity> controller = VideoStreamingLiveListTypeActivityTest.play(
                VideoLiveStreamingLetvActivity.class, "yuanzhang", "yz123456", "幼儿安全教育", null);
        VideoLiveStreamingLetvActivity letv = controller.get();
        // The player view is the first child added to the container.
        ViewGroup player = (ViewGroup) ((ViewGroup) letv.findViewById(R.id.activity_video_live_streaming_letv_add)).getChildAt(0);
        assertTrue(player instanceof UIActionLiveVideoView);
        // The status names the class's live id once it is playing.
        SchoolSession.await(() -> status(player).equals("直播 A2019052100002 播放中"));
        // Opening the player also records a visit for (1, 2).
        SchoolSession.await(() -> SchoolServer.start().video.visit(1, 2) != null);

        assertEquals(List.of("简介", "交流", "附件"), tabs(letv));
        // On this screen, synopsis_t holds only the class title.
        assertEquals("幼儿安全教育", ((TextView) page(letv, 0).findViewById(R.id.synopsis_t)).getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void aRecordedClassPlaysItsVideoIds() {
        ActivityController<VideoLiveStreamingLetvActivity> controller = VideoStreamingLiveListTypeActivityTest.play(
                VideoLiveStreamingLetvActivity.class, "yuanzhang", "yz123456", "亲子游戏回放", null);
        ViewGroup player = (ViewGroup) ((ViewGroup) controller.get().findViewById(R.id.activity_video_live_streaming_letv_add)).getChildAt(0);
        assertTrue(player instanceof UIVodVideoView);
        // For a recorded class, the status names the video id v6 instead of a live id.
        SchoolSession.await(() -> status(player).equals("点播 v6 播放中"));
        controller.pause().stop().destroy();
    }
}
