/*
 * An activity that disables the search key and leaves every handler message unhandled.
 */
package cn.obdano.mzgame.douniu;

import android.os.Message;

import cn.obdano.mzgame.douniu.common.BaseActivity;

public class NoSearchActivity extends BaseActivity {
	@Override
	protected final boolean handleMessage(Message msg) {
		return false;
	}
	
	@Override
	public boolean onSearchRequested() {
		return false;
	}
}
