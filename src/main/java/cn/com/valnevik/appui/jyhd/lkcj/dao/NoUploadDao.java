/*
 * Keeps examination records that failed to upload until they can be sent again. A record goes in
 * the NoUpload table, and its symptoms go in NoUploadSymptom under the same NoUploadId. The writer
 * calls addExamination, then findCId to get the new row's id, then addSymtom with that id.
 * queryAllNoUpload rebuilds the records as ExaminationDTOs in id order. After the server accepts
 * them, delete removes every id up to the last one sent.
 */
package cn.com.valnevik.appui.jyhd.lkcj.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import cn.com.valnevik.appui.jyhd.lkcj.bean.examinations.ExaminationDTO;
import cn.com.valnevik.appui.jyhd.lkcj.bean.examinations.ExaminationSymptomDTO;

/**
 * 上传失败、等待续传的体检记录：NoUpload、NoUploadSymptom
 */
public class NoUploadDao {

    private CjDbOpenHelper helper;

    public NoUploadDao(Context context) {
        helper = new CjDbOpenHelper(context);
    }

    /**
     * 存一条未上传的体检记录。remark 调用处都传 null，不保存。
     */
    public void addExamination(int kgId, int childId, int checkType, String checkTime, float temperature,
                               int processModeType, int creatorId, String createDate, String remark,
                               String childName, int sex, String className) {
        // The row is built by the helper's shared examination method. Sex is added here, and
        // remark is never passed on.
        ContentValues values = CjDbOpenHelper.examination(kgId, childId, checkType, checkTime, temperature,
                processModeType, creatorId, createDate, childName, className);
        values.put("Sex", sex);
        helper.getWritableDatabase().insert("NoUpload", null, values);
    }

    /**
     * 最新一条未上传记录的 id（刚存的那条）；没有时为 0
     */
    public int findCId() {
        // Meant to be called right after addExamination: the largest id is the new row only when
        // no other insert came in between.
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT MAX(NoUploadId) FROM NoUpload", null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * 存未上传记录的症状
     */
    public void addSymtom(int noUploadId, ArrayList<Integer> symptomIds) {
        helper.insertSymptoms("NoUploadSymptom", "NoUploadId", noUploadId, symptomIds);
    }

    /**
     * 全部未上传记录，先存的在前，各带症状（没有时为空表）及幼儿姓名
     */
    public ArrayList<ExaminationDTO> queryAllNoUpload() {
        ArrayList<ExaminationDTO> list = new ArrayList<ExaminationDTO>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Ordered by id so that the last element has the largest id, which the uploader passes to
        // delete.
        Cursor c = db.rawQuery("SELECT NoUploadId, KgId, ChildId, CheckType, CheckTime, Temperature,"
                + " ProcessModeType, CreatorID, CreateDate, ChildName FROM NoUpload ORDER BY NoUploadId", null);
        try {
            while (c.moveToNext()) {
                ExaminationDTO bean = new ExaminationDTO();
                bean.noUploadId = c.getInt(0);
                bean.KgId = c.getInt(1);
                bean.ChildId = c.getInt(2);
                bean.CheckType = c.getInt(3);
                bean.CheckTime = c.getString(4);
                bean.Temperature = c.getFloat(5);
                bean.ProcessModeType = c.getInt(6);
                bean.CreatorID = c.getInt(7);
                bean.CreateDate = c.getString(8);
                bean.childName = c.getString(9);
                bean.examinationSymptom = querySymptoms(db, c.getInt(0));
                list.add(bean);
            }
        } finally {
            c.close();
        }
        return list;
    }

    private ArrayList<ExaminationSymptomDTO> querySymptoms(SQLiteDatabase db, int noUploadId) {
        ArrayList<ExaminationSymptomDTO> list = new ArrayList<ExaminationSymptomDTO>();
        // Ordering by rowid returns the symptoms in the order they were inserted.
        Cursor c = db.rawQuery("SELECT SymptomId FROM NoUploadSymptom WHERE NoUploadId = ? ORDER BY rowid",
                new String[]{"" + noUploadId});
        try {
            while (c.moveToNext()) {
                ExaminationSymptomDTO symptom = new ExaminationSymptomDTO();
                symptom.SymptomId = c.getInt(0);
                list.add(symptom);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * 删除续传成功的未上传记录：id 不大于 lastId（续传的最后一条）的。续传途中新存的 id 更大，留着
     */
    public void delete(int lastId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] args = new String[]{"" + lastId};
        // The transaction ties both deletes together: if either one throws, neither is committed.
        db.beginTransaction();
        try {
            // For example, records 1 to 3 are sent and record 4 is saved while the upload runs;
            // delete(3) removes 1 to 3 and their symptoms and keeps 4.
            db.delete("NoUpload", "NoUploadId <= ?", args);
            db.delete("NoUploadSymptom", "NoUploadId <= ?", args);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void close() {
        helper.close();
    }
}
