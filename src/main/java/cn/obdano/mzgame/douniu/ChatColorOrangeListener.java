package cn.obdano.mzgame.douniu;

import android.view.View;

import cn.obdano.mzgame.douniu.common.CommonUtils;

final class ChatColorOrangeListener implements View.OnClickListener {
    final ChatActivity activity;

    ChatColorOrangeListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.chatColor = CommonUtils.parseColorCode("#FF9900");
        // The same index 4 goes to playColor and highlightColor, keeping the sound and the applied
        // color in step.
        SoundPlayer.getInstance().playColor(activity, 4);
        ChatActivity.highlightColor(activity, 4);
    }
}
