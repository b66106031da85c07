/*
 * Part of the stand-in school backend (see SchoolServer): the endpoints and data of the class circle.
 */
package schoolbackend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DynamicService.ashx: the class circle's posts (text 0, link 1, images 2, video 3) of a
 * kindergarten, their likes and comments, publishing with uploads, and each user's circle messages
 * (others' likes and comments on their posts since they last read them). Replies are the beans of
 * com.melroza.circledemo.bean: {Success (10000 = ok), Message, RerurnValue}.
 */
public class CircleBackend {

    static final int SUCCESS = 10000;

    public static class Favor {
        public int id;
        public int userId;
        public String time;
    }

    public static class Comment {
        public int id;
        public int userId;
        /** 0 for a comment on the post, else the user replied to. */
        public int replyUserId;
        public String content;
        public String time;
    }

    public static class Post {
        public int dynamicId;
        public int kgId;
        public int userId;
        public String type;
        public String content;
        public String time;
        public String linkTitle;
        public String linkUrl;
        public String linkImg;
        public List<String> images = new ArrayList<>();
        public String videoUrl;
        public String videoImg;
        public List<Favor> favors = new ArrayList<>();
        public List<Comment> comments = new ArrayList<>();

        public Comment comment(int commentId) {
            for (Comment c : comments) {
                if (c.id == commentId) {
                    return c;
                }
            }
            return null;
        }
    }

    /** The seed file's shape (circle.json). */
    static class Data {
        /** User id → circle background image path. */
        Map<String, String> backgrounds = new HashMap<>();
        /** User id → the time the user last read their circle messages. */
        Map<String, String> lastAccess = new HashMap<>();
        List<Post> posts = new ArrayList<>();
    }

    private final SchoolServer server;
    private final Data data = SchoolState.load("circle.json", Data.class);
    private int lastId;

    CircleBackend(SchoolServer server) {
        this.server = server;
        for (Post p : data.posts) {
            lastId = Math.max(lastId, p.dynamicId);
            for (Favor f : p.favors) {
                lastId = Math.max(lastId, f.id);
            }
            for (Comment c : p.comments) {
                lastId = Math.max(lastId, c.id);
            }
            for (String path : p.images) {
                server.handOut(path);
            }
            for (String path : new String[]{p.linkImg, p.videoUrl, p.videoImg}) {
                if (path != null) {
                    server.handOut(path);
                }
            }
        }
        for (String path : data.backgrounds.values()) {
            server.handOut(path);
        }
        String service = "/WebServices/DynamicService.ashx?Option=";
        server.route("GET " + service + "GetDynamicDatas", this::posts);
        server.route("POST " + service + "AddDynamic", this::publish);
        server.route("GET " + service + "DeleteDynamic", this::deletePost);
        server.route("GET " + service + "AddFavorite", this::like);
        server.route("GET " + service + "DeleteFavorite", this::unlike);
        server.route("POST " + service + "AddComment", this::comment);
        server.route("GET " + service + "DeleteComment", this::deleteComment);
        server.route("GET " + service + "GetSingleDynamic", this::singlePost);
        server.route("GET " + service + "GetMessageNotification", this::messages);
        server.route("GET " + service + "GetMessageNotificationTotalCount", this::messageCount);
    }

    /** The post, or null (callers hold the state lock, as the server does). */
    public Post post(int dynamicId) {
        for (Post p : data.posts) {
            if (p.dynamicId == dynamicId) {
                return p;
            }
        }
        return null;
    }

    /** The newest post of the user, or null. */
    public Post lastPostOf(int userId) {
        Post last = null;
        for (Post p : data.posts) {
            if (p.userId == userId && (last == null || p.dynamicId > last.dynamicId)) {
                last = p;
            }
        }
        return last;
    }

    /** Adds a post as the web site would (for tests), timed now; returns it. */
    public Post addPost(int userId, int kgId, String type, String content) {
        Post p = new Post();
        p.dynamicId = ++lastId;
        p.userId = userId;
        p.kgId = kgId;
        p.type = type;
        p.content = content;
        p.time = SchoolServer.now();
        data.posts.add(p);
        return p;
    }

    /** Adds a like of the user to the post, timed now; returns it. */
    public Favor addLike(Post post, int userId) {
        Favor f = new Favor();
        f.id = ++lastId;
        f.userId = userId;
        f.time = SchoolServer.now();
        post.favors.add(f);
        return f;
    }

    /** Adds a comment (replyUserId 0: on the post), timed now; returns it. */
    public Comment addComment(Post post, int userId, int replyUserId, String content) {
        Comment c = new Comment();
        c.id = ++lastId;
        c.userId = userId;
        c.replyUserId = replyUserId;
        c.content = content;
        c.time = SchoolServer.now();
        post.comments.add(c);
        return c;
    }

    /** The time the user last read their circle messages ("" for never). */
    public String lastAccess(int userId) {
        String time = data.lastAccess.get(String.valueOf(userId));
        return time == null ? "" : time;
    }

    // ------------------------------------------------------------------ posts

    /**
     * GetDynamicDatas (userId, minId, maxId, count, KgId, flag=Single): the kindergarten's posts
     * (flag Single: the user's only), newest first, older than minId and newer than maxId where
     * those are above 0, at most count; with the user's profile and their message count.
     */
    private Object posts(SchoolServer.Request r) {
        SchoolState.User u = server.state().user(r.intParam("userId"));
        if (u == null) {
            return SchoolServer.ashx(0, "用户不存在", null);
        }
        boolean single = "Single".equalsIgnoreCase(r.param("flag"));
        int kgId = r.intParam("KgId");
        int minId = r.intParam("minId");
        int maxId = r.intParam("maxId");
        int count = r.intParam("count");
        List<Post> newestFirst = new ArrayList<>();
        for (Post p : data.posts) {
            if (p.kgId == kgId && (!single || p.userId == u.userId)
                    && (minId <= 0 || p.dynamicId < minId) && (maxId <= 0 || p.dynamicId > maxId)) {
                newestFirst.add(p);
            }
        }
        newestFirst.sort((a, b) -> b.dynamicId - a.dynamicId);
        List<Object> page = new ArrayList<>();
        for (int i = 0; i < newestFirst.size() && (count <= 0 || i < count); i++) {
            page.add(item(newestFirst.get(i)));
        }
        String background = data.backgrounds.get(String.valueOf(u.userId));
        Map<String, Object> value = SchoolServer.map("TotalCount", messagesOf(u.userId, lastAccess(u.userId), null).size(),
                "NowAccessTime", SchoolServer.now(), "LastAccessTime", lastAccess(u.userId),
                "BackgroundImage", background == null ? "" : url(background), "UserName", u.nickname,
                "LogoImage", url(u.headimage), "UserId", u.userId, "Data", page);
        return SchoolServer.ashx(SUCCESS, "获取成功", value);
    }

    /** GetSingleDynamic (DynamicId, UserId, KgId) → SingleDynamicMessage. */
    private Object singlePost(SchoolServer.Request r) {
        Post p = post(r.intParam("DynamicId"));
        return p == null ? SchoolServer.ashx(0, "动态不存在", null) : SchoolServer.ashx(SUCCESS, "获取成功", item(p));
    }

    /**
     * AddDynamic (query userId, KgId; multipart type, content, LinkTitle, LinkUrl, files photo1..N
     * and video) → Message with the new post's id. A link needs its address, a video post its video.
     */
    private Object publish(SchoolServer.Request r) {
        SchoolState.User u = server.state().user(r.intParam("userId"));
        String type = r.param("type");
        if (u == null) {
            return SchoolServer.ashx(0, "用户不存在", 0);
        }
        if (type == null || !type.matches("[0-3]")) {
            return SchoolServer.ashx(0, "动态类型不对", 0);
        }
        Map<String, SchoolServer.Upload> uploads = r.uploads();
        if ("1".equals(type) && (r.param("LinkUrl") == null || r.param("LinkUrl").isEmpty())) {
            return SchoolServer.ashx(0, "请填写网址", 0);
        }
        if ("3".equals(type) && !uploads.containsKey("video")) {
            return SchoolServer.ashx(0, "请上传视频", 0);
        }
        Post p = addPost(u.userId, r.intParam("KgId"), type, r.param("content"));
        p.linkTitle = r.param("LinkTitle");
        p.linkUrl = r.param("LinkUrl");
        for (int i = 1; uploads.containsKey("photo" + i); i++) {
            SchoolServer.Upload photo = uploads.get("photo" + i);
            p.images.add(server.store("circle", photo.fileName, photo.data));
        }
        if ("1".equals(type) && !p.images.isEmpty()) {
            p.linkImg = p.images.remove(0);
        }
        if ("3".equals(type)) {
            SchoolServer.Upload video = uploads.get("video");
            p.videoUrl = server.store("circle", video.fileName, video.data);
            p.videoImg = "/images/circle/cover" + p.dynamicId + ".png";
            server.handOut(p.videoImg);
        }
        return SchoolServer.ashx(SUCCESS, "发布成功", p.dynamicId);
    }

    /** DeleteDynamic (UserId, DynamicId, KgId): only the author deletes a post. */
    private Object deletePost(SchoolServer.Request r) {
        Post p = post(r.intParam("DynamicId"));
        if (p == null) {
            return SchoolServer.ashx(0, "动态不存在", 0);
        }
        if (p.userId != r.intParam("UserId")) {
            return SchoolServer.ashx(0, "只能删除自己的动态", 0);
        }
        data.posts.remove(p);
        return SchoolServer.ashx(SUCCESS, "删除成功", 0);
    }

    // ------------------------------------------------------------------ likes and comments

    /** AddFavorite (UserId, DynamicId, KgId) → Message with the like's id; once per user. */
    private Object like(SchoolServer.Request r) {
        Post p = post(r.intParam("DynamicId"));
        int userId = r.intParam("UserId");
        if (p == null || server.state().user(userId) == null) {
            return SchoolServer.ashx(0, "动态不存在", 0);
        }
        if (favorOf(p, userId) != null) {
            return SchoolServer.ashx(0, "已经赞过了", 0);
        }
        return SchoolServer.ashx(SUCCESS, "点赞成功", addLike(p, userId).id);
    }

    /** DeleteFavorite (UserId, DynamicId, KgId): takes the user's like back. */
    private Object unlike(SchoolServer.Request r) {
        Post p = post(r.intParam("DynamicId"));
        Favor f = p == null ? null : favorOf(p, r.intParam("UserId"));
        if (f == null) {
            return SchoolServer.ashx(0, "还没有赞过", 0);
        }
        p.favors.remove(f);
        return SchoolServer.ashx(SUCCESS, "已取消", 0);
    }

    private static Favor favorOf(Post p, int userId) {
        for (Favor f : p.favors) {
            if (f.userId == userId) {
                return f;
            }
        }
        return null;
    }

    /** AddComment (form UserId, KgId, DynamicId, ReplyUserId (0: on the post), ContentText) → Message with the comment's id. */
    private Object comment(SchoolServer.Request r) {
        Post p = post(r.intParam("DynamicId"));
        int userId = r.intParam("UserId");
        int replyUserId = r.intParam("ReplyUserId");
        String content = r.param("ContentText");
        if (p == null || server.state().user(userId) == null) {
            return SchoolServer.ashx(0, "动态不存在", 0);
        }
        if (replyUserId > 0 && server.state().user(replyUserId) == null) {
            return SchoolServer.ashx(0, "回复的用户不存在", 0);
        }
        if (content == null || content.trim().isEmpty()) {
            return SchoolServer.ashx(0, "评论内容不能为空", 0);
        }
        return SchoolServer.ashx(SUCCESS, "评论成功", addComment(p, userId, Math.max(replyUserId, 0), content).id);
    }

    /** DeleteComment (UserId, DynamicCommentId, KgId): only the comment's author deletes it. */
    private Object deleteComment(SchoolServer.Request r) {
        int commentId = r.intParam("DynamicCommentId");
        for (Post p : data.posts) {
            Comment c = p.comment(commentId);
            if (c != null) {
                if (c.userId != r.intParam("UserId")) {
                    return SchoolServer.ashx(0, "只能删除自己的评论", 0);
                }
                p.comments.remove(c);
                return SchoolServer.ashx(SUCCESS, "删除成功", 0);
            }
        }
        return SchoolServer.ashx(0, "评论不存在", 0);
    }

    // ------------------------------------------------------------------ messages

    /**
     * GetMessageNotification (UserId, LastAccessTime, NowAccessTime, PageIndex (from 1), PageSize,
     * flag, KgId) → NotificationMessage: others' likes and comments on the user's posts after
     * LastAccessTime up to NowAccessTime, newest first, one page. Reading the first page records
     * NowAccessTime as the user's last access.
     */
    private Object messages(SchoolServer.Request r) {
        int userId = r.intParam("UserId");
        int pageIndex = r.intParam("PageIndex");
        int pageSize = r.intParam("PageSize");
        if (server.state().user(userId) == null) {
            return SchoolServer.ashx(0, "用户不存在", null);
        }
        if (pageIndex < 1 || pageSize < 1) {
            return SchoolServer.ashx(0, "PageIndex、PageSize 从 1 开始", null);
        }
        String now = r.param("NowAccessTime");
        List<Map<String, Object>> all = messagesOf(userId, r.param("LastAccessTime"), now);
        List<Map<String, Object>> page = all.subList(Math.min(all.size(), (pageIndex - 1) * pageSize),
                Math.min(all.size(), pageIndex * pageSize));
        if (pageIndex == 1 && now != null && !now.isEmpty()) {
            data.lastAccess.put(String.valueOf(userId), now);
        }
        return SchoolServer.ashx(SUCCESS, "获取成功", new ArrayList<>(page));
    }

    /** GetMessageNotificationTotalCount (UserId, KgId) → NotificationCountMessage. */
    private Object messageCount(SchoolServer.Request r) {
        int userId = r.intParam("UserId");
        if (server.state().user(userId) == null) {
            return SchoolServer.ashx(0, "用户不存在", null);
        }
        return SchoolServer.ashx(SUCCESS, "获取成功", SchoolServer.map("TotalCount", messagesOf(userId, lastAccess(userId), null).size(),
                "LastAccessTime", lastAccess(userId), "NowAccessTime", SchoolServer.now()));
    }

    /** Others' likes and comments on the user's posts with after < time <= until (null: no bound), newest first. */
    private List<Map<String, Object>> messagesOf(int userId, String after, String until) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Post p : data.posts) {
            if (p.userId != userId) {
                continue;
            }
            for (Favor f : p.favors) {
                if (f.userId != userId && within(f.time, after, until)) {
                    list.add(message(1, f.userId, "", f.time, p));
                }
            }
            for (Comment c : p.comments) {
                if (c.userId != userId && within(c.time, after, until)) {
                    list.add(message(2, c.userId, c.content, c.time, p));
                }
            }
        }
        list.sort((a, b) -> ((String) b.get("CreateTime")).compareTo((String) a.get("CreateTime")));
        return list;
    }

    private static boolean within(String time, String after, String until) {
        return (after == null || after.isEmpty() || time.compareTo(after) > 0)
                && (until == null || until.isEmpty() || time.compareTo(until) <= 0);
    }

    private Map<String, Object> message(int type, int fromUserId, String content, String time, Post p) {
        return SchoolServer.map("Type", type, "User", user(fromUserId), "Content", content, "CreateTime", time,
                "DynamicId", p.dynamicId, "DynamicContent", p.content);
    }

    // ------------------------------------------------------------------ JSON

    /** A post as CircleItem reads it. */
    private Map<String, Object> item(Post p) {
        List<Object> favors = new ArrayList<>();
        for (Favor f : p.favors) {
            favors.add(SchoolServer.map("Id", f.id, "User", user(f.userId)));
        }
        List<Object> comments = new ArrayList<>();
        for (Comment c : p.comments) {
            comments.add(SchoolServer.map("Id", c.id, "User", user(c.userId),
                    "ToReplyUser", c.replyUserId == 0 ? null : user(c.replyUserId), "Content", c.content));
        }
        List<Object> images = new ArrayList<>();
        for (String path : p.images) {
            images.add(SchoolServer.map("ImageUrl", url(path)));
        }
        return SchoolServer.map("DynamicId", p.dynamicId, "DynamicType", p.type, "DynamicUser", user(p.userId),
                "ContentText", p.content, "CreateTime", p.time, "DynamicFavors", favors, "DynamicComments", comments,
                "LinkImg", url(p.linkImg), "LinkTitle", p.linkTitle, "LinkUrl", p.linkUrl, "DynamicImages", images,
                "VideoUrl", url(p.videoUrl), "VideoImg", url(p.videoImg));
    }

    /** A user as the circle's User bean reads it. */
    private Map<String, Object> user(int userId) {
        SchoolState.User u = server.state().user(userId);
        return SchoolServer.map("Id", userId, "Name", u == null ? "" : u.nickname,
                "HeadImage", u == null ? "" : url(u.headimage));
    }

    private String url(String path) {
        return path == null || path.isEmpty() ? null : server.base() + path;
    }
}
