/*
 * Tests the notification screen's received and sent pages. The page helper searches the child
 * fragment managers of each top-level fragment for the wanted page type and fails the test if none
 * is found. list then fetches the page's RecyclerView by the same view id for both pages. The
 * received test adds notices straight into the backend state, pages through them and checks the
 * read flag on both client and server. The sent test follows a notice through its detail to the
 * receipt list.
 */
package cn.com.valnevik.appui.jyhd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.SchoolSession;
import cn.com.valnevik.appui.jyhd.base.NotificationDTO;
import cn.com.valnevik.appui.jyhd.fragment.AcceptedFragment;
import cn.com.valnevik.appui.jyhd.fragment.SentFragment;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;
import schoolbackend.SchoolServer;
import schoolbackend.SchoolState;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class NotificationMessageActivityTest {

    private static <T extends Fragment> T page(NotificationMessageActivity activity, Class<T> type) {
        for (Fragment notice : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment f : notice.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f)) {
                    return type.cast(f);
                }
            }
        }
        throw new AssertionError(type + " not shown");
    }

    private static RecyclerView list(Fragment page) {
        return (RecyclerView) page.getView().findViewById(R.id.list_notification_message_accepted);
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) SchoolSession.row(list, position).findViewById(R.id.title_n)).getText().toString();
    }

    /**
     * Receipt rows are bare TextViews, so the row view itself is read.
     */
    private static String text(RecyclerView rows, int position) {
        return ((TextView) SchoolSession.row(rows, position)).getText().toString();
    }

    @Test
    public void receivedNoticesArePagedAndOneIsMarkedRead() {
        SchoolState state = SchoolServer.start().state();
        // laoshi2 (3) has one read notice; eleven more make two pages of ten
        for (int i = 1; i <= 11; i++) {
            state.addNotice(2, "通知" + i, "内容" + i, 3);
        }
        SchoolSession.login("laoshi2", "ls223456");
        NotificationMessageActivity activity = Robolectric.buildActivity(NotificationMessageActivity.class).setup().get();
        final AcceptedFragment accepted = page(activity, AcceptedFragment.class);
        SchoolSession.await(() -> accepted.adapter.getData().size() == 10);
        // 通知11 was added last and heads the list, and the unread count of 11 leaves out the one
        // notice already read.
        assertEquals("通知11", title(list(accepted), 0));
        assertEquals(11, (int) UserInfoUtils.getInstance().getUserNotReadNum());

        // the list turns load-more on once the first page shows; the load-more row at the end of
        // the laid-out list then asks for the next page
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Each poll lays out the list through row and runs the main looper for three seconds, so
        // the load-more row can be bound and its request answered before the size is checked
        // again.
        SchoolSession.await(() -> {
            SchoolSession.row(list(accepted), 0);
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            return accepted.adapter.getData().size() == 12;
        });
        // The twelfth item is the seeded 园务会议, the notice that was already read.
        assertEquals("园务会议", accepted.adapter.getData().get(11).getTitle());

        NotificationDTO first = accepted.adapter.getData().get(0);
        // Opening an unread notice flips its messageState to false locally, drops the cached
        // unread count from 11 to 10, and sets readFlag to 1 for receiver 3 on the server.
        assertTrue(first.isMessageState());
        SchoolSession.row(list(accepted), 0).performClick();
        SchoolSession.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoticeExamineActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("通知11", ((NotificationDTO) detail.getSerializableExtra("NOTICEEXAMINE")).getTitle());
        assertFalse(first.isMessageState());
        assertEquals(10, (int) UserInfoUtils.getInstance().getUserNotReadNum());
        assertEquals(1, state.notice(first.getUuid()).receiver(3).readFlag);
        assertEquals(10, state.unreadCount(3));
    }

    @Test
    public void sentNoticesShowTheirReadAndUnreadReceipts() {
        SchoolSession.login("yuanzhang", "yz123456");
        NotificationMessageActivity activity = Robolectric.buildActivity(NotificationMessageActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.notice_pager)).setCurrentItem(1);
        // The sent page is at pager position 1, selected just above.
        final SentFragment sent = page(activity, SentFragment.class);
        RecyclerView list = list(sent);
        // At least two rows are required, and only the first two titles, 安全检查 then 园务会议, are
        // checked.
        SchoolSession.await(() -> list.getAdapter().getItemCount() >= 2);
        assertEquals("安全检查", title(list, 0));
        assertEquals("园务会议", title(list, 1));

        SchoolSession.row(list, 1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        NoticeExamineActivity examine = Robolectric.buildActivity(NoticeExamineActivity.class, detail).setup().get();
        View receipts = examine.findViewById(R.id.notice_receipts);
        // The receipts entry must be visible on this detail; tapping it starts the receipt screen,
        // which is awaited before being built.
        assertEquals(View.VISIBLE, receipts.getVisibility());
        receipts.performClick();
        SchoolSession.await(() -> shadowOf(examine).peekNextStartedActivity() != null);
        Intent hz = shadowOf(examine).getNextStartedActivity();
        HuiNotificationActivity hui = Robolectric.buildActivity(HuiNotificationActivity.class, hz).setup().get();
        RecyclerView rows = hui.findViewById(R.id.rec_huizhi);
        // 园务会议 went to 李老师 (2, unread) and 周老师 (3, read)
        assertEquals(4, rows.getAdapter().getItemCount());
        // The four rows are an 未读 header with its one unread name and an 已读 header with its one
        // read name, so index 3 is user 3's entry and starts with that user's nickname.
        assertEquals("未读（1）", text(rows, 0));
        assertEquals("已读（1）", text(rows, 2));
        assertTrue(text(rows, 3).startsWith(SchoolServer.start().state().user(3).nickname));
    }
}
