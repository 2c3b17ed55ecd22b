/*
 * Opens one SQLite database per user, named by the fixed prefix plus the username, and creates the
 * member and user-info tables in a transaction on first open. On a version increase it drops and
 * recreates the member table, while the user-info statement uses CREATE TABLE IF NOT EXISTS, so
 * that table and its rows stay.
 */
package com.brarino.shop.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "ibendishop_";
    /**
     * Raising this runs onUpgrade on existing databases, which empties the cached member table.
     */
    private static final int VERSION = 4;
    private String TAG = "DatabaseHelper";

    public DatabaseHelper(Context context, String username) {
        // For username "u42" the file name is "ibendishop_u42".
        super(context, DB_NAME + username, null, VERSION);
        Log.v(TAG, "创建数据库---> " + DB_NAME + username);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (db != null) {
            db.beginTransaction();
            db.execSQL(DbConstant.MEMBER_TB_BUF.toString());
            db.execSQL(UserInfoTable.CreateTable());
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion && db != null) {
            db.beginTransaction();

            db.execSQL(DbConstant.MEMBER_DROP_BF.toString());
            db.execSQL(DbConstant.MEMBER_TB_BUF.toString());

            db.execSQL(UserInfoTable.CreateTable());
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        return super.getReadableDatabase();
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }

}
