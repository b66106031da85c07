package cn.com.valnevik.appui.jyhd.lkcj.dao;

import android.content.ContentValues;
import android.content.Context;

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
        helper.write("Symptom", true, rows);
    }

    public void close() {
        helper.close();
    }
}
