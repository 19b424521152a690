/*
 * Reacts to the total sub-tab. It plays the button sound and marks the total icon selected, then
 * shows the total list of the main view that pendingIndex names: win count (1) from
 * HeroRankCache's first list, or online time (2) from OnlineRankCache in mode 0. A list stamped
 * less than 600000 ms (ten minutes) ago is shown from cache; otherwise it is cleared and fetched
 * again. With pendingIndex 0 only the icons change.
 */
package cn.obdano.mzgame.douniu;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

final class TotalTabClickListener implements View.OnClickListener {

	final RankActivity activity;
	private final ImageView totalIcon;
	private final ImageView monthIcon;
	private final ImageView weekIcon;
	
	TotalTabClickListener(RankActivity activity, ImageView totalIcon,
		ImageView monthIcon, ImageView weekIcon) {
		
		this.activity = activity;
		this.totalIcon = totalIcon;
		this.monthIcon = monthIcon;
		this.weekIcon = weekIcon;
	}

	@Override
	public final void onClick(View v) {
		SoundPlayer.getInstance().playButton(this.activity);
		totalIcon.setImageResource(R.drawable.rank_total);
		monthIcon.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
		weekIcon.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
		if (this.activity.pendingIndex == 1) {
			// 当前是赢局数标签
			if (HeroRankCache.firstTime == 0
					|| (System.currentTimeMillis() - HeroRankCache.firstTime) >= 600000L) {
				HeroRankCache.getFirstList().clear();
				// selectFirst runs before the fetch starts, so whatever it sets is in place before
				// RankHandler adds the reply to HeroRankCache.
				HeroRankCache.selectFirst();
				this.activity.loadHeroTotal();
				return;
			}
			this.activity.rankList = (ArrayList<RankEntry>) HeroRankCache.getFirstList().clone();
			RankActivity.refreshRankList(this.activity);
			this.activity.rankAdapter.notifyDataSetChanged();
		} else if (this.activity.pendingIndex == 2) {
			// 当前是在线时间标签
			if (OnlineRankCache.getMode() == 0) 
				return;
			OnlineRankCache.setMode(0);
			if (OnlineRankCache.firstTime == 0
					|| (System.currentTimeMillis() - OnlineRankCache.firstTime) >= 600000L) {
				OnlineRankCache.getFirstList().clear();
				OnlineRankCache.setMode(0);
				this.activity.loadJourneyRank();
				return;
			}
			this.activity.rankList = (ArrayList<RankEntry>) OnlineRankCache.getFirstList().clone();
			RankActivity.refreshRankList(this.activity);
			this.activity.rankAdapter.notifyDataSetChanged();
		}
	}

}
