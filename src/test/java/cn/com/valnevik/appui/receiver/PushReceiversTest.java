/*
 * Sends vendor push broadcasts and checks that the manifest's receivers pass them to the same
 * notice handling as other pushes. notice() logs in and adds a notice for receiver 2. Each test
 * wraps the server's payload for that notice in the vendor's intent shape, and noticeReaches()
 * broadcasts it and waits for the backend receipt.
 */
package cn.com.valnevik.appui.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.huawei.hms.support.api.push.PushReceiver;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import cn.com.valnevik.appui.SchoolSession;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;
import schoolbackend.SchoolServer;
import schoolbackend.SchoolState;
import schoolbackend.SchoolTestRunner;

/** Huawei and Xiaomi pushes arrive as broadcasts that the manifest's receivers take. */
@RunWith(SchoolTestRunner.class)
public class PushReceiversTest {

    /** Sends the broadcast for a new notice to laoshi; the notice counts as unread and the backend holds its receipt. */
    private static void noticeReaches(Intent push, SchoolState.Notice notice) {
        SchoolServer server = SchoolServer.start();
        // The count is read before the broadcast, so the check below sees exactly one new unread
        // notice.
        int unread = UserInfoUtils.getInstance().getUserNotReadNum();
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        // Waiting for the receipt of this msgId, not just any receipt, keeps a receipt left over
        // from an earlier notice from ending the wait.
        SchoolSession.await(() -> server.state().lastReceipt() != null && server.state().lastReceipt().msgId == notice.msgId);
        assertEquals(2, server.state().lastReceipt().receiverId);
        assertEquals(unread + 1, UserInfoUtils.getInstance().getUserNotReadNum());
    }

    private static SchoolState.Notice notice(String title) {
        // Logging in first makes the notice's unread count belong to the logged-in user.
        SchoolSession.login("laoshi", "ls123456");
        return SchoolServer.start().state().addNotice(4, title, title + "，请准时参加。", 2);
    }

    @Test
    public void huaweiPushReachesTheReceiver() {
        SchoolState.Notice notice = notice("家长会");
        Intent push = new Intent(PushReceiver.ACTION_PUSH_MESSAGE);
        // The Huawei receiver takes the payload as UTF-8 bytes.
        push.putExtra(PushReceiver.EXTRA_MSG,
                SchoolServer.start().pushPayload(notice.msgId, 2).getBytes(StandardCharsets.UTF_8));
        noticeReaches(push, notice);
    }

    @Test
    public void xiaomiPushReachesTheReceiver() {
        SchoolState.Notice notice = notice("体检");
        MiPushMessage message = new MiPushMessage();
        // Xiaomi carries the payload as the string content of a pass-through message.
        message.setPassThrough(1);
        message.setContent(SchoolServer.start().pushPayload(notice.msgId, 2));
        Intent push = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        push.putExtra(PushMessageReceiver.EXTRA_MESSAGE, message);
        noticeReaches(push, notice);
    }
}
