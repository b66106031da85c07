/*
 * Opens chenjian.db at version 1 and creates every table in onCreate. It also provides package
 * helpers for the DAOs. write replaces or appends rows in one transaction. insertSymptoms turns a
 * record's symptom ids into link rows. examination builds the columns that Examination and
 * NoUpload share. toChild and toChildren turn SELECT_CHILD rows into Child beans, and toChildren
 * closes the cursor.
 */
package cn.com.valnevik.appui.jyhd.lkcj.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import cn.com.valnevik.appui.jyhd.lkcj.bean.Child;

/**
 * 晨检本地数据库 chenjian.db，所有 *_cj DAO 和 NoUploadDao 共用。每个 DAO 实例有自己的 helper，close() 时关闭；
 * 几个线程可能同时第一次打开数据库，所以建表用 IF NOT EXISTS。
 * <pre>
 * Symptom            (SymptomId PK, SymptomName)                     登录下载，全量替换
 * ClassInfo          (ClassInfoID UNIQUE, ClassName, ClassTypeID)    登录下载：老师所管理的班级，全量替换
 * ClassType          (ClassTypeID PK, ClassTypeName)                 登录下载，全量替换
 * Card               (CardNo PK 不分大小写, UserId)                  登录下载：全园卡号，全量替换
 * User               (UserId PK, UserName, Sex, ClassInfoID, ClassName, ModifyTime)  全园幼儿，增量或全量
 * CheckRecord        (UserId, CheckType, CheckDate)                  某天已做过某类体检
 * WaitWatch          (UserId PK)                                     待观察幼儿
 * Examination        (ExaminationId PK, KgId, ChildId, CheckType, CheckTime, Temperature, ProcessModeType,
 *                     CreatorID, CreateDate, ChildName, ClassName)   本地保存的体检记录
 * ExaminationSymptom (ExaminationId, SymptomId)
 * ExaminationPhoto   (ExaminationId, Path, CreateDate)
 * NoUpload           (NoUploadId PK, 同 Examination 各列 + Sex)    上传失败、待续传的体检记录
 * NoUploadSymptom    (NoUploadId, SymptomId)
 * </pre>
 */
public class CjDbOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "chenjian.db";
    /**
     * onCreate runs only when the file does not exist yet. Raising this value calls onUpgrade on
     * existing installs instead.
     */
    private static final int VERSION = 1;

    /**
     * 幼儿及其班级名：班级名取自 ClassInfo，幼儿不在老师所管理的班级时为 null。列序见 {@link #toChild}
     */
    static final String SELECT_CHILD = "SELECT u.UserId, u.UserName, u.Sex, c.ClassName, u.ClassInfoID"
            + " FROM User u LEFT JOIN ClassInfo c ON c.ClassInfoID = u.ClassInfoID";

    public CjDbOpenHelper(Context context) {
        // Passing the application context keeps the helper from holding on to an activity.
        super(context.getApplicationContext(), DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS Symptom (SymptomId INTEGER PRIMARY KEY, SymptomName TEXT)");
        // ClassInfoID is UNIQUE rather than a primary key. Under write's REPLACE, a second row
        // with the same id still replaces the first.
        db.execSQL("CREATE TABLE IF NOT EXISTS ClassInfo (ClassInfoID INTEGER UNIQUE, ClassName TEXT, ClassTypeID INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS ClassType (ClassTypeID INTEGER PRIMARY KEY, ClassTypeName TEXT)");
        // NOCASE on the key makes card lookups and replacements ignore letter case.
        db.execSQL("CREATE TABLE IF NOT EXISTS Card (CardNo TEXT PRIMARY KEY COLLATE NOCASE, UserId INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS User (UserId INTEGER PRIMARY KEY, UserName TEXT, Sex INTEGER,"
                + " ClassInfoID INTEGER, ClassName TEXT, ModifyTime TEXT)");
        // There is no key here, so identical check marks can be stored more than once.
        db.execSQL("CREATE TABLE IF NOT EXISTS CheckRecord (UserId INTEGER, CheckType INTEGER, CheckDate TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS WaitWatch (UserId INTEGER PRIMARY KEY)");
        // AUTOINCREMENT never reuses an id, so ordering by ExaminationId follows save order.
        db.execSQL("CREATE TABLE IF NOT EXISTS Examination (ExaminationId INTEGER PRIMARY KEY AUTOINCREMENT, KgId INTEGER,"
                + " ChildId INTEGER, CheckType INTEGER, CheckTime TEXT, Temperature REAL, ProcessModeType INTEGER,"
                + " CreatorID INTEGER, CreateDate TEXT, ChildName TEXT, ClassName TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS ExaminationSymptom (ExaminationId INTEGER, SymptomId INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS ExaminationPhoto (ExaminationId INTEGER, Path TEXT, CreateDate TEXT)");
        // NoUpload repeats the Examination columns and adds Sex. Its own autoincrement id links it
        // to NoUploadSymptom.
        db.execSQL("CREATE TABLE IF NOT EXISTS NoUpload (NoUploadId INTEGER PRIMARY KEY AUTOINCREMENT, KgId INTEGER,"
                + " ChildId INTEGER, CheckType INTEGER, CheckTime TEXT, Temperature REAL, ProcessModeType INTEGER,"
                + " CreatorID INTEGER, CreateDate TEXT, ChildName TEXT, Sex INTEGER, ClassName TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS NoUploadSymptom (NoUploadId INTEGER, SymptomId INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 只有第 1 版
    }

    /** 在一个事务里写入 rows，clear 为 true 时先清空整张表；主键相同的以后写的为准 */
    void write(String table, boolean clear, List<ContentValues> rows) {
        SQLiteDatabase db = getWritableDatabase();
        // The optional delete and all inserts commit together. An exception before
        // setTransactionSuccessful rolls back everything, the delete included.
        db.beginTransaction();
        try {
            if (clear) {
                // Clearing inside the transaction means readers never see the table empty while
                // the new rows are being written.
                db.delete(table, null, null);
            }
            for (ContentValues values : rows) {
                // REPLACE deletes any row with the same primary or unique key before inserting.
                // Tables without a key simply get another row.
                db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if the transaction was marked successful; otherwise it
            // rolls back.
            db.endTransaction();
        }
    }

    /** 存一条记录的症状：table 中每个症状一行（keyColumn = id, SymptomId） */
    void insertSymptoms(String table, String keyColumn, int id, ArrayList<Integer> symptomIds) {
        List<ContentValues> rows = new ArrayList<ContentValues>();
        // For id 7 and symptoms [3, 5], this builds rows (7, 3) and (7, 5). An empty list writes
        // nothing.
        for (Integer symptomId : symptomIds) {
            ContentValues values = new ContentValues();
            values.put(keyColumn, id);
            values.put("SymptomId", symptomId);
            rows.add(values);
        }
        // clear is false, so other records' symptom rows stay. The link tables have no key, so
        // calling twice for the same id stores each pair twice.
        write(table, false, rows);
    }

    /** 一条体检记录（Examination、NoUpload 共有的列） */
    static ContentValues examination(int kgId, int childId, int checkType, String checkTime, float temperature,
                                     int processModeType, int creatorId, String createDate, String childName,
                                     String className) {
        ContentValues values = new ContentValues();
        values.put("KgId", kgId);
        values.put("ChildId", childId);
        values.put("CheckType", checkType);
        values.put("CheckTime", checkTime);
        // The float is stored in a REAL column and read back with getFloat.
        values.put("Temperature", temperature);
        values.put("ProcessModeType", processModeType);
        values.put("CreatorID", creatorId);
        values.put("CreateDate", createDate);
        values.put("ChildName", childName);
        values.put("ClassName", className);
        return values;
    }

    /** 读 SELECT_CHILD 的当前行 */
    static Child toChild(Cursor c) {
        Child child = new Child();
        // The indexes follow the SELECT_CHILD column order. Reordering that SELECT breaks every
        // reader.
        child.userid = c.getInt(0);
        child.name = c.getString(1);
        child.sex = c.getInt(2);
        // getString returns null for SQL NULL, which is how the LEFT JOIN's missing class becomes
        // a null className.
        child.className = c.getString(3);
        // Read from the User row, so classInfoID is set even when className is null.
        child.classInfoID = c.getInt(4);
        return child;
    }

    /** 读 SELECT_CHILD 的全部行 */
    static ArrayList<Child> toChildren(Cursor c) {
        ArrayList<Child> list = new ArrayList<Child>();
        try {
            // moveToNext starts before the first row, so every row is read. An empty cursor gives
            // an empty list.
            while (c.moveToNext()) {
                list.add(toChild(c));
            }
        } finally {
            // The cursor is always closed here, even on failure, so callers must not use it
            // afterwards.
            c.close();
        }
        return list;
    }
}
