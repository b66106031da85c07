/*
 * Exercises LK_OkHttpUtil's get, post, upload and download against a local JDK HttpServer. Its
 * routes return fixed JSON, an echo of the query or body, an error status or a 20,000-byte file.
 * Callbacks are posted to the main looper, so each test starts a request and then pumps that
 * looper through await until a Recorder or progress listener sets its AtomicReference. Recorder
 * notes which of the three outcomes fired, with what code, result or exception, and whether it ran
 * on the main thread. The server is started once for the class and stopped after all its tests.
 */
package testlibrary.hylk.com.loginlibrary.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Response;
import testlibrary.hylk.com.loginlibrary.okhttp.coreprogress.LK_FileUtils;
import testlibrary.hylk.com.loginlibrary.okhttp.coreprogress.listener.impl.UIProgressListener;

@RunWith(RobolectricTestRunner.class)
public class LK_OkHttpUtilTest {
    /**
     * Shared by every test in the class; base holds the scheme, host and the port the system
     * chose.
     */
    private static HttpServer server;
    private static String base;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Target type for the /json route; its field names match the keys status and count.
     */
    public static class Status {
        String status;
        int count;
    }

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back into base after start; a
        // backlog of 0 means the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String path = ex.getRequestURI().getPath();
                // The request body is read in full before answering, so /echo can send it back and
                // the other routes leave no unread input.
                byte[] request = readAll(ex.getRequestBody());
                if (path.equals("/json")) reply(ex, 200, "{\"status\":\"ok\",\"count\":3}".getBytes());
                else if (path.equals("/null")) reply(ex, 200, "null".getBytes());
                else if (path.equals("/bad")) reply(ex, 200, "{not json".getBytes());
                else if (path.equals("/error")) reply(ex, 500, "boom".getBytes());
                else if (path.equals("/query")) reply(ex, 200, ex.getRequestURI().getQuery().getBytes(StandardCharsets.UTF_8));
                else if (path.equals("/echo")) reply(ex, 200, request);
                else if (path.equals("/file")) reply(ex, 200, new byte[20000]);
                else reply(ex, 404, "no".getBytes());
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /**
     * Every reply is plain UTF-8 text with a fixed Content-Length; with this server a length of 0
     * would mean a chunked body rather than an empty one.
     */
    private static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        // Closing the body stream finishes the exchange, so the client sees the end of the
        // response.
        out.close();
    }

    /** Runs main-looper tasks until the reference is set (callbacks are posted to the main looper). */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        // Waits at most ten seconds: idle() runs what was posted to the main looper, and the sleep
        // gives OkHttp's threads time to deliver. On timeout the assertion fails with "no
        // callback" instead of returning null.
        long end = System.currentTimeMillis() + 10000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertNotNull("no callback", ref.get());
        return ref.get();
    }

    private static boolean onMain() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Records the one callback it gets: "success", "error" or "failure", and whether it ran on main. */
    static class Recorder implements LK_OkHttpUtil.OnRequestListener {
        /**
         * The completion signal: done() writes the other fields first and sets this last, so a
         * reader that sees it set through the atomic also sees those writes.
         */
        final AtomicReference<String> outcome = new AtomicReference<>();
        Object result;
        int code;
        Exception error;
        boolean calledOnMain;

        @Override
        public void onSuccess(Object result, int code) {
            this.result = result;
            this.code = code;
            done("success");
        }

        @Override
        public void onError(int httpCode, Exception e) {
            this.code = httpCode;
            this.error = e;
            done("error");
        }

        @Override
        public void onFailure(IOException e) {
            this.error = e;
            done("failure");
        }

        private void done(String what) {
            // Checked inside the callback, since the thread the callback runs on is what the tests
            // assert.
            calledOnMain = onMain();
            outcome.set(what);
        }

        String await() throws InterruptedException {
            return LK_OkHttpUtilTest.await(outcome);
        }
    }

    private static Recorder get(String path, Class<?> clz) throws InterruptedException {
        Recorder r = new Recorder();
        // The form of get that takes a listener; the helper returns only after a callback, or
        // fails after ten seconds.
        LK_OkHttpUtil.getOkHttpUtil().get(base + path, clz, r);
        r.await();
        return r;
    }

    @Test
    public void getParsesJsonIntoTheClassOnTheMainThreadAndNeverHandsBackNull() throws Exception {
        // /json is parsed into Status and delivered with code 200 on the main thread.
        Recorder ok = get("/json", Status.class);
        assertEquals("success", ok.outcome.get());
        assertTrue(ok.calledOnMain);
        assertEquals(200, ok.code);
        assertEquals("ok", ((Status) ok.result).status);
        assertEquals(3, ((Status) ok.result).count);

        // The body null parses to no object, which goes to onError rather than onSuccess with a
        // null result.
        Recorder nothing = get("/null", Status.class);
        assertEquals("error", nothing.outcome.get());
        assertTrue(nothing.calledOnMain);
    }

    @Test
    public void stringClassGetsTheRawBodyAndRawSpacesAndChineseInTheUrlAreEncoded() throws Exception {
        // The URL carries a raw space and Chinese characters. The request reaches /query only if
        // the client encodes them, and the server decodes them back, so the echoed query must
        // equal the raw text. String.class hands the body over unparsed.
        Recorder r = get(String.format("/query?modifyTime=%1$s&name=%2$s", "1999-01-01 00:00:00", "张三"), String.class);
        assertEquals("success", r.outcome.get());
        assertEquals("modifyTime=1999-01-01 00:00:00&name=张三", r.result);
    }

    @Test
    public void httpErrorAndBadJsonGoToOnErrorAndARefusedConnectionToOnFailure() throws Exception {
        // A 500 status reaches onError with that code, even with String.class, where nothing needs
        // parsing.
        Recorder server500 = get("/error", String.class);
        assertEquals("error", server500.outcome.get());
        assertEquals(500, server500.code);
        assertTrue(server500.calledOnMain);

        // Malformed JSON also goes to onError, but with the 200 the server sent.
        Recorder badJson = get("/bad", Status.class);
        assertEquals("error", badJson.outcome.get());
        assertEquals(200, badJson.code);

        int closedPort;
        // Binding port 0 and closing it at once yields a port nothing listens on, so the
        // connection is refused and onFailure fires, also on the main thread.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        Recorder refused = new Recorder();
        LK_OkHttpUtil.getOkHttpUtil().get("http://127.0.0.1:" + closedPort + "/json", Status.class, refused);
        assertEquals("failure", refused.await());
        assertTrue(refused.calledOnMain);
    }

    @Test
    public void getWithTagRepliesToTheListenerSetBeforeTheRequestWithTheTag() throws Exception {
        Recorder set = new Recorder();
        LK_OkHttpUtil.getOkHttpUtil().setOnRequestListener(set);
        // This overload takes 7 where the listener would go; the reply goes to the listener set
        // beforehand and arrives with 7 as its code.
        LK_OkHttpUtil.getOkHttpUtil().get(base + "/json", String.class, 7);
        // another screen replacing the shared listener must not steal this reply
        LK_OkHttpUtil.getOkHttpUtil().setOnRequestListener(new Recorder());
        // The first recorder must still get the result, here the raw JSON because the class is
        // String.
        assertEquals("success", set.await());
        assertEquals(7, set.code);
        assertEquals("{\"status\":\"ok\",\"count\":3}", set.result);
    }

    @Test
    public void postSendsAFormWithANullValueAsEmpty() throws Exception {
        // LinkedHashMap keeps insertion order, so the body's field order can be asserted. The name
        // is percent-encoded as UTF-8, and the null clientid is sent as an empty value rather than
        // left out.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("username", "张三");
        params.put("clientid", null);
        Recorder r = new Recorder();
        LK_OkHttpUtil.getOkHttpUtil().post(base + "/echo", params, String.class, r);
        assertEquals("success", r.await());
        assertEquals("username=%E5%BC%A0%E4%B8%89&clientid=", r.result);
    }

    @Test
    public void upLoadSendsFilesAsFilePartsOtherValuesAsTextAndReportsProgressOnMain() throws Exception {
        // The file has a Chinese name, so the part header must carry that name as given.
        File photo = folder.newFile("照片.jpg");
        Files.write(photo.toPath(), "PHOTO-BYTES".getBytes());
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("photo0", photo);
        // File values become file parts with a filename; the Integer 12 is sent as a text part.
        params.put("kgid", 12);
        final AtomicReference<long[]> finished = new AtomicReference<>();
        // A one-element array because the anonymous listener can capture only effectively final
        // locals; &= keeps it false once any progress call arrives off the main thread.
        final boolean[] progressOnMain = {true};
        Recorder r = new Recorder();
        LK_OkHttpUtil.getOkHttpUtil().upLoad(base + "/echo", params, String.class, new UIProgressListener() {
            @Override
            public void onUIProgress(long bytes, long contentLength, boolean done) {
                progressOnMain[0] &= onMain();
            }

            @Override
            public void onUIStart(long bytes, long contentLength, boolean done) {
            }

            @Override
            public void onUIFinish(long bytes, long contentLength, boolean done) {
                finished.set(new long[]{bytes, contentLength});
            }
        }, r);
        assertEquals("success", r.await());
        String body = (String) r.result;
        assertTrue(body, body.contains("name=\"photo0\"; filename=\"照片.jpg\""));
        assertTrue(body, body.contains("PHOTO-BYTES"));
        assertTrue(body, body.contains("name=\"kgid\""));
        // A blank line ends the part headers, so the text value sits between CRLF CRLF and the
        // next CRLF.
        assertTrue(body, body.contains("\r\n\r\n12\r\n"));
        // Finish may come after the response callback, so it is awaited on its own; the bytes
        // written must equal the content length.
        long[] sizes = await(finished);
        assertEquals(sizes[1], sizes[0]);
        assertTrue(progressOnMain[0]);
    }

    @Test
    public void downloadHandsTheUnreadBodyToAWorkerThreadAndReportsProgressOnMain() throws Exception {
        // The test does not create these nested directories; target.length() stays 0 unless the
        // save writes the file.
        final File target = new File(folder.getRoot(), "hylk/download/app.apk");
        final AtomicReference<Boolean> savedOnWorker = new AtomicReference<>();
        final AtomicReference<long[]> finished = new AtomicReference<>();
        LK_OkHttpUtil.getOkHttpUtil().download(base + "/file", new UIProgressListener() {
            @Override
            public void onUIProgress(long bytes, long contentLength, boolean done) {
            }

            @Override
            public void onUIStart(long bytes, long contentLength, boolean done) {
            }

            @Override
            public void onUIFinish(long bytes, long contentLength, boolean done) {
                finished.set(new long[]{bytes, contentLength, onMain() ? 1 : 0});
            }
        }, new LK_OkHttpUtil.OnMyDownLoadListener() {
            @Override
            public void onFailure(IOException e) {
            }

            @Override
            public void onSuccess(Response response) {
                LK_FileUtils.saveFile2Local(response, target.getPath());
                savedOnWorker.set(!onMain());
            }
        });
        // Once saved, the file holds all 20,000 bytes.
        assertTrue(await(savedOnWorker));
        assertEquals(20000, target.length());
        // Finish reports 20,000 of 20,000 bytes, and f[2] shows it ran on the main thread.
        long[] f = await(finished);
        assertEquals(20000, f[0]);
        assertEquals(20000, f[1]);
        assertEquals(1, f[2]);
    }
}
