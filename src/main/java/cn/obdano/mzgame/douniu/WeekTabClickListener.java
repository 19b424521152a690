/*
 * Reacts to the week sub-tab. It plays the button sound and marks the week icon selected, then
 * shows the week list of the main view that pendingIndex names: win count (1) from HeroRankCache's
 * third list, or online time (2) from OnlineRankCache in mode 2. A list stamped less than 600000
 * ms (ten minutes) ago is shown from cache; otherwise it is cleared and fetched again. With
 * pendingIndex 0 only the icons change.
 */
package cn.obdano.mzgame.douniu;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

final class WeekTabClickListener implements View.OnClickListener {

	final RankActivity activity;
	private final ImageView totalIcon;
	private final ImageView monthIcon;
	private final ImageView weekIcon;
	
	WeekTabClickListener(RankActivity activity, ImageView totalIcon,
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
		monthIcon.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
		weekIcon.setImageResource(R.drawable.rank_week);
		if (this.activity.pendingIndex == 1) {
			// 当前是赢局数标签
			if (HeroRankCache.thirdTime == 0
					|| (System.currentTimeMillis() - HeroRankCache.thirdTime) >= 600000L) {
				HeroRankCache.getThirdList().clear();
				HeroRankCache.selectThird();
				this.activity.loadHeroWeek();
				return;
			}
			this.activity.rankList = (ArrayList<RankEntry>) HeroRankCache.getThirdList().clone();
			RankActivity.refreshRankList(this.activity);
			this.activity.rankAdapter.notifyDataSetChanged();
		} else if (this.activity.pendingIndex == 2) {
			// 当前是在线时间标签
			if (OnlineRankCache.getMode() == 2) 
				return;
			// The mode is switched before the stamp check, so both the cached path and the fetch
			// path leave OnlineRankCache in mode 2.
			OnlineRankCache.setMode(2);
			if (OnlineRankCache.thirdTime == 0
					|| (System.currentTimeMillis() - OnlineRankCache.thirdTime) >= 600000L) {
				OnlineRankCache.getThirdList().clear();
				OnlineRankCache.setMode(2);
				this.activity.loadJourneyRank();
				return;
			}
			this.activity.rankList = (ArrayList<RankEntry>) OnlineRankCache.getThirdList().clone();
			RankActivity.refreshRankList(this.activity);
			this.activity.rankAdapter.notifyDataSetChanged();
		}
	}

}
