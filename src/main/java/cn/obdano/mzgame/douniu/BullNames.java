/*
 * Maps a numeric value to one of fifteen bull titles, each covering a range whose bounds step
 * 1-2-5 per decade, from below 10 up to 500000.
 */
package cn.obdano.mzgame.douniu;

/**
 * 根据数值所在区间得到对应的牛称呼
 */
public final class BullNames {
	private final String[] names = {"牛犊子", "牛丁", "牛二", "牛三", "牛四", "牛五", "牛六", "牛七", "牛八", "牛九", "牛牛", "铁牛", "金牛", "圣牛", "神牛"};
	
	/**
	 * 得到牛的称呼，不小于500000时返回null
	 */
	public final String getBullName(int value) {
		// Stays null when no branch matches, so any value of 500000 or more gives null, while
		// negatives fall into the first range. Example: 2500 matches [2000, 5000) and returns
		// names[8].
		String bull = null;
		if (value<10) {
			bull = names[0];
		} else if (value>=10 && value<20) {
			bull = names[1];
		} else if (value>=20 && value<50) {
			bull = names[2];
		} else if (value>=50 && value<100) {
			bull = names[3];
		} else if (value>=100 && value<200) {
			bull = names[4];
		} else if (value>=200 && value<500) {
			bull = names[5];
		} else if (value>=500 && value<1000) {
			bull = names[6];
		} else if (value>=1000 && value<2000) {
			bull = names[7];
		} else if (value>=2000 && value<5000) {
			bull = names[8];
		} else if (value>=5000 && value<10000) {
			bull = names[9];
		} else if (value>=10000 && value<20000) {
			bull = names[10];
		} else if (value>=20000 && value<50000) {
			bull = names[11];
		} else if (value>=50000 && value<100000) {
			bull = names[12];
		} else if (value>=100000 && value<200000) {
			bull = names[13];
		} else if (value>=200000 && value<500000) {
			bull = names[14];
		}
		return bull;
	}
}
