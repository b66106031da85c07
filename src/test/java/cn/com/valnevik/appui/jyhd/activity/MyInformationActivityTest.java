/*
 * Exercises the profile screen and the screens it starts: editing phone and email, uploading an
 * avatar, and switching to a linked account. Each test logs banzhuren in through profile(), which
 * also clears the cached USERGX entry, so the screen must load the profile rather than show a
 * stored one. Edits are checked twice: in the shared SchoolState held by STATE, and again on the
 * profile after the activity is cycled back to the front.
 */
package cn.com.valnevik.appui.jyhd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.SchoolSession;
import cn.com.valnevik.appui.activity.LoginActivity;
import cn.com.valnevik.appui.activity.MainActivity;
import cn.com.valnevik.appui.activity.StartTesting;
import cn.com.valnevik.appui.jyhd.utils.AccessInfo;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;
import schoolbackend.SchoolServer;
import schoolbackend.SchoolState;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class MyInformationActivityTest {

    /**
     * STATE is taken once from SchoolServer.start() for the whole class, and the tests read
     * passwords and profile fields from it rather than from fixed values, so they follow whatever
     * the backend holds.
     */
    private static final SchoolState STATE = SchoolServer.start().state();

    /** Logs banzhuren in (with no profile cached) and opens the profile. */
    private static ActivityController<MyInformationActivity> profile() {
        SchoolSession.login("banzhuren", STATE.user("banzhuren").password);
        AccessInfo.getInstance().saveInfo("USERGX", null);
        return Robolectric.buildActivity(MyInformationActivity.class).setup();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void theProfileShowsAndAnEditedPhoneAndEmailShowAgain() {
        ActivityController<MyInformationActivity> controller = profile();
        MyInformationActivity activity = controller.get();
        String phone = STATE.user("banzhuren").phone;
        // The phone is awaited rather than asserted because the profile arrives later than setup;
        // the name fields are read only after it has shown.
        SchoolSession.await(() -> phone.equals(text(activity, R.id.dh_grzl_yl)));
        assertEquals("banzhuren", text(activity, R.id.user_username));
        assertEquals("孙老师", text(activity, R.id.username_grzl_yl));

        // 修改 (the title bar's last view)
        ViewGroup bar = activity.findViewById(R.id.title_bar);
        // The edit action is found as the title bar's last child, so adding a view at the end of
        // that bar would make this click hit something else.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ChangeMyInformationActivity edit = Robolectric.buildActivity(ChangeMyInformationActivity.class, intent).setup().get();
        assertEquals(phone, text(edit, R.id.dh_ed));
        // Each bad submit is checked only through the latest toast, so the edit screen must stay
        // open after it; only the final, valid submit is expected to finish it.
        type(edit, R.id.dh_ed, "");
        edit.findViewById(R.id.tijiao_bu).performClick();
        assertEquals("电话不能为空！", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.dh_ed, "2390000111");
        edit.findViewById(R.id.tijiao_bu).performClick();
        assertEquals("手机或电话输入不正确！", ShadowToast.getTextOfLatestToast());
        // Choosing whichever of the two numbers differs from the stored one makes the save a real
        // change on every run, even when an earlier run left 13800000012 behind.
        String newPhone = phone.equals("13800000012") ? "13800000013" : "13800000012";
        type(edit, R.id.dh_ed, newPhone);
        type(edit, R.id.yx_ed, "sun@school");
        edit.findViewById(R.id.tijiao_bu).performClick();
        assertEquals("邮箱地址不正确！", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.yx_ed, "sun.laoshi@schoolapp.example");
        edit.findViewById(R.id.tijiao_bu).performClick();
        SchoolSession.await(edit::isFinishing);
        synchronized (STATE) {
            assertEquals(newPhone, STATE.user("banzhuren").phone);
            assertEquals("sun.laoshi@schoolapp.example", STATE.user("banzhuren").email);
        }

        // Pause, stop, restart, start and resume bring the profile back to the front as if
        // returning from the edit screen, and the new phone must then be shown on it.
        controller.pause().stop().restart().start().resume();
        SchoolSession.await(() -> newPhone.equals(text(activity, R.id.dh_grzl_yl)));
        assertEquals("sun.laoshi@schoolapp.example", text(activity, R.id.yx_grzl_yl));
    }

    @Test
    public void aPickedAvatarIsUploadedAndKeptForTheNextLogin() throws IOException {
        MyInformationActivity activity = profile().get();
        activity.findViewById(R.id.user_head_avatar).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        UploadAvatarActivity upload = Robolectric.buildActivity(UploadAvatarActivity.class, intent).setup().get();
        upload.findViewById(R.id.avatar_but_up).performClick();
        assertEquals("您还没有更换头像！", ShadowToast.getTextOfLatestToast());

        upload.findViewById(R.id.avatar_img).performClick();
        // The first upload press, before any pick, must be refused with a toast; the photo then
        // comes from InfantInformationActivityTest.pickPhoto.
        InfantInformationActivityTest.pickPhoto(upload);
        upload.findViewById(R.id.avatar_but_up).performClick();
        SchoolSession.await(upload::isFinishing);

        String head;
        synchronized (STATE) {
            head = STATE.user("banzhuren").headimage;
        }
        // The stored path is checked four ways: it lies under /upload/head/, the server serves
        // bytes for it, the cached avatar ends with it, and a fresh login returns it.
        assertTrue(head.startsWith("/upload/head/"));
        assertTrue(SchoolServer.start().served(head).length > 0);
        assertTrue(UserInfoUtils.getInstance().getUserAvatar().endsWith(head));
        assertTrue(MyInformationActivity.gg);
        assertEquals(head, SchoolSession.login("banzhuren", STATE.user("banzhuren").password).getUserinfo().getHeadimage());
    }

    @Test
    public void switchingToALinkedAccountLogsInAsThatAccount() {
        MyInformationActivity activity = profile().get();
        RecyclerView list = activity.findViewById(R.id.relationUser);
        SchoolSession.await(() -> list.getAdapter().getItemCount() == 2);
        View row = SchoolSession.row(list, 1);
        assertEquals("周老师", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
        assertEquals("(laoshi2)", ((TextView) row.findViewById(R.id.item_username)).getText().toString());

        row.findViewById(R.id.qiehuan).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("login_switch", false));
        assertEquals("laoshi2", login.getStringExtra("login_switch_username"));
        // Switching clears the login flag and the cached USERGX before the login screen starts, so
        // the next account does not begin with the old one's state.
        assertFalse((Boolean) AccessInfo.getInstance().queryInfo("ISLOGIN"));
        assertNull(AccessInfo.getInstance().queryInfo("USERGX"));
        // the login screen logs in as the linked account and opens its main screen
        StartTesting.open(login);
        assertEquals(MainActivity.class.getName(), StartTesting.next().getComponent().getClassName());
        assertEquals(3, UserInfoUtils.getInstance().getUserID());
        assertEquals("laoshi2", DemoApplication.getInstance().getUserName());
        StartTesting.close();
    }
}
