/*
 * Keeps log records in a single SQLite table named r, reached through a process-wide singleton
 * that opens a writable database once, at construction. On insert, content goes through
 * KSecurity.uEncrypt and then Base64, and reads reverse both steps; the other fields are stored as
 * plain columns. The query methods pick pending, priority (status 5) or retry rows, newest first
 * and capped at queryLimit. The delete methods remove expired rows or rows with given ids. Each
 * database call catches and logs its own errors, so a failure comes back as -1, 0 or an empty or
 * partial list instead of an exception.
 */
package com.kuaishou.android.security.base.logsender.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.kuaishou.android.security.KSecurity;
import com.kuaishou.android.security.base.cloudconfig.CloudConfig;
import com.kuaishou.android.security.base.log.Logger;
import com.kuaishou.android.security.base.logsender.info.LogInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志数据库
 */
public class LogDatabase {

    /**
     * Opens the database file "kwserp" at DATABASE_VERSION. onCreate builds table r, and onUpgrade
     * only clears its rows.
     */
    public class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, "kwserp", null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_SQL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only an upgrade from version 1 wipes table r, and the schema is left as it is.
            // Upgrades from any other old version keep both the rows and the schema.
            if (oldVersion == 1) {
                try {
                    // 整表删除本地日志数据
                    db.execSQL("delete from r");
                } catch (Throwable ta) {
                    Logger.error(ta);
                }
            }
        }
    }

    /**
     * Raising this runs onUpgrade on existing databases, and onUpgrade handles only oldVersion 1.
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * These constants name the table's columns, and the SQL strings below are built from them.
     * queryPriorRecords writes "i=5" literally, where i is COLUMN_STATUS.
     */
    private static final String COLUMN_ID = "a";
    private static final String COLUMN_NAME = "b";
    private static final String COLUMN_TYPE = "c";
    private static final String COLUMN_TIME = "d"; // created time
    private static final String COLUMN_LEVEL = "e";
    private static final String COLUMN_FLAG = "f";

    private static final String COLUMN_SUBTYPE = "g";
    private static final String COLUMN_CONTENT = "h";
    private static final String COLUMN_STATUS = "i";
    private static final String COLUMN_EXTRA = "j";

    /**
     * "if not exists" makes a repeated onCreate harmless. COLUMN_TIME holds creation time in
     * milliseconds, which the queries compare against System.currentTimeMillis.
     */
    private static final String CREATE_TABLE_SQL = "create table if not exists r("
        + COLUMN_ID + " integer primary key autoincrement, "
        + COLUMN_NAME + " text, "
        + COLUMN_TYPE + " integer, "
        + COLUMN_LEVEL + " integer,"
        + COLUMN_FLAG + " integer,"
        + COLUMN_CONTENT + " text, "
        + COLUMN_SUBTYPE + " integer, "
        + COLUMN_STATUS + " integer, "
        + COLUMN_EXTRA + " text, "
        + COLUMN_TIME + " long);";

    private Context context;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;

    private CloudConfig cloudConfig;

    /**
     * Row cap used by every select query; the constructor lowers it to 50 below Lollipop.
     */
    private int queryLimit = 100;

    private static LogDatabase instance;

    public static final int MODE_FULL = 2;

    /**
     * Synchronized lazy singleton: the Context from the first call is kept for the life of the
     * process.
     */
    public static synchronized LogDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new LogDatabase(context);
        }
        return instance;
    }

    private LogDatabase(Context context) {
        this.context = context;
        dbHelper = new DatabaseHelper(context);
        cloudConfig = new CloudConfig(context);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            queryLimit = 50;
        }
        // If opening fails, the error is logged and database stays null. Each later call then
        // throws NullPointerException inside its own try block and returns its failure value.
        openDatabase();
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    private void openDatabase() {
        try {
            database = dbHelper.getWritableDatabase();
        } catch (Throwable ta) {
            Logger.error(ta);
        }
    }

    /**
     * 清除过期记录
     */
    public int deleteExpired() {
        // A row is deleted, unless its status is 5, when it is older than the keep window or, if
        // its flag is nonzero, older than flag hours. Example: with 7 keep days, a row created 3
        // hours ago with flag 2 and status 0 is deleted, while the same row with flag 0 stays
        // until it is 7 days old. Returns the number of rows deleted, or -1 on error.
        int i = -1;
        long fullS = System.currentTimeMillis();// 当前时间，毫秒级
        // The 24L literal makes the whole product long, so the milliseconds do not overflow int.
        long keepMS = cloudConfig.getLogKeepDays() * 24L * 3600 * 1000; // 普通记录保存时间
        try {
            // The keep cutoff is bound as the ? argument, while fullS is written into the SQL so
            // that SQLite can compute fullS - flag*3600000 for each row.
            String where = "(" + COLUMN_TIME + " <= ? or (" + COLUMN_TIME + " < (" + fullS + "-"
                    + COLUMN_FLAG + "*3600000) and " + COLUMN_FLAG + "!= 0)) and " + COLUMN_STATUS + " != 5 ";

            String param = String.valueOf(fullS - keepMS);
            String[] args = {param};
            i = database.delete("r", where, args);
        } catch (Throwable ta) {
            Logger.error(ta);
        }
        return i;
    }

    /**
     * 删除单条记录
     */
    public int deleteById(int id) {
        int i = -1;
        try {
            i = database
                    .delete("r", COLUMN_ID + "=?",
                            new String[]{id + ""});
        } catch (Throwable ta) {
            Logger.error(ta);
        }
        return i;
    }

    /**
     * 删除多条记录
     */
    public int deleteByIds(List<Integer> ids) {
        // One transaction wraps all the deletes so they commit together. deleteById catches its
        // own errors, so one failed id still leaves the transaction marked successful and the
        // other deletes commit.
        try {
            database.beginTransaction();
            for (Integer id : ids) {
                deleteById(id);
            }
            database.setTransactionSuccessful();
        } catch (Throwable ta) {
            Logger.error(ta);
        } finally {
            try {
                database.endTransaction();
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        return -1;
    }

    /**
     * 插入一条记录
     */
    public long insert(LogInfo entity) {
        long i = -1;
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_NAME, entity.name);
        cv.put(COLUMN_TYPE, entity.type);
        cv.put(COLUMN_TIME, entity.time);
        cv.put(COLUMN_LEVEL, entity.level);
        cv.put(COLUMN_SUBTYPE, entity.subtype);
        cv.put(COLUMN_FLAG, entity.flag);
        cv.put(COLUMN_STATUS, entity.status);

        cv.put(COLUMN_EXTRA, entity.extra);

        // A null content makes getBytes throw NullPointerException, which is caught. content then
        // stays null, so the empty check returns -1 and no row is written.
        String content = entity.content;
        try {
            // getBytes uses the platform default charset, the same one new String uses when the
            // rows are read back.
            byte[] encodeData = KSecurity.uEncrypt(content.getBytes());
            content = Base64.encodeToString(encodeData, Base64.DEFAULT);
        } catch (Exception e) {
            Logger.error(e);
        }
        if (!TextUtils.isEmpty(content)) {
            cv.put(COLUMN_CONTENT, content);
        } else {
            return i;
        }
        try {
            // SQLiteDatabase.insert gives the new row id, or -1 when it fails.
            i = database.insert("r", null, cv);
        } catch (Throwable ta) {
            Logger.error(ta);
        }
        return i;
    }

    /**
     * 查询待上报记录
     */
    public List<LogInfo> queryPendingRecords(boolean newState, int mode) {
        List<LogInfo> sList = new ArrayList<>();
        long fullS = System.currentTimeMillis();// 当前时间，毫秒级
        String whereCase = null;

        // With newState, a row qualifies once its nonzero flag hours have passed since creation;
        // for example, flag 1 and a creation 90 minutes ago qualify. Without newState, only age
        // decides.
        if (newState) {
            whereCase = "(" + COLUMN_TIME + " < (" + fullS + "-"
                    + COLUMN_FLAG + "*3600000) and "
                    + COLUMN_FLAG + "!= 0)";
        } else {
            // 三天前及更早的记录
            whereCase = COLUMN_TIME + "<=" + (fullS - 259200000);
        }

        Cursor cursor = null;
        try {
            if (mode == MODE_FULL) {
                cursor = database.query("r", null, whereCase, null, null, null, COLUMN_TIME + " desc",
                        Integer.toString(queryLimit));
            } else {
                cloudConfig.getUploadBatchSize();
                cursor = database.query("r", null, whereCase, null, null, null, COLUMN_TIME + " desc",
                        Integer.toString(queryLimit));
            }

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    LogInfo item = new LogInfo();
                    item.id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                    item.name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
                    item.type = cursor.getInt(cursor.getColumnIndex(COLUMN_TYPE));
                    item.time = cursor.getLong(cursor.getColumnIndex(COLUMN_TIME));
                    item.subtype = cursor.getInt(cursor.getColumnIndex(COLUMN_SUBTYPE));
                    item.level = cursor.getInt(cursor.getColumnIndex(COLUMN_LEVEL));
                    item.flag = cursor.getInt(cursor.getColumnIndex(COLUMN_FLAG));
                    item.status = cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS));

                    item.extra = cursor.getString(cursor.getColumnIndex(COLUMN_EXTRA));

                    // If decoding or decryption fails, content keeps the stored Base64 text and
                    // the row is still returned.
                    String content = cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT));
                    try {
                        byte[] decodeData = KSecurity.uDecrypt(
                                Base64.decode(content, Base64.DEFAULT));
                        content = new String(decodeData);
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                    item.content = content;
                    sList.add(item);
                }
            }
        } catch (Throwable ta) {
            Logger.error(ta);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        }
        return sList;
    }

    /**
     * 上报优先通道记录
     *
     * @return list
     */
    public List<LogInfo> queryPriorRecords() {
        List<LogInfo> sList = new ArrayList<>();
        // Status 5 marks the priority rows, and deleteExpired never deletes them.
        String whereCase = "i=5";
        Cursor cursor = null;
        try {
            cursor = database.query("r", null, whereCase, null, null, null, COLUMN_TIME + " desc",
                    Integer.toString(queryLimit));
            if (cursor != null) {
                Logger.debug("getReportPriorData " + cursor.getCount());
                while (cursor.moveToNext()) {
                    LogInfo item = new LogInfo();
                    item.id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                    item.name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
                    item.type = cursor.getInt(cursor.getColumnIndex(COLUMN_TYPE));
                    item.time = cursor.getLong(cursor.getColumnIndex(COLUMN_TIME));
                    item.subtype = cursor.getInt(cursor.getColumnIndex(COLUMN_SUBTYPE));
                    item.level = cursor.getInt(cursor.getColumnIndex(COLUMN_LEVEL));
                    item.flag = cursor.getInt(cursor.getColumnIndex(COLUMN_FLAG));
                    item.status = cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS));

                    item.extra = cursor.getString(cursor.getColumnIndex(COLUMN_EXTRA));

                    String content = cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT));
                    try {
                        byte[] decodeData = KSecurity.uDecrypt(
                                Base64.decode(content, Base64.DEFAULT));
                        content = new String(decodeData);
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                    item.content = content;
                    sList.add(item);
                }
            }
        } catch (Throwable ta) {
            Logger.error(ta);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        }
        return sList;
    }

    /**
     * 查询可重试的记录
     *
     * @return list
     */
    public List<LogInfo> queryRetryRecords(int mode) {
        // A row qualifies when its level is 0 or level hours have passed since creation. Outside
        // MODE_FULL, rows with subtype 2 must also be older than the retry wait from CloudConfig.
        // Example: level 3, created 4 hours ago, subtype 2, a 6-hour wait: the row qualifies in
        // MODE_FULL but not in other modes.
        List<LogInfo> list = new ArrayList<>();
        long currentDate = System.currentTimeMillis();// 当前时间，毫秒级
        // Converts the configured retry wait from hours to milliseconds.
        int waitTimeMS = cloudConfig.getRetryWaitHours() * 3600 * 1000;

        String whereCase;
        if (mode == MODE_FULL) {
            whereCase = "(" + COLUMN_TIME + " <= (" + currentDate
                    + "-" + COLUMN_LEVEL + "*3600000) or "
                    + COLUMN_LEVEL + "=0 )";
        } else {
            whereCase = "(" + COLUMN_TIME + " <= (" + currentDate
                    + "-" + COLUMN_LEVEL + "*3600000) or "
                    + COLUMN_LEVEL + "=0 )"
                    + " and (" + COLUMN_SUBTYPE + "!=2 or "
                    + COLUMN_TIME + "<=" + (currentDate - waitTimeMS)
                    + ")";
        }
        Cursor cursor = null;
        try {
            if (mode == MODE_FULL) {
                cursor = database.query("r", null, whereCase, null, null, null, COLUMN_TIME + " desc",
                        Integer.toString(queryLimit));
            } else {
                cloudConfig.getUploadBatchSize();
                cursor = database.query("r", null, whereCase, null, null, null, COLUMN_TIME + " desc",
                        Integer.toString(queryLimit));
            }
            // Each row is copied field by field into a new LogInfo, with content decrypted the
            // same way as in queryPendingRecords.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    LogInfo item = new LogInfo();
                    item.id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                    item.name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
                    item.type = cursor.getInt(cursor.getColumnIndex(COLUMN_TYPE));
                    item.time = cursor.getLong(cursor.getColumnIndex(COLUMN_TIME));
                    item.subtype = cursor.getInt(cursor.getColumnIndex(COLUMN_SUBTYPE));
                    item.level = cursor.getInt(cursor.getColumnIndex(COLUMN_LEVEL));
                    item.flag = cursor.getInt(cursor.getColumnIndex(COLUMN_FLAG));
                    item.status = cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS));

                    item.extra = cursor.getString(cursor.getColumnIndex(COLUMN_EXTRA));

                    String content = cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT));
                    try {
                        byte[] decodeData = KSecurity.uDecrypt(
                                Base64.decode(content, Base64.DEFAULT));
                        content = new String(decodeData);
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                    item.content = content;
                    list.add(item);
                }
            }
        } catch (Throwable ta) {
            Logger.error(ta);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        }
        return list;
    }

    /**
     * 数据库数据条数
     */
    public int count() {
        // Counts by running a query over every row and reading the cursor size; it stays 0 when
        // the query fails.
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = database.query("r", null, null, null, null, null, null, null);
            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            // The cursor is closed in finally, so it is released even when the count fails.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                    Logger.error(ex);
                }
            }
        }
        return count;
    }

}
