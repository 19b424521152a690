package cn.obdano.mzgame.douniu;

import android.view.View;

import cn.obdano.mzgame.douniu.common.CommonUtils;

final class ChatColorCyanListener implements View.OnClickListener {
    final ChatActivity activity;

    ChatColorCyanListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.chatColor = CommonUtils.parseColorCode("#00CCFF");
        // The same index 6 goes to playColor and highlightColor, keeping the sound and the applied
        // color in step.
        SoundPlayer.getInstance().playColor(activity, 6);
        ChatActivity.highlightColor(activity, 6);
    }
}
