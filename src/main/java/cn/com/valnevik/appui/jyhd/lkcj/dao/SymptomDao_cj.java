/*
 * Mirrors the downloaded symptom list in the Symptom table. insert replaces the whole table
 * through the helper's write, and query reads every row back in id order.
 * ExaminationSaveDao_cj.findRecords joins against the same table to turn symptom ids into names.
 */
package cn.com.valnevik.appui.jyhd.lkcj.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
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
        List<ContentValues> rows = new ArrayList<ContentValues>();
        if (list != null) {
            for (SymptomMessage.Symptom symptom : list) {
                ContentValues values = new ContentValues();
                values.put("SymptomId", symptom.SymptomId);
                values.put("SymptomName", symptom.SymptomName);
                rows.add(values);
            }
        }
        // true is the replacing flag, as in ClassDao_cj.insert. A symptom missing from the new
        // download is removed, and its name then drops out of findRecords results for older
        // examinations.
        helper.write("Symptom", true, rows);
    }

    /**
     * 全部症状，按 SymptomId 排序
     */
    public List<SymptomMessage.Symptom> query() {
        List<SymptomMessage.Symptom> list = new ArrayList<SymptomMessage.Symptom>();
        // Rows are sorted by SymptomId rather than rowid, so the order follows the ids, not the
        // order of the download.
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT SymptomId, SymptomName FROM Symptom ORDER BY SymptomId", null);
        try {
            while (c.moveToNext()) {
                SymptomMessage.Symptom symptom = new SymptomMessage.Symptom();
                symptom.SymptomId = c.getInt(0);
                symptom.SymptomName = c.getString(1);
                list.add(symptom);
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
