/*
 * Keeps the teacher's managed classes in the ClassInfo table and turns a swiped card into a child.
 * insert builds one ContentValues per class and passes the whole list to the helper in a single
 * write call. query2 adds a Card join to the helper's shared child SELECT and converts the first
 * row. query3 copies that Child into the attendance-queue User type. Each instance opens its own
 * CjDbOpenHelper, so callers call close when they are done.
 */
package cn.com.valnevik.appui.jyhd.lkcj.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import cn.com.valnevik.appui.jyhd.lkcj.bean.Child;
import cn.com.valnevik.appui.jyhd.lkcj.bean.ClassMessage;
import cn.com.valnevik.appui.jyhd.lkcj.bean.UserMessage_kaoqin;

/**
 * 班级表 ClassInfo（老师所管理的班级），以及刷卡找幼儿（Card → User → ClassInfo）
 */
public class ClassDao_cj {

    private CjDbOpenHelper helper;

    public ClassDao_cj(Context context) {
        helper = new CjDbOpenHelper(context);
    }

    /**
     * 用老师所管理的班级替换整张表（null 当作空表），保持服务器给的顺序
     */
    public void insert(List<ClassMessage.ClassInfo> list) {
        List<ContentValues> rows = new ArrayList<ContentValues>();
        if (list != null) {
            for (ClassMessage.ClassInfo info : list) {
                ContentValues values = new ContentValues();
                values.put("ClassInfoID", info.ClassInfoID);
                values.put("ClassName", info.ClassName);
                values.put("ClassTypeID", info.ClassTypeID);
                rows.add(values);
            }
        }
        // The true flag is the value UserDao_cj passes for a full download, so this is the
        // table-replacing form of write. An empty rows list leaves ClassInfo with no classes.
        helper.write("ClassInfo", true, rows);
    }

    /**
     * 刷卡找幼儿（晨检按班模式、刷卡考勤）。总是返回对象：
     * 卡号不在卡表或卡上的幼儿不在幼儿表时 name 为 null（无此卡）；
     * 幼儿的班级不在老师所管理的班级中时 className 为 null（classInfoID 仍是幼儿的班级）。
     * 卡号不分大小写。
     */
    public Child query2(String cardNo) {
        Cursor c = helper.getReadableDatabase().rawQuery(CjDbOpenHelper.SELECT_CHILD
                + " JOIN Card k ON k.UserId = u.UserId WHERE k.CardNo = ?", new String[]{cardNo});
        try {
            // A card with no match returns a new Child rather than null, so callers test its
            // fields and never need a null check.
            return c.moveToFirst() ? CjDbOpenHelper.toChild(c) : new Child();
        } finally {
            c.close();
        }
    }

    /**
     * 同 {@link #query2}，给考勤队列模式用：UserName 为 null 表示无此卡，ClassName 为 null 表示不是所管理班级的幼儿
     */
    public UserMessage_kaoqin.User query3(String cardNo) {
        Child child = query2(cardNo);
        // User is an inner class, so an outer UserMessage_kaoqin instance is created only to
        // construct it.
        UserMessage_kaoqin.User user = new UserMessage_kaoqin().new User();
        user.UserId = child.userid;
        user.UserName = child.name;
        user.ClassName = child.className;
        user.Sex = child.sex;
        return user;
    }

    public void close() {
        helper.close();
    }
}
