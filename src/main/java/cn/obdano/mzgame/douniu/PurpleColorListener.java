/*
 * Selects purple (#CC00FF) as the reply text colour. It stores the value in selectedColor, which
 * SendClickListener submits, then plays colour sound 3 and highlights colour index 3.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;
import cn.obdano.mzgame.douniu.common.CommonUtils;

final class PurpleColorListener implements View.OnClickListener {
    final ChatReplyActivity activity;
    
    PurpleColorListener(ChatReplyActivity activity1)
    {
        activity = activity1;
    }

    @Override
    public final void onClick(final View view)
    {
    	activity.selectedColor = CommonUtils.parseColorCode("#CC00FF");
        SoundPlayer.getInstance().playColor(activity, 3);
        ChatReplyActivity.highlightColor(activity, 3);
    }

}
