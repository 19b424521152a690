/*
 * Caches a rank row's four views so a reused row skips findViewById lookups.
 */
package cn.obdano.mzgame.douniu;

import android.widget.ImageView;
import android.widget.TextView;

final class RankViewHolder {

	ImageView icon;
	TextView rankText;
	TextView nameText;
	TextView scoreText;
	
	RankViewHolder(final RankListAdapter adapter) { }

}
