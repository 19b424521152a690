/*
 * Android Handler that passes every message it receives, after the base Handler handling, to
 * processMessage on BaseActivity.currentActivity.
 */
package cn.obdano.mzgame.douniu.common;

import android.os.Handler;
import android.os.Message;

final class ActivityHandler extends Handler
{
    final BaseActivity activity;

    ActivityHandler(BaseActivity baseActivity)
    {
        activity = baseActivity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        BaseActivity.currentActivity.processMessage(msg);
    }
}
