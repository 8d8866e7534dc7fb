/*
 * Opens the SQLite database file named time at version 1. On first creation it builds the lock
 * time table with one seeded row, plus the focus statistics table, whose rows get autoincremented
 * ids.
 */
package com.solrinix.toolbox.activity.lockmachine.content;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLieOpenHeler extends SQLiteOpenHelper {

    static String Tag = "MySQLieOpenHeler";

    public MySQLieOpenHeler(Context context) {
        // Version 1; since onUpgrade is empty, raising this number would leave the existing tables
        // as they are.
        super(context, "time", null, 1);
    }

    public static final String TABLE_NAME_LOCKSCREEN = "table_time";
    public static final String TABLE_NAME_STAYUP="table_stayup";

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.w(Tag, "创建了SQL");
        // 第一个字段固定为 _id
        db.execSQL("create table " + TABLE_NAME_LOCKSCREEN + " (_id integer  primary key, finished_time integer);");
        // Seeds the single row with _id 0 and finished_time 0; the provider updates that use _id=0
        // can only change this row if it exists.
        db.execSQL("INSERT INTO " + TABLE_NAME_LOCKSCREEN + " VALUES(0,0);");
        // 专注模式统计表

        db.execSQL("create table " + TABLE_NAME_STAYUP + " (_id integer primary key autoincrement, year integer, month integer, day integer, time integer);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
