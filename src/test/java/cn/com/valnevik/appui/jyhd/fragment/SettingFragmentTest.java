/*
 * Drives the settings tab of the main screen against the test school server. Each test reaches the
 * tab through settings(), clicks rows, and checks the started intent, toast, dialog or stored
 * value. Started screens are read with StartTesting.next after the application's queue of started
 * activities is cleared, so each check sees only the intent its own click started. The server's
 * release record is state shared between tests: one test raises its version, so the field keeps
 * the value from construction and close() puts it back before StartTesting.close() ends the
 * session.
 */
package cn.com.valnevik.appui.jyhd.fragment;

import static cn.com.valnevik.appui.activity.StartTesting.next;
import static cn.com.valnevik.appui.activity.StartTesting.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.security.Permission;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.SchoolSession;
import cn.com.valnevik.appui.activity.LoginActivity;
import cn.com.valnevik.appui.activity.MainActivity;
import cn.com.valnevik.appui.activity.StartTesting;
import cn.com.valnevik.appui.jyhd.utils.AccessInfo;
import schoolbackend.SchoolServer;
import schoolbackend.SchoolState;
import schoolbackend.SchoolTestRunner;

/** The settings tab of the main screen. */
@RunWith(SchoolTestRunner.class)
public class SettingFragmentTest {
    /**
     * The test instance keeps this record so that close() can undo a version change made to it.
     */
    private final SchoolState.Release release = SchoolServer.start().state().release;
    /**
     * The server's version before any test changed it. Restoring it in close() keeps the
     * version-check test from leaving a newer release behind for the next test.
     */
    private final String current = release.currentVersion;

    @After
    public void close() {
        release.currentVersion = current;
        StartTesting.close();
    }

    /**
     * Logs in with the teacher account and switches to the settings tab. The logout button exists
     * only once the tab's fragment is shown, so waiting for it keeps later findViewById calls from
     * returning null.
     */
    private static MainActivity settings() {
        MainActivity main = StartTesting.login("laoshi", "ls123456");
        main.findViewById(R.id.btn_container_setting).performClick();
        SchoolSession.await(() -> main.findViewById(R.id.btn_logout) != null);
        return main;
    }

    /** Presses the row and returns the name of the screen it opens. */
    private static String opens(MainActivity main, int row) {
        // Clearing the queue first makes next() return the intent this click starts, not one left
        // over from an earlier row.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(row).performClick();
        // Keeps only the simple class name: the regex drops everything up to the last dot, so
        // ...jyhd.activity.AboutActivity becomes AboutActivity.
        return next().getComponent().getClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void theRowsOpenTheProfilePasswordHealthCheckSettingsMyPostsAndAbout() {
        MainActivity main = settings();
        assertEquals("李老师", ((TextView) main.findViewById(R.id.user_tv_username)).getText().toString());
        assertEquals("MyInformationActivity", opens(main, R.id.rl_set_myinfo_settings));
        assertEquals("ChangePasswordActivity", opens(main, R.id.rl_set_changepass));
        assertEquals("ChenJianSettingActivity", opens(main, R.id.ll_chenjian_setting));
        // The posts row opens a screen from another package, so the test checks its full class
        // name and its extras rather than a short name.
        main.findViewById(R.id.my_dong_tai).performClick();
        Intent posts = next();
        assertEquals("com.melroza.circledemo.activity.MainActivity", posts.getComponent().getClassName());
        assertEquals(2, posts.getIntExtra("userId", 0));
        assertTrue(posts.getBooleanExtra("ifSingle", false));
        // Starts the posts screen from that intent, so it opens with the extras checked above.
        open(posts);
        assertEquals("AboutActivity", opens(main, R.id.rl_about));

        // The system-update row refreshes the local data. The result arrives later, so the test
        // polls for the success toast.
        main.findViewById(R.id.ll_system_update).performClick();
        SchoolSession.await(() -> "更新数据成功 !".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aboutShowsTheVersionAndOpensThePrivacyStatement() {
        Context app = RuntimeEnvironment.getApplication();
        // This screen is opened straight from an intent, with no login or main screen.
        android.app.Activity about = open(new Intent(app, cn.com.valnevik.appui.jyhd.activity.AboutActivity.class));
        assertEquals("版本：1.0.0.01_20190601_2", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        about.findViewById(R.id.about_privacy).performClick();
        // The privacy row hands its page to a viewer as an ACTION_VIEW intent that carries the
        // page as its data.
        Intent privacy = next();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(Uri.parse("http://portal-a.example/Privacy.htm"), privacy.getData());
    }

    @Test
    public void aNewerVersionIsDownloadedAndOpenedForInstalling() throws Exception {
        MainActivity main = settings();
        main.findViewById(R.id.rl_check_version).performClick();
        // While the server's release is unchanged, the check only reports that the app is up to
        // date.
        SchoolSession.await(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // The version is changed while holding the server state's monitor, the same one
        // lastExamination-style readers lock.
        synchronized (SchoolServer.start().state()) {
            release.currentVersion = "1.0_20190601_3";
        }
        main.findViewById(R.id.rl_check_version).performClick();
        // With a newer server version, the app asks whether to update. The dialog appears only
        // after the server answers, so the test polls until the latest alert dialog carries that
        // message.
        SchoolSession.await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof AlertDialog
                && "您有新版本，是否更新？".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Accepting the update downloads the file and then starts an install intent typed as an
        // Android package.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent install = next();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = null;
        // The download folder may sit under any of these roots. Each root is tried, and the last
        // one that holds the file wins. A null root, such as missing external storage, is skipped.
        for (File dir : new File[]{main.getExternalFilesDir(null), main.getFilesDir(), android.os.Environment.getExternalStorageDirectory()}) {
            File f = dir == null ? null : new File(dir, "hylk/download/" + release.apkName);
            apk = f != null && f.exists() ? f : apk;
        }
        // The saved file must equal, byte for byte, what the server serves under the same apk
        // name.
        try (InputStream served = new URL(SchoolServer.start().base() + "/apk/" + release.apkName).openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
    }

    @Test
    public void logoutAsksThenGoesBackToTheLoginScreen() {
        MainActivity main = settings();
        main.findViewById(R.id.btn_logout).performClick();
        // Logout first asks for confirmation. The positive button does the work.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您是否要退出登录？", shadowOf(confirm).getMessage().toString());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming starts the login screen, finishes the main screen, clears the login flag and
        // removes the stored USERGX entry.
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(DemoApplication.getInstance().isLogin());
        assertNull(AccessInfo.getInstance().queryInfo("USERGX"));
    }

    /** The orientation dialog shows the stored choice; a new choice is stored and the app restarts. */
    @Test
    public void aNewScreenDirectionIsStoredAndTheAppRestarts() {
        MainActivity main = settings();
        main.findViewById(R.id.ll_set_fragment_settings).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // rb2 being checked shows the stored direction that the dialog opens with. rb1 is then
        // checked as the new choice.
        assertTrue(((RadioButton) dialog.findViewById(R.id.rb2)).isChecked());
        ((RadioButton) dialog.findViewById(R.id.rb1)).setChecked(true);
        // The app calls System.exit to restart. A security manager that throws on exit turns that
        // call into an exception the test can catch. It allows every other permission so nothing
        // else in the run is blocked.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("the app exits to restart");
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            dialog.findViewById(R.id.wifiDialogCertain).performClick();
            fail("the app did not exit");
        } catch (SecurityException e) {
            // restartApp ends the process once the relaunch is scheduled
        } finally {
            // Restored in finally, so later tests run with the previous manager even if the click
            // failed.
            System.setSecurityManager(before);
        }
        // Choosing rb1 stores direction 0.
        assertEquals(0, AccessInfo.getInstance().queryInfo("DIRECTION"));
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        // The relaunch is an alarm whose pending intent is read back through the shadows. It must
        // target the splash screen.
        Intent relaunch = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("cn.com.valnevik.appui.activity.SplashActivity", relaunch.getComponent().getClassName());
    }
}
