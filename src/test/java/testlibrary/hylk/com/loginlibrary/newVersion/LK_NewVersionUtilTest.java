/*
 * Calls LK_NewVersionUtil.checkNewVersion directly from a plain Activity and checks which message
 * follows each pair of current and minimum versions, then tests the maxVersions comparison itself.
 * serveAndCheck sets the shared release record and the app's versionName, starts the check, and
 * pumps the main looper until a toast or a dialog other than the progress one appears.
 * restoreRelease undoes the record change after each test.
 */
package testlibrary.hylk.com.loginlibrary.newVersion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import schoolbackend.SchoolServer;
import schoolbackend.SchoolState;
import schoolbackend.SchoolTestRunner;

/**
 * The version check run through LK_NewVersionUtil.checkNewVersion against the release list of the
 * stand-in backend. The app's versionName is set to "1.0.0.01_20190501_1": date 20190501, build 1.
 */
@RunWith(SchoolTestRunner.class)
public class LK_NewVersionUtilTest {
    /**
     * Captured before any test changes them, so restoreRelease can put the server's defaults back.
     */
    private final SchoolState.Release release = SchoolServer.start().state().release;
    private final String current = release.currentVersion;
    private final String min = release.allowMinVersion;

    @After
    public void restoreRelease() {
        release.currentVersion = current;
        release.allowMinVersion = min;
    }

    private Activity serveAndCheck(String currentVersion, String allowMinVersion) throws InterruptedException {
        release.currentVersion = currentVersion;
        release.allowMinVersion = allowMinVersion;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName =
                "1.0.0.01_20190501_1";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LK_NewVersionUtil.getInstance(activity).checkNewVersion("ReleaseList_DAJYHD_GL.xml");
        long end = System.currentTimeMillis() + 10000;
        // Waits up to ten seconds; idle() delivers posted callbacks and the sleep lets the fetch
        // thread run. updateDialog ignores the progress dialog, which would otherwise stop the
        // loop before the answer arrives.
        while (ShadowToast.getTextOfLatestToast() == null && !(updateDialog() != null)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return activity;
    }

    /** The latest dialog shown, unless it is the "checking" progress dialog. */
    private static AlertDialog updateDialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d instanceof ProgressDialog ? null : d;
    }

    @Test
    public void aNewerReleaseOffersAnOptionalUpdate() throws Exception {
        // 20190601 is after the app's 20190501 and the minimum 20190101 is before it, so the
        // update is optional and the negative button stays visible.
        serveAndCheck("1.0_20190601_1", "1.0_20190101_1");
        AlertDialog dialog = updateDialog();
        assertNotNull(dialog);
        assertEquals("您有新版本，是否更新？", shadowOf(dialog).getMessage().toString());
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void beingBelowAllowMinVersionForcesTheUpdate() throws Exception {
        // The minimum 20190502 is after the app's date, so the app is too old: the negative button
        // is hidden and the dialog cannot be cancelled, leaving no way past it.
        serveAndCheck("1.0_20190601_1", "1.0_20190502_1");
        AlertDialog dialog = updateDialog();
        assertNotNull(dialog);
        assertEquals("版本过低请更新", shadowOf(dialog).getMessage().toString());
        assertTrue(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() != View.VISIBLE);
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void theSameReleaseIsUpToDateAndALaterBuildOfTheSameDayIsNewer() throws Exception {
        // The served version equals the app's, so there is no dialog, only the up-to-date toast.
        Activity activity = serveAndCheck("1.0_20190501_1", "1.0_20190101_1");
        assertNull(updateDialog());
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        LK_NewVersionUtil util = LK_NewVersionUtil.getInstance(activity);
        // maxVersions compares date first, then build: 20190501_2 beats the app's 20190501_1 on
        // build, while 20190430_9 loses on date despite its higher build.
        assertTrue(util.maxVersions("1.0_20190501_2"));
        assertFalse(util.maxVersions("1.0_20190430_9"));
    }
}
