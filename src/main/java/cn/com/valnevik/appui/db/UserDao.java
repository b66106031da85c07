/*
 * Owns a SQLite helper for contacts.db whose only operation here is emptying the contacts table.
 * The table is created on first open with username as its primary key, so each username appears at
 * most once.
 */
package cn.com.valnevik.appui.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地通讯录（contacts.db 的联系人表）。退出或切换账号时清空，下一个账号的联系人不与上一个混在一起。
 */
public class UserDao {

    public static final String TABLE_NAME = "uers";

    private final SQLiteOpenHelper helper;

    public UserDao(Context context) {
        // The application context keeps the helper from holding on to the activity that created
        // the DAO.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "contacts.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                        + " (username TEXT PRIMARY KEY, nick TEXT, avatar TEXT, header TEXT, type TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // 只有第 1 版
            }
        };
    }

    /** 删除全部联系人 */
    public void deleteContactList() {
        helper.getWritableDatabase().delete(TABLE_NAME, null, null);
        // The helper is closed after each delete. A later call reopens the database through
        // getWritableDatabase.
        helper.close();
    }
}
