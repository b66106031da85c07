/*
 * Stores local examinations and reads them back per child. Saving one record is a sequence of
 * calls. addExamination1 inserts the record, and findCId recovers its generated ExaminationId as
 * the largest id for that child. addSymtom and addMonningCheckPoto then attach symptoms and photos
 * under that id. find2 lists the children that have records, and findRecords lists one child's
 * records with symptom names joined from the Symptom table. The steps share no transaction, so
 * each insert commits on its own.
 */
package cn.com.valnevik.appui.jyhd.lkcj.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import cn.com.valnevik.appui.jyhd.lkcj.bean.examinations.Person;
import cn.com.valnevik.appui.jyhd.lkcj.watch.DTO.JiaZhangTiJianDTO;

/**
 * 本地保存的体检记录：Examination、ExaminationSymptom、ExaminationPhoto
 */
public class ExaminationSaveDao_cj {

    private CjDbOpenHelper helper;

    public ExaminationSaveDao_cj(Context context) {
        helper = new CjDbOpenHelper(context);
    }

    /**
     * 存一条体检记录。remark 调用处都传 null，不保存。
     */
    public void addExamination1(int kgId, int childId, int checkType, String checkTime, float temperature,
                                int processModeType, int creatorId, String createDate, String remark,
                                String childName, String className) {
        // insert returns the new row id, but it is discarded here, so callers get it back through
        // findCId.
        helper.getWritableDatabase().insert("Examination", null, CjDbOpenHelper.examination(kgId, childId, checkType,
                checkTime, temperature, processModeType, creatorId, createDate, childName, className));
    }

    /**
     * 幼儿最新一条体检记录的 id（刚存的那条）；没有时为 0
     */
    public int findCId(int childId) {
        Cursor c = helper.getReadableDatabase().rawQuery(
                "SELECT MAX(ExaminationId) FROM Examination WHERE ChildId = ?", new String[]{"" + childId});
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * 存体检记录的症状
     */
    public void addSymtom(int examinationId, ArrayList<Integer> symptomIds) {
        // NoUploadDao.addSymtom makes the same helper call and differs only in the table and key
        // column names.
        helper.insertSymptoms("ExaminationSymptom", "ExaminationId", examinationId, symptomIds);
    }

    /**
     * 存体检记录的一张照片
     */
    public void addMonningCheckPoto(int examinationId, String path, String time) {
        ContentValues values = new ContentValues();
        values.put("ExaminationId", examinationId);
        values.put("Path", path);
        values.put("CreateDate", time);
        helper.getWritableDatabase().insert("ExaminationPhoto", null, values);
    }

    /**
     * 有本地体检记录的幼儿，每人一条（id、姓名、班级取其最新记录），最近检查的在前
     */
    public List<Person> find2() {
        List<Person> list = new ArrayList<Person>();
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT ChildId, ChildName, ClassName, MAX(ExaminationId) AS last"
                + " FROM Examination GROUP BY ChildId ORDER BY last DESC", null);
        try {
            while (c.moveToNext()) {
                list.add(new Person(c.getInt(0), c.getString(1), c.getString(2)));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * 幼儿的本地体检记录，最近的在前，各带症状名（顿号分隔，没有时为 null）
     */
    public List<JiaZhangTiJianDTO> findRecords(int childId) {
        List<JiaZhangTiJianDTO> list = new ArrayList<JiaZhangTiJianDTO>();
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT e.CheckType, e.CheckTime, e.Temperature, e.ProcessModeType,"
                + " (SELECT group_concat(s.SymptomName, '、') FROM ExaminationSymptom es JOIN Symptom s ON s.SymptomId = es.SymptomId"
                + " WHERE es.ExaminationId = e.ExaminationId) FROM Examination e WHERE e.ChildId = ? ORDER BY e.ExaminationId DESC",
                new String[]{"" + childId});
        try {
            while (c.moveToNext()) {
                JiaZhangTiJianDTO dto = new JiaZhangTiJianDTO();
                dto.CheckType = c.getInt(0);
                dto.CheckTime = c.getString(1);
                dto.Temperature = c.getFloat(2);
                dto.ProcessModeType = c.getInt(3);
                dto.SymptomNames = c.getString(4);
                list.add(dto);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public void close() {
        helper.close();
    }
}
