/*
 * Part of the stand-in school backend (see SchoolServer): the endpoints and data of class cameras, live classes and video meetings.
 * Cameras, live-class categories, live classes (password, attachments, who may not chat) and meeting rooms come from
 * video.json; visits, page visits, chat registrations and chat messages are kept as they are posted.
 */
package schoolbackend;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VideoBackend {

    public static class TimeSlot {
        public int beginHour, beginMinute, endHour, endMinute;

        boolean contains(LocalTime t) {
            int m = t.getHour() * 60 + t.getMinute();
            return m >= beginHour * 60 + beginMinute && m < endHour * 60 + endMinute;
        }
    }

    public static class Camera {
        public int cameraId;
        public int kgId;
        /** 0 for a public camera */
        public int classId;
        public int isPublic;
        public String cameraNo;
        public String rtmpUrl;
        public String des;
        /** When a teacher may watch; empty: any time. */
        public List<TimeSlot> times = new ArrayList<>();
    }

    public static class Category {
        public int id;
        public String name;
    }

    public static class LiveClass {
        public int liveClassId;
        public int categoryId;
        /** A kindergarten or a group. */
        public int orgId;
        public String name;
        public String presenter;
        /** 2 Vitamio, 3 LeCloud, other: web page */
        public int videoType;
        /** 0 live, 1 recorded */
        public int isStoped;
        public String liveVideoUrl = "";
        public String playVideoUrl = "";
        public String serviceLiveId;
        public String vodUserId;
        public String vodId;
        public String password = "";
        public String beginTime;
        public String endTime;
        public String titleImage;
        public String description;
        /** File names; served as stored uploads under /upload/live/. */
        public List<String> attachments = new ArrayList<>();
        public List<Integer> bannedUserIds = new ArrayList<>();
        /** File name → served path. */
        transient Map<String, String> files = new LinkedHashMap<>();
    }

    public static class Room {
        public int conferenceId;
        public int orgId;
        public String name;
        public String beginTime;
        public List<Integer> userIds = new ArrayList<>();
    }

    /** One entry (duration 0) or minute (duration 1) of VisitLiveClass2. */
    public static class Visit {
        public int userId;
        public int liveClassId;
        public int entries;
        public int minutes;
    }

    public static class PageVisit {
        public int userId;
        public int pageType;
        public String relation1;
        public String relation2;
    }

    public static class ChatMessage {
        public int liveClassId;
        public int userId;
        public String content;
        public String time;
    }

    public static class VideoData {
        public List<Camera> cameras = new ArrayList<>();
        public List<Category> categories = new ArrayList<>();
        public List<LiveClass> liveClasses = new ArrayList<>();
        public int sdkAppId;
        public List<Room> rooms = new ArrayList<>();
    }

    private static final Gson GSON = new Gson();

    private final SchoolServer server;
    private final SchoolState state;
    public final VideoData data = SchoolState.load("video.json", VideoData.class);
    public final List<Visit> visits = new ArrayList<>();
    public final List<PageVisit> pageVisits = new ArrayList<>();
    /** Users registered for the live-class chat (RegisterHuanXin). */
    public final Set<Integer> chatUsers = new HashSet<>();
    public final List<ChatMessage> chat = new ArrayList<>();

    VideoBackend(SchoolServer server) {
        this.server = server;
        this.state = server.state();
        for (LiveClass c : data.liveClasses) {
            server.handOut(c.titleImage);
            for (String name : c.attachments) {
                c.files.put(name, server.store("live", name, ("附件：" + name).getBytes(StandardCharsets.UTF_8)));
            }
        }
        server.route("GET /Weixin/GetKindergartenVideoList", this::kindergartenCameras);
        server.route("GET /Weixin/GetTeacherVideoList", this::teacherCameras);
        server.route("GET /Weixin/GetVideoInfo", this::camera);
        server.route("GET /weixin/PageVisit", this::pageVisit);
        server.route("POST /Weixin/RegisterHuanXin", this::registerChat);
        server.route("GET /WeiXin/GetLiveClassCategoryList", this::categories);
        server.route("GET /WeiXin/GetLiveClassListByCategoryId", this::liveClassPage);
        server.route("GET /Weixin/AppGetLiveClassList", this::liveClassList);
        server.route("GET /Weixin/GetAttachmentList", this::attachments);
        server.route("GET /Weixin/VisitLiveClass2", this::visit);
        server.route("POST /weixin/AppSendChatMessage", this::sendChat);
        server.route("GET /WebServices/Teaching.ashx?Option=GetConferenceListForUser", this::rooms);
    }

    // ------------------------------------------------------------------ cameras

    /** GetKindergartenVideoList?KgId → ClassVideoListDTO: all cameras of the kindergarten. */
    private Object kindergartenCameras(SchoolServer.Request r) {
        int kgId = r.intParam("KgId");
        if (state.kindergarten(kgId) == null) {
            return SchoolServer.fail("no", "幼儿园不存在");
        }
        List<Camera> list = new ArrayList<>();
        for (Camera c : data.cameras) {
            if (c.kgId == kgId) {
                list.add(c);
            }
        }
        return cameraList(list);
    }

    /** GetTeacherVideoList?KgId&UserId → ClassVideoListDTO: the cameras of the teacher's classes and the public ones. */
    private Object teacherCameras(SchoolServer.Request r) {
        SchoolState.User u = state.user(r.intParam("UserId"));
        if (u == null || u.orgId != r.intParam("KgId")) {
            return SchoolServer.fail("no", "用户不存在");
        }
        List<Camera> list = new ArrayList<>();
        for (Camera c : data.cameras) {
            if (mayWatch(u, c)) {
                list.add(c);
            }
        }
        return cameraList(list);
    }

    /** Result: some listed camera may be watched by teachers only at set times. */
    private Map<String, Object> cameraList(List<Camera> cameras) {
        List<Object> list = new ArrayList<>();
        boolean limited = false;
        for (Camera c : cameras) {
            list.add(cameraBean(c));
            limited |= !c.times.isEmpty();
        }
        Map<String, Object> reply = SchoolServer.ok();
        reply.put("Result", limited);
        reply.put("CameraList", list);
        return reply;
    }

    private static Map<String, Object> cameraBean(Camera c) {
        List<Object> times = new ArrayList<>();
        for (TimeSlot t : c.times) {
            times.add(SchoolServer.map("BeginHour", t.beginHour, "BeginMinute", t.beginMinute, "EndHour", t.endHour,
                    "EndMinute", t.endMinute));
        }
        return SchoolServer.map("CameraID", c.cameraId, "KgId", c.kgId, "ClassId", c.classId, "IsPublic", c.isPublic,
                "RtmpUrl", c.rtmpUrl, "CameraNo", c.cameraNo, "CameraDes", c.des, "cameraTimeList", times);
    }

    private boolean mayWatch(SchoolState.User u, Camera c) {
        if (u.type == 20) {
            SchoolState.Kindergarten kg = state.kindergarten(c.kgId);
            return kg != null && kg.groupId == u.orgId;
        }
        return u.orgId == c.kgId && (u.type == 11 || u.type == 12 && (c.isPublic == 1 || u.classIds.contains(c.classId)));
    }

    /**
     * GetVideoInfo?cameraId&userType&userId → CameraViewableDTO: the camera with the server time and until when it
     * may be watched (for a teacher the end of the current viewing period, else the end of the day).
     */
    private Object camera(SchoolServer.Request r) {
        SchoolState.User u = state.user(r.intParam("userId"));
        Camera c = null;
        for (Camera each : data.cameras) {
            c = each.cameraId == r.intParam("cameraId") ? each : c;
        }
        if (c == null || u == null || !mayWatch(u, c)) {
            return SchoolServer.fail("no", "您没有查看该视频的权限");
        }
        LocalTime now = LocalTime.now();
        LocalTime expire = LocalTime.of(23, 59, 59);
        if (u.type == 12 && !c.times.isEmpty()) {
            TimeSlot slot = null;
            for (TimeSlot t : c.times) {
                slot = t.contains(now) ? t : slot;
            }
            if (slot == null) {
                return SchoolServer.fail("no", "该时段无法观看视频！");
            }
            expire = LocalTime.of(slot.endHour, slot.endMinute);
        }
        Map<String, Object> camera = cameraBean(c);
        camera.put("CurrentTime", SchoolServer.now());
        camera.put("ExpireTime", LocalDate.now() + " " + expire.format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        Map<String, Object> reply = SchoolServer.ok();
        reply.put("Camera", camera);
        return reply;
    }

    /** PageVisit?kgId&userId&pageType&relation1..3 → PostOkDTO; keeps the visit. */
    private Object pageVisit(SchoolServer.Request r) {
        PageVisit v = new PageVisit();
        v.userId = r.intParam("userId");
        v.pageType = r.intParam("pageType");
        v.relation1 = r.param("relation1");
        v.relation2 = r.param("relation2");
        pageVisits.add(v);
        return SchoolServer.ok();
    }

    // ------------------------------------------------------------------ live classes

    /** RegisterHuanXin {userId} → VideoHuanXinState: the user may use the live-class chat. */
    private Object registerChat(SchoolServer.Request r) {
        SchoolState.User u = state.user(r.intParam("userId"));
        if (u == null) {
            return SchoolServer.fail("no", "用户不存在");
        }
        chatUsers.add(u.userId);
        return SchoolServer.ok();
    }

    /** The organisations whose live classes the user sees: their own, their kindergarten's group, their group's kindergartens. */
    private boolean sees(SchoolState.User u, LiveClass c) {
        SchoolState.Kindergarten kg = state.kindergarten(c.orgId);
        SchoolState.Kindergarten own = state.kindergarten(u.orgId);
        return c.orgId == u.orgId || own != null && own.groupId == c.orgId || u.type == 20 && kg != null && kg.groupId == u.orgId;
    }

    private List<LiveClass> seen(SchoolState.User u, int categoryId) {
        List<LiveClass> list = new ArrayList<>();
        for (LiveClass c : data.liveClasses) {
            if (sees(u, c) && (categoryId == -1 || c.categoryId == categoryId)) {
                list.add(c);
            }
        }
        list.sort((a, b) -> b.liveClassId - a.liveClassId);
        return list;
    }

    /** GetLiveClassCategoryList?userName → VideoTypeDTO: "全部" (-1) and the categories the user has live classes in. */
    private Object categories(SchoolServer.Request r) {
        SchoolState.User u = state.user(r.param("userName"));
        if (u == null) {
            return SchoolServer.ashx(10001, "用户不存在", null);
        }
        List<Object> list = new ArrayList<>();
        for (Category c : data.categories) {
            if (c.id == -1 || !seen(u, c.id).isEmpty()) {
                list.add(SchoolServer.map("LiveClassCategoryId", c.id, "LiveClassCategoryName", c.name));
            }
        }
        return SchoolServer.ashx(10000, "成功", list);
    }

    /**
     * GetLiveClassListByCategoryId?userName&categoryId&liveClassId → VideoLiveStreamingDTO: newest first, a page
     * after the live class liveClassId ("" for the first page).
     */
    private Object liveClassPage(SchoolServer.Request r) {
        SchoolState.User u = state.user(r.param("userName"));
        if (u == null) {
            return SchoolServer.ashx(10001, "用户不存在", null);
        }
        String after = r.param("liveClassId");
        List<Object> page = new ArrayList<>();
        for (LiveClass c : seen(u, r.intParam("categoryId"))) {
            if (page.size() < SchoolServer.PAGE_SIZE && (after == null || after.isEmpty() || c.liveClassId < Integer.parseInt(after))) {
                page.add(liveClassBean(c));
            }
        }
        return SchoolServer.ashx(10000, "成功", page);
    }

    /** AppGetLiveClassList?username → VideoLiveStreamingDTO: every live class the user sees, as liveClassList. */
    private Object liveClassList(SchoolServer.Request r) {
        SchoolState.User u = state.user(r.param("username"));
        if (u == null) {
            return SchoolServer.fail("no", "用户不存在");
        }
        List<Object> list = new ArrayList<>();
        for (LiveClass c : seen(u, -1)) {
            list.add(liveClassBean(c));
        }
        Map<String, Object> reply = SchoolServer.ok();
        reply.put("liveClassList", list);
        return reply;
    }

    private Map<String, Object> liveClassBean(LiveClass c) {
        SchoolState.Kindergarten kg = state.kindergarten(c.orgId);
        SchoolState.Group g = state.group(c.orgId);
        return SchoolServer.map("LiveClassId", c.liveClassId, "OrgId", c.orgId, "ClassName", c.name,
                "BeginTime", c.beginTime, "EndTime", c.endTime, "LoginTime", c.beginTime, "VideoType", c.videoType,
                "LiveVideoUrl", c.liveVideoUrl, "PlayVideoUrl", c.playVideoUrl, "Password", c.password,
                "TitleImage", server.base() + c.titleImage, "Description", c.description, "Presenter", c.presenter,
                "HuanxinRoomId", "live" + c.liveClassId, "IsStoped", c.isStoped, "ServiceLiveId", c.serviceLiveId,
                "VODUserId", c.vodUserId, "VODId", c.vodId,
                "OrganizationName", kg != null ? kg.name : g != null ? g.name : "");
    }

    private LiveClass liveClass(int id) {
        for (LiveClass c : data.liveClasses) {
            if (c.liveClassId == id) {
                return c;
            }
        }
        return null;
    }

    /**
     * GetAttachmentList?username&LiveClassId → FileListDTO: "ok", or "notallowspeak" for a user who may not chat
     * in it, with the attachments; "no" for a live class the user does not see.
     */
    private Object attachments(SchoolServer.Request r) {
        SchoolState.User u = state.user(r.param("username"));
        LiveClass c = liveClass(r.intParam("LiveClassId"));
        if (u == null || c == null || !sees(u, c)) {
            return SchoolServer.fail("no", "您不能观看这个直播课堂");
        }
        Map<String, Object> reply = c.bannedUserIds.contains(u.userId) ? SchoolServer.fail("notallowspeak", "您已被禁言")
                : SchoolServer.ok();
        reply.put("LiveClassAttachment", files(c));
        return reply;
    }

    private List<Object> files(LiveClass c) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, String> f : c.files.entrySet()) {
            list.add(SchoolServer.map("FileName", f.getKey(), "FileUrl", server.base() + f.getValue()));
        }
        return list;
    }

    /** VisitLiveClass2?userId&liveClassId&duration → PostOkDTO: duration 0 counts an entry, 1 a minute watched. */
    private Object visit(SchoolServer.Request r) {
        SchoolState.User u = state.user(r.intParam("userId"));
        LiveClass c = liveClass(r.intParam("liveClassId"));
        if (u == null || c == null) {
            return SchoolServer.fail("no", "直播课堂不存在");
        }
        Visit v = visit(u.userId, c.liveClassId);
        if (v == null) {
            v = new Visit();
            v.userId = u.userId;
            v.liveClassId = c.liveClassId;
            visits.add(v);
        }
        if (r.intParam("duration") == 0) {
            v.entries++;
        } else {
            v.minutes += r.intParam("duration");
        }
        return SchoolServer.ok();
    }

    /** The user's visits of the live class, or null. */
    public Visit visit(int userId, int liveClassId) {
        synchronized (state) {
            for (Visit v : visits) {
                if (v.userId == userId && v.liveClassId == liveClassId) {
                    return v;
                }
            }
            return null;
        }
    }

    /** AppSendChatMessage {userId, liveClassId, content} → PostOkDTO; the message goes to the live class's chat. */
    private Object sendChat(SchoolServer.Request r) {
        SchoolState.User u = state.user(r.intParam("userId"));
        LiveClass c = liveClass(r.intParam("liveClassId"));
        String content = r.param("content");
        if (u == null || c == null || !chatUsers.contains(u.userId)) {
            return SchoolServer.fail("no", "没有加入直播聊天");
        }
        if (c.bannedUserIds.contains(u.userId)) {
            return SchoolServer.fail("notallowspeak", "您已被禁言");
        }
        if (content == null || content.trim().isEmpty()) {
            return SchoolServer.fail("no", "消息不能为空");
        }
        ChatMessage m = new ChatMessage();
        m.liveClassId = c.liveClassId;
        m.userId = u.userId;
        m.content = content;
        m.time = SchoolServer.now();
        chat.add(m);
        return SchoolServer.ok();
    }

    /**
     * The push payload (NotificationDTO JSON, pushType 2) that hands a chat message of the user in the live class
     * to the others watching it; the message is kept as AppSendChatMessage keeps it. For the push SDK stand-in.
     */
    public String chatPush(int liveClassId, int userId, String content) {
        synchronized (state) {
            SchoolState.User u = state.user(userId);
            ChatMessage m = new ChatMessage();
            m.liveClassId = liveClassId;
            m.userId = userId;
            m.content = content;
            m.time = SchoolServer.now();
            chat.add(m);
            return push(SchoolServer.map("username", u.nickname, "content", content));
        }
    }

    /**
     * Adds an attachment to the live class (served like the seeded ones) and returns the push payload that hands
     * the new attachment list to those watching it. For the push SDK stand-in.
     */
    public String attachmentPush(int liveClassId, String fileName, byte[] bytes) {
        synchronized (state) {
            LiveClass c = liveClass(liveClassId);
            c.attachments.add(fileName);
            c.files.put(fileName, server.store("live", fileName, bytes));
            return push(SchoolServer.map("LiveClassAttachment", files(c)));
        }
    }

    private static String push(Map<String, Object> message) {
        return GSON.toJson(SchoolServer.map("pushType", 2, "title", "直播聊天", "message_content", GSON.toJson(message)));
    }

    // ------------------------------------------------------------------ video meetings

    /**
     * Teaching.ashx GetConferenceListForUser&OrgId&UserId&AppType → VideoRoomData: the organisation's rooms the
     * user belongs to, and the meeting SDK's app id with the user's signature.
     */
    private Object rooms(SchoolServer.Request r) {
        SchoolState.User u = state.user(r.intParam("UserId"));
        if (u == null) {
            return SchoolServer.ashx(10001, "用户不存在", null);
        }
        List<Object> list = new ArrayList<>();
        for (Room room : data.rooms) {
            if (room.orgId == r.intParam("OrgId") && room.userIds.contains(u.userId)) {
                list.add(SchoolServer.map("ConferenceId", room.conferenceId, "Name", room.name, "BeginTime", room.beginTime));
            }
        }
        String sig = Base64.getEncoder().encodeToString((data.sdkAppId + ":" + u.userId).getBytes(StandardCharsets.UTF_8));
        Map<String, Object> reply = SchoolServer.ashx(10000, "成功", list);
        reply.put("Result", SchoolServer.map("SDKAppid", String.valueOf(data.sdkAppId), "UserSig", sig));
        return reply;
    }
}
