/*
 * Selects orange (#FF9900) as the reply text colour. It stores the value in selectedColor, which
 * SendClickListener submits, then plays colour sound 4 and highlights colour index 4.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;
import cn.obdano.mzgame.douniu.common.CommonUtils;

final class OrangeColorListener implements View.OnClickListener {
    final ChatReplyActivity activity;
    
    OrangeColorListener(ChatReplyActivity activity1)
    {
        activity = activity1;
    }

    @Override
    public final void onClick(final View view)
    {
    	activity.selectedColor = CommonUtils.parseColorCode("#FF9900");
        SoundPlayer.getInstance().playColor(activity, 4);
        ChatReplyActivity.highlightColor(activity, 4);
    }

}
