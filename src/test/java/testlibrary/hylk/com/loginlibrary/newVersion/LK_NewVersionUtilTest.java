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

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The version check run through LK_NewVersionUtil.checkNewVersion against a release list served
 * by a local server (System property schoolapp.url points at it, as the app's server setting).
 * The app's versionName is "1.0.0.01_20190501_1": date 20190501, build 1.
 */
@RunWith(RobolectricTestRunner.class)
public class LK_NewVersionUtilTest {
    private static HttpServer server;
    private static String previousUrl;
    private static volatile String releaseXml;

    @BeforeClass
    public static void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ReleaseList_DAJYHD_GL.xml", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                byte[] body = releaseXml.getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, body.length);
                OutputStream out = ex.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        previousUrl = System.getProperty("schoolapp.url");
        System.setProperty("schoolapp.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        if (previousUrl == null) {
            System.clearProperty("schoolapp.url");
        } else {
            System.setProperty("schoolapp.url", previousUrl);
        }
    }

    private static Activity serveAndCheck(String currentVersion, String allowMinVersion) throws InterruptedException {
        releaseXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<ReleaseList>\n"
                + "  <CurrentVersion>" + currentVersion + "</CurrentVersion>\n"
                + "  <AllowMinVersion>" + allowMinVersion + "</AllowMinVersion>\n"
                + "  <CurrentVersionFileUrl>http://127.0.0.1:1/DAJYHD_GL.apk</CurrentVersionFileUrl>\n"
                + "  <CurrentVersionFileName>DAJYHD_GL.apk</CurrentVersionFileName>\n"
                + "</ReleaseList>\n";
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName =
                "1.0.0.01_20190501_1";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LK_NewVersionUtil.getInstance(activity).checkNewVersion("ReleaseList_DAJYHD_GL.xml");
        long end = System.currentTimeMillis() + 10000;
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
        serveAndCheck("1.0_20190601_1", "1.0_20190101_1");
        AlertDialog dialog = updateDialog();
        assertNotNull(dialog);
        assertEquals("您有新版本，是否更新？", shadowOf(dialog).getMessage().toString());
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void beingBelowAllowMinVersionForcesTheUpdate() throws Exception {
        serveAndCheck("1.0_20190601_1", "1.0_20190502_1");
        AlertDialog dialog = updateDialog();
        assertNotNull(dialog);
        assertEquals("版本过低请更新", shadowOf(dialog).getMessage().toString());
        assertTrue(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() != View.VISIBLE);
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void theSameReleaseIsUpToDateAndALaterBuildOfTheSameDayIsNewer() throws Exception {
        Activity activity = serveAndCheck("1.0_20190501_1", "1.0_20190101_1");
        assertNull(updateDialog());
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        LK_NewVersionUtil util = LK_NewVersionUtil.getInstance(activity);
        assertTrue(util.maxVersions("1.0_20190501_2"));
        assertFalse(util.maxVersions("1.0_20190430_9"));
    }
}
