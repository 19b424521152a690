package cn.obdano.mzgame.douniu;

import android.view.View;

import cn.obdano.mzgame.douniu.common.CommonUtils;

final class ChatColorYellowListener implements View.OnClickListener {
    final ChatActivity activity;

    ChatColorYellowListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.chatColor = CommonUtils.parseColorCode("#FFFF00");
        // The same index 1 goes to playColor and highlightColor, keeping the sound and the applied
        // color in step.
        SoundPlayer.getInstance().playColor(activity, 1);
        ChatActivity.highlightColor(activity, 1);
    }
}
