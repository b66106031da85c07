/*
 * Part of the stand-in school backend (see SchoolServer): the endpoints of the start and the home grids:
 * the contact list and the web pages the home buttons open (kindergarten site, news, courses,
 * enrolment and the statistics pages), each computed from the shared state.
 */
package schoolbackend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeBackend {

    private final SchoolState state;

    HomeBackend(SchoolServer server) {
        this.state = server.state();
        server.route("GET /Weixin/GetContactList", this::contacts);
        for (SchoolState.Kindergarten k : state.kindergartens) {
            server.route("GET " + k.domainName, r -> site(k));
        }
        server.route("GET /MobileSite/GardenNews", r -> news(state.kindergarten(r.intParam("Kgid"))));
        server.route("GET /MobileSite/KnowledgeList", this::knowledge);
        server.route("GET /MobileSite/LmsCourse", this::courses);
        server.route("GET /weixin/ChildApply", this::apply);
        report(server, "/Weixin/XjkpStaistics", "kgid", "巡检统计");
        report(server, "/Weixin/XjkpGroupStatistics", "groupId", "巡检统计");
        report(server, "/Weixin/GroupAttendanceStatistics", "GroupId", "考勤统计");
        report(server, "/Weixin/ExaminationStatisticsForGroup", "GroupId", "晨午检统计");
        report(server, "/Weixin/EmployeeAttedanceStatisticsForGroup", "GroupId", "员工出勤统计");
        report(server, "/Weixin/LiveClassAudienceStatistics", "GroupId", "直播统计");
        report(server, "/Weixin/DailyChargeSummaryForGroup", "GroupId", "日收费统计");
        report(server, "/weixin/ChargeStatistics", "orgid", "收费统计");
        report(server, "/weixin/SchoolBusAttendanceStatistics", "orgId", "校车考勤统计");
    }

    /**
     * GetContactList?Username&childid → ContactlistDTO: the staff of the user's kindergarten (a group
     * user: the group's staff and the directors of its kindergartens) and one guardian per child of
     * the classes the user sees (directors: every class), without the user.
     */
    private Object contacts(SchoolServer.Request r) {
        SchoolState.User me = state.user(r.param("Username"));
        if (me == null) {
            return SchoolServer.fail("no", "用户名不存在");
        }
        List<Object> teachers = new ArrayList<>();
        List<Object> parents = new ArrayList<>();
        for (SchoolState.User u : state.users) {
            boolean colleague = me.type == 20
                    ? u.type == 20 && u.orgId == me.orgId || u.type == 11 && inGroup(u.orgId, me.orgId)
                    : (u.type == 11 || u.type == 12) && u.orgId == me.orgId;
            if (colleague && u.userId != me.userId) {
                teachers.add(SchoolServer.map("userid", u.userId, "teachername", u.nickname, "headimage", u.headimage,
                        "workertype", u.type == 11 ? "园长" : u.type == 20 ? "集团" : "老师", "phone", u.phone));
            }
        }
        for (SchoolState.SchoolClass c : state.classesOf(me, me.orgId)) {
            for (SchoolState.Child child : state.children) {
                if (child.classId == c.classId) {
                    parents.add(SchoolServer.map("userid", child.childId, "childname", child.name, "relation", "家长",
                            "headimage", child.headimage, "classname", c.name, "phone", child.guardianPhone));
                }
            }
        }
        Map<String, Object> reply = SchoolServer.ok();
        reply.put("teacherlist", teachers);
        reply.put("parentlist", parents);
        return reply;
    }

    private boolean inGroup(int kgId, int groupId) {
        SchoolState.Kindergarten k = state.kindergarten(kgId);
        return k != null && k.groupId == groupId;
    }

    /** The kindergarten's site (微网站): its name and classes. */
    private Object site(SchoolState.Kindergarten k) {
        return SchoolServer.page(k.name, classList(k));
    }

    private String classList(SchoolState.Kindergarten k) {
        StringBuilder body = new StringBuilder("<ul>");
        for (SchoolState.SchoolClass c : state.classes) {
            if (c.kgId == k.kgId) {
                body.append("<li>").append(c.name).append("</li>");
            }
        }
        return body.append("</ul>").toString();
    }

    /** GardenNews?Kgid: the notices sent by the kindergarten's staff, newest first. */
    private Object news(SchoolState.Kindergarten k) {
        if (k == null) {
            return missing("幼儿园不存在");
        }
        StringBuilder body = new StringBuilder("<ul>");
        for (int i = state.notices.size() - 1; i >= 0; i--) {
            SchoolState.Notice n = state.notices.get(i);
            SchoolState.User sender = state.user(n.senderId);
            if (sender != null && sender.orgId == k.kgId) {
                body.append("<li>").append(n.title).append(" ").append(n.time).append("</li>");
            }
        }
        return SchoolServer.page(k.name + " 园所资讯", body.append("</ul>").toString());
    }

    /** KnowledgeList?userId (乐学乐园), with type=daai the training list (在线培训) of the user. */
    private Object knowledge(SchoolServer.Request r) {
        SchoolState.User u = state.user(r.intParam("userId"));
        if (u == null) {
            return missing("用户不存在");
        }
        return SchoolServer.page("daai".equals(r.param("type")) ? "在线培训" : "乐学乐园", "<p>" + u.nickname + "</p>");
    }

    /** LmsCourse?userId&username (微课, the LmsCourse_View address): the user's courses. */
    private Object courses(SchoolServer.Request r) {
        SchoolState.User u = state.user(r.intParam("userId"));
        if (u == null || !u.username.equals(r.param("username"))) {
            return missing("用户不存在");
        }
        return SchoolServer.page("微课", "<p>" + u.nickname + "</p>");
    }

    /** ChildApply?kgid&username (报名录取): the classes of the kindergarten open for enrolment. */
    private Object apply(SchoolServer.Request r) {
        SchoolState.Kindergarten k = state.kindergarten(r.intParam("kgid"));
        SchoolState.User u = state.user(r.param("username"));
        if (k == null || u == null || u.orgId != k.kgId) {
            return missing("无权查看");
        }
        return SchoolServer.page(k.name + " 报名录取", "<p>" + u.nickname + "</p>" + classList(k));
    }

    /**
     * A statistics page at the path for an organisation (a kindergarten, or a group: its kindergartens)
     * given in the parameter: per kindergarten its classes, children and staff.
     */
    private void report(SchoolServer server, String path, String param, String title) {
        server.route("GET " + path, r -> {
            int orgId = r.intParam(param);
            StringBuilder body = new StringBuilder("<table><tr><th>幼儿园</th><th>班级</th><th>幼儿</th><th>教职工</th></tr>");
            int rows = 0;
            for (SchoolState.Kindergarten k : state.kindergartens) {
                if (k.kgId == orgId || k.groupId == orgId) {
                    int classes = 0;
                    int staff = 0;
                    for (SchoolState.SchoolClass c : state.classes) {
                        classes += c.kgId == k.kgId ? 1 : 0;
                    }
                    for (SchoolState.User u : state.users) {
                        staff += u.orgId == k.kgId && (u.type == 11 || u.type == 12) ? 1 : 0;
                    }
                    body.append("<tr><td>").append(k.name).append("</td><td>").append(classes).append("</td><td>")
                            .append(state.childrenOf(k.kgId).size()).append("</td><td>").append(staff).append("</td></tr>");
                    rows++;
                }
            }
            return rows == 0 ? missing("机构不存在") : SchoolServer.page(title, body.append("</table>").toString());
        });
    }

    private static SchoolServer.Reply missing(String message) {
        SchoolServer.Reply page = SchoolServer.page(message, "");
        return new SchoolServer.Reply(404, page.type, page.body);
    }
}
