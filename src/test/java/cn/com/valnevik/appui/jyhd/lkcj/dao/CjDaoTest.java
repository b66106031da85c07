/*
 * Robolectric tests of the morning-check local-database DAOs, run in the LK_MyApplication context.
 * Each test starts from the download done in loginDownload: two classes, three cards and three
 * children. One of those children, 1005, is in class 13, which is not among the downloaded
 * classes. The tests combine DAOs as the screens do: card lookups join cards, children and
 * classes; check and wait records decide who is still unchecked; saved examinations feed the
 * last-result lookup; and a daily clear drops the day's data. The pending-upload store is checked
 * for its order, its symptom rows and the JSON it produces.
 */
package cn.com.valnevik.appui.jyhd.lkcj.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.valnevik.appui.jyhd.base.LoginInfoDTO;
import cn.com.valnevik.appui.jyhd.lkcj.bean.CardMessage;
import cn.com.valnevik.appui.jyhd.lkcj.bean.Child;
import cn.com.valnevik.appui.jyhd.lkcj.bean.ClassMessage;
import cn.com.valnevik.appui.jyhd.lkcj.bean.UserMessage;
import cn.com.valnevik.appui.jyhd.lkcj.bean.UserMessage_kaoqin;
import cn.com.valnevik.appui.jyhd.lkcj.bean.examinations.ExaminationDTO;
import cn.com.valnevik.appui.jyhd.lkcj.bean.examinations.Person;
import testlibrary.hylk.com.loginlibrary.utils.LK_MyApplication;

/** 晨检本地库：登录写入的表、刷卡查幼儿、今天未检名单、增量/全量幼儿、未上传记录 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LK_MyApplication.class)
public class CjDaoTest {

    private final Gson gson = new Gson();
    private Context context;

    /**
     * Builds one child in the server's user JSON shape; Sex and ModifyTime are fixed, so rows
     * differ only in id, name and class.
     */
    private static String user(int id, String name, int classId, String className) {
        return "{\"UserId\":" + id + ",\"UserName\":\"" + name + "\",\"Sex\":1,\"ClassInfoID\":" + classId
                + ",\"ClassName\":\"" + className + "\",\"ModifyTime\":\"2019-03-01 08:00:00\"}";
    }

    /**
     * Wraps the rows in the reply envelope, whose list field is spelled RerurnValue as in
     * UserMessage, and stores them. true merges into the table and false replaces it, as
     * incrementalInsertKeepsOthersFullInsertReplaces shows.
     */
    private void insertUsers(boolean incremental, String... users) {
        UserMessage message = gson.fromJson("{\"Success\":10000,\"RerurnValue\":["
                + String.join(",", users) + "]}", UserMessage.class);
        UserDao_cj dao = new UserDao_cj(context);
        dao.insert_1(message.RerurnValue, incremental);
        dao.close();
    }

    /**
     * Collects the user ids that queryChildName2ByType0 returns for a class and check type, which
     * are that class's children not yet checked with that type, in the DAO's order.
     */
    private List<Integer> notChecked(int classId, int type) {
        UserDao_cj dao = new UserDao_cj(context);
        List<Integer> ids = new ArrayList<>();
        for (Child child : dao.queryChildName2ByType0(classId, type)) {
            ids.add(child.userid);
        }
        dao.close();
        return ids;
    }

    /**
     * Gives null rather than failing for a card whose child is gone, because query2 hands back a
     * Child with no name.
     */
    private String cardName(String cardNo) {
        ClassDao_cj dao = new ClassDao_cj(context);
        String name = dao.query2(cardNo).name;
        dao.close();
        return name;
    }

    /** 如 LoginActivity：老师 laoshi 管小一班、中一班；卡和幼儿是全园的 */
    @Before
    public void loginDownload() {
        context = RuntimeEnvironment.getApplication();
        ClassDao_cj classDao = new ClassDao_cj(context);
        // Class 12 is inserted before 11 so the class-list assertions can tell download order from
        // id order.
        classDao.insert(gson.fromJson("{\"RerurnValue\":[{\"ClassInfoID\":12,\"ClassName\":\"中一班\",\"ClassTypeID\":2},"
                + "{\"ClassInfoID\":11,\"ClassName\":\"小一班\",\"ClassTypeID\":1}]}", ClassMessage.class).RerurnValue);
        classDao.close();
        CardDao_cj cardDao = new CardDao_cj(context);
        cardDao.insert(gson.fromJson("{\"RerurnValue\":[{\"CardNo\":\"0A1B2C01\",\"UserId\":1001},"
                + "{\"CardNo\":\"0A1B2C02\",\"UserId\":1002},{\"CardNo\":\"0A1B2C05\",\"UserId\":1005}]}",
                CardMessage.class).RerurnValue);
        cardDao.close();
        // Child 1005 has a card but a class, 13, that was never downloaded; the null class-name
        // checks below depend on this.
        insertUsers(false, user(1001, "张小明", 11, "小一班"), user(1002, "李小红", 11, "小一班"),
                user(1005, "刘小强", 13, "大一班"));
    }

    @Test
    public void cardLookupAndClassList() {
        ClassDao_cj dao = new ClassDao_cj(context);
        Child known = dao.query2("0A1B2C01");
        assertEquals(1001, known.userid);
        assertEquals("张小明", known.name);
        assertEquals("小一班", known.className);
        assertEquals(11, known.classInfoID);

        // An unknown card yields a Child whose name is null, not a null Child.
        assertNull(dao.query2("FFFFFFFF").name);

        Child outside = dao.query2("0A1B2C05");
        assertEquals("刘小强", outside.name);
        // The class name comes from the class table and not from the child's own ClassName, so a
        // child in an undownloaded class gets null.
        assertNull(outside.className);

        // query3 runs the same card lookup but returns the attendance bean's shape.
        UserMessage_kaoqin.User queued = dao.query3("0A1B2C02");
        assertEquals(1002, queued.UserId);
        assertEquals("小一班", queued.ClassName);
        assertNull(dao.query3("0A1B2C05").ClassName);
        dao.close();

        // 各页班级弹窗：登录时下载的班级，按下载顺序
        List<LoginInfoDTO.ClassinfolistBean> classes = ClassTypeDao_cj.getInstance(context).getUserClassList();
        assertEquals(2, classes.size());
        assertEquals("中一班", classes.get(0).getClassname());
        assertEquals(12, classes.get(0).getClassinfoid());
        assertEquals(11, classes.get(1).getClassinfoid());
    }

    @Test
    public void incrementalInsertKeepsOthersFullInsertReplaces() {
        // The incremental insert updates 1002 in place, adds 1007 and keeps 1001, so card 02 now
        // resolves to the new name.
        insertUsers(true, user(1002, "李小红2", 11, "小一班"), user(1007, "新同学", 11, "小一班"));
        assertEquals(Arrays.asList(1001, 1002, 1007), notChecked(11, 1));
        assertEquals("李小红2", cardName("0A1B2C02"));

        // A full insert drops every child not in it, so card 01 no longer resolves to a name.
        insertUsers(false, user(1007, "新同学", 11, "小一班"));
        assertEquals(Arrays.asList(1007), notChecked(11, 1));
        assertNull(cardName("0A1B2C01"));
    }

    @Test
    public void checkRecordsWaitListAndDailyClear() {
        CheckDao_cj check = new CheckDao_cj(context);
        // Checks are recorded per type: 1001, done for type 1, is still unchecked for type 2.
        check.insert(1001, 1);
        assertTrue(check.queryById(1001, 1));
        assertFalse(check.queryById(1001, 2));
        assertEquals(Arrays.asList(1002), notChecked(11, 1));
        assertEquals(Arrays.asList(1001, 1002), notChecked(11, 2));

        // Adding 1002 to the wait list twice still gives one entry, and the list is filtered by
        // class.
        check.insert(1002);
        check.insert(1002);
        assertEquals(1, check.queryWaitWatch(11).size());
        assertEquals("李小红", check.queryWaitWatch(11).get(0).name);
        assertTrue(check.queryWaitWatch(12).isEmpty());

        assertTrue(CheckDao_cj.getInstance(context).queryLast(1001).isEmpty());
        ExaminationSaveDao_cj save = new ExaminationSaveDao_cj(context);
        save.addExamination1(101, 1001, 1, "2019-06-03 08:10:00", 36.5f, 1, 2, "2019-06-03 08:10:00", null, "张小明", "小一班");
        save.addExamination1(101, 1002, 1, "2019-06-03 08:11:00", 37.8f, 2, 2, "2019-06-03 08:11:00", null, "李小红", "小一班");
        save.addExamination1(101, 1001, 4, "2019-06-03 10:00:00", 37.2f, 1, 2, "2019-06-03 10:00:00", null, "张小明", "小一班");
        // findCId(child) gives that child's latest record id; 1001's third row was written after
        // 1002's, so its id is larger.
        int newest = save.findCId(1001);
        assertTrue(newest > save.findCId(1002));
        // queryLast returns the child's newest temperature as text, followed by its time; here
        // that is the 10:00 recheck at 37.2.
        assertEquals(Arrays.asList("37.2", "2019-06-03 10:00:00"), CheckDao_cj.getInstance(context).queryLast(1001));
        // find2 gives one Person per child rather than per record, so three rows yield two people,
        // with 1001 first.
        List<Person> people = save.find2();
        assertEquals(2, people.size());
        assertEquals(1001, people.get(0).getCid());
        assertEquals("张小明", people.get(0).getName());
        assertEquals("小一班", people.get(0).getClazz());
        save.close();

        // 新的一天（主页 deleteTable）
        ExaminationDao_cj day = new ExaminationDao_cj(context);
        // deleteAll clears the day's checks, the wait list and the saved examinations, so everyone
        // is unchecked again, while the downloaded children and cards remain.
        day.deleteAll();
        day.close();
        assertEquals(Arrays.asList(1001, 1002), notChecked(11, 1));
        assertTrue(check.queryWaitWatch(11).isEmpty());
        assertTrue(CheckDao_cj.getInstance(context).queryLast(1001).isEmpty());
        assertEquals("张小明", cardName("0A1B2C01"));
        check.close();
    }

    @Test
    public void noUploadAddQueryDelete() {
        NoUploadDao dao = new NoUploadDao(context);
        dao.addExamination(101, 1001, 1, "2019-06-03 08:10:00", 36.5f, 1, 2, "2019-06-03 08:10:00", null, "张小明", 1, "小一班");
        // The symptoms attach to the record just added, found through findCId(); the second record
        // gets none.
        dao.addSymtom(dao.findCId(), new ArrayList<>(Arrays.asList(2, 3)));
        dao.addExamination(101, 1002, 2, "2019-06-03 12:10:00", 38.1f, 2, 2, "2019-06-03 12:10:00", null, "李小红", 0, "小一班");

        // Records come back in insert order with their symptoms attached, and childName is filled
        // for the list screen.
        ArrayList<ExaminationDTO> list = dao.queryAllNoUpload();
        assertEquals(2, list.size());
        ExaminationDTO first = list.get(0);
        assertEquals(1001, first.ChildId);
        assertEquals(101, first.KgId);
        assertEquals(36.5f, first.Temperature, 0.001f);
        assertEquals(2, first.examinationSymptom.size());
        assertEquals(3, first.examinationSymptom.get(1).SymptomId);
        assertEquals("张小明", first.childName);
        assertEquals(2, list.get(1).CheckType);
        assertTrue(list.get(1).examinationSymptom.isEmpty());
        // 上传的 JSON 只有服务器的字段
        String json = gson.toJson(list);
        assertTrue(json.contains("\"ChildId\":1001") && json.contains("\"SymptomId\":2"));
        assertFalse(json.contains("张小明"));

        // Deleting by the second record's noUploadId leaves the store empty, so the assertions
        // expect that one call to clear both listed records; findCId then reports 0 for the empty
        // store.
        dao.delete(list.get(1).noUploadId);
        assertTrue(dao.queryAllNoUpload().isEmpty());
        assertEquals(0, dao.findCId());
        dao.close();
    }
}
