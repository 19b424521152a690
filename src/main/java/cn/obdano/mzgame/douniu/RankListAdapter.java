/*
 * Supplies the rank list view with one row per entry of the activity's rankList. The list is read
 * live on each call, so rankList must be replaced before notifyDataSetChanged. Each row is
 * inflated once and then reused through a RankViewHolder stored in the view's tag.
 */
package cn.obdano.mzgame.douniu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class RankListAdapter extends BaseAdapter {

	final RankActivity activity;
	private LayoutInflater inflater;

	public RankListAdapter(RankActivity activity, Context context) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
	}

    @Override
    public final int getCount() {
        return activity.rankList.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
    	RankViewHolder viewHolder = null;
    	if (convertView == null) {
    		convertView = inflater.inflate(R.layout.rank_item, null);
    		viewHolder = new RankViewHolder(this);
    		viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
    		viewHolder.rankText = (TextView) convertView.findViewById(R.id.rankingNumber);
    		viewHolder.nameText = (TextView) convertView.findViewById(R.id.userName);
    		viewHolder.scoreText = (TextView) convertView.findViewById(R.id.text);
    		convertView.setTag(viewHolder);
    	} else {
    		// A recycled row still carries the colours and icon of its previous position, so both
    		// are set again below for every position.
    		viewHolder = (RankViewHolder) convertView.getTag();
    	}
    	
    	// Only position 0 uses the first-place colour; every other row is reset to white.
    	if (position == 0) {
    		viewHolder.rankText.setTextColor(activity.resources.getColor(R.color.rank_first_text_color));
    		viewHolder.nameText.setTextColor(activity.resources.getColor(R.color.rank_first_text_color));
    		viewHolder.scoreText.setTextColor(activity.resources.getColor(R.color.rank_first_text_color));
    	} else {
    		viewHolder.rankText.setTextColor(Color.WHITE);
    		viewHolder.nameText.setTextColor(Color.WHITE);
    		viewHolder.scoreText.setTextColor(Color.WHITE);
    	}
    	
    	// Positions 1 to 3 get the first, second and third icons, one step after the coloured row.
    	// For example, position 2 shows rank_second.
    	if (position == 1 || position == 2 || position == 3) {
    		viewHolder.icon.setVisibility(View.VISIBLE);
	    	switch(position) {
	    	case 1:
	    		viewHolder.icon.setBackgroundResource(R.drawable.rank_first);
	    		break;
	    	case 2:
	    		viewHolder.icon.setBackgroundResource(R.drawable.rank_second);
	    		break;
	    	case 3:
	    		viewHolder.icon.setBackgroundResource(R.drawable.rank_third);
	    		break;
	    	}
    	} else {
    		// INVISIBLE rather than GONE keeps the icon's space, so the text stays aligned across
    		// rows.
    		viewHolder.icon.setVisibility(View.INVISIBLE);
    	}
    	
    	RankEntry rankEntry = (RankEntry) activity.rankList.get(position);
		String rank = rankEntry.getRank();
		String accounts = rankEntry.getAccounts();
		String score = rankEntry.getScore();
    	// The rank is wrapped as it is, so a rank of "5" reads 第5名.
    	viewHolder.rankText.setText("第" + rank + "名");
    	viewHolder.nameText.setText(accounts);
    	viewHolder.scoreText.setText(score);
    	return convertView;
    }

}
