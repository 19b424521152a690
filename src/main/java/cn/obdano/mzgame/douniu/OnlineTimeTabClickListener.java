/*
 * Switches the rank screen to the online-time view. A click when pendingIndex is already 2 only
 * plays the sound. Otherwise it resets the sub-tab icons to total, shows the date row, sets the
 * title, highlights the online tab and puts OnlineRankCache into mode 0. The total list is then
 * shown from cache if it was stamped less than ten minutes ago; if not, it is cleared and fetched
 * with loadJourneyRank.
 */
package cn.obdano.mzgame.douniu;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

final class OnlineTimeTabClickListener implements View.OnClickListener {

	final RankActivity activity;
	private final ImageView totalIcon;
	private final ImageView monthIcon;
	private final ImageView weekIcon;
	private final ImageView onlineTab;
	private final ImageView winCountTab;
	private final ImageView wealthTab;
	
	OnlineTimeTabClickListener(RankActivity activity, ImageView totalIcon,
		ImageView monthIcon, ImageView weekIcon, ImageView onlineTab,
		ImageView winCountTab, ImageView wealthTab) {
		
		this.activity = activity;
		this.totalIcon = totalIcon;
		this.monthIcon = monthIcon;
		this.weekIcon = weekIcon;
		this.onlineTab = onlineTab;
		this.winCountTab = winCountTab;
		this.wealthTab = wealthTab;
	}

	@Override
	public final void onClick(View v) {
		SoundPlayer.getInstance().playButton(this.activity);
		if (this.activity.pendingIndex == 2)
			return;
		
		totalIcon.setImageResource(R.drawable.rank_total);
		monthIcon.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
		weekIcon.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.activity.dateLayout.setVisibility(View.VISIBLE);
		this.activity.thirdTitle.setText("在线时间");
		// The total, month and week listeners test for pendingIndex 2 to send their clicks to
		// OnlineRankCache.
		this.activity.pendingIndex = 2;
		onlineTab.setBackgroundResource(R.drawable.title_bg_1);
		winCountTab.setBackgroundResource(R.drawable.title_bg_2);
		wealthTab.setBackgroundResource(R.drawable.title_bg_2);
		// Mode 0 is set before any fetch, to match the total icon selected above.
		OnlineRankCache.setMode(0);
		if (OnlineRankCache.firstTime == 0
				|| (System.currentTimeMillis() - OnlineRankCache.firstTime) >= 600000L) {
			OnlineRankCache.getFirstList().clear();
			this.activity.loadJourneyRank();
			return;
		}
		
		this.activity.rankList = (ArrayList<RankEntry>) OnlineRankCache.getFirstList().clone();
		RankActivity.refreshRankList(this.activity);
		this.activity.rankAdapter.notifyDataSetChanged();
	}

}
