/*
 * Holds references to the views of one ChatAdapter row: names, text, time, counts, head image and
 * icons. A recycled row can then be refilled without looking its views up again.
 */
package cn.obdano.mzgame.douniu;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ItemViewHolder
{
	final ChatAdapter adapter;
    TextView accountView;
    TextView chatContentView;
    TextView timeView;
    TextView fightCountView;
    AsyncImageView headImageView;
    ImageView replyIcon;
    ImageView fightIcon;
    RelativeLayout layout;
    TextView digCountView;
    TextView replyCountView;
    ImageView digIcon;

    ItemViewHolder(ChatAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }
}
