/*
 * Selects green (#339900) as the reply text colour. It stores the value in selectedColor, which
 * SendClickListener submits, then plays colour sound 5 and highlights colour index 5.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;
import cn.obdano.mzgame.douniu.common.CommonUtils;

final class GreenColorListener implements View.OnClickListener {
    final ChatReplyActivity activity;
    
    GreenColorListener(ChatReplyActivity activity1)
    {
        activity = activity1;
    }

    @Override
    public final void onClick(final View view)
    {
    	activity.selectedColor = CommonUtils.parseColorCode("#339900");
        SoundPlayer.getInstance().playColor(activity, 5);
        ChatReplyActivity.highlightColor(activity, 5);
    }

}
