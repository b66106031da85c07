/*
 * Keeps the kindergarten's children in the User table and lists the children of a class who still
 * need a given check today. insert_1 chooses between replacing and merging through the helper's
 * write flag. queryChildName2ByType0 builds on the helper's shared child SELECT and leaves out
 * anyone who has a CheckRecord row for that type and today's date.
 */
package cn.com.valnevik.appui.jyhd.lkcj.dao;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import cn.com.valnevik.appui.jyhd.lkcj.bean.Child;
import cn.com.valnevik.appui.jyhd.lkcj.bean.UserMessage;
import cn.com.valnevik.appui.jyhd.lkcj.utils.TimeUtil;

/**
 * 幼儿表 User（全园幼儿）
 */
public class UserDao_cj {

    private CjDbOpenHelper helper;

    public UserDao_cj(Context context) {
        helper = new CjDbOpenHelper(context);
    }

    /**
     * 存入下载到的幼儿。
     * incremental 为 true（同一老师再次登录，只下载了 last_time 之后改动过的幼儿）时按 UserId 更新或新增，其余幼儿不动；
     * 为 false（换了老师，全量下载）时先清空幼儿表。list 为 null 当作空表。
     */
    public void insert_1(List<UserMessage.User> list, boolean incremental) {
        List<ContentValues> rows = new ArrayList<ContentValues>();
        if (list != null) {
            for (UserMessage.User user : list) {
                ContentValues values = new ContentValues();
                values.put("UserId", user.UserId);
                values.put("UserName", user.UserName);
                values.put("Sex", user.Sex);
                values.put("ClassInfoID", user.ClassInfoID);
                values.put("ClassName", user.ClassName);
                values.put("ModifyTime", user.ModifyTime);
                rows.add(values);
            }
        }
        // Inverting incremental gives the flag that ClassDao_cj passes for a full replace. A full
        // download (false) clears the table, while an incremental one (true) keeps the rows not in
        // the list.
        helper.write("User", !incremental, rows);
    }

    /**
     * 班级中今天还没做过 checkType 类体检（CheckDao_cj.insert(userid, type)）的幼儿，按 UserId 排序
     */
    public ArrayList<Child> queryChildName2ByType0(int classInfoId, int checkType) {
        return CjDbOpenHelper.toChildren(helper.getReadableDatabase().rawQuery(CjDbOpenHelper.SELECT_CHILD
                        + " WHERE u.ClassInfoID = ? AND NOT EXISTS (SELECT 1 FROM CheckRecord r"
                        + " WHERE r.UserId = u.UserId AND r.CheckType = ? AND r.CheckDate = ?) ORDER BY u.UserId",
                new String[]{"" + classInfoId, "" + checkType, TimeUtil.getTodayTime()}));
    }

    public void close() {
        helper.close();
    }
}
