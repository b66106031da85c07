/*
 * Part of the stand-in school backend (see SchoolServer): the endpoints and data of child attendance, leave and attendance reports.
 * One attendance state: each child's day (sign-in, sign-out, leave), the leaves, the staff days
 * (recorded by card machines outside the app, read only) and the early-education activities with
 * their roll calls; seeded from attendance.json. Dates are taken padded or not ("2019-5-6"), times
 * are kept as "HH:mm".
 */
package schoolbackend;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttendanceBackend {

    /** One child's day; null fields are not set (left out of the replies). */
    public static class Day {
        public String comeTime;
        public String goTime;
        /** "1" sick leave, "2" personal leave. */
        public String askForLeave;
        /** The leave's reason. */
        public String description;
        int leaveId;
    }

    public static class Leave {
        public int id;
        public int childId;
        public String leaveType;
        public String explain;
        /** "2" waiting for approval, "3" approved. */
        public String state;
        public String startTime;
        public String endTime;
    }

    /** A staff member's day as the card machine recorded it. */
    static class StaffDay {
        int userId;
        String date;
        String comeTime;
        String goTime;
        String askForLeave = "0";
        String description;
    }

    static class ChildDay {
        int childId;
        String date;
        String comeTime;
        String goTime;
    }

    /** An early-education activity (the fields GetActivityList answers) and the children enrolled. */
    static class Activity {
        int ActivityId;
        int KgId;
        int ChargeClassificationId;
        int ActivityType;
        String ActivityName;
        int AuditState;
        int State;
        int Duration;
        int Capacity;
        String StartTime;
        String EndTime;
        String CooperationUnit;
        String Dutyman;
        String Phone;
        String Description;
        int ModifierId;
        String ModifyDate;
        String SignInStartTime;
        String SignInEndTime;
        List<Integer> enrolled = new ArrayList<>();
    }

    /** A child's roll call in an activity on a day. */
    public static class Roll {
        int id;
        /** 0 not signed in, 1 signed in. */
        public int state;
        /** Sessions attended. */
        public int duration;
        int modifierId;
        String modifyDate;
    }

    static class Data {
        Map<String, String> positions = new HashMap<>();
        List<StaffDay> staffDays = new ArrayList<>();
        List<ChildDay> childDays = new ArrayList<>();
        List<Leave> leaves = new ArrayList<>();
        List<Activity> activities = new ArrayList<>();
    }

    /** Activities per page of GetActivityList. */
    static final int PAGE_SIZE = 10;

    private final SchoolState state;
    private final Data data;
    /** "childId/date" → day. */
    private final Map<String, Day> days = new HashMap<>();
    /** "activityId/childId/date" → roll call. */
    private final Map<String, Roll> rolls = new HashMap<>();

    AttendanceBackend(SchoolServer server) {
        state = server.state();
        data = SchoolState.load("attendance.json", Data.class);
        for (ChildDay d : data.childDays) {
            Day day = day(d.childId, date(d.date));
            day.comeTime = d.comeTime;
            day.goTime = d.goTime;
        }
        for (Leave l : data.leaves) {
            mark(l, l);
        }
        server.route("GET /Weixin/AttendanceRegisterListMobile", this::classDay);
        server.route("POST /Weixin/AttendanceClickSignMobile", this::sign);
        server.route("POST /Weixin/BatchRollCalls", this::batch);
        server.route("GET /Weixin/ChildAttendanceMobile", this::childDay);
        server.route("GET /Weixin/AskForLeaveListMobile", this::leaves);
        server.route("POST /Weixin/ChangeAskForLeaveStateMobile", this::leaveState);
        server.route("GET /Weixin/KinderAttendanceMobile", this::kindergartenDay);
        server.route("GET /Weixin/WorkerAttendanceMobile", this::staffDay);
        server.route("GET /Weixin/EmployeeAttendanceMobile", this::myDay);
        server.route("GET /MobileApi/GetActivityList", this::activities);
        server.route("GET /MobileApi/GetActivityAttendanceList", this::activityRolls);
        server.route("POST /MobileApi/ActivityAttendance", this::activityRoll);
        server.route("POST /MobileApi/ActivityBatchRollCalls", this::activityBatch);
    }

    // ------------------------------------------------------------------ for tests (hold the state lock)

    /** The child's day ("2019-5-6" or padded), or null when nothing was recorded. */
    public Day dayOf(int childId, String date) {
        return days.get(childId + "/" + date(date));
    }

    /** The child's leaves that are not voided, oldest first. */
    public List<Leave> leavesOf(int childId) {
        List<Leave> list = new ArrayList<>();
        for (Leave l : data.leaves) {
            if (l.childId == childId) {
                list.add(l);
            }
        }
        return list;
    }

    /** The child's roll call in the activity on the date, or null. */
    public Roll rollOf(int activityId, int childId, String date) {
        return rolls.get(activityId + "/" + childId + "/" + date(date));
    }

    // ------------------------------------------------------------------ children's days

    /**
     * AttendanceRegisterListMobile (username, classId, saDate) → TeacherMonthAttendanceDTO: the
     * class's children on the day and its counts.
     */
    private Object classDay(SchoolServer.Request r) {
        SchoolState.SchoolClass c = state.schoolClass(r.intParam("classId"));
        LocalDate date = date(r.param("saDate"));
        if (user(r) == null || c == null || date == null) {
            return SchoolServer.fail("no", "用户、班级或日期不对");
        }
        Map<String, Object> counts = counts(c, date);
        List<Object> list = new ArrayList<>();
        for (SchoolState.Child child : childrenOf(c)) {
            Day d = days.getOrDefault(child.childId + "/" + date, new Day());
            list.add(SchoolServer.map("child", String.valueOf(child.childId), "childname", child.name,
                    "dateToday", text(date), "description", d.description, "askForLeave", d.askForLeave,
                    "headImage", "", "comeTime", d.comeTime, "goTime", d.goTime));
        }
        counts.put("childAttendance", list);
        Map<String, Object> reply = SchoolServer.ok();
        reply.put("childAttendanceList", List.of(counts));
        return reply;
    }

    /** allCount, signCount (came), signOutCount (left), leaveCount, attendanceRate of a class's day. */
    private Map<String, Object> counts(SchoolState.SchoolClass c, LocalDate date) {
        int all = 0, in = 0, out = 0, leave = 0;
        for (SchoolState.Child child : childrenOf(c)) {
            Day d = days.getOrDefault(child.childId + "/" + date, new Day());
            all++;
            in += d.comeTime != null ? 1 : 0;
            out += d.goTime != null ? 1 : 0;
            leave += d.askForLeave != null ? 1 : 0;
        }
        return counts(all, in, out, leave);
    }

    private static Map<String, Object> counts(int all, int in, int out, int leave) {
        return SchoolServer.map("allCount", String.valueOf(all), "signCount", String.valueOf(in),
                "signOutCount", String.valueOf(out), "leaveCount", String.valueOf(leave),
                "attendanceRate", String.format("%.2f%%", all == 0 ? 0.0 : in * 100.0 / all));
    }

    /**
     * AttendanceClickSignMobile {child, childname, leaveType, startTime, endTime, explain, username,
     * saDate, type} → PostOkDTO: type 1 signs in, 2 signs out (at saDate's time), 3 files a leave
     * from startTime to endTime (waiting for approval), 4 resets the day, 5 resets the day's leave.
     */
    private Object sign(SchoolServer.Request r) {
        int childId = r.intParam("child");
        LocalDate date = date(r.param("saDate"));
        String type = r.param("type");
        if (user(r) == null || child(childId) == null || date == null) {
            return SchoolServer.fail("no", "用户、幼儿或日期不对");
        }
        Day d = day(childId, date);
        if ("1".equals(type)) {
            d.comeTime = time(r.param("saDate"));
        } else if ("2".equals(type)) {
            d.goTime = time(r.param("saDate"));
        } else if ("3".equals(type)) {
            LocalDate start = date(r.param("startTime"));
            LocalDate end = date(r.param("endTime"));
            if (start == null || end == null || end.isBefore(start)) {
                return SchoolServer.fail("no", "请假日期不对");
            }
            Leave l = new Leave();
            for (Leave old : data.leaves) {
                l.id = Math.max(l.id, old.id);
            }
            l.id++;
            l.childId = childId;
            l.leaveType = "1".equals(r.param("leaveType")) ? "1" : "2";
            l.explain = r.param("explain");
            l.state = "2";
            l.startTime = text(start);
            l.endTime = text(end);
            data.leaves.add(l);
            mark(l, l);
        } else if ("4".equals(type) || "5".equals(type)) {
            if ("4".equals(type)) {
                d.comeTime = null;
                d.goTime = null;
            }
            d.askForLeave = null;
            d.description = null;
            d.leaveId = 0;
        } else {
            return SchoolServer.fail("no", "操作类型不对");
        }
        return SchoolServer.ok();
    }

    /** BatchRollCalls {username, classId, saDate} → PostOkDTO: signs in every child not signed in and not on leave, now. */
    private Object batch(SchoolServer.Request r) {
        SchoolState.SchoolClass c = state.schoolClass(r.intParam("classId"));
        LocalDate date = date(r.param("saDate"));
        if (user(r) == null || c == null || date == null) {
            return SchoolServer.fail("no", "用户、班级或日期不对");
        }
        for (SchoolState.Child child : childrenOf(c)) {
            Day d = day(child.childId, date);
            if (d.comeTime == null && d.askForLeave == null) {
                d.comeTime = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
            }
        }
        return SchoolServer.ok();
    }

    /** ChildAttendanceMobile (username, childId, saDate) → PatriarchDayAttendanceDTO: one child's day. */
    private Object childDay(SchoolServer.Request r) {
        SchoolState.Child child = child(r.intParam("childId"));
        LocalDate date = date(r.param("saDate"));
        if (user(r) == null || child == null || date == null) {
            return SchoolServer.fail("no", "用户、幼儿或日期不对");
        }
        Day d = days.getOrDefault(child.childId + "/" + date, new Day());
        Map<String, Object> reply = SchoolServer.ok();
        reply.put("childAttendanceList", SchoolServer.map("childname", child.name, "dateToday", text(date),
                "askForLeave", d.askForLeave, "comeTime", d.comeTime, "goTime", d.goTime));
        return reply;
    }

    // ------------------------------------------------------------------ leaves

    /** AskForLeaveListMobile (username, classId, saDate "Y-M") → LeaveDTO: the class's leaves touching the month. */
    private Object leaves(SchoolServer.Request r) {
        SchoolState.SchoolClass c = state.schoolClass(r.intParam("classId"));
        YearMonth month = month(r.param("saDate"));
        if (user(r) == null || c == null || month == null) {
            return SchoolServer.fail("no", "用户、班级或月份不对");
        }
        List<Object> list = new ArrayList<>();
        for (Leave l : data.leaves) {
            SchoolState.Child child = child(l.childId);
            if (child.classId == c.classId && !date(l.startTime).isAfter(month.atEndOfMonth())
                    && !date(l.endTime).isBefore(month.atDay(1))) {
                list.add(0, SchoolServer.map("id", String.valueOf(l.id), "childname", child.name, "headImage", "",
                        "startTime", l.startTime, "endTime", l.endTime,
                        "dayCount", String.valueOf(date(l.endTime).toEpochDay() - date(l.startTime).toEpochDay() + 1),
                        "leaveType", l.leaveType, "explain", l.explain, "state", l.state));
            }
        }
        Map<String, Object> reply = SchoolServer.ok();
        reply.put("childAttendanceList", List.of(SchoolServer.map("leaveEntity", list)));
        return reply;
    }

    /**
     * ChangeAskForLeaveStateMobile {username, id} → PostOkDTO: a leave waiting for approval is
     * approved; any other is voided (it leaves the list and its days).
     */
    private Object leaveState(SchoolServer.Request r) {
        Leave leave = null;
        for (Leave l : data.leaves) {
            leave = l.id == r.intParam("id") ? l : leave;
        }
        if (user(r) == null || leave == null) {
            return SchoolServer.fail("no", "请假不存在");
        }
        if ("2".equals(leave.state)) {
            leave.state = "3";
        } else {
            data.leaves.remove(leave);
            mark(leave, null);
        }
        return SchoolServer.ok();
    }

    /**
     * Sets the leave on each of its days the child was not signed in on (or clears it from the days it
     * set, when to is null): a day holds one state, as the app reads it.
     */
    private void mark(Leave leave, Leave to) {
        for (LocalDate d = date(leave.startTime); !d.isAfter(date(leave.endTime)); d = d.plusDays(1)) {
            Day day = day(leave.childId, d);
            if (to != null ? day.comeTime == null : day.leaveId == leave.id) {
                day.askForLeave = to == null ? null : to.leaveType;
                day.description = to == null ? null : to.explain;
                day.leaveId = to == null ? 0 : to.id;
            }
        }
    }

    // ------------------------------------------------------------------ reports

    /** KinderAttendanceMobile (username, datetime) → DirectorChildrenAttendanceDTO: the kindergarten's and each class's counts. */
    private Object kindergartenDay(SchoolServer.Request r) {
        SchoolState.User u = user(r);
        LocalDate date = date(r.param("datetime"));
        if (u == null || date == null) {
            return SchoolServer.fail("no", "用户或日期不对");
        }
        int[] sum = new int[4];
        List<Object> classes = new ArrayList<>();
        for (SchoolState.SchoolClass c : state.classesOf(u, u.orgId)) {
            Map<String, Object> counts = counts(c, date);
            String[] keys = {"allCount", "signCount", "signOutCount", "leaveCount"};
            for (int i = 0; i < 4; i++) {
                sum[i] += Integer.parseInt((String) counts.get(keys[i]));
            }
            counts.put("classid", c.classId);
            counts.put("className", c.name);
            classes.add(counts);
        }
        Map<String, Object> kg = counts(sum[0], sum[1], sum[2], sum[3]);
        kg.put("classAttendanceList", classes);
        Map<String, Object> reply = SchoolServer.ok();
        reply.put("kinderAttendanceList", List.of(kg));
        return reply;
    }

    /** WorkerAttendanceMobile (username, datetime) → DirectorEmployeesAttendanceDTO: the kindergarten's staff on the day. */
    private Object staffDay(SchoolServer.Request r) {
        SchoolState.User u = user(r);
        LocalDate date = date(r.param("datetime"));
        if (u == null || date == null) {
            return SchoolServer.fail("no", "用户或日期不对");
        }
        int all = 0, in = 0, out = 0, leave = 0;
        List<Object> list = new ArrayList<>();
        for (SchoolState.User staff : state.users) {
            if (staff.orgId == u.orgId && (staff.type == 11 || staff.type == 12)) {
                StaffDay d = staffDay(staff.userId, date);
                all++;
                in += d.comeTime != null ? 1 : 0;
                out += d.goTime != null ? 1 : 0;
                leave += "0".equals(d.askForLeave) ? 0 : 1;
                list.add(SchoolServer.map("employeeName", staff.nickname, "position", position(staff),
                        "askForLeave", d.askForLeave, "description", d.description, "comeTime", d.comeTime, "goTime", d.goTime));
            }
        }
        Map<String, Object> kg = counts(all, in, out, leave);
        kg.put("employeeAttendanceList", list);
        Map<String, Object> reply = SchoolServer.ok();
        reply.put("kinderAttendanceList", List.of(kg));
        return reply;
    }

    /** EmployeeAttendanceMobile (username, datetime) → MyAttendanceDTO: the user's day and month (days at work, days on leave). */
    private Object myDay(SchoolServer.Request r) {
        SchoolState.User u = user(r);
        LocalDate date = date(r.param("datetime"));
        if (u == null || date == null) {
            return SchoolServer.fail("no", "用户或日期不对");
        }
        int worked = 0, onLeave = 0;
        for (StaffDay d : data.staffDays) {
            LocalDate day = date(d.date);
            if (d.userId == u.userId && day.getYear() == date.getYear() && day.getMonth() == date.getMonth()) {
                worked += d.comeTime != null ? 1 : 0;
                onLeave += "0".equals(d.askForLeave) ? 0 : 1;
            }
        }
        StaffDay d = staffDay(u.userId, date);
        Map<String, Object> reply = SchoolServer.ok();
        reply.put("kinderAttendanceList", List.of(SchoolServer.map("employeeName", u.nickname, "position", position(u),
                "attendanceDays", String.valueOf(worked), "askForLeaveDays", String.valueOf(onLeave),
                "askForLeave", d.askForLeave, "comeTime", d.comeTime, "goTime", d.goTime)));
        return reply;
    }

    private StaffDay staffDay(int userId, LocalDate date) {
        for (StaffDay d : data.staffDays) {
            if (d.userId == userId && date.equals(date(d.date))) {
                return d;
            }
        }
        return new StaffDay();
    }

    private String position(SchoolState.User u) {
        return data.positions.getOrDefault(String.valueOf(u.userId), "");
    }

    // ------------------------------------------------------------------ early-education activities

    /**
     * GetActivityList (username, activityId) → CharacterDTO: the page of activities after the
     * activityId cursor (0: the first page): the kindergarten's for a director, else those with
     * children of the user's classes.
     */
    private Object activities(SchoolServer.Request r) {
        SchoolState.User u = user(r);
        if (u == null) {
            return SchoolServer.fail("no", "用户不存在");
        }
        List<Object> page = new ArrayList<>();
        for (Activity a : data.activities) {
            boolean mine = u.type == 11;
            for (int childId : a.enrolled) {
                mine |= u.classIds.contains(child(childId).classId);
            }
            if (a.KgId == u.orgId && mine && a.ActivityId > r.intParam("activityId") && page.size() < PAGE_SIZE) {
                page.add(a);
            }
        }
        Map<String, Object> reply = SchoolServer.ok();
        reply.put("activityList", page);
        return reply;
    }

    /**
     * GetActivityAttendanceList (username, classId, activityId, saDate) → CharacterAttendanceDTO:
     * each enrolled child's roll call on the day and the counts.
     */
    private Object activityRolls(SchoolServer.Request r) {
        Activity a = activity(r.intParam("activityId"));
        LocalDate date = date(r.param("saDate"));
        if (user(r) == null || a == null || date == null) {
            return SchoolServer.fail("no", "用户、活动或日期不对");
        }
        int signed = 0;
        List<Object> list = new ArrayList<>();
        for (int childId : a.enrolled) {
            SchoolState.Child c = child(childId);
            Roll roll = rolls.getOrDefault(a.ActivityId + "/" + childId + "/" + date, new Roll());
            signed += roll.state;
            list.add(SchoolServer.map("ActivityAttendanceId", roll.id, "ActivityChildId", a.ActivityId * 10000 + childId,
                    "ActivityId", a.ActivityId, "ChildId", childId, "AttendanceDate", text(date), "Duration", roll.duration,
                    "State", roll.state, "ModifierId", roll.modifierId, "ModifyDate", roll.modifyDate,
                    "ClassInfoID", c.classId, "ClassName", state.schoolClass(c.classId).name, "Sex", c.sex,
                    "StuCardNo", c.card, "ChildName", c.name));
        }
        Map<String, Object> reply = SchoolServer.ok();
        reply.put("servertime", SchoolServer.now());
        reply.put("Result", SchoolServer.map("allCount", list.size(), "signCount", signed, "unSignCount", list.size() - signed));
        reply.put("CameraList", SchoolServer.map());
        reply.put("activityAttendanceList", list);
        return reply;
    }

    /**
     * ActivityAttendance {username, type, activityAttendanceId, activityChildId, activityId, childId,
     * attendanceDate, duration, state} → PostOkDTO: type 1 signs the child in for duration sessions,
     * 2 adds duration sessions, 4 resets.
     */
    private Object activityRoll(SchoolServer.Request r) {
        SchoolState.User u = user(r);
        Activity a = activity(r.intParam("activityId"));
        LocalDate date = date(r.param("attendanceDate"));
        String type = r.param("type");
        if (u == null || a == null || date == null || !a.enrolled.contains(r.intParam("childId"))) {
            return SchoolServer.fail("no", "用户、活动、幼儿或日期不对");
        }
        Roll roll = roll(a, r.intParam("childId"), date, u);
        if ("1".equals(type) || "2".equals(type)) {
            roll.duration = ("1".equals(type) ? 0 : roll.duration) + r.intParam("duration");
            roll.state = 1;
        } else if ("4".equals(type)) {
            roll.duration = 0;
            roll.state = 0;
        } else {
            return SchoolServer.fail("no", "操作类型不对");
        }
        return SchoolServer.ok();
    }

    /** ActivityBatchRollCalls {username, activityId, attendanceDate, duration, state} → PostOkDTO: signs in every child not signed in. */
    private Object activityBatch(SchoolServer.Request r) {
        SchoolState.User u = user(r);
        Activity a = activity(r.intParam("activityId"));
        LocalDate date = date(r.param("attendanceDate"));
        if (u == null || a == null || date == null) {
            return SchoolServer.fail("no", "用户、活动或日期不对");
        }
        for (int childId : a.enrolled) {
            Roll roll = rolls.get(a.ActivityId + "/" + childId + "/" + date);
            if (roll == null || roll.state == 0) {
                roll = roll(a, childId, date, u);
                roll.state = 1;
                roll.duration = r.intParam("duration");
            }
        }
        return SchoolServer.ok();
    }

    /** The roll call (made when missing), marked as changed by the user now. */
    private Roll roll(Activity a, int childId, LocalDate date, SchoolState.User u) {
        Roll roll = rolls.computeIfAbsent(a.ActivityId + "/" + childId + "/" + date, k -> new Roll());
        roll.id = roll.id == 0 ? rolls.size() : roll.id;
        roll.modifierId = u.userId;
        roll.modifyDate = SchoolServer.now();
        return roll;
    }

    private Activity activity(int activityId) {
        for (Activity a : data.activities) {
            if (a.ActivityId == activityId) {
                return a;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ plumbing

    private SchoolState.User user(SchoolServer.Request r) {
        return state.user(r.param("username"));
    }

    private SchoolState.Child child(int childId) {
        for (SchoolState.Child c : state.children) {
            if (c.childId == childId) {
                return c;
            }
        }
        return null;
    }

    private List<SchoolState.Child> childrenOf(SchoolState.SchoolClass c) {
        List<SchoolState.Child> list = new ArrayList<>();
        for (SchoolState.Child child : state.children) {
            if (child.classId == c.classId) {
                list.add(child);
            }
        }
        return list;
    }

    private Day day(int childId, LocalDate date) {
        return days.computeIfAbsent(childId + "/" + date, k -> new Day());
    }

    /** "2019-5-6", "2019-05-06" or "2019-5-6 8:5(:0)" → the date; null when not a date. */
    static LocalDate date(String text) {
        try {
            String[] p = text.trim().split(" ")[0].split("-");
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** "2019-5" or "2019-05" → the month; null when not a month. */
    static YearMonth month(String text) {
        try {
            String[] p = text.trim().split("-");
            return YearMonth.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The time of "2019-5-6 8:5(:0)" as "08:05"; now when there is none. */
    private static String time(String dateTime) {
        String[] p = dateTime.trim().split(" ");
        LocalTime t = LocalTime.now();
        if (p.length > 1) {
            String[] hm = p[1].split(":");
            t = LocalTime.of(Integer.parseInt(hm[0]), Integer.parseInt(hm[1]));
        }
        return t.format(DateTimeFormatter.ofPattern("HH:mm"));
    }

    /** The date as the app writes it, "2019-5-6". */
    private static String text(LocalDate date) {
        return date.getYear() + "-" + date.getMonthValue() + "-" + date.getDayOfMonth();
    }
}
