/*
 * Shows or hides HelpActivity's progress bar from messages: what 0 makes it visible and 1 removes
 * it from layout. Other codes only reach the base handler, and no change happens when the handling
 * thread is interrupted.
 */
package cn.obdano.mzgame.douniu;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ProgressHandler extends Handler {
	
	final HelpActivity activity;
	
	ProgressHandler(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {                    // 设置进度条可见或者不可见
	    if(!Thread.currentThread().isInterrupted()){
	    	switch (msg.what){
		    case 0:
		    	activity.progressBar.setVisibility(View.VISIBLE);
			    break;
		    case 1:
		    	activity.progressBar.setVisibility(View.GONE);
		    	break;
	    	}
        }
	    super.handleMessage(msg);	
	}

}
