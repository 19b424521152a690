/*
 * Keeps saved login accounts in the table userData of the SQLite database "user", one row per
 * username, holding the password, the auto-login and remember-password flags, and an isLast flag.
 * addUser and updateUser both set isLast to true, and only clearLastLogin sets it back to false
 * for a named account. Most methods close the database before returning; queryUsers leaves it open
 * because its cursor still reads from it.
 */
package cn.obdano.mzgame.douniu.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 用户数据库
 */
public final class UserDatabase extends SQLiteOpenHelper {

	public UserDatabase(Context context) {
		super(context, "user", null, 1);

	}

	/**
	 * Inserts without checking for an existing username, so a second call with the same name adds
	 * a second row; userExists tells whether updateUser applies instead. Returns the new row id,
	 * or -1 on failure.
	 */
	public final long addUser(String userName, String password,
			boolean autoLogin, boolean rememberPwd) {
		SQLiteDatabase db = getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("username", userName);
		values.put("password", password);
		// rememberpassword is always written as null, here and in updateUser.
		values.put("rememberpassword", (String) null);
		values.put("autologin", autoLogin);
		values.put("rememberpwd", rememberPwd);
		values.put("isLast", true);
		long insertId = db.insert("userData", null, values);
		db.close();
		return insertId;
	}

	public final Cursor queryUsers() {
		SQLiteDatabase db = getReadableDatabase();
		return db.query("userData", null, null, null, null, null, null);
	}

	public final boolean userExists(String userName) {
		boolean exists = false;
		SQLiteDatabase db = getReadableDatabase();
		// The username is bound as a parameter, and any matching row counts as existing.
		Cursor cursor = db.rawQuery("select * from userData where username=?",new String[] { userName });
		if (cursor.getCount() > 0) {
			exists = true;
		}
		cursor.close();
		db.close();
		return exists;
	}

	public final int clearAutoLogin(String userName) {
		SQLiteDatabase db = getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("autologin", false);
		// Returns the number of rows changed, which is 0 when no account has this username; the
		// other update methods return the same kind of count.
		int queryRow = db.update("userData", values, "username=?",
				new String[] { userName });
		db.close();
		return queryRow;
	}

	public final int updateUser(String userName, String password,
			boolean autoLogin, boolean rememberPwd) {
		SQLiteDatabase db = getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("password", password);
		values.put("rememberpassword", (String) null);
		values.put("autologin", autoLogin);
		values.put("rememberpwd", rememberPwd);
		values.put("isLast", true);
		int queryRow = db.update("userData", values, "username=?",
				new String[] { userName });
		db.close();
		return queryRow;
	}

	public final int clearRememberPassword(String userName) {
		SQLiteDatabase db = getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("rememberpwd", false);
		int queryRow = db.update("userData", values, "username=?",
				new String[] { userName });
		db.close();
		return queryRow;
	}

	public final void deleteUser(String userName) {
		SQLiteDatabase db = getWritableDatabase();
		// Deletes every row with this username, including any duplicates.
		db.delete("userData","username=?", new String[] { userName });
	}

	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS userData (id INTEGER PRIMARY KEY,username VARCHAR, password VARCHAR,rememberpassword VARCHAR, autologin BOOLEAN,rememberpwd BOOLEAN,isLast BOOLEAN)");
	}

	/**
	 * The constructor only ever opens version 1, so there is nothing to migrate.
	 */
	public final void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j) {
	}

	/**
	 * Only the named account's isLast is cleared; other rows keep theirs.
	 */
	public final int clearLastLogin(String userName) {
		SQLiteDatabase db = getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("isLast", false);
		int queryRow = db.update("userData", values, "username=?",
				new String[] { userName });
		db.close();
		return queryRow;
	}

}
