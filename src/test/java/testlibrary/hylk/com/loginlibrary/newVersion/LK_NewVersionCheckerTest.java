/*
 * Runs a splash subclass of LK_NewVersionChecker against the release list the test server serves,
 * varying the current and minimum versions, and watches whether it calls loginMain or shows a
 * dialog. Each case rewrites the shared release record through start(), which then pumps the main
 * looper until the screen goes on or shows something. restoreRelease puts the record back after
 * each test, so later tests see the server's defaults.
 */
package testlibrary.hylk.com.loginlibrary.newVersion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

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
 * The splash base: after the check it must go on (loginMain) unless an update is forced.
 * App versionName "1.0.0.01_20190501_1"; the release list comes from the stand-in backend.
 */
@RunWith(SchoolTestRunner.class)
public class LK_NewVersionCheckerTest {
    private final SchoolState.Release release = SchoolServer.start().state().release;
    private final String fileName = release.fileName;
    private final String current = release.currentVersion;
    private final String min = release.allowMinVersion;

    /**
     * check() names the list file to fetch, and loginMain only counts calls, so going on can be
     * observed without starting another screen.
     */
    public static class Splash extends LK_NewVersionChecker {
        int loginMainCalls;

        @Override
        protected void check() {
            checkNewVersion("ReleaseList_DAJYHD_GL.xml");
        }

        @Override
        protected void loginMain() {
            loginMainCalls++;
        }
    }

    @After
    public void restoreRelease() {
        release.fileName = fileName;
        release.currentVersion = current;
        release.allowMinVersion = min;
    }

    /**
     * Starts the splash with the stand-in serving this release list (null: none, it answers 404)
     * and runs the main looper until the splash went on or showed something.
     */
    private Splash start(String currentVersion, String allowMinVersion) throws InterruptedException {
        release.fileName = currentVersion == null ? "none.xml" : fileName;
        release.currentVersion = currentVersion;
        release.allowMinVersion = allowMinVersion;
        Application app = RuntimeEnvironment.getApplication();
        // Set before the activity is built, so the versionName is already in place when setup()
        // runs the lifecycle; its date 20190501 and build 1 are what each served version is
        // weighed against.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName =
                "1.0.0.01_20190501_1";
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Polls for up to ten seconds: idle() runs callbacks posted to the main looper, and the
        // short sleep gives the request's background thread time to answer. The loop stops on any
        // dialog, so a dialog left from an earlier call ends it at once.
        long end = System.currentTimeMillis() + 10000;
        while (splash.loginMainCalls == 0 && ShadowAlertDialog.getLatestAlertDialog() == null
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return splash;
    }

    @Test
    public void upToDateOrDecliningAnOptionalUpdateOrANetworkErrorGoesOn() throws Exception {
        // Same date and build as the app, with an older minimum: up to date, so loginMain runs
        // once and no dialog appears.
        assertEquals(1, start("1.0_20190501_1", "1.0_20190101_1").loginMainCalls);

        // A newer date offers an optional update; the screen waits, and only pressing the negative
        // button lets it go on.
        Splash offered = start("1.0_20190601_1", "1.0_20190101_1");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您有新版本，是否更新？", shadowOf(dialog).getMessage().toString());
        assertEquals(0, offered.loginMainCalls);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, offered.loginMainCalls);

        // the app's own version as the minimum is still allowed, so the update stays optional
        ShadowAlertDialog.reset();
        start("1.0_20190601_1", "1.0_20190501_1");
        assertEquals("您有新版本，是否更新？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ShadowAlertDialog.reset();
        // A null version serves none.xml, so the fetch fails; the screen still goes on and shows
        // the network toast.
        assertEquals(1, start(null, null).loginMainCalls);
        assertEquals("亲，网络出现问题", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aForcedUpdateNeverGoesOn() throws Exception {
        // The minimum 20190502 is one day after the app's 20190501, so the update is forced: the
        // negative button is not visible, and running the looper never calls loginMain.
        Splash splash = start("1.0_20190601_1", "1.0_20190502_1");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("版本过低请更新", shadowOf(dialog).getMessage().toString());
        assertTrue(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() != android.view.View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, splash.loginMainCalls);
    }
}
