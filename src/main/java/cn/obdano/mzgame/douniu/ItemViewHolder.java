package cn.obdano.mzgame.douniu;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of one chat list row so they are looked up once per inflated row.
 */
final class ItemViewHolder
{
	final ChatAdapter _holder;
    TextView accountView;
    TextView addTimeView;
    TextView contentView;
    TextView floorView;
    AsyncImageView headImageView;
    ImageView vipView;
    ImageView iconView;
    RelativeLayout layout;
    TextView replyView;
    TextView countView;
    ImageView levelView;

    ItemViewHolder(ChatAdapter adapter)
    {
        super();
        this._holder = adapter;
    }
}
