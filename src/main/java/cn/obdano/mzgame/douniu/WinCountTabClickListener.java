/*
 * Switches the rank screen to the win-count view. A click when pendingIndex is already 1 only
 * plays the sound. Otherwise it resets the sub-tab icons to total, shows the date row, sets the
 * title and highlights the win-count tab. It then opens HeroRankCache's first list, reusing it if
 * it was stamped less than 600000 ms ago. If not, it clears the list, selects it and fetches it
 * with loadHeroTotal.
 */
package cn.obdano.mzgame.douniu;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

final class WinCountTabClickListener implements View.OnClickListener {

	final RankActivity activity;
	private final ImageView totalIcon;
	private final ImageView monthIcon;
	private final ImageView weekIcon;
	private final ImageView winCountTab;
	private final ImageView wealthTab;
	private final ImageView onlineTab;
	
	WinCountTabClickListener(RankActivity activity, ImageView totalIcon,
		ImageView monthIcon, ImageView weekIcon, ImageView winCountTab,
		ImageView wealthTab, ImageView onlineTab) {
		
		this.activity = activity;
		this.totalIcon = totalIcon;
		this.monthIcon = monthIcon;
		this.weekIcon = weekIcon;
		this.winCountTab = winCountTab;
		this.wealthTab = wealthTab;
		this.onlineTab = onlineTab;
	}

	@Override
	public final void onClick(View v) {
		SoundPlayer.getInstance().playButton(this.activity);
		if (this.activity.pendingIndex == 1)
			return;
		
		totalIcon.setImageResource(R.drawable.rank_total);
		monthIcon.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
		weekIcon.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.activity.dateLayout.setVisibility(View.VISIBLE);
		this.activity.thirdTitle.setText("获胜局数");
		// pendingIndex 1 sends later total, month and week clicks to HeroRankCache.
		this.activity.pendingIndex = 1;
		winCountTab.setBackgroundResource(R.drawable.title_bg_1);
		wealthTab.setBackgroundResource(R.drawable.title_bg_2);
		onlineTab.setBackgroundResource(R.drawable.title_bg_2);
		if (HeroRankCache.firstTime == 0
				|| (System.currentTimeMillis() - HeroRankCache.firstTime) >= 600000L) {
			HeroRankCache.getFirstList().clear();
			HeroRankCache.selectFirst();
			this.activity.loadHeroTotal();
			return;
		}
		
		// A clone is shown so that RankHandler clearing rankList on a later reply cannot empty the
		// cached list.
		this.activity.rankList = (ArrayList<RankEntry>) HeroRankCache.getFirstList().clone();
		RankActivity.refreshRankList(this.activity);
		this.activity.rankAdapter.notifyDataSetChanged();
	}

}
