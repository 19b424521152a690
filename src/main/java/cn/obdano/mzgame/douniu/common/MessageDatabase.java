/*
 * Stores inbox messages in the SQLite database "message" at schema version 2, in two tables with
 * the same layout, systemMessage and personMessage. MessageCache calls the add methods when a
 * message arrives and reads every row back through the query methods. deleteMessages removes one
 * user's rows from one table.
 */
package cn.obdano.mzgame.douniu.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 消息数据库
 */
public final class MessageDatabase extends SQLiteOpenHelper {

	public MessageDatabase(Context context) {
		// Version 2; a database created at version 1 is brought up to date through onUpgrade.
		super(context, "message", null, 2);

	}

	/**
	 * Every new row starts with isread false. The row id that insert returns, or -1 on failure, is
	 * what MessageCache keeps as the message id; MessageCache passes the category as
	 * messagelength.
	 */
	public final long addSystemMessage(int messagetype, int messagelength,
			String title, String content, long receivetime, int userid) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("messagetype", messagetype);
		values.put("messagelength", messagelength);
		values.put("messagetitle", title);
		values.put("messagecontent", content);
		values.put("receivetime", receivetime);
		values.put("isread", false);
		values.put("userid", userid);
		return db.insert("systemMessage", null, values);
	}

	public final Cursor querySystemMessages() {
		SQLiteDatabase db = getReadableDatabase();
		// Returns all rows, unsorted and unfiltered; the caller filters by user and must close the
		// cursor.
		return db.query("systemMessage", null, null, null, null, null, null);
	}

	public final void deleteMessages(int type, int userId) {
		SQLiteDatabase db = getWritableDatabase();
		switch (type) {
		case 0:
			// Type 0 deletes from systemMessage and type 1 from personMessage; any other type
			// deletes nothing. userId is an int, so the built clause holds only digits after the
			// equals sign.
			db.delete("systemMessage", "userid=" + userId, null);
			break;
		case 1:
			db.delete("personMessage", "userid=" + userId, null);
			break;
		}
	}

	public final long addPersonMessage(int messagetype, int messagelength,
			String title, String content, long receivetime, int userid) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("messagetype", messagetype);
		values.put("messagelength", messagelength);
		values.put("messagetitle", title);
		values.put("messagecontent", content);
		values.put("receivetime", receivetime);
		values.put("isread", false);
		values.put("userid", userid);
		return db.insert("personMessage", null, values);
	}

	public final Cursor queryPersonMessages() {
		SQLiteDatabase db = getReadableDatabase();
		return db.query("personMessage", null, null, null, null, null, null);
	}

	/**
	 * Runs only when no database file exists yet, and builds both tables at the current layout.
	 */
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS systemMessage (id INTEGER PRIMARY KEY,messagetype INTEGER, messagelength INTEGER, messagetitle VARCHAR, messagecontent VARCHAR, receivetime LONG,isread BOOLEAN,userid INTEGER )");
		db.execSQL("CREATE TABLE IF NOT EXISTS personMessage (id INTEGER PRIMARY KEY,messagetype INTEGER, messagelength INTEGER, messagetitle VARCHAR, messagecontent VARCHAR, receivetime LONG,isread BOOLEAN,userid INTEGER )");
	}

	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// Adds the userid column to systemMessage and creates personMessage, running the same two
		// statements for any pair of old and new versions.
		db.execSQL("ALTER TABLE systemMessage ADD userid integer");
		db.execSQL("CREATE TABLE IF NOT EXISTS personMessage (id INTEGER PRIMARY KEY,messagetype INTEGER, messagelength INTEGER, messagetitle VARCHAR, messagecontent VARCHAR, receivetime LONG,isread BOOLEAN,userid INTEGER )");
	}

}
