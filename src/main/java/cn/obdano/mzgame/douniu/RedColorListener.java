/*
 * Selects red (#CC0000) as the reply text colour. It stores the value in selectedColor, which
 * SendClickListener submits, then plays colour sound 0 and highlights colour index 0.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;
import cn.obdano.mzgame.douniu.common.CommonUtils;

final class RedColorListener implements View.OnClickListener {
    final ChatReplyActivity activity;
    
    RedColorListener(ChatReplyActivity activity1)
    {
        activity = activity1;
    }

    @Override
    public final void onClick(View view)
    {
    	activity.selectedColor = CommonUtils.parseColorCode("#CC0000");
        SoundPlayer.getInstance().playColor(activity, 0);
        ChatReplyActivity.highlightColor(activity, 0);
    }
}
