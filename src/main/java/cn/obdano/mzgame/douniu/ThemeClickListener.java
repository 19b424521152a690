package cn.obdano.mzgame.douniu;

import android.view.View;

import cn.obdano.mzgame.douniu.common.CommonUtils;

/**
 * 消息字体颜色监听器，设置为淡蓝色。
 */
final class ThemeClickListener implements View.OnClickListener {
    
    final ChatActivity chatActivity;

    ThemeClickListener(ChatActivity activity) {
        chatActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Colour id 7 and "#99FFFF" belong together. Change both to change this theme.
        int colorId = 7;
        String colorCode = "#99FFFF";
        chatActivity.chatColor = CommonUtils.parseColorCode(colorCode);
        SoundPlayer soundPlayer = SoundPlayer.getInstance();
        soundPlayer.playColor(chatActivity, colorId);
        ChatActivity.highlightColor(chatActivity, colorId);
    }
}
