package cn.obdano.mzgame.douniu;

import android.view.View;

import cn.obdano.mzgame.douniu.common.CommonUtils;

final class ChatColorRedListener implements View.OnClickListener {
    final ChatActivity activity;

    ChatColorRedListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.chatColor = CommonUtils.parseColorCode("#CC0000");
        // The same index 0 goes to playColor and highlightColor; each color listener passes its
        // own index, 0 through 6.
        SoundPlayer.getInstance().playColor(activity, 0);
        ChatActivity.highlightColor(activity, 0);
    }
}
