/*
 * Selects lime (#66FF00) as the reply text colour. It stores the value in selectedColor, which
 * SendClickListener submits, then plays colour sound 2 and highlights colour index 2.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;
import cn.obdano.mzgame.douniu.common.CommonUtils;

final class LimeColorListener implements View.OnClickListener {
    final ChatReplyActivity activity;
    
    LimeColorListener(ChatReplyActivity activity1)
    {
        activity = activity1;
    }

    @Override
    public final void onClick(final View view)
    {
    	activity.selectedColor = CommonUtils.parseColorCode("#66FF00");
        SoundPlayer.getInstance().playColor(activity, 2);
        ChatReplyActivity.highlightColor(activity, 2);
    }

}
