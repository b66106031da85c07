/*
 * Checks how the GeTui intent service handles pushed payloads. A notice push posts a receipt,
 * raises the unread count, puts the notice on top of the open list and shows a system
 * notification. A logged-in-elsewhere push logs the user out only when its time is later than the
 * current login. A live chat push is rebroadcast. push() hands raw bytes to PushManager, and the
 * tests wait on the backend's receipts or on the activity finishing.
 */
package cn.com.valnevik.appui.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import cn.com.valnevik.appui.SchoolSession;
import cn.com.valnevik.appui.jyhd.activity.NotificationMessageActivity;
import cn.com.valnevik.appui.jyhd.base.NotificationDTO;
import cn.com.valnevik.appui.jyhd.fragment.AcceptedFragment;
import cn.com.valnevik.appui.jyhd.utils.AccessInfo;
import cn.com.valnevik.appui.jyhd.utils.SystemUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;
import schoolbackend.SchoolServer;
import schoolbackend.SchoolState;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class GeTuiIntentServiceTest {

    private static void push(String payload) {
        // deliverPayload must report true, so a payload that never reached the service fails here.
        assertTrue(PushManager.getInstance().deliverPayload(payload.getBytes(StandardCharsets.UTF_8)));
    }

    private static AcceptedFragment accepted(NotificationMessageActivity activity) {
        // The notice list is the first child fragment of the activity's first fragment.
        return (AcceptedFragment) activity.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments().get(0);
    }

    @Test
    public void noticePushCountsItPostsTheReceiptAndNotifies() {
        SchoolServer server = SchoolServer.start();
        // The notice is added to the backend before login, so both the list and the later push
        // find it.
        SchoolState.Notice notice = server.state().addNotice(4, "消防演练", "明天上午十点全园消防演练。", 2);
        SchoolSession.login("laoshi", "ls123456");
        NotificationMessageActivity activity = Robolectric.buildActivity(NotificationMessageActivity.class).setup().get();
        AcceptedFragment accepted = accepted(activity);
        // Waiting for the list to load first makes the unread count a settled baseline.
        SchoolSession.await(() -> !accepted.adapter.getData().isEmpty());
        int unread = UserInfoUtils.getInstance().getUserNotReadNum();

        push(server.pushPayload(notice.msgId, 2));
        // Waits for the receipt of this msgId, which shows the service fetched and acknowledged
        // the notice, sent to receiver 2 as in the payload.
        SchoolSession.await(() -> server.state().lastReceipt() != null && server.state().lastReceipt().msgId == notice.msgId);
        assertEquals(2, server.state().lastReceipt().receiverId);
        assertEquals(unread + 1, UserInfoUtils.getInstance().getUserNotReadNum());
        // the open notice list gets it on top
        assertEquals("消防演练", accepted.adapter.getData().get(0).getTitle());

        Application app = RuntimeEnvironment.getApplication();
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(notice.msgId);
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NotificationMessageActivity.class.getName(), open.getComponent().getClassName());

        // the push console's plain test text is no notice and changes nothing
        push("收到一条透传测试消息");
        SchoolSession.await(() -> true);
        assertEquals(unread + 1, UserInfoUtils.getInstance().getUserNotReadNum());
    }

    @Test
    public void loggedInElsewherePushSendsTheUserBackToLogin() throws Exception {
        SchoolSession.login("laoshi", "ls123456");
        NotificationMessageActivity activity = Robolectric.buildActivity(NotificationMessageActivity.class).setup().get();

        // a login elsewhere before ours (we logged in again since) changes nothing
        push("{\"pushType\":1,\"message_content\":\"2019-01-01 08:00:00\"}");
        SchoolSession.await(() -> true);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Waits one second so the pushed time is later than the login's time.
        Thread.sleep(1000);
        push("{\"pushType\":1,\"message_content\":\"" + SystemUtils.getInstance().timeMiao() + "\"}");
        SchoolSession.await(activity::isFinishing);
        // ISLOGIN is cleared, and the login screen starts while the current screen finishes.
        assertEquals(false, AccessInfo.getInstance().queryInfo("ISLOGIN"));
        assertEquals("cn.com.valnevik.appui.activity.LoginActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void liveChatPushIsBroadcastToTheLiveClass() {
        SchoolSession.login("laoshi", "ls123456");
        push("{\"pushType\":2,\"message_content\":\"老师好\"}");
        SchoolSession.await(() -> true);
        Intent chat = null;
        // Keeps the last LIVEVIDEOCHAT broadcast, whose CHAT extra carries the message as a
        // NotificationDTO.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("LIVEVIDEOCHAT".equals(i.getAction())) {
                chat = i;
            }
        }
        assertEquals("老师好", ((NotificationDTO) chat.getSerializableExtra("CHAT")).getMessage_content());
    }
}
