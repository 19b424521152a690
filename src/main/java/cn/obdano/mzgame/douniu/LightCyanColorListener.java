/*
 * Selects light cyan (#99FFFF) as the reply text colour. It stores the value in selectedColor,
 * which SendClickListener submits, then plays colour sound 7 and highlights colour index 7.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;
import cn.obdano.mzgame.douniu.common.CommonUtils;

final class LightCyanColorListener implements View.OnClickListener {
    final ChatReplyActivity activity;

    LightCyanColorListener(ChatReplyActivity activity1)
    {
        activity = activity1;
    }

    @Override
    public final void onClick(final View view)
    {
    	activity.selectedColor = CommonUtils.parseColorCode("#99FFFF");
        SoundPlayer.getInstance().playColor(activity, 7);
        ChatReplyActivity.highlightColor(activity, 7);
    }

}
