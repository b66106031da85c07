/*
 * Keeps per-day check marks and the set of children waiting for observation, and reads a child's
 * latest local examination. Check marks are keyed by user, type and TimeUtil.getTodayTime(), so
 * insert and queryById only match when both run under the same day string. getInstance keeps one
 * instance bound to the application context that is never closed. A directly constructed instance
 * owns its own helper, which the caller must close.
 */
package cn.com.valnevik.appui.jyhd.lkcj.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Locale;

import cn.com.valnevik.appui.jyhd.lkcj.bean.Child;
import cn.com.valnevik.appui.jyhd.lkcj.utils.TimeUtil;

/**
 * 已检记录 CheckRecord（某幼儿今天做过哪类体检）和待观察表 WaitWatch
 */
public class CheckDao_cj {

    /**
     * Replaced whenever a caller's application context is a different object from the stored one.
     */
    private static CheckDao_cj instance;

    private Context context;
    private CjDbOpenHelper helper;

    public CheckDao_cj(Context context) {
        // Stores the application context, so the reference comparison in getInstance compares like
        // with like.
        this.context = context.getApplicationContext();
        helper = new CjDbOpenHelper(context);
    }

    /** 绑定在 Application 上、不关闭的实例 */
    public static synchronized CheckDao_cj getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new CheckDao_cj(context);
        }
        return instance;
    }

    /**
     * 记下幼儿今天已做过 type 类体检（1晨 2午 3晚）
     */
    public void insert(int userid, int type) {
        ContentValues values = new ContentValues();
        values.put("UserId", userid);
        values.put("CheckType", type);
        values.put("CheckDate", TimeUtil.getTodayTime());
        // CheckRecord has no key, so repeated inserts add duplicate rows. queryById only tests
        // whether a row exists, so duplicates never change its answer.
        helper.getWritableDatabase().insert("CheckRecord", null, values);
    }

    /**
     * 幼儿今天是否已做过 type 类体检
     */
    public boolean queryById(int userid, int type) {
        Cursor c = helper.getReadableDatabase().rawQuery(
                "SELECT 1 FROM CheckRecord WHERE UserId = ? AND CheckType = ? AND CheckDate = ?",
                new String[]{"" + userid, "" + type, TimeUtil.getTodayTime()});
        try {
            // True when at least one row matches the child, type and today's date.
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /**
     * 把幼儿放进待观察（已在其中则不变）
     */
    public void insert(int userid) {
        ContentValues values = new ContentValues();
        values.put("UserId", userid);
        // UserId is the primary key and conflicts replace, so adding the same child twice still
        // leaves one row.
        helper.getWritableDatabase().insertWithOnConflict("WaitWatch", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 把幼儿移出待观察
     */
    public void delete(int userid) {
        // Deleting a child who is not waiting matches no rows and changes nothing.
        helper.getWritableDatabase().delete("WaitWatch", "UserId = ?", new String[]{"" + userid});
    }

    /**
     * 班级中待观察的幼儿，按 UserId 排序
     */
    public ArrayList<Child> queryWaitWatch(int classInfoId) {
        // The inner join drops WaitWatch ids that have no User row. The class filter applies to
        // the child's own ClassInfoID.
        return CjDbOpenHelper.toChildren(helper.getReadableDatabase().rawQuery(CjDbOpenHelper.SELECT_CHILD
                + " JOIN WaitWatch w ON w.UserId = u.UserId WHERE u.ClassInfoID = ? ORDER BY u.UserId",
                new String[]{"" + classInfoId}));
    }

    /**
     * 幼儿本地最新一条体检记录（ExaminationSaveDao_cj 存的）的 [体温如 "36.5", 检查时间]；没有记录时为空表
     */
    public ArrayList<String> queryLast(int userid) {
        ArrayList<String> list = new ArrayList<String>();
        // ExaminationId only grows, so the highest id is the record saved last, whatever its
        // CheckTime says.
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT Temperature, CheckTime FROM Examination"
                + " WHERE ChildId = ? ORDER BY ExaminationId DESC LIMIT 1", new String[]{"" + userid});
        try {
            if (c.moveToFirst()) {
                // Locale.US keeps a dot as the decimal point: 36.5 becomes "36.5" and 37 becomes
                // "37.0".
                list.add(String.format(Locale.US, "%.1f", c.getFloat(0)));
                list.add(c.getString(1));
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
