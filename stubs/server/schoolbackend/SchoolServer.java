/*
 * Stand-in for the school backend: both server bases of the app ("URL": /Weixin/... and /weixin/...,
 * and "URLS": /WebServices/MedicalRecordsService.ashx?Option=...) on one local HttpServer, answering
 * from SchoolState. It also serves the release list XML, the APK it names and the image files whose
 * paths it hands out. One server per JVM: start().
 */
package schoolbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class SchoolServer {

    /** Notices per page of the notice lists (startRowIndex is 1-based). */
    static final int PAGE_SIZE = 10;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static SchoolServer instance;

    private final SchoolState state = SchoolState.load();
    private final HttpServer http;
    private final String base;
    /** "METHOD /lower-case/path" or "METHOD /path.ashx?option=lower-case-option" → handler. */
    private final Map<String, Function<Request, Object>> routes = new HashMap<>();
    /** Files served by path: uploads and the generated images of handed-out paths. */
    private final Map<String, byte[]> files = new HashMap<>();

    /** The areas' endpoints and data, each in its own class. */
    public final AttendanceBackend attendance;
    public final EvaluationBackend evaluation;
    public final BusBackend bus;
    public final ProfileBackend profile;
    public final ClassMediaBackend media;
    public final VideoBackend video;
    public final HealthCheckBackend healthCheck;
    public final InspectionBackend inspection;
    public final CircleBackend circle;
    public final HomeBackend home;

    /**
     * Starts the server on 127.0.0.1 (first call only) and points the app's server setting
     * (system properties schoolapp.url and schoolapp.urls) at it.
     */
    public static synchronized SchoolServer start() {
        if (instance == null) {
            try {
                instance = new SchoolServer();
            } catch (IOException e) {
                throw new IllegalStateException("cannot start the school backend", e);
            }
            System.setProperty("schoolapp.url", instance.base);
            System.setProperty("schoolapp.urls", instance.base);
        }
        return instance;
    }

    private SchoolServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        route("POST /Weixin/AppLogon", this::login);
        route("GET /Weixin/GetUserPermission", this::permission);
        route("GET /weixin/GetBizMessageListByReceiverNew", r -> noticePage(r, "receiverId", true));
        route("GET /weixin/GetBizMessageListBySenderNew", r -> noticePage(r, "senderId", false));
        route("GET /weixin/GetBizMessageListBySenderReceipt", this::noticeReceipts);
        route("POST /Weixin/AppReadMessage", this::readNotice);
        route("POST /Weixin/AppReceiveMessage", this::receiveNotice);
        String medical = "GET /WebServices/MedicalRecordsService.ashx?Option=";
        route(medical + "GetBCSymptomInfo", this::symptoms);
        route(medical + "GetUserClassInfoByUserId", this::userClasses);
        route(medical + "GetClassType", this::classTypes);
        route(medical + "GetChildInfo", this::cards);
        route(medical + "GetAttendanceUserInfo", this::childrenChanged);
        attendance = new AttendanceBackend(this);
        evaluation = new EvaluationBackend(this);
        bus = new BusBackend(this);
        profile = new ProfileBackend(this);
        media = new ClassMediaBackend(this);
        video = new VideoBackend(this);
        healthCheck = new HealthCheckBackend(this);
        inspection = new InspectionBackend(this);
        circle = new CircleBackend(this);
        home = new HomeBackend(this);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "school-backend");
            t.setDaemon(true);
            return t;
        }));
        // The dispatcher thread takes the daemon flag of the thread that starts it: started from a
        // daemon thread, the server does not keep the JVM alive.
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public SchoolState state() {
        return state;
    }

    /** The server's base address, "http://127.0.0.1:port". */
    public String base() {
        return base;
    }

    /** Keeps an uploaded file under /upload/dir/ and returns the path it is served at. */
    String store(String dir, String fileName, byte[] data) {
        String path = "/upload/" + dir + "/" + files.size() + "-" + fileName;
        files.put(path, data);
        return path;
    }

    /** Serves a generated image at the path (for paths the seed data hands out). */
    void handOut(String path) {
        files.put(path, png(path.hashCode() & 0xffffff));
    }

    /** The bytes served at the path, or null. */
    public byte[] served(String path) {
        synchronized (state) {
            return files.get(path);
        }
    }

    /**
     * The push payload (NotificationDTO JSON, pushType 0) of a notice for one of its receivers,
     * the same text as the notice's content in the notice lists; for the push SDK stand-in.
     */
    public String pushPayload(int msgId, int receiverId) {
        synchronized (state) {
            SchoolState.Notice n = state.notice(msgId);
            if (n == null || n.receiver(receiverId) == null) {
                throw new IllegalArgumentException("user " + receiverId + " did not receive notice " + msgId);
            }
            return noticeJson(n);
        }
    }

    // ------------------------------------------------------------------ login, permissions

    /** AppLogon {username, password, clientid (not kept: nothing here pushes)} → LoginInfoDTO. */
    private Object login(Request r) {
        SchoolState.User u = state.user(r.param("username"));
        if (u == null) {
            return fail("error", "用户名不存在");
        }
        if (!u.password.equals(r.param("password"))) {
            return fail("no", "密码错误");
        }
        SchoolState.Kindergarten kg = state.kindergarten(u.orgId);
        Map<String, Object> info = map("sysUserid", u.userId, "usertype", u.type, "nickname", u.nickname,
                "headimage", u.headimage, "workerExtension", u.workerExtension);
        Map<String, Object> reply = ok();
        reply.put("orgId", u.orgId);
        if (u.type == 20) {
            SchoolState.Group g = state.group(u.orgId);
            List<Object> kgs = new ArrayList<>();
            for (SchoolState.Kindergarten k : state.kindergartens) {
                if (k.groupId == u.orgId) {
                    kgs.add(map("kgId", k.kgId, "kgName", k.name));
                    kg = kg == null ? k : kg;
                }
            }
            reply.put("kindergartenlist", kgs);
            info.put("kgname", g == null ? "" : g.name);
        } else if (kg != null) {
            info.put("kgname", kg.name);
            info.put("kgdomainname", kg.domainName);
        }
        if (kg != null) {
            reply.put("appTheme", kg.appTheme);
            reply.put("sysProvider", kg.sysProvider);
            reply.put("logo", base + kg.logo);
            reply.put("welcomeImg", kg.welcomeImg);
        }
        reply.put("userinfo", info);
        return reply;
    }

    /**
     * GetUserPermission (UserId, UserType, appType, appVer, phoneModel, osVer, checkVer,
     * phonePushMsgId) → PermissionBase: the function codes of the user's type (code, name, page
     * address) and the banners of their organisation; "VersionInvalid" when checkVer is true and appVer is below the release
     * list's AllowMinVersion (the rule LK_NewVersionUtil forces an update by).
     */
    private Object permission(Request r) {
        SchoolState.User u = state.user(r.intParam("UserId"));
        if (u == null) {
            return fail("no", "用户不存在");
        }
        if (!String.valueOf(u.type).equals(r.param("UserType"))) {
            return fail("no", "用户类型不符");
        }
        if ("true".equals(r.param("checkVer")) && tooOld(r.param("appVer"), state.release.allowMinVersion)) {
            return fail("VersionInvalid", "版本不可用，请更新版本");
        }
        List<Object> groups = new ArrayList<>();
        List<SchoolState.PermissionGroup> own = state.permissions.get(String.valueOf(u.type));
        for (int i = 0; own != null && i < own.size(); i++) {
            List<Object> items = new ArrayList<>();
            for (String code : own.get(i).codes) {
                String url = state.functionUrls.get(code);
                items.add(map("FctionItemCode", code, "FunctionItemName", state.functions.get(code),
                        "Url", url == null ? "" : base + url));
            }
            groups.add(map("FunctionItemName", own.get(i).name, "permission", items));
        }
        List<Object> banners = new ArrayList<>();
        for (SchoolState.Banner b : state.banners) {
            if (b.orgId == u.orgId) {
                banners.add(map("Url", b.url, "LinkUrl", b.linkUrl));
            }
        }
        Map<String, Object> reply = ok();
        reply.put("mobilepermission", groups);
        reply.put("appBannerImageList", banners);
        return reply;
    }

    /**
     * True when the app version (8-digit date at [9,17), build digit last) is below the minimum
     * (date at [4,12), build digit last); false when the app version is not in that form.
     */
    private static boolean tooOld(String appVer, String min) {
        if (appVer == null || appVer.length() < 17 || !appVer.substring(9, 17).matches("\\d{8}")
                || !Character.isDigit(appVer.charAt(appVer.length() - 1))) {
            return false;
        }
        long appDate = Long.parseLong(appVer.substring(9, 17));
        long minDate = Long.parseLong(min.substring(4, 12));
        int appBuild = appVer.charAt(appVer.length() - 1) - '0';
        int minBuild = min.charAt(min.length() - 1) - '0';
        return appDate < minDate || appDate == minDate && appBuild < minBuild;
    }

    // ------------------------------------------------------------------ notices

    /**
     * GetBizMessageListByReceiverNew (startRowIndex, receiverId) and GetBizMessageListBySenderNew
     * (startRowIndex, senderId) → NotificationHistoryDTO: one page of the notices the user received
     * (with their read flags and the unread count) or sent.
     */
    private Object noticePage(Request r, String userParam, boolean received) {
        int userId = r.intParam(userParam);
        int startRowIndex = r.intParam("startRowIndex");
        if (state.user(userId) == null) {
            return fail("no", "用户不存在");
        }
        if (startRowIndex < 1) {
            return fail("no", "startRowIndex 从 1 开始");
        }
        List<SchoolState.Notice> all = state.notices(userId, received);
        List<Object> page = new ArrayList<>();
        for (int i = startRowIndex - 1; i < all.size() && page.size() < PAGE_SIZE; i++) {
            SchoolState.Notice n = all.get(i);
            Map<String, Object> item = map("msgId", n.msgId, "content", noticeJson(n));
            if (received) {
                item.put("readFlag", n.receiver(userId).readFlag);
            }
            page.add(item);
        }
        Map<String, Object> reply = ok();
        if (received) {
            reply.put("unreadMessageCount", state.unreadCount(userId));
        }
        reply.put("bizMessageList", page);
        return reply;
    }

    /** NotificationDTO JSON of a notice: the list item content and the push payload. */
    private String noticeJson(SchoolState.Notice n) {
        SchoolState.User sender = state.user(n.senderId);
        return GSON.toJson(map("pushType", 0, "uuid", n.msgId, "title", n.title, "message_content", n.text,
                "time", n.time, "addresser", sender == null ? "" : sender.nickname, "notifiactionType", n.type));
    }

    /** GetBizMessageListBySenderReceipt (msgId) → NotificationHuiZhiDTO: the read state of each receiver. */
    private Object noticeReceipts(Request r) {
        SchoolState.Notice n = state.notice(r.intParam("msgId"));
        if (n == null) {
            return fail("no", "消息不存在");
        }
        List<Object> list = new ArrayList<>();
        for (SchoolState.Recipient rc : n.receivers) {
            SchoolState.User u = state.user(rc.userId);
            list.add(map("receiverName", u == null ? "" : u.nickname, "readFlag", rc.readFlag,
                    "readTime", rc.readTime == null ? "" : rc.readTime));
        }
        Map<String, Object> reply = ok();
        reply.put("bizMessageList", list);
        return reply;
    }

    /** AppReadMessage {msgId, ReceiverId, sendMethod} → PostOkDTO; marks the notice read. */
    private Object readNotice(Request r) {
        SchoolState.Recipient rc = recipient(r);
        if (rc == null) {
            return fail("no", "消息不存在");
        }
        if (rc.readFlag == 0) {
            rc.readFlag = 1;
            rc.readTime = now();
        }
        return ok();
    }

    /** AppReceiveMessage {msgId, ReceiverId, sendMethod} → PostOkDTO; records the push receipt. */
    private Object receiveNotice(Request r) {
        SchoolState.Recipient rc = recipient(r);
        if (rc == null) {
            return fail("no", "消息不存在");
        }
        SchoolState.Receipt receipt = new SchoolState.Receipt();
        receipt.msgId = r.intParam("msgId");
        receipt.receiverId = rc.userId;
        state.receipts.add(receipt);
        return ok();
    }

    private SchoolState.Recipient recipient(Request r) {
        SchoolState.Notice n = state.notice(r.intParam("msgId"));
        return n == null ? null : n.receiver(r.intParam("ReceiverId"));
    }

    // ------------------------------------------------------------------ health-check download (URLS)

    /** GetBCSymptomInfo&KgId= → SymptomMessage. */
    private Object symptoms(Request r) {
        int kgId = r.intParam("KgId");
        List<Object> list = new ArrayList<>();
        for (SchoolState.Symptom s : state.symptoms) {
            if (s.kgId == kgId) {
                list.add(map("SymptomId", s.symptomId, "SymptomName", s.name));
            }
        }
        return medical(list);
    }

    /** GetUserClassInfoByUserId&kgId&userId → ClassMessage: the classes the user works in. */
    private Object userClasses(Request r) {
        int kgId = r.intParam("kgId");
        SchoolState.User u = state.user(r.intParam("userId"));
        List<Object> list = new ArrayList<>();
        if (u != null) {
            for (SchoolState.SchoolClass c : state.classesOf(u, kgId)) {
                list.add(map("ClassInfoID", c.classId, "ClassName", c.name, "ClassTypeID", c.typeId));
            }
        }
        return medical(list);
    }

    /** GetClassType → ClassTypeMessage. */
    private Object classTypes(Request r) {
        List<Object> list = new ArrayList<>();
        for (SchoolState.ClassType t : state.classTypes) {
            list.add(map("ClassTypeID", t.typeId, "ClassTypeName", t.name));
        }
        return medical(list);
    }

    /** GetChildInfo&KgId → CardMessage: NFC card number → child. */
    private Object cards(Request r) {
        int kgId = r.intParam("KgId");
        List<Object> list = new ArrayList<>();
        for (SchoolState.Child c : state.childrenOf(kgId)) {
            if (c.card != null && !c.card.isEmpty()) {
                list.add(map("CardNo", c.card, "UserId", c.childId));
            }
        }
        return medical(list);
    }

    /** GetAttendanceUserInfo&KgId&modifyTime → UserMessage: children changed after modifyTime. */
    private Object childrenChanged(Request r) {
        int kgId = r.intParam("KgId");
        String since = r.param("modifyTime");
        List<Object> list = new ArrayList<>();
        for (SchoolState.Child c : state.childrenOf(kgId)) {
            if (c.modifyTime.compareTo(since) > 0) {
                SchoolState.SchoolClass sc = state.schoolClass(c.classId);
                list.add(map("UserId", c.childId, "UserName", c.name, "Sex", c.sex, "ClassInfoID", c.classId,
                        "ClassName", sc.name, "ModifyTime", c.modifyTime));
            }
        }
        return medical(list);
    }

    /** The MedicalRecordsService reply as the app's *Message beans read it: the list only. */
    private static Map<String, Object> medical(List<Object> list) {
        return map("RerurnValue", list);
    }

    // ------------------------------------------------------------------ files

    /** Release list XML, the APK it names, and images (a generated PNG per handed-out path). */
    private Reply file(String path) {
        SchoolState.Release rel = state.release;
        if (path.equals("/" + rel.fileName)) {
            String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<ReleaseList>\n"
                    + "  <CurrentVersion>" + rel.currentVersion + "</CurrentVersion>\n"
                    + "  <AllowMinVersion>" + rel.allowMinVersion + "</AllowMinVersion>\n"
                    + "  <CurrentVersionFileUrl>" + base + "/apk/" + rel.apkName + "</CurrentVersionFileUrl>\n"
                    + "  <CurrentVersionFileName>" + rel.apkName + "</CurrentVersionFileName>\n</ReleaseList>\n";
            return new Reply(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
        }
        if (path.equals("/apk/" + rel.apkName)) {
            byte[] apk = new byte[64 * 1024];
            byte[] head = ("PK stand-in " + rel.apkName + " " + rel.currentVersion).getBytes(StandardCharsets.UTF_8);
            System.arraycopy(head, 0, apk, 0, head.length);
            return new Reply(200, "application/vnd.android.package-archive", apk);
        }
        if (files.containsKey(path)) {
            String type = URLConnection.guessContentTypeFromName(path);
            return new Reply(200, type == null ? "application/octet-stream" : type, files.get(path));
        }
        if (handedOut(path)) {
            return new Reply(200, "image/png", png(path.hashCode() & 0xffffff));
        }
        return null;
    }

    private boolean handedOut(String path) {
        for (SchoolState.User u : state.users) {
            if (path.equals(u.headimage)) {
                return true;
            }
        }
        for (SchoolState.Kindergarten k : state.kindergartens) {
            if (path.equals(k.logo) || path.equals(k.welcomeImg)) {
                return true;
            }
        }
        for (SchoolState.Banner b : state.banners) {
            if (path.equals(b.url)) {
                return true;
            }
        }
        return false;
    }

    /** A 16x16 PNG of one colour. */
    private static byte[] png(int rgb) {
        int size = 16;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[4096];
        int len = deflater.deflate(buf);
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        byte[] idat = new byte[len];
        System.arraycopy(buf, 0, idat, 0, len);
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, data.length);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    // ------------------------------------------------------------------ plumbing

    void route(String key, Function<Request, Object> handler) {
        routes.put(key(key), handler);
    }

    private static String key(String methodAndPath) {
        int q = methodAndPath.indexOf('?');
        return (q < 0 ? methodAndPath : methodAndPath.substring(0, q)).toLowerCase()
                + (q < 0 ? "" : "?" + methodAndPath.substring(q + 1).toLowerCase());
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Request r = new Request(ex);
            String path = ex.getRequestURI().getRawPath();
            String option = r.param("Option");
            String key = key(ex.getRequestMethod() + " " + path + (option == null ? "" : "?option=" + option));
            Function<Request, Object> handler = routes.get(key);
            synchronized (state) {
                if (handler != null) {
                    Object out = handler.apply(r);
                    reply = out instanceof Reply ? (Reply) out : new Reply(200, "application/json; charset=utf-8",
                            GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
                } else {
                    reply = "GET".equals(ex.getRequestMethod()) ? file(path) : null;
                }
            }
            if (reply == null) {
                reply = text(404, "no such endpoint: " + ex.getRequestMethod() + " " + ex.getRequestURI());
            }
        } catch (RuntimeException e) {
            reply = text(500, "school backend error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Reply text(int code, String message) {
        return new Reply(code, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
    }

    /** A web page (a route's reply instead of JSON) with the title and the body's HTML. */
    static Reply page(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, Object> ok() {
        return map("status", "ok", "description", "成功");
    }

    /** The reply of the ashx services as the app's beans read it: {Success (10000 = ok), Message, RerurnValue}. */
    static Map<String, Object> ashx(int success, String message, Object value) {
        return map("Success", success, "Message", message, "RerurnValue", value);
    }

    static Map<String, Object> fail(String status, String description) {
        return map("status", status, "description", description);
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    /** A file part of a multipart request. */
    static class Upload {
        final String fileName;
        final byte[] data;

        Upload(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }

    /** Query, url-encoded form and multipart parameters of one request, its file parts and raw body. */
    static class Request {
        private final Map<String, String> params = new HashMap<>();
        /** File parts in the order sent, by part name. */
        private final Map<String, Upload> uploads = new LinkedHashMap<>();
        private final String body;

        Request(HttpExchange ex) throws IOException {
            parse(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] raw = ex.getRequestBody().readAllBytes();
            body = new String(raw, StandardCharsets.UTF_8);
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(body);
            } else if (type != null && type.startsWith("multipart/")) {
                multipart(raw, type.substring(type.indexOf("boundary=") + 9));
            }
        }

        private void multipart(byte[] raw, String boundary) {
            // ISO-8859-1 keeps one char per byte, so offsets in the text are offsets in raw
            String text = new String(raw, StandardCharsets.ISO_8859_1);
            String delimiter = "--" + boundary;
            int at = text.indexOf(delimiter);
            while (at >= 0) {
                int start = at + delimiter.length() + 2;
                int next = text.indexOf("\r\n" + delimiter, start);
                if (next < 0) {
                    break;
                }
                int split = text.indexOf("\r\n\r\n", start);
                String head = new String(raw, start, split - start, StandardCharsets.UTF_8);
                String name = attribute(head, "name");
                String fileName = attribute(head, "filename");
                byte[] data = java.util.Arrays.copyOfRange(raw, split + 4, next);
                if (fileName != null) {
                    uploads.put(name, new Upload(fileName, data));
                } else {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
                at = next + 2;
            }
        }

        private static String attribute(String head, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        /** The file parts, by part name. */
        Map<String, Upload> uploads() {
            return uploads;
        }

        /** The raw request body as text. */
        String body() {
            return body;
        }

        private void parse(String encoded) throws UnsupportedEncodingException {
            if (encoded == null || encoded.isEmpty()) {
                return;
            }
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        String param(String name) {
            return params.get(name);
        }

        /** The parameter as a number, or -1 when absent or not a number. */
        int intParam(String name) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }
}
