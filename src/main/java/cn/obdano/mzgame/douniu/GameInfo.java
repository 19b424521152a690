package cn.obdano.mzgame.douniu;

/**
 * One game entry from the hall's game list JSON, holding the raw strings.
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
