/*
 * Application object that sets up shared state at process start and tears it down on request.
 * onCreate opens the user database and loads records from it. It then initialises configuration,
 * sound and the crash handler and registers a call-state listener. shutdown clears the caches,
 * closes the database and ends the process.
 */
package cn.obdano.mzgame.douniu;

import android.app.Application;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import cn.obdano.mzgame.douniu.common.ActivityStack;
import cn.obdano.mzgame.douniu.common.CrashHandler;
import cn.obdano.mzgame.douniu.common.DeviceSettings;
import cn.obdano.mzgame.douniu.common.AppSettings;
import cn.obdano.mzgame.douniu.common.MessageCache;
import cn.obdano.mzgame.douniu.common.TextHolderPool;
import cn.obdano.mzgame.douniu.common.UserDatabase;
import cn.obdano.mzgame.douniu.net.ProxyConfig;

// 游戏主类
public class DouNiu extends Application {

	private UserDatabase dbHelper = null;
	private SoundPlayer soundPlayer = SoundPlayer.getInstance();

	public final void shutdown() {
		TextHolderPool.clearHolders();
		MessageCache.clearAll();
		ActivityStack.clear();
		// Needs onCreate to have run first, since dbHelper is created there.
		dbHelper.close();
		RecordList.clear();
		SoundPlayer.releaseAll();
		HeroRankCache.clearAll();
		RecordStore.clear();
		OnlineRankCache.clearAll();
		// Ends the whole process, so nothing after a shutdown call runs.
		System.exit(0);
	}

	public void onCreate() {
		this.dbHelper = new UserDatabase(this);
		RecordList.load(this.dbHelper);
		ProxyConfig.init(this);
		DeviceSettings.init(this);
		AppSettings.init(this);
		this.soundPlayer.init();
		CrashHandler.getInstance().install();
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(new CallStateListener(this),
				PhoneStateListener.LISTEN_CALL_STATE);
		return;
	}

	public void onTerminate() {
	}
}
