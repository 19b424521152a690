/*
 * Click handler that sets the chat text colour, plays the colour sound and highlights colour slot
 * 7 on the chat screen.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

import cn.obdano.mzgame.douniu.common.CommonUtils;

/**
 * 消息字体颜色监听器，设置为淡蓝色。
 */
final class ChatColorLightCyanListener implements View.OnClickListener {
    
    final ChatActivity chatActivity;

    ChatColorLightCyanListener(ChatActivity activity) {
        chatActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        chatActivity.chatColor = CommonUtils.parseColorCode("#99FFFF");
        // The same index 7 goes to the sound and to the highlight, so both point at one colour
        // slot.
        SoundPlayer.getInstance().playColor(chatActivity, 7);
        ChatActivity.highlightColor(chatActivity, 7);
    }
}
