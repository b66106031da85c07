/*
 * Keeps each bus trip's child boarding records in one SQLite table keyed by trip and child.
 * saveCarList replaces a whole trip's rows in one transaction, the two update methods change one
 * child's row in place, and every query goes through query(), which returns matching rows in
 * ChildId order as beans without the trip id or upload flag. All instances share the static helper
 * built on the first construction, so a constructor call must come before any other method.
 */
package cn.com.valnevik.appui.schoolCar.db.date;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import cn.com.valnevik.appui.schoolCar.modue.UpAndDownRecordBean;

/**
 * 校车本地库 schoolcar.db 的上下车记录：
 * UpAndDownRecord (BusOrderId, ChildId, ChildName, CardNo, StationId, UpState, UpStationId, DownState,
 * DownStationId, IsUpload)。选班次时从服务端整趟替换；刷卡、下车先记在本地，IsUpload 为 0 表示还没报给服务端。
 */
public class UpAndDownRecordData {

    /**
     * Order matters: query() reads these columns by position, so any reordering must be mirrored
     * in the bean constructor call there.
     */
    private static final String COLUMNS = "ChildId, ChildName, CardNo, StationId, UpState, UpStationId, DownState, DownStationId";

    /** 全 app 共用一个，不关闭 */
    private static SQLiteOpenHelper helper;

    public UpAndDownRecordData(Context context) {
        synchronized (UpAndDownRecordData.class) {
            if (helper == null) {
                // The application context keeps the shared helper from holding an activity alive
                // after it closes.
                helper = new SQLiteOpenHelper(context.getApplicationContext(), "schoolcar.db", null, 1) {
                    @Override
                    public void onCreate(SQLiteDatabase db) {
                        // CardNo compares case-insensitively, so an upper-case hex card read
                        // matches a lower-case stored number; the composite key allows one row per
                        // child per trip.
                        db.execSQL("CREATE TABLE IF NOT EXISTS UpAndDownRecord (BusOrderId INTEGER, ChildId INTEGER, ChildName TEXT,"
                                + " CardNo TEXT COLLATE NOCASE, StationId INTEGER, UpState INTEGER, UpStationId INTEGER,"
                                + " DownState INTEGER, DownStationId INTEGER, IsUpload INTEGER, PRIMARY KEY (BusOrderId, ChildId))");
                    }

                    // Nothing migrates: raising the version passed above would run this empty
                    // method and keep the old table.
                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                };
            }
        }
    }

    /** 用服务端的记录替换这趟车的全部记录 */
    public void saveCarList(int busOrderId, List<UpAndDownRecordBean> list) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The delete and inserts become visible together; if any step throws, endTransaction rolls
        // everything back and the old rows stay.
        db.beginTransaction();
        try {
            // Deleting first means children the server no longer lists disappear locally, along
            // with any unreported local changes for this trip.
            db.delete("UpAndDownRecord", "BusOrderId = ?", new String[]{"" + busOrderId});
            // A null list throws here, inside the try, so the delete is rolled back.
            for (UpAndDownRecordBean bean : list) {
                ContentValues values = new ContentValues();
                values.put("BusOrderId", busOrderId);
                values.put("ChildId", bean.getChildId());
                values.put("ChildName", bean.getChildName());
                values.put("CardNo", bean.getCardNo());
                values.put("StationId", bean.getStationId());
                values.put("UpState", bean.getUpState());
                values.put("UpStationId", bean.getUpStationId());
                values.put("DownState", bean.getDownState());
                values.put("DownStationId", bean.getDownStationId());
                // Rows from the server count as already reported.
                values.put("IsUpload", 1);
                // insert returns -1 instead of throwing on a duplicate key, so a child listed
                // twice keeps only the first row.
                db.insert("UpAndDownRecord", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** 这趟车上 上车状态为 shang、下车状态为 xia 的幼儿（1、0 即还在车上的） */
    public List<UpAndDownRecordBean> queryCarList(int busOrderId, int shang, int xia) {
        // Values are bound as text; the INTEGER columns convert them for comparison, so 5 and "5"
        // match.
        return query("BusOrderId = ? AND UpState = ? AND DownState = ?", "" + busOrderId, "" + shang, "" + xia);
    }

    /** 这趟车计划在 stationId 站乘车的幼儿 */
    public List<UpAndDownRecordBean> queryPlanList(int busOrderId, int stationId) {
        return query("BusOrderId = ? AND StationId = ?", "" + busOrderId, "" + stationId);
    }

    /** 这趟车实际在 stationId 站上车或下车的幼儿 */
    public List<UpAndDownRecordBean> queryShijiList(int busOrderId, int stationId) {
        String station = "" + stationId;
        // The same string is bound twice because each ? takes its own argument; a child who
        // boarded and left at the same station appears once, since the OR still matches a single
        // row.
        return query("BusOrderId = ? AND (UpStationId = ? OR DownStationId = ?)", "" + busOrderId, station, station);
    }

    /** 这趟车上卡号为 cardNo 的幼儿，没有时为 null */
    public UpAndDownRecordBean queryCard(int busOrderId, String cardNo) {
        // CardNo is not part of the key, so if two children share a card the lower ChildId wins
        // through the ORDER BY.
        List<UpAndDownRecordBean> list = query("BusOrderId = ? AND CardNo = ?", "" + busOrderId, cardNo);
        return list.isEmpty() ? null : list.get(0);
    }

    /** 幼儿在 stationId 站上车（清掉之前的下车） */
    public void upSelectdateShang(int stationId, int upload, int childId, int busOrderId) {
        // Boarding resets the drop-off fields to 0, so a child boarded a second time is back on
        // the bus (isOnCar true) with the latest station.
        ContentValues values = new ContentValues();
        values.put("UpState", 1);
        values.put("UpStationId", stationId);
        values.put("DownState", 0);
        values.put("DownStationId", 0);
        // 0 marks the change as still unreported, 1 as already sent.
        values.put("IsUpload", upload);
        // When the child is not on this trip no row matches, and the update changes nothing
        // without any error.
        helper.getWritableDatabase().update("UpAndDownRecord", values, "BusOrderId = ? AND ChildId = ?",
                new String[]{"" + busOrderId, "" + childId});
    }

    /**
     * 上车状态为 shang 的幼儿在 stationId 站下车状态改为 xia，upload 为 1 表示已报给服务端
     */
    public void upSelectdateXia(int stationId, int xia, int upload, int childId, int busOrderId, int shang) {
        // Boarding fields stay as they are; the UpState condition skips a child not in the given
        // state, so shang 1 leaves a never-boarded child untouched.
        ContentValues values = new ContentValues();
        values.put("DownState", xia);
        values.put("DownStationId", stationId);
        values.put("IsUpload", upload);
        helper.getWritableDatabase().update("UpAndDownRecord", values, "BusOrderId = ? AND ChildId = ? AND UpState = ?",
                new String[]{"" + busOrderId, "" + childId, "" + shang});
    }

    private List<UpAndDownRecordBean> query(String where, String... args) {
        List<UpAndDownRecordBean> list = new ArrayList<>();
        // Only the where text is spliced into the SQL; every value travels as a bind argument.
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT " + COLUMNS + " FROM UpAndDownRecord WHERE " + where
                + " ORDER BY ChildId", args);
        try {
            // No match gives an empty list, never null.
            while (c.moveToNext()) {
                list.add(new UpAndDownRecordBean(c.getInt(0), c.getString(1), c.getString(2), c.getInt(3),
                        c.getInt(4), c.getInt(5), c.getInt(6), c.getInt(7)));
            }
        } finally {
            // Closed in finally so a throwing bean constructor or getter does not leave the cursor
            // open.
            c.close();
        }
        return list;
    }
}
