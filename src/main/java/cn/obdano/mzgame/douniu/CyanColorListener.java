/*
 * Selects cyan (#00CCFF) as the reply text colour. It stores the value in selectedColor, which
 * SendClickListener submits, then plays colour sound 6 and highlights colour index 6.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;
import cn.obdano.mzgame.douniu.common.CommonUtils;

final class CyanColorListener implements View.OnClickListener {
    final ChatReplyActivity activity;
    
    CyanColorListener(ChatReplyActivity activity1)
    {
        activity = activity1;
    }

    @Override
    public final void onClick(final View view)
    {
    	activity.selectedColor = CommonUtils.parseColorCode("#00CCFF");
        SoundPlayer.getInstance().playColor(activity, 6);
        ChatReplyActivity.highlightColor(activity, 6);
    }

}
