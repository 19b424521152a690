package cn.obdano.mzgame.douniu;

import android.database.Cursor;

/**
 * 本地保存的用户帐号，userData表的一行。
 * The flags keep RecordList's names: weiboBound is the autologin column, qqBound the rememberpwd
 * column and renrenBound the isLast column (last account used).
 */
public final class UserAccount {
	private String name;
	private String password;
	private boolean weiboBound;
	private boolean qqBound;
	private boolean renrenBound;

	public final void loadFromCursor(Cursor cursor) {
		name = cursor.getString(cursor.getColumnIndex("username"));
		password = cursor.getString(cursor.getColumnIndex("password"));
		weiboBound = cursor.getInt(cursor.getColumnIndex("autologin")) == 1;
		qqBound = cursor.getInt(cursor.getColumnIndex("rememberpwd")) == 1;
		renrenBound = cursor.getInt(cursor.getColumnIndex("isLast")) == 1;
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

	public final boolean isWeiboBound() {
		return weiboBound;
	}

	public final void setWeiboBound(boolean weiboBound) {
		this.weiboBound = weiboBound;
	}

	public final boolean isQqBound() {
		return qqBound;
	}

	public final void setQqBound(boolean qqBound) {
		this.qqBound = qqBound;
	}

	public final boolean isRenrenBound() {
		return renrenBound;
	}

	public final void setRenrenBound(boolean renrenBound) {
		this.renrenBound = renrenBound;
	}
}
