/*
 * Selects yellow (#FFFF00) as the reply text colour. It stores the value in selectedColor, which
 * SendClickListener submits, then plays colour sound 1 and highlights colour index 1.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;
import cn.obdano.mzgame.douniu.common.CommonUtils;

final class YellowColorListener implements View.OnClickListener {
    final ChatReplyActivity activity;
    
    YellowColorListener(ChatReplyActivity activity1)
    {
        activity = activity1;
    }

    @Override
    public final void onClick(final View view)
    {
    	activity.selectedColor = CommonUtils.parseColorCode("#FFFF00");
        SoundPlayer.getInstance().playColor(activity, 1);
        ChatReplyActivity.highlightColor(activity, 1);
    }

}
