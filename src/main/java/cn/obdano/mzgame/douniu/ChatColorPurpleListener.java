package cn.obdano.mzgame.douniu;

import android.view.View;

import cn.obdano.mzgame.douniu.common.CommonUtils;

final class ChatColorPurpleListener implements View.OnClickListener {
    final ChatActivity activity;

    ChatColorPurpleListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.chatColor = CommonUtils.parseColorCode("#CC00FF");
        // The same index 3 goes to playColor and highlightColor, keeping the sound and the applied
        // color in step.
        SoundPlayer.getInstance().playColor(activity, 3);
        ChatActivity.highlightColor(activity, 3);
    }
}
