/*
 * Stores the downloaded class types in ClassType and reads the managed classes back out of
 * ClassInfo for class pickers. Code can share one instance through getInstance or build its own
 * with the constructor. insert and getUserClassList both go through this instance's helper, so the
 * class list shows whatever ClassDao_cj.insert wrote last.
 */
package cn.com.valnevik.appui.jyhd.lkcj.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import cn.com.valnevik.appui.jyhd.base.LoginInfoDTO;
import cn.com.valnevik.appui.jyhd.lkcj.bean.ClassTypeMessage;

/**
 * 班级类型表 ClassType；另给各页的班级弹窗读老师所管理的班级
 */
public class ClassTypeDao_cj {

    private static ClassTypeDao_cj instance;

    private Context context;
    private CjDbOpenHelper helper;

    public ClassTypeDao_cj(Context context) {
        // Only the application context is kept, so the cached instance holds no reference to an
        // Activity. The helper still receives the context the caller passed.
        this.context = context.getApplicationContext();
        helper = new CjDbOpenHelper(context);
    }

    /** 绑定在 Application 上、不关闭的实例 */
    public static synchronized ClassTypeDao_cj getInstance(Context context) {
        // The cached object is rebuilt only when it was made under a different application
        // context. Otherwise every caller gets the same instance.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ClassTypeDao_cj(context);
        }
        return instance;
    }

    /**
     * 用下载到的班级类型替换整张表（null 当作空表）
     */
    public void insert(ArrayList<ClassTypeMessage.ClassType> list) {
        List<ContentValues> rows = new ArrayList<ContentValues>();
        if (list != null) {
            for (ClassTypeMessage.ClassType type : list) {
                ContentValues values = new ContentValues();
                values.put("ClassTypeID", type.ClassTypeID);
                values.put("ClassTypeName", type.ClassTypeName);
                rows.add(values);
            }
        }
        // Same replacing flag as ClassDao_cj.insert, so class types missing from the new download
        // are dropped.
        helper.write("ClassType", true, rows);
    }

    /**
     * 老师所管理的班级（班级名、班级 id），按登录时下载的顺序；没有时为空表。
     * 班级由 LoginActivity 经 ClassDao_cj 写入 ClassInfo 表，各 DAO 共用一个数据库，所以这里直接读 ClassInfo 表。
     */
    public List<LoginInfoDTO.ClassinfolistBean> getUserClassList() {
        List<LoginInfoDTO.ClassinfolistBean> list = new ArrayList<LoginInfoDTO.ClassinfolistBean>();
        Cursor c = helper.getReadableDatabase().rawQuery(
                "SELECT ClassName, ClassInfoID FROM ClassInfo ORDER BY rowid", null);
        try {
            while (c.moveToNext()) {
                LoginInfoDTO.ClassinfolistBean bean = new LoginInfoDTO.ClassinfolistBean();
                bean.setClassname(c.getString(0));
                bean.setClassinfoid(c.getInt(1));
                list.add(bean);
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
