/*
 * Checks the messages screen that lists likes and comments on the user's posts. A feed load
 * through RecordingCircleView fills DatasUtil.notificationValue, and open passes its access times
 * to NotificationActivity the way the circle's button does. list and rows lay out the RecyclerView
 * so every row can be read as "name content / post". The second test opens the screen without
 * those times and checks paging.
 */
package com.melroza.circledemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.melroza.circledemo.R;
import com.melroza.circledemo.RecordingCircleView;
import com.melroza.circledemo.utils.DatasUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.com.valnevik.appui.SchoolSession;
import schoolbackend.CircleBackend;
import schoolbackend.SchoolServer;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class NotificationActivityTest {

    /** Opens the messages as the circle's "消息" button does, with the times of the last full feed load. */
    private static NotificationActivity open() {
        // The extras come from the last feed load, so open only gives meaningful times after
        // RecordingCircleView.load has run.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class)
                .putExtra("lastAccessTime", DatasUtil.notificationValue.getLastAccessTime())
                .putExtra("NowAccessTime", DatasUtil.notificationValue.getNowAccessTime());
        return Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
    }

    private static RecyclerView list(NotificationActivity activity) {
        RecyclerView list = ((SuperRecyclerView) activity.findViewById(R.id.notificationList)).getRecyclerView();
        // Measuring and then laying out at a tall fixed height gives every row a view holder;
        // findViewHolderForAdapterPosition returns null for rows that were not laid out, and rows
        // would then fail.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        return list;
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            rows.add(((TextView) row.findViewById(R.id.nameTv)).getText() + " "
                    + ((TextView) row.findViewById(R.id.contentTv)).getText() + " / "
                    + ((TextView) row.findViewById(R.id.dynamicTv)).getText());
        }
        return rows;
    }

    @Test
    public void likesAndCommentsSinceTheLastVisitShowOnce() {
        RecordingCircleView.login("laoshi2", "ls223456");
        SchoolServer server = SchoolServer.start();
        synchronized (server.state()) {
            // The post belongs to user 3, the id the feed loads with; two likes plus the comment
            // from user 1 make the three rows, while the comment by user 3 is the author's own and
            // is not counted.
            CircleBackend.Post post = server.circle.addPost(3, 101, "0", "大一班的科学小实验");
            server.circle.addLike(post, 1);
            server.circle.addLike(post, 2);
            server.circle.addComment(post, 1, 0, "很有意思");
            server.circle.addComment(post, 3, 0, "谢谢园长");
        }
        RecordingCircleView feed = new RecordingCircleView();
        feed.load(3, false, 0);
        assertEquals(3, DatasUtil.notificationValue.getCount());

        NotificationActivity messages = open();
        SchoolSession.await(() -> list(messages).getAdapter().getItemCount() == 3);
        List<String> rows = rows(list(messages));
        assertTrue(rows.contains("王园长 赞了你的动态 / 大一班的科学小实验"));
        assertTrue(rows.contains("李老师 赞了你的动态 / 大一班的科学小实验"));
        assertTrue(rows.contains("王园长 评论：很有意思 / 大一班的科学小实验"));

        // once read, they are not new any more
        feed.load(3, false, 0);
        assertEquals(0, DatasUtil.notificationValue.getCount());
        NotificationActivity again = open();
        // The loading dialog is captured right after opening, and waiting for it to close ensures
        // the empty list is the server's answer, not a list before any reply.
        Dialog loading = ShadowDialog.getLatestDialog();
        SchoolSession.await(() -> !loading.isShowing());
        assertEquals(0, list(again).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, ((SuperRecyclerView) again.findViewById(R.id.notificationList)).getEmptyView().getVisibility());
    }

    @Test
    public void withoutTheTimesTheyAreAskedForAndTheListIsPaged() {
        RecordingCircleView.login("yuanzhang", "yz123456");
        SchoolServer server = SchoolServer.start();
        synchronized (server.state()) {
            CircleBackend.Post post = server.circle.addPost(1, 101, "0", "园所开放日");
            for (int i = 1; i <= 12; i++) {
                server.circle.addComment(post, 2, 0, "留言" + i);
            }
        }
        // Built without the time extras, so the screen has to ask for them itself.
        NotificationActivity messages = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // The first page stops at 10 of the 12 comments; the second wait only passes once
        // scrolling to the end has loaded the remaining 2.
        SchoolSession.await(() -> list(messages).getAdapter().getItemCount() == 10);
        // the list asks for the next page when its end shows
        SchoolSession.await(() -> list(messages).getAdapter().getItemCount() == 12);
    }
}
