/*
 * Plain bean for one saved account. loadFromCursor fills every field from the cursor's current
 * row. The setters change only this object, never the table.
 */
package cn.obdano.mzgame.douniu;

import android.database.Cursor;

/**
 * 本地保存的用户帐号，userData表的一行。
 * The flags are the autologin, rememberpwd and isLast columns (isLast: the last account used).
 */
public final class UserAccount {
	private String name;
	private String password;
	private boolean autoLogin;
	private boolean rememberPassword;
	private boolean lastLogin;

	/**
	 * The cursor must already be positioned on a row. getColumnIndex returns -1 for a missing
	 * column name. Any int other than 1, such as 0 or 2, reads as false.
	 */
	public final void loadFromCursor(Cursor cursor) {
		name = cursor.getString(cursor.getColumnIndex("username"));
		password = cursor.getString(cursor.getColumnIndex("password"));
		autoLogin = cursor.getInt(cursor.getColumnIndex("autologin")) == 1;
		rememberPassword = cursor.getInt(cursor.getColumnIndex("rememberpwd")) == 1;
		lastLogin = cursor.getInt(cursor.getColumnIndex("isLast")) == 1;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getPassword() {
		return password;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	public final boolean isAutoLogin() {
		return autoLogin;
	}

	public final void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public final boolean isRememberPassword() {
		return rememberPassword;
	}

	public final void setRememberPassword(boolean rememberPassword) {
		this.rememberPassword = rememberPassword;
	}

	public final boolean isLastLogin() {
		return lastLogin;
	}

	public final void setLastLogin(boolean lastLogin) {
		this.lastLogin = lastLogin;
	}
}
