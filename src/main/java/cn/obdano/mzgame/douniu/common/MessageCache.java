/*
 * Keeps the current player's system and personal messages in two in-memory lists, newest first,
 * and mirrors each added message into MessageDatabase. loadMessages must run before addMessage,
 * since it is the only place database is set. In every method, type 0 selects the system list and
 * type 1 the personal list; any other type reads as empty and clears nothing.
 */
package cn.obdano.mzgame.douniu.common;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * 消息缓存类：
 * 用来存储当前玩家的系统消息和个人消息
 * 
 */
public final class MessageCache {
	/**
	 * 系统消息存储列表
	 */
	private static ArrayList systemMessages = new ArrayList();
	/**
	 * 个人消息存储列表
	 */
	private static ArrayList personMessages = new ArrayList();

	/**
	 * 消息数据库
	 */
	public static MessageDatabase database = null;

	/**
	 * 根据消息种类和索引获取消息
	 * @param i消息索引
	 * @param type消息种类
	 * @return 找到返回对象，否则返回null
	 */
	public static final InboxMessage getMessage(int i,int type) {
		InboxMessage msgMessage = null;
		switch (type) {
		case 0:
			// An index at or past the end of the list gives null instead of an exception.
			if (i < systemMessages.size())
				msgMessage = (InboxMessage) systemMessages.get(i);
			break;
		case 1:
			if (i < personMessages.size())
				msgMessage = (InboxMessage) personMessages.get(i);
			break;
		}
		return msgMessage;
	}

	/**
	 * 添加/存储消息
	 * @param msgMessage 若为空，则实例化
	 * @return 存储后的消息对象
	 */
	@SuppressWarnings("unchecked")
	public static final InboxMessage addMessage(InboxMessage msgMessage) {
		if (msgMessage == null)
			msgMessage = new InboxMessage();
		// Messages whose flags have the bit with value 4 set go to the personal list and table;
		// all others are system messages. Either way the message is put at index 0, and its id
		// becomes the row id that insert returns.
		if ((msgMessage.getFlags() & 4) != 0) {
			personMessages.add(0, msgMessage);
			msgMessage.id = database.addPersonMessage(msgMessage.getFlags(),
					msgMessage.getCategory(), msgMessage.getTitle(),
					msgMessage.getContent(), msgMessage.getReceiveTime(),
					msgMessage.getUserId());
		} else {
			systemMessages.add(0, msgMessage);
			msgMessage.id = database.addSystemMessage(msgMessage.getFlags(),
					msgMessage.getCategory(), msgMessage.getTitle(),
					msgMessage.getContent(), msgMessage.getReceiveTime(),
					msgMessage.getUserId());
		}
		return msgMessage;
	}

	/**
	 * 清除所有信息
	 */
	public static final void clearAll() {
		// Only the in-memory lists are emptied; the rows in the database stay.
		systemMessages.clear();
		personMessages.clear();
	}

	/**
	 * 根据消息种类，清除相应信息
	 * @param type
	 */
	public static final void clearType(int type) {
		switch (type) {
		case 0:
			systemMessages.clear();
			break;
		case 1:
			personMessages.clear();
			break;
		}
	}

	/**
	 * Rebuilds both lists from the database, keeping only rows whose user id equals userId. Rows
	 * are read in the cursor's order and each is inserted at index 0, so each list ends up in
	 * reverse of that order: rows A, B, C give a list that reads C, B, A.
	 */
	@SuppressWarnings("unchecked")
	public static final void loadMessages(MessageDatabase messageDatabase,int userId) {
		// The cache is the given user's saved messages only, so what an earlier load held goes first.
		clearAll();
		Cursor cur = messageDatabase.querySystemMessages();
		if (cur.getCount() > 0 && cur.moveToFirst()) {
			do {
				InboxMessage msgMessage = new InboxMessage();
				msgMessage.loadFromCursor(cur);
				if (msgMessage.getUserId() == userId)
					systemMessages.add(0, msgMessage);
			} while (cur.moveToNext());
		}
		// Each cursor is closed before the next query reuses the variable.
		cur.close();
		cur = messageDatabase.queryPersonMessages();
		if (cur.getCount() > 0 && cur.moveToFirst()) {
			do {
				InboxMessage msgMessage = new InboxMessage();
				msgMessage.loadFromCursor(cur);
				if (msgMessage.getUserId() == userId)
					personMessages.add(0, msgMessage);
			} while (cur.moveToNext());
		}
		cur.close();
		// Set after loading, so from then on addMessage writes to this database.
		database = messageDatabase;
	}

	/**
	 * 计算消息的总条数
	 * @param type 消息种类标识
	 * @return消息总条数
	 */
	public static final int countMessages(int type) {
		int i = 0;
		switch (type) {
		case 0:
			i = systemMessages.size();
			break;
		case 1:
			i = personMessages.size();
			break;
		}

		return i;
	}
}
