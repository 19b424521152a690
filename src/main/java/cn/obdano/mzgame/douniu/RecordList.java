/*
 * Keeps the locally saved login accounts as a static list of UserAccount objects, with each change
 * mirrored into a UserDatabase. load fills the list from a database cursor and stores the database
 * that removeRecord and save write to, so load has to run before either of them. clear empties
 * only the in-memory list.
 */
package cn.obdano.mzgame.douniu;

import android.database.Cursor;

import cn.obdano.mzgame.douniu.common.UserDatabase;

import java.util.ArrayList;

/**
 * 本地用户帐号记录列表
 */
public final class RecordList {
	/* 已保存的用户帐号记录 */
    private static ArrayList records = new ArrayList();
    /* 用户帐号存储类 */
	public static UserDatabase store = null;
	
	public static int size() {
		return RecordList.records.size();
	}

	public static UserAccount get(int i) {
		return (UserAccount)RecordList.records.get(i);
	}

	public static void load(UserDatabase store) {
		Cursor cursor = store.queryUsers();
		
		// Records are appended to whatever the list already holds, and an empty cursor adds none.
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			do {
				UserAccount record = new UserAccount();
				record.loadFromCursor(cursor);
				
				records.add(record);
			}
			while(cursor.moveToNext());
		}
		
		cursor.close();

		RecordList.store = store;
	}

	public static void removeRecord(UserAccount record, String name) {
		int index = RecordList.records.indexOf(record);
		// A record missing from the list leaves the database untouched. Otherwise the row is
		// deleted by the passed name.
		if (index != -1) {
			RecordList.records.remove(index);
			
			store.deleteUser(name);
		}
	}

	/**
	 * Afterwards the saved account is the only record with the lastLogin flag set.
	 */
	public static void save(String name, String password, boolean autoLogin, 
			boolean rememberPassword) {
		int size = records.size();
		// With an empty list the account is added at once, without asking the database whether the
		// name exists.
		if (size == 0) {
			UserAccount record = new UserAccount();
			record.setName(name);
			record.setPassword(password);
			record.setAutoLogin(autoLogin);
			record.setRememberPassword(rememberPassword);
			record.setLastLogin(true);
			
			RecordList.records.add(record);
			
			store.addUser(name, password, autoLogin, rememberPassword);
		}
		else {
			for (int i = 0; i < size; i++) {
				UserAccount record = (UserAccount)records.get(i);
				// 之前登陆的用户需要设置上次登录为否
				if (record.isLastLogin()) {
					record.setLastLogin(false);
					
					store.clearLastLogin(record.getName());
				}
				
				if (name.equals(record.getName())) {
					record.setPassword(password);
					record.setAutoLogin(autoLogin);
					record.setRememberPassword(rememberPassword);
					record.setLastLogin(true);
					
					store.updateUser(name, password, autoLogin, rememberPassword);
				}
			}
			
			// 如果此用户名不存在，则添加
			if (!store.userExists(name)) {
				UserAccount record = new UserAccount();
				record.setName(name);
				record.setPassword(password);
				record.setAutoLogin(autoLogin);
				record.setRememberPassword(rememberPassword);
				record.setLastLogin(true);
				
				records.add(record);
				
				store.addUser(name, password, autoLogin, rememberPassword);
			}
		}
	}

	/** 清空本地记录 */
	public static void clear() {
		RecordList.records.clear();
	}
}
