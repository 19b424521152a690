package cn.obdano.mzgame.douniu;

/**
 * One room entry from the hall's room list JSON, holding the raw strings.
 */
final class GameInfo {
	String kindName;
	String kindIcon;
	String address;
	String packageName;

	final GameHallActivity activity;
	
	GameInfo(final GameHallActivity activity) {
		this.activity = activity;
	}
}
