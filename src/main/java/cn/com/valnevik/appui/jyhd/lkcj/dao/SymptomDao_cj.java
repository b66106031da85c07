package cn.com.valnevik.appui.jyhd.lkcj.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import cn.com.valnevik.appui.jyhd.lkcj.bean.SymptomMessage;

/**
 * 症状表 Symptom
 */
public class SymptomDao_cj {

    private CjDbOpenHelper helper;

    public SymptomDao_cj(Context context) {
        helper = new CjDbOpenHelper(context);
    }

    /**
     * 用下载到的症状替换整张表（null 当作空表）
     */
    public void insert(List<SymptomMessage.Symptom> list) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("Symptom", null, null);
            if (list != null) {
                for (SymptomMessage.Symptom symptom : list) {
                    ContentValues values = new ContentValues();
                    values.put("SymptomId", symptom.SymptomId);
                    values.put("SymptomName", symptom.SymptomName);
                    db.insert("Symptom", null, values);
                }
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
