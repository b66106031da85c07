/*
 * Part of the stand-in school backend (see SchoolServer): the endpoints and data of class albums, homework, recipes and course schedules.
 * Seeded from classmedia.json. Album kinds: CreateClassAlbum's albumType 2 (photos) or 4 (works), listed by
 * TeacherPicMobile's albumtag 1 or 2 and uploaded to with AddCommonImgUploadInfo's relateTargetType 1 or 2.
 */
package schoolbackend;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

public class ClassMediaBackend {

    /** Homework items per page of GetCmsHomeWorkList. */
    static final int HOMEWORK_PAGE = 10;

    public static class Album {
        public int albumId;
        public int classId;
        /** 2 photos, 4 works. */
        public int albumType;
        public String name;
    }

    public static class Photo {
        public int imageId;
        public int albumId;
        /** Served path (relative to the image base). */
        public String path;
    }

    public static class Homework {
        public int articleId;
        public int classId;
        /** 4 text shown in the app; other types are web pages (HomeWorkView). */
        public int mediaType;
        public String title;
        public String content;
        public String author;
        public String publishDate;
    }

    public static class Recipe {
        public int menuId;
        public int kgId;
        /** 1 a picture (image), 2 a table (ShowRecipesTable). */
        public int menuType;
        public String name;
        public String begin;
        public String end;
        public String image;
        /** Table rows: the day, then its meals. */
        public List<List<String>> table = new ArrayList<>();
    }

    public static class Course {
        public int classId;
        public String week;
        public String time;
        public String course;
    }

    /** The seed file's shape. */
    static class Data {
        List<Album> albums = new ArrayList<>();
        List<Photo> photos = new ArrayList<>();
        List<Homework> homework = new ArrayList<>();
        List<Recipe> recipes = new ArrayList<>();
        List<Course> courses = new ArrayList<>();
    }

    public final List<Album> albums;
    public final List<Photo> photos;
    public final List<Homework> homework;
    public final List<Recipe> recipes;
    public final List<Course> courses;

    private final SchoolServer server;
    private final SchoolState state;

    ClassMediaBackend(SchoolServer server) {
        this.server = server;
        state = server.state();
        Data seed = SchoolState.load("classmedia.json", Data.class);
        albums = seed.albums;
        photos = seed.photos;
        homework = seed.homework;
        recipes = seed.recipes;
        courses = seed.courses;
        for (Photo p : photos) {
            server.handOut(p.path);
        }
        for (Recipe m : recipes) {
            if (m.image != null) {
                server.handOut(m.image);
            }
        }
        server.route("GET /Weixin/TeacherPicMobile", this::albumList);
        server.route("POST /Weixin/CreateClassAlbum", this::createAlbum);
        server.route("GET /Weixin/DeleteClassAlbumById", this::deleteAlbum);
        server.route("GET /Weixin/GetAlbumImages", this::albumImages);
        server.route("POST /Weixin/AddCommonImgUploadInfo", this::upload);
        server.route("GET /Weixin/DeleteClassImageById", this::deleteImage);
        server.route("GET /weixin/GetCmsHomeWorkList", this::homeworkPage);
        server.route("POST /weixin/AppAddCmsHomeWork", this::addHomework);
        server.route("POST /weixin/AppUpdateCmsHomeWork", this::updateHomework);
        server.route("GET /Weixin/HomeWorkView", this::homeworkView);
        server.route("GET /weixin/RecipesList", this::recipeList);
        server.route("POST /weixin/RcipesAdd", this::addRecipe);
        server.route("GET /Weixin/ShowRecipesTable", this::recipeTable);
        server.route("GET /Weixin/ChildCourseArrageMobile", this::courseList);
    }

    /** One more than the largest id in the list. */
    private static <T> int nextId(List<T> list, ToIntFunction<T> id) {
        int max = 0;
        for (T t : list) {
            max = Math.max(max, id.applyAsInt(t));
        }
        return max + 1;
    }

    // ------------------------------------------------------------------ albums

    /** TeacherPicMobile (username, albumtag 1 photos / 2 works, classId) → PictureAcquireDTO: the class's albums, newest first. */
    private Object albumList(SchoolServer.Request r) {
        SchoolState.User u = state.user(r.param("username"));
        SchoolState.SchoolClass c = state.schoolClass(r.intParam("classId"));
        int type = albumType(r.param("albumtag"));
        if (u == null || c == null || c.kgId != u.orgId) {
            return SchoolServer.fail("no", "班级不存在");
        }
        if (type < 0) {
            return SchoolServer.fail("no", "相册类型不对");
        }
        List<Object> list = new ArrayList<>();
        for (Album a : albums) {
            if (a.classId == c.classId && a.albumType == type) {
                List<Photo> own = photosOf(a.albumId);
                list.add(0, SchoolServer.map("albumid", a.albumId, "albumname", a.name, "imageCount", String.valueOf(own.size()),
                        "imageUrl", own.isEmpty() ? "" : server.base() + own.get(0).path));
            }
        }
        Map<String, Object> reply = SchoolServer.ok();
        reply.put("childalbum", list);
        return reply;
    }

    /** albumtag / relateTargetType "1" → 2 (photos), "2" → 4 (works), else -1. */
    private static int albumType(String tag) {
        return "1".equals(tag) ? 2 : "2".equals(tag) ? 4 : -1;
    }

    /** CreateClassAlbum {classId, albumType 2 or 4, albumName} → PostOkDTO. */
    private Object createAlbum(SchoolServer.Request r) {
        int type = r.intParam("albumType");
        String name = r.param("albumName");
        if (state.schoolClass(r.intParam("classId")) == null) {
            return SchoolServer.fail("no", "班级不存在");
        }
        if (type != 2 && type != 4 || name == null || name.trim().isEmpty()) {
            return SchoolServer.fail("no", "相册类型或名称不对");
        }
        Album a = new Album();
        a.albumId = nextId(albums, old -> old.albumId);
        a.classId = r.intParam("classId");
        a.albumType = type;
        a.name = name.trim();
        albums.add(a);
        return SchoolServer.ok();
    }

    /** DeleteClassAlbumById (AlbumId) → PostOkDTO; its pictures go with it. */
    private Object deleteAlbum(SchoolServer.Request r) {
        Album a = album(r.intParam("AlbumId"));
        if (a == null) {
            return SchoolServer.fail("no", "相册不存在");
        }
        albums.remove(a);
        photos.removeAll(photosOf(a.albumId));
        return SchoolServer.ok();
    }

    /** GetAlbumImages (albumId, isNew) → ImgListDTO: the album's pictures, newest first, paths relative. */
    private Object albumImages(SchoolServer.Request r) {
        Album a = album(r.intParam("albumId"));
        if (a == null) {
            return SchoolServer.fail("no", "相册不存在");
        }
        List<Object> list = new ArrayList<>();
        for (Photo p : photosOf(a.albumId)) {
            list.add(SchoolServer.map("WebImageId", p.imageId, "ImageUrl", p.path));
        }
        Map<String, Object> reply = SchoolServer.ok();
        reply.put("WebImageJson", list);
        return reply;
    }

    /**
     * AddCommonImgUploadInfo multipart {file, username, albumType, relateTargetType 1/2, relateTargetId = album,
     * relatorId = its class} → PostOkDTO; the picture is kept and served.
     */
    private Object upload(SchoolServer.Request r) {
        Album a = album(r.intParam("relateTargetId"));
        SchoolServer.Upload file = r.uploads().get("file");
        if (state.user(r.param("username")) == null || a == null || a.classId != r.intParam("relatorId")
                || a.albumType != albumType(r.param("relateTargetType"))) {
            return SchoolServer.fail("no", "相册不存在");
        }
        if (file == null || file.data.length == 0) {
            return SchoolServer.fail("no", "没有图片");
        }
        Photo p = new Photo();
        p.imageId = nextId(photos, old -> old.imageId);
        p.albumId = a.albumId;
        p.path = server.store("album", file.fileName, file.data);
        photos.add(p);
        return SchoolServer.ok();
    }

    /** DeleteClassImageById (WebImageId) → PostOkDTO. */
    private Object deleteImage(SchoolServer.Request r) {
        for (Iterator<Photo> it = photos.iterator(); it.hasNext(); ) {
            if (it.next().imageId == r.intParam("WebImageId")) {
                it.remove();
                return SchoolServer.ok();
            }
        }
        return SchoolServer.fail("no", "图片不存在");
    }

    private Album album(int albumId) {
        for (Album a : albums) {
            if (a.albumId == albumId) {
                return a;
            }
        }
        return null;
    }

    /** The album's pictures, newest first. */
    private List<Photo> photosOf(int albumId) {
        List<Photo> list = new ArrayList<>();
        for (Photo p : photos) {
            if (p.albumId == albumId) {
                list.add(0, p);
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ homework

    /**
     * GetCmsHomeWorkList (kgId, classId, rindex, articleId) → ExtracurricularMissionList: the class's homework,
     * newest first, one page after the item articleId (0: from the start); web-page items carry their page path.
     */
    private Object homeworkPage(SchoolServer.Request r) {
        SchoolState.SchoolClass c = state.schoolClass(r.intParam("classId"));
        if (c == null || c.kgId != r.intParam("kgId")) {
            return SchoolServer.fail("no", "班级不存在");
        }
        List<Homework> all = new ArrayList<>();
        for (Homework h : homework) {
            if (h.classId == c.classId) {
                all.add(0, h);
            }
        }
        int start = 0;
        for (int i = 0; i < all.size() && r.intParam("articleId") > 0; i++) {
            if (all.get(i).articleId == r.intParam("articleId")) {
                start = i + 1;
            }
        }
        List<Object> page = new ArrayList<>();
        for (int i = start; i < all.size() && page.size() < HOMEWORK_PAGE; i++) {
            Homework h = all.get(i);
            page.add(SchoolServer.map("articleId", h.articleId, "mediaType", h.mediaType, "title", h.title,
                    "content", h.mediaType == 4 ? h.content : "/Weixin/HomeWorkView?articleId=" + h.articleId,
                    "author", h.author, "publishDate", h.publishDate));
        }
        Map<String, Object> reply = SchoolServer.ok();
        reply.put("articleList", page);
        return reply;
    }

    /** AppAddCmsHomeWork {username, kgId, classId, title, content} → PostOkDTO: a text item by the user, now. */
    private Object addHomework(SchoolServer.Request r) {
        SchoolState.User u = state.user(r.param("username"));
        SchoolState.SchoolClass c = state.schoolClass(r.intParam("classId"));
        if (u == null || c == null || !state.classesOf(u, r.intParam("kgId")).contains(c)) {
            return SchoolServer.fail("no", "不能给这个班级布置任务");
        }
        if (blank(r.param("title")) || blank(r.param("content"))) {
            return SchoolServer.fail("no", "标题和内容不能为空");
        }
        Homework h = new Homework();
        h.articleId = nextId(homework, old -> old.articleId);
        h.classId = c.classId;
        h.mediaType = 4;
        h.title = r.param("title");
        h.content = r.param("content");
        h.author = u.nickname;
        h.publishDate = SchoolServer.now();
        homework.add(h);
        return SchoolServer.ok();
    }

    /** AppUpdateCmsHomeWork {username, articleId, title, content} → PostOkDTO. */
    private Object updateHomework(SchoolServer.Request r) {
        Homework h = homework(r.intParam("articleId"));
        if (h == null || state.user(r.param("username")) == null) {
            return SchoolServer.fail("no", "任务不存在");
        }
        if (blank(r.param("title")) || blank(r.param("content"))) {
            return SchoolServer.fail("no", "标题和内容不能为空");
        }
        h.title = r.param("title");
        h.content = r.param("content");
        return SchoolServer.ok();
    }

    /** HomeWorkView (articleId) → the item's web page. */
    private Object homeworkView(SchoolServer.Request r) {
        Homework h = homework(r.intParam("articleId"));
        return h == null ? SchoolServer.page("任务不存在", "")
                : SchoolServer.page(h.title, "<p>" + h.author + " " + h.publishDate + "</p><p>" + h.content + "</p>");
    }

    private Homework homework(int articleId) {
        for (Homework h : homework) {
            if (h.articleId == articleId) {
                return h;
            }
        }
        return null;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ------------------------------------------------------------------ recipes

    /** RecipesList (kgId) → RecipeDTO: the kindergarten's weekly menus, newest first. */
    private Object recipeList(SchoolServer.Request r) {
        if (state.kindergarten(r.intParam("kgId")) == null) {
            return SchoolServer.fail("no", "幼儿园不存在");
        }
        List<Object> list = new ArrayList<>();
        for (Recipe m : recipes) {
            if (m.kgId == r.intParam("kgId")) {
                list.add(0, SchoolServer.map("menuType", m.menuType, "menuImage", m.image, "weeklyMenuID", m.menuId,
                        "menuName", m.name, "weeklyMenuBegin", m.begin, "endDate", m.end));
            }
        }
        Map<String, Object> reply = SchoolServer.ok();
        reply.put("weekMenuList", list);
        return reply;
    }

    /**
     * RcipesAdd multipart {kgId, username, menuName, weeklyMenuBegin, endDate (yyyy-MM-dd), file} → PostOkDTO:
     * a picture menu, for a user of the kindergarten whose type has a menu-add permission.
     */
    private Object addRecipe(SchoolServer.Request r) {
        SchoolState.User u = state.user(r.param("username"));
        int kgId = r.intParam("kgId");
        if (u == null || u.orgId != kgId || !mayAddMenu(u)) {
            return SchoolServer.fail("no", "没有添加食谱的权限");
        }
        SchoolServer.Upload file = r.uploads().get("file");
        if (blank(r.param("menuName")) || file == null || file.data.length == 0) {
            return SchoolServer.fail("no", "名称和图片不能为空");
        }
        try {
            if (LocalDate.parse(r.param("weeklyMenuBegin")).isAfter(LocalDate.parse(r.param("endDate")))) {
                return SchoolServer.fail("no", "开始日期晚于结束日期");
            }
        } catch (DateTimeParseException | NullPointerException e) {
            return SchoolServer.fail("no", "日期格式应为 2019-06-03");
        }
        Recipe m = new Recipe();
        m.menuId = nextId(recipes, old -> old.menuId);
        m.kgId = kgId;
        m.menuType = 1;
        m.name = r.param("menuName");
        m.begin = r.param("weeklyMenuBegin");
        m.end = r.param("endDate");
        m.image = server.store("recipe", file.fileName, file.data);
        recipes.add(m);
        return SchoolServer.ok();
    }

    private boolean mayAddMenu(SchoolState.User u) {
        List<SchoolState.PermissionGroup> groups = state.permissions.get(String.valueOf(u.type));
        for (int i = 0; groups != null && i < groups.size(); i++) {
            if (groups.get(i).codes.contains("LS_MenuAdd") || groups.get(i).codes.contains("YZ_MenuAdd")) {
                return true;
            }
        }
        return false;
    }

    /** ShowRecipesTable (recipesID) → the menu's table as a web page. */
    private Object recipeTable(SchoolServer.Request r) {
        for (Recipe m : recipes) {
            if (m.menuId == r.intParam("recipesID")) {
                StringBuilder rows = new StringBuilder("<table border=\"1\">");
                for (List<String> row : m.table) {
                    rows.append("<tr><td>").append(String.join("</td><td>", row)).append("</td></tr>");
                }
                return SchoolServer.page(m.name, "<p>" + m.begin + " 至 " + m.end + "</p>" + rows + "</table>");
            }
        }
        return SchoolServer.page("食谱不存在", "");
    }

    // ------------------------------------------------------------------ course schedule

    /** ChildCourseArrageMobile (username, childId, classId) → SyllabusDTO: the class's lessons. */
    private Object courseList(SchoolServer.Request r) {
        SchoolState.User u = state.user(r.param("username"));
        SchoolState.SchoolClass c = state.schoolClass(r.intParam("classId"));
        if (u == null || c == null || c.kgId != u.orgId) {
            return SchoolServer.fail("no", "班级不存在");
        }
        List<Object> list = new ArrayList<>();
        for (Course k : courses) {
            if (k.classId == c.classId) {
                list.add(SchoolServer.map("week", k.week, "time", k.time, "course", k.course));
            }
        }
        Map<String, Object> reply = SchoolServer.ok();
        reply.put("courselist", list);
        return reply;
    }
}
