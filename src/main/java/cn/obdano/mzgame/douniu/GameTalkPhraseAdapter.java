/*
 * Feeds the game screen's phrase list from GameActivity.talkPhrases, reading the array afresh on
 * every call. Each row view keeps an ItemHolder in its tag, so the row can be rebound cheaply and
 * a click listener can read the row's label back from it.
 */
package cn.obdano.mzgame.douniu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Adapter whose rows are the strings in the activity's talkPhrases array. Count and contents are
 * read from that array on every call, so it must not change size without a data-set notification.
 */
final class GameTalkPhraseAdapter extends BaseAdapter {
	final GameActivity activity;
	
	/**
	 * Created once from the construction context and used for every new row.
	 */
	private LayoutInflater inflater;

	public GameTalkPhraseAdapter(GameActivity activity, Context ctx) {
		this.activity = activity;
		
		this.inflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return this.activity.talkPhrases.length;
	}

	@Override
	public Object getItem(int position) {
		return this.activity.talkPhrases[position];
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id only keeps its meaning while the array keeps
		// its order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ItemHolder holder = null;  
		
        // Only a new row view is inflated and given a holder. Recycled views reuse the holder kept
        // in their tag, so findViewById runs once per view.
        if(convertView == null) {  
            convertView = inflater.inflate(R.layout.talk_dialog_list_text, null);  
			holder = new ItemHolder(this);
            holder.label = (TextView) convertView.findViewById(R.id.text);  
            convertView.setTag(holder);  
                  
        } else {  
            holder = (ItemHolder) convertView.getTag();  
        }
		// Text is set for new and recycled rows alike, so a reused view never keeps the phrase of
		// its previous position.
		holder.label.setText(this.activity.talkPhrases[position]);
		
		return convertView;
	}
}
