/*
 * Logs in, builds the flat live-class list activity through its full lifecycle, waits until the
 * list shows five rows, and checks the first row's text. It then taps the fifth row and reads back
 * the live class that the started screen receives as its serializable "VIDEO" extra.
 */
package cn.com.valnevik.appui.jyhd.activity;

import static cn.com.valnevik.appui.jyhd.activity.VideoLiveStreamingActivityTest.rows;
import static cn.com.valnevik.appui.jyhd.activity.VideoLiveStreamingActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.SchoolSession;
import cn.com.valnevik.appui.jyhd.base.VideoLiveStreamingDTO;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class VideoStreamingLiveListActivityTest {

    @Test
    public void theFlatListOpensALiveClass() {
        SchoolSession.login("yuanzhang", "yz123456");
        VideoStreamingLiveListActivity activity = Robolectric.buildActivity(VideoStreamingLiveListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.re_video_list);
        // Rows arrive only after the backend answers, so the count is polled; asserting straight
        // after setup would see an empty list.
        SchoolSession.await(() -> rows(list).size() == 5);
        assertEquals("亲子游戏回放赵主任2019-05-08 19:00", rows(list).get(0));
        // Index 4 is the last of the five rows; the assertion below ties that position to its
        // class name.
        tap(list, 4);
        VideoLiveStreamingDTO.LiveClassListBean opened = (VideoLiveStreamingDTO.LiveClassListBean)
                shadowOf(activity).getNextStartedActivity().getSerializableExtra("VIDEO");
        assertEquals("家园沟通技巧", opened.getClassName());
    }
}
