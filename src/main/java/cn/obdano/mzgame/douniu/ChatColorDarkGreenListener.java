package cn.obdano.mzgame.douniu;

import android.view.View;

import cn.obdano.mzgame.douniu.common.CommonUtils;

final class ChatColorDarkGreenListener implements View.OnClickListener {
    final ChatActivity activity;

    ChatColorDarkGreenListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.chatColor = CommonUtils.parseColorCode("#339900");
        // The same index 5 goes to playColor and highlightColor, keeping the sound and the applied
        // color in step.
        SoundPlayer.getInstance().playColor(activity, 5);
        ChatActivity.highlightColor(activity, 5);
    }
}
