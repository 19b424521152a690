/*
 * Plain holder for one entry in the more-games list; MoreGameHandler fills its fields from each
 * parsed JSON object.
 */
package cn.obdano.mzgame.douniu;

/** 表示一个应用信息 */
final class AppInfo {
	/** 图标的网络地址 */
	String iconUrl;
	
	/** 游戏的名字 */
	String name;
	
	/** 安装文件的网络地址 */
	String address;
	
	/** 包名 */
	String packageName;
	
	/** 对应的MoreGame活动 */
	final MoreGameActivity activity;
	
	/** 构造函数 */
	AppInfo(MoreGameActivity activity) {
		this.activity = activity;
	}
}
