/*
 * Part of the stand-in school backend (see SchoolServer): the endpoints and data of the morning health check's uploads and records.
 * Uploaded examinations are kept in examinations (the director's statistics and record lists count them); the arrival queue
 * of the attendance-queue check holds the children who came in (arrive), less those given a morning check that day.
 * Seeded from healthcheck.json: earlier examinations.
 */
package schoolbackend;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HealthCheckBackend {

    /** Success code of the MedicalRecordsService replies. */
    static final int SUCCESS = 10000;

    /** One uploaded examination of a child. */
    public static class Examination {
        public int examinationId;
        public int kgId;
        public int classId;
        public int childId;
        /** "yyyy-MM-dd HH:mm:ss" */
        public String checkTime;
        /** 1 morning, 2 noon, 3 evening, 4 temporary. */
        public int checkType;
        public float temperature;
        public List<Integer> symptomIds = new ArrayList<>();
        /** Handling: 1 admitted, 2 kept under observation, 3 sent home with the parents. */
        public int processModeType;
        public int creatorId;
        /** Paths the uploaded photos are served at. */
        public List<String> photos = new ArrayList<>();
    }

    /** A child who came in through the gate, at "yyyy-MM-dd HH:mm:ss". */
    public static class Arrival {
        public int childId;
        public String time;
    }

    static class Data {
        List<Examination> examinations = new ArrayList<>();
    }

    /** ExaminationInfo as the app sends it (ExaminationDTO). */
    static class Uploaded {
        String CheckTime;
        int CheckType;
        int ChildId;
        int CreatorID;
        int ProcessModeType;
        float Temperature;
        List<Map<String, Integer>> examinationSymptom;
    }

    private final SchoolServer server;
    public final List<Examination> examinations;
    public final List<Arrival> arrivals = new ArrayList<>();

    HealthCheckBackend(SchoolServer server) {
        this.server = server;
        examinations = SchoolState.load("healthcheck.json", Data.class).examinations;
        String medical = "/WebServices/MedicalRecordsService.ashx?Option=";
        server.route("GET " + medical + "UpLoadExamination", r -> upload(r, r.intParam("KgId")));
        server.route("POST " + medical + "UpLoadExamination", r -> upload(r, r.intParam("kgId")));
        server.route("POST " + medical + "UpLoadRecordsImage", this::photos);
        server.route("GET " + medical + "GetChildInfoListByAttendance", this::queue);
    }

    /** The child came in now (a card swipe at the gate); they join the arrival queue. */
    public void arrive(int childId) {
        synchronized (server.state()) {
            Arrival a = new Arrival();
            a.childId = childId;
            a.time = SchoolServer.now();
            arrivals.add(a);
        }
    }

    /**
     * UpLoadExamination (KgId, ExaminationInfo: JSON list of ExaminationDTO; GET query or POST form) →
     * {Success, RerurnValue: id of the last examination kept, Message}. Every record must be of a child of the kindergarten.
     */
    private Object upload(SchoolServer.Request r, int kgId) {
        List<Uploaded> list;
        try {
            list = new Gson().fromJson(r.param("ExaminationInfo"), new TypeToken<List<Uploaded>>() {
            }.getType());
        } catch (JsonParseException e) {
            list = null;
        }
        if (list == null || list.isEmpty()) {
            return SchoolServer.ashx(10001, "没有体检记录", 0);
        }
        List<Examination> kept = new ArrayList<>();
        for (Uploaded u : list) {
            SchoolState.Child child = child(kgId, u.ChildId);
            if (child == null) {
                return SchoolServer.ashx(10002, "幼儿不存在：" + u.ChildId, 0);
            }
            Examination e = new Examination();
            e.kgId = kgId;
            e.classId = child.classId;
            e.childId = child.childId;
            e.checkTime = u.CheckTime;
            e.checkType = u.CheckType;
            e.temperature = u.Temperature;
            e.processModeType = u.ProcessModeType;
            e.creatorId = u.CreatorID;
            if (u.examinationSymptom != null) {
                for (Map<String, Integer> s : u.examinationSymptom) {
                    e.symptomIds.add(s.get("SymptomId"));
                }
            }
            kept.add(e);
        }
        for (Examination e : kept) {
            e.examinationId = examinations.isEmpty() ? 1 : examinations.get(examinations.size() - 1).examinationId + 1;
            examinations.add(e);
        }
        return SchoolServer.ashx(SUCCESS, "上传成功", kept.get(kept.size() - 1).examinationId);
    }

    /** UpLoadRecordsImage (KgId, files photo{n}_{examination id}) → {Success, Message}; the photos join their examination. */
    private Object photos(SchoolServer.Request r) {
        int kgId = r.intParam("KgId");
        List<Object[]> found = new ArrayList<>();
        for (Map.Entry<String, SchoolServer.Upload> part : r.uploads().entrySet()) {
            String name = part.getKey();
            Examination e = name.matches("photo\\d+_\\d+") ? examination(Integer.parseInt(name.substring(name.indexOf('_') + 1))) : null;
            if (e == null || e.kgId != kgId) {
                return SchoolServer.ashx(10003, "体检记录不存在：" + name, 0);
            }
            found.add(new Object[]{e, part.getValue()});
        }
        for (Object[] f : found) {
            SchoolServer.Upload upload = (SchoolServer.Upload) f[1];
            ((Examination) f[0]).photos.add(server.store("examination", upload.fileName, upload.data));
        }
        return SchoolServer.ashx(SUCCESS, "上传成功", found.size());
    }

    /**
     * GetChildInfoListByAttendance (checkTime "yyyy-MM-dd", kgId) → UserMessage_kaoqin: the children of the kindergarten
     * who came in that day and have no morning check that day, in the order they came.
     */
    private Object queue(SchoolServer.Request r) {
        String day = r.param("checkTime");
        int kgId = r.intParam("kgId");
        List<Object> list = new ArrayList<>();
        List<Integer> listed = new ArrayList<>();
        for (Arrival a : arrivals) {
            SchoolState.Child c = child(kgId, a.childId);
            if (c != null && day != null && a.time.startsWith(day) && !listed.contains(c.childId) && !checked(c.childId, day)) {
                listed.add(c.childId);
                list.add(SchoolServer.map("UserId", c.childId, "UserName", c.name,
                        "ClassName", server.state().schoolClass(c.classId).name, "Sex", c.sex));
            }
        }
        return SchoolServer.map("RerurnValue", list);
    }

    private boolean checked(int childId, String day) {
        for (Examination e : examinations) {
            if (e.childId == childId && e.checkType == 1 && e.checkTime != null && e.checkTime.startsWith(day)) {
                return true;
            }
        }
        return false;
    }

    private Examination examination(int id) {
        for (Examination e : examinations) {
            if (e.examinationId == id) {
                return e;
            }
        }
        return null;
    }

    private SchoolState.Child child(int kgId, int childId) {
        for (SchoolState.Child c : server.state().childrenOf(kgId)) {
            if (c.childId == childId) {
                return c;
            }
        }
        return null;
    }
}
