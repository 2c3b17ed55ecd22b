/*
 * Stores invitation messages in a table inside the current user's database, chosen by the username
 * in shared preferences. Each call opens the database, makes sure the table exists, does its work
 * and closes the database again. The methods are synchronized on the single instance, so calls do
 * not overlap.
 */
package com.brarino.shop.easemob;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brarino.shop.action.MyApplication;
import com.brarino.shop.db.DatabaseHelper;
import com.brarino.shop.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请与通知的存储: 当前用户数据库中的一张表
 */
public class DemoDBManager {

	public static final String TABLE_NAME = "new_friends_msgs";
	private static DemoDBManager dbMgr = new DemoDBManager();

	public static DemoDBManager getInstance() {
		return dbMgr;
	}

	private SQLiteDatabase openDatabase() {
		SQLiteDatabase db = new DatabaseHelper(MyApplication.context, SharePreferenceUtil.getInstance().getUsername())
				.getWritableDatabase();
		// Created on demand, so a read works before any message has been saved.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, reason TEXT)");
		return db;
	}

	public synchronized List<InviteMessage> getMessagesList() {
		List<InviteMessage> msgs = new ArrayList<InviteMessage>();
		SQLiteDatabase db = openDatabase();
		// Newest first, since the autoincrement id grows with each insert.
		Cursor cursor = db.rawQuery("select username, reason from " + TABLE_NAME + " order by id desc", null);
		while (cursor.moveToNext()) {
			msgs.add(new InviteMessage(cursor.getString(0), cursor.getString(1)));
		}
		cursor.close();
		db.close();
		return msgs;
	}

	public synchronized void deleteMessage(String from) {
		SQLiteDatabase db = openDatabase();
		// Deletes every message from that sender, not just one.
		db.delete(TABLE_NAME, "username = ?", new String[]{from});
		db.close();
	}
}
