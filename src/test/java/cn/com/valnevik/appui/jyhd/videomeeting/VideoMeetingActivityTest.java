/*
 * Checks the video meeting screen against the school backend. After login, the tests wait for the
 * room list, read each row's name and time, and tap a room to inspect the intent that starts the
 * call screen. rooms() reads the rows, so each test first waits for a visible list or for the
 * refresh to stop. A user without rooms must keep the background placeholder and never show the
 * list.
 */
package cn.com.valnevik.appui.jyhd.videomeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.tencent.liteav.demo.trtc.TRTCMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.SchoolSession;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class VideoMeetingActivityTest {

    private static List<String> rooms(RecyclerView list) {
        // A height spec of 0 is UNSPECIFIED mode, so the list measures without a height limit. The
        // tall layout then makes the RecyclerView create and bind a child for every room, not only
        // for those that would fit on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 100000);
        List<String> rooms = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.video_name);
            // Children without a video_name view are skipped rather than read.
            if (name != null) {
                rooms.add(name.getText() + " " + ((TextView) list.getChildAt(i).findViewById(R.id.login_time)).getText());
            }
        }
        return rooms;
    }

    @Test
    public void teacherOpensOneOfHerMeetingRooms() {
        SchoolSession.login("laoshi2", "ls223456");
        VideoMeetingActivity activity = Robolectric.buildActivity(VideoMeetingActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview_rooms);
        SchoolSession.await(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_background).getVisibility());
        assertEquals(List.of("新学期教研会 2019-05-10 09:00:00", "安全工作例会 2019-05-17 15:30:00"), rooms(list));

        // Child 1 is the second room listed, 安全工作例会, so the extras below must carry its id 3002
        // and its name.
        list.getChildAt(1).performClick();
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(TRTCMainActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(3002, room.getIntExtra("room_id", 0));
        assertEquals("安全工作例会", room.getStringExtra("room_name"));
        assertEquals("3", room.getStringExtra("user_id"));
        assertEquals(1400201901, room.getIntExtra("sdk_app_id", 0));
        // The signature extra is Base64 text that decodes to the sdk_app_id and the user_id joined
        // by a colon.
        assertEquals("1400201901:3", new String(Base64.decode(room.getStringExtra("user_sig"), Base64.DEFAULT)));
        assertEquals(0, room.getIntExtra("app_scene", -1));
        assertFalse(room.getBooleanExtra("custom_capture", true));
    }

    @Test
    public void aUserWithoutMeetingsKeepsThePlaceholder() {
        SchoolSession.login("jiazhang", "jz123456");
        VideoMeetingActivity activity = Robolectric.buildActivity(VideoMeetingActivity.class).setup().get();
        SwipeRefreshLayout refresh = activity.findViewById(R.id.video_swipe_layout);
        // With no rooms the list never turns visible, so the end of the refresh is the only sign
        // that loading is done.
        SchoolSession.await(() -> !refresh.isRefreshing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_background).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerview_rooms).getVisibility());
    }
}
