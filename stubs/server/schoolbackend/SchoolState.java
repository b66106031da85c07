/*
 * The stand-in school backend's data (part of the stand-in for the school backend, see
 * SchoolServer), in memory, loaded from /schoolbackend/seed.json on the class path. The field names
 * below are the seed's keys. Tests may read and change it, holding its lock (the server answers
 * every request while holding it).
 */
package schoolbackend;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Holds the backend's records as public lists and maps that Gson fills directly from the seed
 * JSON, and answers each lookup by scanning a list for the first match, giving null when nothing
 * matches. Every public query locks this instance, so a test that changes the lists must
 * synchronize on the same object. A new notice gets an id one above the largest present, so the
 * first notice in an empty list gets 1. Notice lists come back in reverse of stored order. Class
 * lists need the user's orgId to equal the kindergarten id, even for a director.
 */
public class SchoolState {

    public static class Group {
        public int groupId;
        public String name;
    }

    public static class Kindergarten {
        public int kgId;
        public int groupId;
        public String name;
        /** Path appended to the URL base (the kindergarten's web site). */
        public String domainName;
        public int appTheme;
        public int sysProvider;
        public String logo;
        public String welcomeImg;
    }

    public static class ClassType {
        public int typeId;
        public String name;
    }

    public static class SchoolClass {
        public int classId;
        public int kgId;
        public int typeId;
        public String name;
    }

    public static class Child {
        public int childId;
        public int classId;
        public String name;
        /** 1 boy, 0 girl. */
        public int sex;
        /** NFC card number. */
        public String card;
        /** "yyyy-MM-dd HH:mm:ss" of the last change. */
        public String modifyTime;
        /** The child record: "yyyy-M-d" dates, guardian, address, notes, ID number, photo path. */
        public String birthday;
        public String entrance;
        public String idCard;
        public String guardianName;
        public String guardianPhone;
        public String address;
        public String attention;
        public String headimage;
        /** Video: 0 on, 1 off. Bus: 0 none, 1 both ways, 2 pick-up only, 3 drop-off only. Day care: 1 full, 2 full (late pick-up), 3 day. */
        public int chargeType;
        public int schoolBusType;
        public int dayCareType;
    }

    public static class User {
        public int userId;
        public String username;
        public String password;
        /** 1 parent, 11 director, 12 teacher, 20 group manager. */
        public int type;
        /** Kindergarten id, or group id for type 20. */
        public int orgId;
        public String nickname;
        public String headimage;
        public int workerExtension;
        /** Classes a teacher teaches (a director has all classes of the kindergarten). */
        public List<Integer> classIds = new ArrayList<>();
        public String phone;
        public String email;
        /** Accounts this user can switch to. */
        public List<Integer> linkUserIds = new ArrayList<>();
    }

    public static class Symptom {
        public int symptomId;
        public int kgId;
        public String name;
    }

    public static class Banner {
        public int orgId;
        public String url;
        public String linkUrl;
    }

    public static class Recipient {
        public int userId;
        /** 0 unread, 1 read. */
        public int readFlag;
        public String readTime;
    }

    public static class Notice {
        public int msgId;
        public int senderId;
        public String type;
        public String title;
        public String text;
        public String time;
        public List<Recipient> receivers = new ArrayList<>();

        public Recipient receiver(int userId) {
            return first(receivers, r -> r.userId == userId);
        }
    }

    /** A push receipt (AppReceiveMessage) as posted. */
    public static class Receipt {
        public int msgId;
        public int receiverId;
    }

    public static class Release {
        public String fileName;
        public String currentVersion;
        public String allowMinVersion;
        public String apkName;
    }

    /** A permission group: its name and the function codes in it. */
    public static class PermissionGroup {
        public String name;
        public List<String> codes = new ArrayList<>();
    }

    public List<Group> groups = new ArrayList<>();
    public List<Kindergarten> kindergartens = new ArrayList<>();
    public List<ClassType> classTypes = new ArrayList<>();
    public List<SchoolClass> classes = new ArrayList<>();
    public List<Child> children = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<Symptom> symptoms = new ArrayList<>();
    /** Function code → name. */
    public Map<String, String> functions = new HashMap<>();
    public Map<String, String> functionUrls = new HashMap<>();
    /** User type → permission groups. */
    public Map<String, List<PermissionGroup>> permissions = new HashMap<>();
    public List<Banner> banners = new ArrayList<>();
    public List<Notice> notices = new ArrayList<>();
    public Release release;
    public List<Receipt> receipts = new ArrayList<>();

    static SchoolState load() {
        return load("seed.json", SchoolState.class);
    }

    /** Reads /schoolbackend/&lt;name&gt; from the class path into the type (an area's seed data). */
    static <T> T load(String name, Class<T> type) {
        try (InputStream in = SchoolState.class.getResourceAsStream("/schoolbackend/" + name)) {
            if (in == null) {
                throw new IllegalStateException("/schoolbackend/" + name + " is not on the class path");
            }
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            return new Gson().fromJson(reader, type);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T first(List<T> list, Predicate<T> test) {
        for (T t : list) {
            if (test.test(t)) {
                return t;
            }
        }
        return null;
    }

    public synchronized User user(String username) {
        return first(users, u -> u.username.equals(username));
    }

    public synchronized User user(int userId) {
        return first(users, u -> u.userId == userId);
    }

    public synchronized Kindergarten kindergarten(int kgId) {
        return first(kindergartens, k -> k.kgId == kgId);
    }

    public synchronized Group group(int groupId) {
        return first(groups, g -> g.groupId == groupId);
    }

    public synchronized SchoolClass schoolClass(int classId) {
        return first(classes, c -> c.classId == classId);
    }

    public synchronized Notice notice(int msgId) {
        return first(notices, n -> n.msgId == msgId);
    }

    /** Classes the user sees: all classes of the kindergarten for a director, else their own. */
    public synchronized List<SchoolClass> classesOf(User user, int kgId) {
        List<SchoolClass> list = new ArrayList<>();
        for (SchoolClass c : classes) {
            if (c.kgId == kgId && user.orgId == kgId && (user.type == 11 || user.classIds.contains(c.classId))) {
                list.add(c);
            }
        }
        return list;
    }

    public synchronized List<Child> childrenOf(int kgId) {
        List<Child> list = new ArrayList<>();
        for (Child c : children) {
            SchoolClass sc = schoolClass(c.classId);
            if (sc != null && sc.kgId == kgId) {
                list.add(c);
            }
        }
        return list;
    }

    /** Notices the user received (or else sent), newest first. */
    public synchronized List<Notice> notices(int userId, boolean received) {
        List<Notice> list = new ArrayList<>();
        for (Notice n : notices) {
            if (received ? n.receiver(userId) != null : n.senderId == userId) {
                list.add(0, n);
            }
        }
        return list;
    }

    public synchronized int unreadCount(int userId) {
        int count = 0;
        for (Notice n : notices) {
            Recipient r = n.receiver(userId);
            if (r != null && r.readFlag == 0) {
                count++;
            }
        }
        return count;
    }

    /** Adds a notice from sender to the receivers, all unread, timed now. */
    public synchronized Notice addNotice(int senderId, String title, String text, int... receiverIds) {
        Notice n = new Notice();
        for (Notice old : notices) {
            n.msgId = Math.max(n.msgId, old.msgId);
        }
        n.msgId++;
        n.senderId = senderId;
        n.type = "通知";
        n.title = title;
        n.text = text;
        n.time = SchoolServer.now();
        for (int id : receiverIds) {
            Recipient r = new Recipient();
            r.userId = id;
            n.receivers.add(r);
        }
        notices.add(n);
        return n;
    }

    public synchronized Receipt lastReceipt() {
        return receipts.isEmpty() ? null : receipts.get(receipts.size() - 1);
    }
}
