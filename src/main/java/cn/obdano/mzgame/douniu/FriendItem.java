/*
 * Plain getter and setter model of one friend, read by FriendListAdapter, FriendItemClickListener
 * and FriendListLoadCallback.
 */
package cn.obdano.mzgame.douniu;

/**
 * One friend of game.friend.list. gameGold is read back as "beans" and score as "level" (the bull
 * title's value).
 */
final class FriendItem {
	final MyFriendAcitivty activity;
	private String faceUrl;
	private int beans;
	private String gender;
	private String nickname;
	/**
	 * The list shows only the value 1 as online; any other value reads as offline.
	 */
	private int onlineStatus;
	private int level;
	/**
	 * Copied into friendUserId when the row is tapped.
	 */
	private int uid;

	FriendItem(MyFriendAcitivty activity, byte unused) {
		this.activity = activity;
	}

	public final String getFaceUrl() {
		return faceUrl;
	}

	public final void setFaceUrl(String faceUrl) {
		this.faceUrl = faceUrl;
	}

	/**
	 * setGameGold and setBeans write the same field, so whichever runs last wins.
	 */
	public final void setGameGold(int gameGold) {
		beans = gameGold;
	}

	public final int getBeans() {
		return beans;
	}

	public final void setBeans(int beans) {
		this.beans = beans;
	}

	public final void setGender(String gender) {
		this.gender = gender;
	}

	public final String getNickname() {
		return nickname;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public final int getOnlineStatus() {
		return onlineStatus;
	}

	public final void setOnlineStatus(int onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

	/**
	 * The stored score is read back as level and turned into a bull title through BullNames.
	 */
	public final void setScore(int score) {
		level = score;
	}

	public final int getLevel() {
		return level;
	}

	public final void setUserId(int userId) {
		uid = userId;
	}

	public final int getUid() {
		return uid;
	}
}
