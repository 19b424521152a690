/*
 * Keeps one reply row's four views; ReplyAdapter stores it as the row's tag and reuses it when the
 * row is recycled.
 */
package cn.obdano.mzgame.douniu;

import android.widget.TextView;

final class ReplyViewHolder {
    TextView accountView;
    TextView addTimeView;
    TextView contentView;
    AsyncImageView headImageView;
    final ChatReplyActivity activity;

    ReplyViewHolder(ChatReplyActivity activity1) {
        activity = activity1;
    }
}
