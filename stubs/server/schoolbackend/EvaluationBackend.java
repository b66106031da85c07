/*
 * Part of the stand-in school backend (see SchoolServer): the endpoints and data of child evaluations, evaluation reports and health-check statistics.
 * An evaluation is a child's stars (0–5) for each evaluation item of the kindergarten and a comment, one a month from the
 * teachers (type 1) and one from the parents (type 2, written in the parents' app); seeded from evaluation.json (the items and
 * earlier evaluations). The check statistics count the health check's examinations (HealthCheckBackend.examinations): of a
 * child's examinations of one check type on a day, the last uploaded counts; it is abnormal above 37.5 ℃ or with symptoms.
 */
package schoolbackend;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EvaluationBackend {

    /** An evaluation item of a kindergarten and the path of its icon. */
    static class Item {
        int kgId;
        String name;
        String imageUrl;
    }

    /** A child's evaluation of one month by the teachers (type 1) or the parents (type 2). */
    public static class Evaluation {
        public int id;
        public int childId;
        public int type;
        /** "yyyy-MM" */
        public String month;
        public String comment;
        /** Item name → stars. */
        public Map<String, Integer> scores = new LinkedHashMap<>();
    }

    /** childBehavior as the app posts it (PingJiaDTO.TeacherBehaviorListBean). */
    static class Posted {
        String behaviorComment;
        List<Map<String, String>> itemList;
    }

    static class Data {
        List<Item> items = new ArrayList<>();
        List<Evaluation> evaluations = new ArrayList<>();
    }

    private final SchoolServer server;
    private final SchoolState state;
    private final List<Item> items;
    public final List<Evaluation> evaluations;

    EvaluationBackend(SchoolServer server) {
        this.server = server;
        state = server.state();
        Data data = SchoolState.load("evaluation.json", Data.class);
        items = data.items;
        evaluations = data.evaluations;
        for (Item i : items) {
            server.handOut(i.imageUrl);
        }
        server.route("GET /Weixin/ClassChildBcIndexMobile", this::classMonth);
        server.route("GET /Weixin/KinderBehaviorReport", this::report);
        server.route("GET /Weixin/BehaviorCommentCustomMobile", this::evaluation);
        server.route("POST /Weixin/BehaviorCommentMobileCustom", this::save);
        server.route("GET /Weixin/GetExaminationStatistics", this::classChecks);
        server.route("GET /Weixin/GetExaminationRecords", this::records);
        String medical = "GET /WebServices/MedicalRecordsService.ashx?Option=";
        server.route(medical + "GetCheckStatistics", this::checkStatistics);
        server.route(medical + "GetExaminationlist", this::checkList);
    }

    /** The child's evaluation of the type for the month, or null (hold the state lock). */
    public Evaluation evaluation(int childId, int type, YearMonth month) {
        for (Evaluation e : evaluations) {
            if (e.childId == childId && e.type == type && e.month.equals(month.toString())) {
                return e;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ evaluations

    /**
     * ClassChildBcIndexMobile (username, classId, newdate "y-M-d" or "y-M") → TeacherEvaluateDTO: a class the user sees,
     * its children with whether each has the month's evaluations, and the counts.
     */
    private Object classMonth(SchoolServer.Request r) {
        SchoolState.User u = state.user(r.param("username"));
        SchoolState.SchoolClass c = state.schoolClass(r.intParam("classId"));
        YearMonth month = AttendanceBackend.month(r.param("newdate"));
        if (u == null || c == null || month == null || !state.classesOf(u, u.orgId).contains(c)) {
            return SchoolServer.fail("no", "用户、班级或月份不对");
        }
        List<Object> children = new ArrayList<>();
        for (SchoolState.Child child : childrenOf(c.classId)) {
            children.add(SchoolServer.map("child", String.valueOf(child.childId), "childName", child.name,
                    "teacherHas", evaluation(child.childId, 1, month) != null, "parentHas", evaluation(child.childId, 2, month) != null));
        }
        Map<String, Object> bean = counts(childrenOf(c.classId), month);
        bean.put("className", c.name);
        bean.put("childEvaluationList", children);
        Map<String, Object> reply = SchoolServer.ok();
        reply.put("teacherBehaviorList", List.of(bean));
        return reply;
    }

    /** KinderBehaviorReport (username, checkDate "y-M") → DirectorEvaluateReportDTO: the month's counts of each class the user sees and of them all. */
    private Object report(SchoolServer.Request r) {
        SchoolState.User u = state.user(r.param("username"));
        YearMonth month = AttendanceBackend.month(r.param("checkDate"));
        if (u == null || month == null) {
            return SchoolServer.fail("no", "用户或月份不对");
        }
        List<SchoolState.Child> all = new ArrayList<>();
        List<Object> classes = new ArrayList<>();
        for (SchoolState.SchoolClass c : state.classesOf(u, u.orgId)) {
            Map<String, Object> counts = counts(childrenOf(c.classId), month);
            counts.put("classId", String.valueOf(c.classId));
            counts.put("className", c.name);
            classes.add(counts);
            all.addAll(childrenOf(c.classId));
        }
        Map<String, Object> kg = counts(all, month);
        kg.put("classEvaluationList", classes);
        Map<String, Object> reply = SchoolServer.ok();
        reply.put("kinderBehaviorReportList", List.of(kg));
        return reply;
    }

    /** allCount, teacherHasCount, teacherUnCount, parentHasCount, parentUnCount of the children in the month. */
    private Map<String, Object> counts(List<SchoolState.Child> children, YearMonth month) {
        int teacher = 0, parent = 0;
        for (SchoolState.Child c : children) {
            teacher += evaluation(c.childId, 1, month) != null ? 1 : 0;
            parent += evaluation(c.childId, 2, month) != null ? 1 : 0;
        }
        int all = children.size();
        return SchoolServer.map("allCount", String.valueOf(all), "teacherHasCount", String.valueOf(teacher), "teacherUnCount",
                String.valueOf(all - teacher), "parentHasCount", String.valueOf(parent), "parentUnCount", String.valueOf(all - parent));
    }

    /**
     * BehaviorCommentCustomMobile (username, child, newdate, type) → PingJiaDTO: the month's evaluation of the type of a
     * child the user sees: each item of the kindergarten with its stars ("0" when not given), the comment and the
     * evaluation's id ("0" while there is none).
     */
    private Object evaluation(SchoolServer.Request r) {
        SchoolState.Child child = child(r, "child");
        YearMonth month = AttendanceBackend.month(r.param("newdate"));
        int type = r.intParam("type");
        if (child == null || month == null || (type != 1 && type != 2)) {
            return SchoolServer.fail("no", "用户、幼儿、月份或评价类型不对");
        }
        Evaluation e = evaluation(child.childId, type, month);
        List<Object> list = new ArrayList<>();
        for (Item i : itemsOf(child)) {
            list.add(SchoolServer.map("itemName", i.name, "imageUrl", i.imageUrl,
                    "score", String.valueOf(e == null ? 0 : e.scores.getOrDefault(i.name, 0))));
        }
        Map<String, Object> reply = SchoolServer.ok();
        reply.put("teacherBehaviorList", SchoolServer.map("childBehaviorId", String.valueOf(e == null ? 0 : e.id),
                "behaviorComment", e == null ? null : e.comment, "itemList", list));
        return reply;
    }

    /**
     * BehaviorCommentMobileCustom {childBehavior (JSON: behaviorComment, itemList of itemName and score), username, child,
     * commentTime, type, childBehaviorId} → PostOkDTO: keeps the stars (whole, 0–5, of the kindergarten's items) and the
     * comment as the child's evaluation of commentTime's month; childBehaviorId must be that evaluation's id as loaded.
     */
    private Object save(SchoolServer.Request r) {
        SchoolState.Child child = child(r, "child");
        YearMonth month = AttendanceBackend.month(r.param("commentTime"));
        int type = r.intParam("type");
        Posted posted;
        try {
            posted = new Gson().fromJson(r.param("childBehavior"), Posted.class);
        } catch (JsonParseException e) {
            posted = null;
        }
        if (child == null || month == null || (type != 1 && type != 2) || posted == null || posted.itemList == null) {
            return SchoolServer.fail("no", "用户、幼儿、月份或评价内容不对");
        }
        Evaluation e = evaluation(child.childId, type, month);
        if (!String.valueOf(e == null ? 0 : e.id).equals(r.param("childBehaviorId"))) {
            return SchoolServer.fail("no", "评价已被修改，请重新打开");
        }
        Map<String, Integer> scores = new LinkedHashMap<>();
        for (Map<String, String> item : posted.itemList) {
            int score = stars(item.get("score"));
            if (score < 0 || !names(itemsOf(child)).contains(item.get("itemName"))) {
                return SchoolServer.fail("no", "评价项目或星数不对：" + item.get("itemName"));
            }
            scores.put(item.get("itemName"), score);
        }
        if (e == null) {
            e = new Evaluation();
            for (Evaluation old : evaluations) {
                e.id = Math.max(e.id, old.id);
            }
            e.id++;
            e.childId = child.childId;
            e.type = type;
            e.month = month.toString();
            evaluations.add(e);
        }
        e.scores = scores;
        e.comment = posted.behaviorComment;
        return SchoolServer.ok();
    }

    /** Whole stars 0–5, or -1. */
    private static int stars(String score) {
        try {
            int n = Integer.parseInt(score);
            return n >= 0 && n <= 5 ? n : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private List<Item> itemsOf(SchoolState.Child child) {
        List<Item> list = new ArrayList<>();
        for (Item i : items) {
            if (i.kgId == state.schoolClass(child.classId).kgId) {
                list.add(i);
            }
        }
        return list;
    }

    private static List<String> names(List<Item> items) {
        List<String> names = new ArrayList<>();
        for (Item i : items) {
            names.add(i.name);
        }
        return names;
    }

    // ------------------------------------------------------------------ health-check statistics

    /**
     * GetExaminationStatistics (kgId, examDate, checkType) → ClassStatisticalDTO: each class of the kindergarten with its
     * children, those checked and those abnormal.
     */
    private Object classChecks(SchoolServer.Request r) {
        int kgId = r.intParam("kgId");
        LocalDate day = AttendanceBackend.date(r.param("examDate"));
        int type = r.intParam("checkType");
        if (state.kindergarten(kgId) == null || day == null || type < 1 || type > 4) {
            return SchoolServer.fail("no", "幼儿园、日期或体检类型不对");
        }
        Map<Integer, HealthCheckBackend.Examination> checks = checks(kgId, day, type);
        List<Object> list = new ArrayList<>();
        for (SchoolState.SchoolClass c : state.classes) {
            if (c.kgId == kgId) {
                List<SchoolState.Child> children = childrenOf(c.classId);
                list.add(SchoolServer.map("ClassInfoID", c.classId, "ClassName", c.name, "AllCount", children.size(),
                        "CheckedCount", listed(children, checks, 1).size(), "AbnormalCount", listed(children, checks, 3).size()));
            }
        }
        Map<String, Object> reply = SchoolServer.ok();
        reply.put("result", list);
        return reply;
    }

    /** GetExaminationRecords (kgId, classId, examDate, checkType) → JiLuDTO: the class's children checked, each with their examination. */
    private Object records(SchoolServer.Request r) {
        int kgId = r.intParam("kgId");
        SchoolState.SchoolClass c = state.schoolClass(r.intParam("classId"));
        LocalDate day = AttendanceBackend.date(r.param("examDate"));
        if (c == null || c.kgId != kgId || day == null) {
            return SchoolServer.fail("no", "班级或日期不对");
        }
        Map<Integer, HealthCheckBackend.Examination> checks = checks(kgId, day, r.intParam("checkType"));
        List<Object> list = new ArrayList<>();
        for (SchoolState.Child child : listed(childrenOf(c.classId), checks, 1)) {
            list.add(record(child, checks.get(child.childId)));
        }
        Map<String, Object> reply = SchoolServer.ok();
        reply.put("result", list);
        return reply;
    }

    /**
     * GetCheckStatistics (KgId, checkTime) → CheckStatisticsDTO: for each check type (1–4) the kindergarten's children
     * checked (statistical type 1), not checked (2) and abnormal (3), out of all.
     */
    private Object checkStatistics(SchoolServer.Request r) {
        int kgId = r.intParam("KgId");
        LocalDate day = AttendanceBackend.date(r.param("checkTime"));
        if (state.kindergarten(kgId) == null || day == null) {
            return SchoolServer.ashx(10001, "幼儿园或日期不对", null);
        }
        List<SchoolState.Child> children = state.childrenOf(kgId);
        List<Object> list = new ArrayList<>();
        for (int type = 1; type <= 4; type++) {
            Map<Integer, HealthCheckBackend.Examination> checks = checks(kgId, day, type);
            for (int statistical = 1; statistical <= 3; statistical++) {
                list.add(SchoolServer.map("HealthCheckType", type, "StatisticalType", statistical,
                        "Count", listed(children, checks, statistical).size(), "AllCount", children.size()));
            }
        }
        return SchoolServer.ashx(HealthCheckBackend.SUCCESS, "成功", list);
    }

    /**
     * GetExaminationlist (healthCheckType, statisticalType, checkTime, kgId) → DirectorBodyCheckDetailsDTO: the children
     * of GetCheckStatistics' count, with their class and, when checked, their examination.
     */
    private Object checkList(SchoolServer.Request r) {
        int kgId = r.intParam("kgId");
        LocalDate day = AttendanceBackend.date(r.param("checkTime"));
        int statistical = r.intParam("statisticalType");
        if (state.kindergarten(kgId) == null || day == null || statistical < 1 || statistical > 3) {
            return SchoolServer.ashx(10001, "幼儿园、日期或统计类型不对", null);
        }
        Map<Integer, HealthCheckBackend.Examination> checks = checks(kgId, day, r.intParam("healthCheckType"));
        List<Object> list = new ArrayList<>();
        for (SchoolState.Child child : listed(state.childrenOf(kgId), checks, statistical)) {
            Map<String, Object> row = record(child, checks.get(child.childId));
            row.put("className", state.schoolClass(child.classId).name);
            list.add(row);
        }
        return SchoolServer.ashx(HealthCheckBackend.SUCCESS, "成功", list);
    }

    /** Each child's last examination of the kindergarten's check type on the day, by child id. */
    private Map<Integer, HealthCheckBackend.Examination> checks(int kgId, LocalDate day, int checkType) {
        Map<Integer, HealthCheckBackend.Examination> last = new LinkedHashMap<>();
        for (HealthCheckBackend.Examination e : server.healthCheck.examinations) {
            if (e.kgId == kgId && e.checkType == checkType && day.equals(AttendanceBackend.date(e.checkTime))) {
                last.put(e.childId, e);
            }
        }
        return last;
    }

    /** The children checked (statistical type 1), not checked (2) or abnormal (3). */
    private static List<SchoolState.Child> listed(List<SchoolState.Child> children, Map<Integer, HealthCheckBackend.Examination> checks, int statistical) {
        List<SchoolState.Child> list = new ArrayList<>();
        for (SchoolState.Child c : children) {
            HealthCheckBackend.Examination e = checks.get(c.childId);
            boolean abnormal = e != null && (e.temperature > 37.5f || !e.symptomIds.isEmpty());
            if (statistical == 1 ? e != null : statistical == 2 ? e == null : abnormal) {
                list.add(c);
            }
        }
        return list;
    }

    /** A child's examination as JiLuDTO.ResultBean (the name and sex alone when there is none); no symptoms: symptomNames left out. */
    private Map<String, Object> record(SchoolState.Child child, HealthCheckBackend.Examination e) {
        Map<String, Object> row = SchoolServer.map("childName", child.name, "sex", child.sex);
        if (e != null) {
            List<String> names = new ArrayList<>();
            for (SchoolState.Symptom s : state.symptoms) {
                if (e.symptomIds.contains(s.symptomId) && s.kgId == e.kgId) {
                    names.add(s.name);
                }
            }
            row.put("temperature", e.temperature);
            row.put("symptomNames", names.isEmpty() ? null : String.join("、", names));
            row.put("checkTimeString", e.checkTime);
        }
        return row;
    }

    // ------------------------------------------------------------------ plumbing

    private List<SchoolState.Child> childrenOf(int classId) {
        List<SchoolState.Child> list = new ArrayList<>();
        for (SchoolState.Child c : state.children) {
            if (c.classId == classId) {
                list.add(c);
            }
        }
        return list;
    }

    /** The child of the id parameter, when the user (username) sees their class; else null. */
    private SchoolState.Child child(SchoolServer.Request r, String param) {
        SchoolState.User u = state.user(r.param("username"));
        for (SchoolState.Child c : state.children) {
            if (u != null && c.childId == r.intParam(param) && state.classesOf(u, u.orgId).contains(state.schoolClass(c.classId))) {
                return c;
            }
        }
        return null;
    }
}
