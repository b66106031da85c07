package testlibrary.hylk.com.loginlibrary.newVersion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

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
 * The splash base: after the check it must go on (loginMain) unless an update is forced.
 * App versionName "1.0.0.01_20190501_1"; the release list comes from a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class LK_NewVersionCheckerTest {
    private static HttpServer server;
    private static String previousUrl;
    /** null = the server answers 404 */
    private static volatile String releaseXml;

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

    @BeforeClass
    public static void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ReleaseList_DAJYHD_GL.xml", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String xml = releaseXml;
                byte[] body = (xml == null ? "not found" : xml).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(xml == null ? 404 : 200, body.length);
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

    private static String release(String current, String min) {
        return "<ReleaseList><CurrentVersion>" + current + "</CurrentVersion><AllowMinVersion>" + min
                + "</AllowMinVersion><CurrentVersionFileUrl>http://127.0.0.1:1/a.apk</CurrentVersionFileUrl>"
                + "<CurrentVersionFileName>a.apk</CurrentVersionFileName></ReleaseList>";
    }

    /** Starts the splash and runs the main looper until it went on or showed something. */
    private static Splash start(String xml) throws InterruptedException {
        releaseXml = xml;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName =
                "1.0.0.01_20190501_1";
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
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
        assertEquals(1, start(release("1.0_20190501_1", "1.0_20190101_1")).loginMainCalls);

        Splash offered = start(release("1.0_20190601_1", "1.0_20190101_1"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您有新版本，是否更新？", shadowOf(dialog).getMessage().toString());
        assertEquals(0, offered.loginMainCalls);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, offered.loginMainCalls);

        ShadowAlertDialog.reset();
        assertEquals(1, start(null).loginMainCalls);
        assertEquals("亲，网络出现问题", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aForcedUpdateNeverGoesOn() throws Exception {
        Splash splash = start(release("1.0_20190601_1", "1.0_20190502_1"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("版本过低请更新", shadowOf(dialog).getMessage().toString());
        assertTrue(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() != android.view.View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, splash.loginMainCalls);
    }
}
