/*
 * Part of the stand-in school backend (see SchoolServer): the endpoints and data of inspection.
 * XjkpService.ashx on the URLS base: check objects (districts, found by list, QR code or NFC card), check
 * categories grouped into classifications, their items, the conclusions' options, and the submitted
 * inspections with their photos. Seeded from inspection.json.
 */
package schoolbackend;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InspectionBackend {

    static class District {
        int DistrictId;
        String Name;
        /** The object category the district belongs to (a category inspects one object category). */
        int ParentId;
        int OrganizationId;
        /** The number in its QR code "XJ.<code>". */
        long code;
        /** Its NFC card number. */
        String card;
    }

    /** Serialized as the app's CheckCategoryListBean. */
    static class Category {
        int CheckCategoryId;
        String CategoryName;
        String classification;
        int CheckConclusionId;
        String CheckObjectTable;
        int CheckObjectCategory;
        int ManualChooseObject;
        int PartialSubmit;
        List<Integer> kgIds = new ArrayList<>();
    }

    /** Serialized as the app's CreatType item; ParentId 0 is a heading. */
    static class Item {
        int CheckItemId;
        int category;
        int ParentId;
        String ItName;
        String ItemContent;
        int MinScore;
        int MaxScore;
        int CheckConclusionId;
    }

    static class Conclusion {
        int CheckConclusionId;
        List<Map<String, String>> options = new ArrayList<>();
    }

    static class Data {
        List<District> districts = new ArrayList<>();
        List<Category> categories = new ArrayList<>();
        List<Item> items = new ArrayList<>();
        List<Conclusion> conclusions = new ArrayList<>();
    }

    /** A submitted inspection: the fields of the app's jsonStr kept here, its kindergarten and stored photos. */
    public static class Inspection {
        public int CheckResultsId;
        public int kgId;
        public List<String> photos = new ArrayList<>();
        public int CheckCategoryId;
        public String CheckDate;
        public float IntCheckResult;
        public int ItemCount;
        public int CheckCount;
        public int ItemScore;
        public float CheckScore;
        public String Remark;
        public int Modifier;
        public Person xjkpCheckPerson;
        public CheckObject xjkpCheckObject;
        public List<Detail> xjkpCheckDetailLists = new ArrayList<>();
    }

    public static class Person {
        public int WorkerExtensionId;
    }

    public static class CheckObject {
        public int CheckObject;
        public String CheckObjectTable;
        public String Name;
    }

    public static class Detail {
        public String ItName;
        public int MaxScore;
        public float IntCheckResult;
        public String VcharCheckResult;
    }

    private final SchoolServer server;
    private final Data data = SchoolState.load("inspection.json", Data.class);
    /** The submitted inspections in order (hold the state's lock). */
    public final List<Inspection> submitted = new ArrayList<>();

    InspectionBackend(SchoolServer server) {
        this.server = server;
        String xjkp = "GET /WebServices/XjkpService.ashx?Option=";
        server.route(xjkp + "GetCheckClassification", this::classifications);
        server.route(xjkp + "GetOrgDistrictList", this::districts);
        server.route(xjkp + "GetCheckClassificationByObject", this::byObject);
        server.route(xjkp + "GetCheckClassificationByCode", this::byCode);
        server.route(xjkp + "GetCheckItemList", this::items);
        server.route(xjkp + "GetCheckConclusion", this::conclusion);
        server.route("POST /WebServices/XjkpService.ashx?Option=SubmitCheckResult", this::submit);
    }

    /** GetCheckClassification&userId → NewTypeBean: the categories of the user's kindergartens. */
    private Object classifications(SchoolServer.Request r) {
        return typeBean(categories(server.state().user(r.intParam("userId")), -1, -1));
    }

    /** GetOrgDistrictList&kgId → QuYuBean: the kindergarten's districts. */
    private Object districts(SchoolServer.Request r) {
        int kgId = r.intParam("kgId");
        List<Object> list = new ArrayList<>();
        for (District d : data.districts) {
            if (d.OrganizationId == kgId) {
                list.add(district(d));
            }
        }
        return list.isEmpty() ? SchoolServer.map("Message", "没有检查对象") : SchoolServer.map("RerurnValue", list);
    }

    /** GetCheckClassificationByObject&checkObjectCategory&kgId&userId → NewTypeBean. */
    private Object byObject(SchoolServer.Request r) {
        return typeBean(categories(server.state().user(r.intParam("userId")), r.intParam("kgId"),
                r.intParam("checkObjectCategory")));
    }

    /**
     * GetCheckClassificationByCode&code&userId&codeType (1 QR code number, 2 NFC card) → CardCodDTO: the
     * district and its categories; no district and an empty list when the code is unknown or the
     * district is not in the user's kindergartens.
     */
    private Object byCode(SchoolServer.Request r) {
        String code = r.param("code");
        int codeType = r.intParam("codeType");
        SchoolState.User user = server.state().user(r.intParam("userId"));
        Map<String, Object> value = SchoolServer.map("XjkpCheckClassificationList", new ArrayList<>());
        for (District d : data.districts) {
            boolean match = codeType == 1 ? String.valueOf(d.code).equals(code) : codeType == 2 && d.card.equalsIgnoreCase(code);
            if (match && user != null && kgIds(user).contains(d.OrganizationId)) {
                value.put("XjkpOrgDistrict", district(d));
                value.put("XjkpCheckClassificationList", sections(categories(user, d.OrganizationId, d.ParentId)));
            }
        }
        return SchoolServer.map("RerurnValue", value);
    }

    /** GetCheckItemList&kgId&checkCategoryId → CreatType: the category's headings and items. */
    private Object items(SchoolServer.Request r) {
        Category c = category(r.intParam("checkCategoryId"));
        if (c == null || !c.kgIds.contains(r.intParam("kgId"))) {
            return SchoolServer.ashx(10001, "没有这个检查类别", null);
        }
        Map<String, Object> reply = SchoolServer.ashx(10000, "成功", null);
        reply.put("RerurnValue", itemsOf(c, false));
        return reply;
    }

    /** GetCheckConclusion&checkConclusionId → JieguoType: the conclusion's options. */
    private Object conclusion(SchoolServer.Request r) {
        for (Conclusion c : data.conclusions) {
            if (c.CheckConclusionId == r.intParam("checkConclusionId")) {
                Map<String, Object> reply = SchoolServer.ashx(10000, "成功", null);
                reply.put("RerurnValue", c.options);
                return reply;
            }
        }
        return SchoolServer.ashx(10001, "没有这个检查结论", null);
    }

    /**
     * SubmitCheckResult (multipart kgid, jsonStr = TijiaoBean, photo0..n) → ShangchuanBean: keeps the
     * inspection and its photos when the kindergarten, category, inspector and items match.
     */
    private Object submit(SchoolServer.Request r) {
        int kgId = r.intParam("kgid");
        Inspection in;
        try {
            in = new Gson().fromJson(r.param("jsonStr"), Inspection.class);
        } catch (JsonParseException e) {
            in = null;
        }
        if (in == null) {
            return SchoolServer.ashx(10001, "检查结果格式不对", null);
        }
        Category c = category(in.CheckCategoryId);
        SchoolState.User user = server.state().user(in.Modifier);
        if (server.state().kindergarten(kgId) == null || c == null || !c.kgIds.contains(kgId)) {
            return SchoolServer.ashx(10001, "园所没有这个检查类别", null);
        }
        if (user == null || !kgIds(user).contains(kgId)) {
            return SchoolServer.ashx(10001, "检查人不属于该园所", null);
        }
        if (in.xjkpCheckDetailLists == null || in.xjkpCheckDetailLists.size() != itemsOf(c, true).size()) {
            return SchoolServer.ashx(10001, "检查项与检查类别不符", null);
        }
        in.CheckResultsId = submitted.size() + 1;
        in.kgId = kgId;
        for (SchoolServer.Upload photo : r.uploads().values()) {
            in.photos.add(server.store("inspection", photo.fileName, photo.data));
        }
        submitted.add(in);
        return SchoolServer.ashx(10000, "提交成功", null);
    }

    // ------------------------------------------------------------------ helpers

    /** Kindergartens of the user: their own, or every one of their group (type 20). */
    private List<Integer> kgIds(SchoolState.User user) {
        List<Integer> ids = new ArrayList<>();
        for (SchoolState.Kindergarten k : server.state().kindergartens) {
            if (user.type == 20 ? k.groupId == user.orgId : k.kgId == user.orgId) {
                ids.add(k.kgId);
            }
        }
        return ids;
    }

    /** The user's categories, of one kindergarten and one object category unless -1. */
    private List<Category> categories(SchoolState.User user, int kgId, int objectCategory) {
        List<Category> list = new ArrayList<>();
        if (user == null) {
            return list;
        }
        List<Integer> own = kgIds(user);
        for (Category c : data.categories) {
            boolean ofUser = false;
            for (int id : c.kgIds) {
                ofUser |= own.contains(id) && (kgId == -1 || id == kgId);
            }
            if (ofUser && (objectCategory == -1 || c.CheckObjectCategory == objectCategory)) {
                list.add(c);
            }
        }
        return list;
    }

    /** NewTypeBean: Result "1" when any of the categories lets the object be chosen by hand. */
    private static Map<String, Object> typeBean(List<Category> categories) {
        String result = "0";
        for (Category c : categories) {
            if (c.ManualChooseObject == 1) {
                result = "1";
            }
        }
        return SchoolServer.map("Result", result, "RerurnValue", sections(categories));
    }

    /** The categories grouped by classification, in seed order. */
    private static List<Object> sections(List<Category> categories) {
        Map<String, List<Category>> byName = new LinkedHashMap<>();
        for (Category c : categories) {
            byName.computeIfAbsent(c.classification, k -> new ArrayList<>()).add(c);
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<Category>> e : byName.entrySet()) {
            list.add(SchoolServer.map("ClassificationName", e.getKey(), "CheckCategoryList", e.getValue()));
        }
        return list;
    }

    private static Map<String, Object> district(District d) {
        return SchoolServer.map("DistrictId", d.DistrictId, "Name", d.Name, "ParentId", d.ParentId,
                "OrganizationId", d.OrganizationId);
    }

    private Category category(int id) {
        for (Category c : data.categories) {
            if (c.CheckCategoryId == id) {
                return c;
            }
        }
        return null;
    }

    /** The category's rows in seed order, or only the scored items (not the headings). */
    private List<Item> itemsOf(Category c, boolean scoredOnly) {
        List<Item> list = new ArrayList<>();
        for (Item i : data.items) {
            if (i.category == c.CheckCategoryId && (!scoredOnly || i.ParentId != 0)) {
                list.add(i);
            }
        }
        return list;
    }
}
