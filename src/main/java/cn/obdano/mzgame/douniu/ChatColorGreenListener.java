package cn.obdano.mzgame.douniu;

import android.view.View;

import cn.obdano.mzgame.douniu.common.CommonUtils;

final class ChatColorGreenListener implements View.OnClickListener {
    final ChatActivity activity;

    ChatColorGreenListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.chatColor = CommonUtils.parseColorCode("#66FF00");
        // The same index 2 goes to playColor and highlightColor, keeping the sound and the applied
        // color in step.
        SoundPlayer.getInstance().playColor(activity, 2);
        ChatActivity.highlightColor(activity, 2);
    }
}
