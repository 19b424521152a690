/*
 * Reacts to the month sub-tab. It plays the button sound and marks the month icon selected, then
 * shows the month list of the main view that pendingIndex names: win count (1) from HeroRankCache,
 * or online time (2) from OnlineRankCache. A list stamped less than 600000 ms (ten minutes) ago is
 * shown from cache; otherwise it is cleared and fetched again. With pendingIndex 0 only the icons
 * change.
 */
package cn.obdano.mzgame.douniu;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

final class MonthTabClickListener implements View.OnClickListener {

	final RankActivity activity;
	private final ImageView totalIcon;
	private final ImageView monthIcon;
	private final ImageView weekIcon;
	
	MonthTabClickListener(RankActivity activity, ImageView totalIcon,
		ImageView monthIcon, ImageView weekIcon) {
		
		this.activity = activity;
		this.totalIcon = totalIcon;
		this.monthIcon = monthIcon;
		this.weekIcon = weekIcon;
	}

	@Override
	public final void onClick(View v) {
		SoundPlayer.getInstance().playButton(this.activity);
		totalIcon.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
		monthIcon.setImageResource(R.drawable.rank_month);
		weekIcon.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
		if (this.activity.pendingIndex == 1) {
			// 当前是赢局数标签
			if (HeroRankCache.secondTime == 0
					|| (System.currentTimeMillis() - HeroRankCache.secondTime) >= 600000L) {
				HeroRankCache.getSecondList().clear();
				HeroRankCache.selectSecond();
				this.activity.loadHeroMonth();
				return;
			}
			// A clone is shown because RankHandler clears rankList before refilling it, and that
			// must not empty the cached list.
			this.activity.rankList = (ArrayList<RankEntry>) HeroRankCache.getSecondList().clone();
			RankActivity.refreshRankList(this.activity);
			this.activity.rankAdapter.notifyDataSetChanged();
		} else if (this.activity.pendingIndex == 2) {
			// 当前是在线时间标签
			if (OnlineRankCache.getMode() == 1) 
				return;
			OnlineRankCache.setMode(1);
			if (OnlineRankCache.secondTime == 0
					|| (System.currentTimeMillis() - OnlineRankCache.secondTime) >= 600000L) {
				OnlineRankCache.getSecondList().clear();
				OnlineRankCache.setMode(1);
				this.activity.loadJourneyRank();
				return;
			}
			this.activity.rankList = (ArrayList<RankEntry>) OnlineRankCache.getSecondList().clone();
			RankActivity.refreshRankList(this.activity);
			this.activity.rankAdapter.notifyDataSetChanged();
		}
	}

}
