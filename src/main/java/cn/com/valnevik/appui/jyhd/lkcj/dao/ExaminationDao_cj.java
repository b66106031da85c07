/*
 * Wipes the per-day check tables in one transaction, so that either all five are emptied or none
 * are.
 */
package cn.com.valnevik.appui.jyhd.lkcj.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 每天第一次进主页时清空前一天的晨检数据
 */
public class ExaminationDao_cj {

    private CjDbOpenHelper helper;

    public ExaminationDao_cj(Context context) {
        helper = new CjDbOpenHelper(context);
    }

    /**
     * 清空已检记录、待观察和本地体检记录（含症状、照片）。下载的基础数据和未上传记录（NoUpload）不动。
     */
    public void deleteAll() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // If any delete throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // every delete made so far.
        db.beginTransaction();
        try {
            for (String table : new String[]{"CheckRecord", "WaitWatch", "Examination", "ExaminationSymptom",
                    "ExaminationPhoto"}) {
                db.delete(table, null, null);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void close() {
        helper.close();
    }
}
