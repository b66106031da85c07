/*
 * Part of the stand-in school backend (see SchoolServer): the endpoints and data of the school bus.
 * Schedules, lines and stops come from bus.json. One bus state is kept per child, day and direction (APM /
 * shuttleType 1 morning pickup, 2 evening drop): the teacher's marks and the bus staff's swipes both write it,
 * and the teacher's list, the day's bus orders, the stops' children and the director's statistics read it.
 */
package schoolbackend;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BusBackend {

    /** bus.json */
    static class Data {
        List<Schedule> schedules = new ArrayList<>();
        List<Station> stations = new ArrayList<>();
    }

    /** A bus's morning pickup (shuttleType 1) or evening drop (2) along a line. */
    public static class Schedule {
        public int busScheduleId;
        public int kgId;
        public String name;
        public int shuttleType;
        public int lineId;
        public String startTime;
    }

    /** A stop of a line (in morning order), with the children who get on and off there. */
    public static class Station {
        public int stationId;
        public int lineId;
        public String name;
        public List<Integer> childIds = new ArrayList<>();
    }

    /** A child's bus state on one day in one direction. */
    public static class Ride {
        public int childId;
        /** yyyy-MM-dd */
        public String date;
        public int apm;
        /** 0 not on the bus yet, 1 on the bus, 2 got off */
        public int type;
        public int upStationId;
        public int downStationId;
        /** As sent: the teacher's BoardingAt or the swipe's takeTime. */
        public String time;
    }

    /** A schedule's run on one day (BusOrderId). */
    static class Order {
        int busOrderId;
        Schedule schedule;
        String date;
    }

    private static final int OK = 10000;

    private final SchoolServer server;
    private final Data data = SchoolState.load("bus.json", Data.class);
    private final List<Ride> rides = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();

    BusBackend(SchoolServer server) {
        this.server = server;
        server.route("GET /Weixin/GetChildrenAttendanceBySchoolBus", this::classRides);
        server.route("POST /Weixin/ChangeSchoolBusStateByChildId", this::mark);
        String api = "GET /WebServices/MobileAttendanceService.ashx?Option=";
        server.route(api + "GetBusScheduleListByOrgId", this::schedules);
        server.route(api + "GetBusScheduleStatistics", this::statistics);
        server.route(api + "GetStationInfo", this::stations);
        server.route(api + "GetBusOrderDetails", this::order);
        server.route(api + "GetChildsSwipeCardRecord", this::swipe);
    }

    /** The child's state on the day ("y-M-d", padded or not) in the direction; created as 0 when absent. */
    public Ride ride(int childId, String day, int apm) {
        String date = date(day);
        for (Ride r : rides) {
            if (r.childId == childId && r.date.equals(date) && r.apm == apm) {
                return r;
            }
        }
        Ride r = new Ride();
        r.childId = childId;
        r.date = date;
        r.apm = apm;
        rides.add(r);
        return r;
    }

    /**
     * GetChildrenAttendanceBySchoolBus (KgId, ClassId, QueryDate, APM; APM 0: 1 before noon, else 2) → BusData:
     * the class's children who ride a bus in that direction, with their state that day.
     */
    private Object classRides(SchoolServer.Request r) {
        SchoolState.SchoolClass sc = server.state().schoolClass(r.intParam("ClassId"));
        if (sc == null || sc.kgId != r.intParam("KgId")) {
            return failure("班级不存在");
        }
        int apm = r.intParam("APM") == 0 ? (LocalTime.now().getHour() < 12 ? 1 : 2) : r.intParam("APM");
        List<Object> list = new ArrayList<>();
        for (SchoolState.Child c : server.state().children) {
            if (c.classId == sc.classId && rides(c.childId, sc.kgId, apm)) {
                list.add(SchoolServer.map("ChildId", c.childId, "ChildName", c.name, "HeadImage", "",
                        "OnOffBusType", ride(c.childId, r.param("QueryDate"), apm).type));
            }
        }
        return value(SchoolServer.map("APM", apm, "AttendanceList", list));
    }

    /**
     * ChangeSchoolBusStateByChildId {ChildId, BoardingAt "y-M-d H:m:s", APM, OnOffBusType 1 on / 2 off / 3 reset,
     * AttendanceWay, OperatorName} → PostOkDTO: the teacher's mark.
     */
    private Object mark(SchoolServer.Request r) {
        int type = r.intParam("OnOffBusType");
        int apm = r.intParam("APM");
        String at = r.param("BoardingAt");
        if (child(r.intParam("ChildId")) == null || at == null || type < 1 || type > 3 || apm < 1 || apm > 2) {
            return failure("参数错误");
        }
        Ride ride = ride(r.intParam("ChildId"), at.split(" ")[0], apm);
        ride.type = type == 3 ? 0 : type;
        if (type != 2) {
            ride.upStationId = 0;
        }
        ride.downStationId = 0;
        ride.time = at;
        return value(null);
    }

    /** GetBusScheduleListByOrgId (Id = kgId) → XiaoCheBanCiDTO: the schedules with today's state. */
    private Object schedules(SchoolServer.Request r) {
        List<Object> list = new ArrayList<>();
        for (Schedule s : schedulesOf(r.intParam("Id"))) {
            list.add(SchoolServer.map("BusScheduleId", s.busScheduleId, "BusScheduleName", s.name,
                    "ShuttleType", s.shuttleType, "LineId", s.lineId, "StartTime", s.startTime,
                    "State", state(s, LocalDate.now().toString())));
        }
        return value(list);
    }

    /**
     * GetBusScheduleStatistics (Id = kgId, checkDate) → XiaoCheTongJiDTO: of the schedules, how many set off
     * (a child got on), ended (set off, nobody left on the bus) and ended leaving a child behind.
     */
    private Object statistics(SchoolServer.Request r) {
        int sent = 0;
        int ended = 0;
        int unusual = 0;
        List<Schedule> list = schedulesOf(r.intParam("Id"));
        for (Schedule s : list) {
            int state = state(s, r.param("checkDate"));
            sent += state > 0 ? 1 : 0;
            ended += state == 2 ? 1 : 0;
            unusual += state == 2 && riders(s, r.param("checkDate")).contains(0) ? 1 : 0;
        }
        return value(SchoolServer.map("UnusualBusSchedule", unusual, "SendBusSchedule", sent,
                "EndBusSchedule", ended, "SumBusSchedule", list.size()));
    }

    /** GetStationInfo (Id = kgId, shuttleType, lineId) → StationBean: the line's stops in driving order. */
    private Object stations(SchoolServer.Request r) {
        List<Station> line = new ArrayList<>();
        for (Schedule s : schedulesOf(r.intParam("Id"))) {
            if (s.lineId == r.intParam("lineId") && s.shuttleType == r.intParam("shuttleType")) {
                for (Station st : data.stations) {
                    if (st.lineId == s.lineId) {
                        line.add(st);
                    }
                }
            }
        }
        // the evening drop drives the line backwards
        if (r.intParam("shuttleType") == 2) {
            Collections.reverse(line);
        }
        List<Object> list = new ArrayList<>();
        for (Station st : line) {
            list.add(SchoolServer.map("StationId", st.stationId, "StationName", st.name, "StationNum", list.size() + 1));
        }
        return value(list);
    }

    /**
     * GetBusOrderDetails (busScheduleId, kgId, datetime) → BusOrderBean: the schedule's run that day (made at the
     * first ask) and each child of its line with their stop and state.
     */
    private Object order(SchoolServer.Request r) {
        Order order = null;
        for (Schedule s : schedulesOf(r.intParam("kgId"))) {
            if (s.busScheduleId == r.intParam("busScheduleId")) {
                order = order(s, date(r.param("datetime")));
            }
        }
        if (order == null) {
            return failure("班次不存在");
        }
        List<Object> childs = new ArrayList<>();
        for (Station st : data.stations) {
            for (int childId : st.lineId == order.schedule.lineId ? st.childIds : new ArrayList<Integer>()) {
                SchoolState.Child c = child(childId);
                Ride ride = ride(childId, order.date, order.schedule.shuttleType);
                childs.add(SchoolServer.map("ChildId", childId, "ChildName", c.name, "CardNo", c.card,
                        "StationId", st.stationId, "UpState", ride.type > 0 ? 1 : 0, "UpStationId", ride.upStationId,
                        "DownState", ride.type == 2 ? 1 : 0, "DownStationId", ride.downStationId));
            }
        }
        return value(SchoolServer.map("BusOrderId", order.busOrderId, "Childs", childs));
    }

    /**
     * GetChildsSwipeCardRecord (busOrderId, childId, stationNum = stop id, takeTime, status, orgId, takeType 1 on /
     * 2 off) → UpDownCar: the bus staff's registration at a stop; getting off needs the child on the bus.
     */
    private Object swipe(SchoolServer.Request r) {
        Order order = null;
        for (Order o : orders) {
            if (o.busOrderId == r.intParam("busOrderId") && o.schedule.kgId == r.intParam("orgId")) {
                order = o;
            }
        }
        int childId = r.intParam("childId");
        int takeType = r.intParam("takeType");
        if (order == null || !onLine(childId, order.schedule.lineId)
                || takeType < 1 || takeType > 2) {
            return failure("不是这趟车的幼儿");
        }
        Ride ride = ride(childId, order.date, order.schedule.shuttleType);
        if (takeType == 2 && ride.type != 1) {
            return failure("幼儿不在车上");
        }
        ride.type = takeType;
        if (takeType == 1) {
            ride.upStationId = r.intParam("stationNum");
            ride.downStationId = 0;
        } else {
            ride.downStationId = r.intParam("stationNum");
        }
        ride.time = r.param("takeTime");
        return value(null);
    }

    private Order order(Schedule s, String date) {
        for (Order o : orders) {
            if (o.schedule == s && o.date.equals(date)) {
                return o;
            }
        }
        Order o = new Order();
        o.busOrderId = orders.size() + 1;
        o.schedule = s;
        o.date = date;
        orders.add(o);
        return o;
    }

    /** 0 not set off, 1 set off (a child got on), 2 ended (set off and nobody on the bus). */
    private int state(Schedule s, String day) {
        List<Integer> types = riders(s, day);
        return !types.contains(1) && !types.contains(2) ? 0 : types.contains(1) ? 1 : 2;
    }

    /** The states of the children of the schedule's line that day. */
    private List<Integer> riders(Schedule s, String day) {
        List<Integer> types = new ArrayList<>();
        for (Station st : data.stations) {
            for (int childId : st.lineId == s.lineId ? st.childIds : new ArrayList<Integer>()) {
                types.add(ride(childId, day, s.shuttleType).type);
            }
        }
        return types;
    }

    /** Whether the child rides a bus of the kindergarten in that direction. */
    private boolean rides(int childId, int kgId, int shuttleType) {
        for (Schedule s : schedulesOf(kgId)) {
            if (s.shuttleType == shuttleType && onLine(childId, s.lineId)) {
                return true;
            }
        }
        return false;
    }

    private boolean onLine(int childId, int lineId) {
        for (Station st : data.stations) {
            if (st.lineId == lineId && st.childIds.contains(childId)) {
                return true;
            }
        }
        return false;
    }

    private List<Schedule> schedulesOf(int kgId) {
        List<Schedule> list = new ArrayList<>();
        for (Schedule s : data.schedules) {
            if (s.kgId == kgId) {
                list.add(s);
            }
        }
        return list;
    }

    private SchoolState.Child child(int childId) {
        for (SchoolState.Child c : server.state().children) {
            if (c.childId == childId) {
                return c;
            }
        }
        return null;
    }

    /** "y-M-d" (padded or not, a time after it ignored) → "yyyy-MM-dd". */
    private static String date(String text) {
        String[] ymd = text.trim().split(" ")[0].split("-");
        return LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2])).toString();
    }

    /** The MobileAttendanceService / school-bus reply: Success 10000 and the value. */
    private static Map<String, Object> value(Object value) {
        return SchoolServer.ashx(OK, "成功", value);
    }

    private static Map<String, Object> failure(String message) {
        return SchoolServer.ashx(0, message, null);
    }
}
