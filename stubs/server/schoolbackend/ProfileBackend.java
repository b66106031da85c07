/*
 * Part of the stand-in school backend (see SchoolServer): the endpoints and data of profile, password, linked accounts and child records.
 */
package schoolbackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProfileBackend {

    private final SchoolServer server;
    private final SchoolState state;

    ProfileBackend(SchoolServer server) {
        this.server = server;
        this.state = server.state();
        server.route("POST /Weixin/ChangePassword", this::changePassword);
        server.route("GET /Weixin/GetUserInfo", this::userInfo);
        server.route("POST /Weixin/ChangeUserInfo", this::changeUserInfo);
        server.route("GET /MobileApi/GetLinkUsers", this::linkUsers);
        server.route("POST /Weixin/TeacherChangeHeadImage", this::changeHeadImage);
        server.route("GET /weixin/ChildInfoList", this::childInfoList);
        server.route("POST /weixin/SaveChildInfo", this::saveChildInfo);
        for (SchoolState.Child c : state.children) {
            if (c.headimage != null) {
                server.handOut(c.headimage);
            }
        }
    }

    /** ChangePassword {username, password (the old one), newPassword} → PostOkDTO. */
    private Object changePassword(SchoolServer.Request r) {
        SchoolState.User u = state.user(r.param("username"));
        if (u == null) {
            return SchoolServer.fail("no", "用户名不存在");
        }
        if (!u.password.equals(r.param("password"))) {
            return SchoolServer.fail("no", "原密码错误");
        }
        String newPassword = r.param("newPassword");
        if (newPassword == null || newPassword.isEmpty()) {
            return SchoolServer.fail("no", "新密码不能为空");
        }
        u.password = newPassword;
        return SchoolServer.ok();
    }

    /** GetUserInfo?username&childid → MyInformationDTO: myuserinfo {phone, email}. */
    private Object userInfo(SchoolServer.Request r) {
        SchoolState.User u = state.user(r.param("username"));
        if (u == null) {
            return SchoolServer.fail("no", "用户名不存在");
        }
        Map<String, Object> reply = SchoolServer.ok();
        reply.put("myuserinfo", SchoolServer.map("phone", u.phone, "email", u.email));
        return reply;
    }

    /** ChangeUserInfo {username, childid, nickname, relationshipid, email, phone} → PostOkDTO; keeps phone and email. */
    private Object changeUserInfo(SchoolServer.Request r) {
        SchoolState.User u = state.user(r.param("username"));
        if (u == null) {
            return SchoolServer.fail("no", "用户名不存在");
        }
        u.phone = r.param("phone");
        u.email = r.param("email");
        return SchoolServer.ok();
    }

    /**
     * GetLinkUsers?userid → RelationUserDTO: result [{item2 user name, item3 display name, item4 password
     * encoded as the app decodes it: one leading character, then each pair of characters swapped}].
     */
    private Object linkUsers(SchoolServer.Request r) {
        SchoolState.User u = state.user(r.intParam("userid"));
        if (u == null) {
            return SchoolServer.fail("no", "用户不存在");
        }
        List<Object> result = new ArrayList<>();
        for (int id : u.linkUserIds) {
            SchoolState.User link = state.user(id);
            if (link != null) {
                result.add(SchoolServer.map("item1", link.userId, "item2", link.username, "item3", link.nickname,
                        "item4", encode(link.password)));
            }
        }
        Map<String, Object> reply = SchoolServer.ok();
        reply.put("result", result);
        return reply;
    }

    private static String encode(String password) {
        StringBuilder s = new StringBuilder(password);
        for (int i = 0; i + 1 < s.length(); i += 2) {
            char c = s.charAt(i);
            s.setCharAt(i, s.charAt(i + 1));
            s.setCharAt(i + 1, c);
        }
        return Character.forDigit(password.length() % 10, 10) + s.toString();
    }

    /** TeacherChangeHeadImage, multipart {kgId, userId, file} → PostOkDTO with imageUrl (relative to the base). */
    private Object changeHeadImage(SchoolServer.Request r) {
        SchoolState.User u = state.user(r.intParam("userId"));
        if (u == null || u.orgId != r.intParam("kgId")) {
            return SchoolServer.fail("no", "用户不存在");
        }
        SchoolServer.Upload file = r.uploads().get("file");
        if (file == null) {
            return SchoolServer.fail("no", "没有收到图片");
        }
        u.headimage = server.store("head", file.fileName, file.data);
        Map<String, Object> reply = SchoolServer.ok();
        reply.put("imageUrl", u.headimage);
        return reply;
    }

    /** ChildInfoList?username&classId → InfantInformationDTO: childInfoList of the class, for a user who sees it. */
    private Object childInfoList(SchoolServer.Request r) {
        SchoolState.User u = state.user(r.param("username"));
        SchoolState.SchoolClass sc = state.schoolClass(r.intParam("classId"));
        if (u == null || sc == null || !state.classesOf(u, sc.kgId).contains(sc)) {
            return SchoolServer.fail("no", "没有该班级");
        }
        List<Object> list = new ArrayList<>();
        for (SchoolState.Child c : state.children) {
            if (c.classId == sc.classId) {
                list.add(SchoolServer.map("ChildId", c.childId, "childname", c.name, "sex", c.sex == 1 ? "男" : "女",
                        "stuCardNo", c.card, "Birthday", c.birthday, "entrance", c.entrance, "ChildIdCard", c.idCard,
                        "guardianName", c.guardianName, "guardianPhone", c.guardianPhone, "presentaddress", c.address,
                        "Attention", c.attention, "headimage", c.headimage, "ChargeType", c.chargeType,
                        "SchoolBusType", c.schoolBusType, "DayCareType", c.dayCareType));
            }
        }
        Map<String, Object> reply = SchoolServer.ok();
        reply.put("childInfoList", list);
        return reply;
    }

    /**
     * SaveChildInfo, multipart {childId, childJson (ChildInfoDTO), file (a new photo, optional)} → PostOkDTO.
     * Keeps what the edit screen changes; the photo path comes only from an uploaded file (childJson's
     * headimage is the device's path then).
     */
    private Object saveChildInfo(SchoolServer.Request r) {
        SchoolState.Child c = null;
        for (SchoolState.Child each : state.children) {
            c = each.childId == r.intParam("childId") ? each : c;
        }
        if (c == null || r.param("childJson") == null) {
            return SchoolServer.fail("no", "幼儿不存在");
        }
        JsonObject json = new JsonParser().parse(r.param("childJson")).getAsJsonObject();
        c.sex = "男".equals(text(json, "sex", c.sex == 1 ? "男" : "女")) ? 1 : 0;
        c.birthday = text(json, "Birthday", c.birthday);
        c.idCard = text(json, "ChildIdCard", c.idCard);
        c.address = text(json, "presentaddress", c.address);
        c.attention = text(json, "Attention", c.attention);
        c.chargeType = json.has("ChargeType") ? json.get("ChargeType").getAsInt() : c.chargeType;
        c.schoolBusType = json.has("SchoolBusType") ? json.get("SchoolBusType").getAsInt() : c.schoolBusType;
        c.dayCareType = json.has("DayCareType") ? json.get("DayCareType").getAsInt() : c.dayCareType;
        SchoolServer.Upload file = r.uploads().get("file");
        if (file != null) {
            c.headimage = server.store("child", file.fileName, file.data);
        }
        c.modifyTime = SchoolServer.now();
        return SchoolServer.ok();
    }

    private static String text(JsonObject json, String key, String old) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? old : e.getAsString();
    }
}
