/*
 * Checks the password-change screen's validation order and what a successful change does. The test
 * reads the user's current password straight from the server state and picks the other of two
 * known passwords. Repeated runs on the same server therefore toggle between the two. Each bad
 * form breaks exactly one check and must show its own toast without closing the screen. A valid
 * form closes the screen and the main screen, opens the login screen, clears ISLOGIN, and makes
 * only the new password work.
 */
package cn.com.valnevik.appui.jyhd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.SchoolSession;
import cn.com.valnevik.appui.activity.LoginActivity;
import cn.com.valnevik.appui.activity.MainActivity;
import cn.com.valnevik.appui.activity.StartTesting;
import cn.com.valnevik.appui.jyhd.utils.AccessInfo;
import schoolbackend.SchoolServer;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class ChangePasswordActivityTest {

    /**
     * Fills the old, new and confirm fields in that order and taps the button; the checks then
     * read the latest toast.
     */
    private static void submit(ChangePasswordActivity activity, String old, String fresh, String confirm) {
        ((TextView) activity.findViewById(R.id.et_change_pass1)).setText(old);
        ((TextView) activity.findViewById(R.id.et_change_pass2)).setText(fresh);
        ((TextView) activity.findViewById(R.id.et_change_pass3)).setText(confirm);
        activity.findViewById(R.id.btn_change_password).performClick();
    }

    @Test
    public void theChecksRunInOrderAndOnlyTheNewPasswordLogsInAfterwards() {
        String old = SchoolServer.start().state().user("banzhuren").password;
        // Switching between the two passwords keeps the test valid whatever password an earlier
        // run left behind.
        String fresh = old.equals("bz654321") ? "bz123456" : "bz654321";
        // the main screen the settings tab lives on (theme 1)
        StartTesting.login("banzhuren", old);
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();

        // The forms go from the first check to the last: empty old password, wrong old password,
        // empty new password, then a confirmation that does not match.
        submit(activity, "", fresh, fresh);
        assertEquals("旧密码不能为空", ShadowToast.getTextOfLatestToast());
        submit(activity, old + "x", fresh, fresh);
        assertEquals("旧密码输入错误", ShadowToast.getTextOfLatestToast());
        submit(activity, old, "", "");
        assertEquals("新密码不能为空", ShadowToast.getTextOfLatestToast());
        submit(activity, old, fresh, fresh + "x");
        assertEquals("确认密码与新密码不相符", ShadowToast.getTextOfLatestToast());
        // None of the rejected forms may close the screen.
        assertFalse(activity.isFinishing());

        submit(activity, old, fresh, fresh);
        // The change goes to the server asynchronously, so the test waits until the screen
        // finishes itself.
        SchoolSession.await(activity::isFinishing);
        assertTrue(MainActivity.main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse((Boolean) AccessInfo.getInstance().queryInfo("ISLOGIN"));
        // The old password now gets status "no" and the new one "ok".
        assertEquals("no", SchoolSession.login("banzhuren", old).getStatus());
        assertEquals("ok", SchoolSession.login("banzhuren", fresh).getStatus());
        // Closes what StartTesting.login opened so the next test starts clean.
        StartTesting.close();
    }
}
