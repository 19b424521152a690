/*
 * Switches the rank screen to the wealth view, which has no sub-tabs. A click when pendingIndex is
 * already 0 only plays the sound. Otherwise it hides the date row, sets the title and highlights
 * the wealth tab.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

final class WealthTabClickListener implements View.OnClickListener {

	final RankActivity activity;
	private final ImageView wealthTab;
	private final ImageView winCountTab;
	private final ImageView onlineTab;
	
	WealthTabClickListener(RankActivity activity, ImageView wealthTab,
		ImageView winCountTab, ImageView onlineTab) {
		
		this.activity = activity;
		this.wealthTab = wealthTab;
		this.winCountTab = winCountTab;
		this.onlineTab = onlineTab;
	}

	@Override
	public final void onClick(View v) {
		SoundPlayer.getInstance().playButton(this.activity);
		if (this.activity.pendingIndex == 0) 
			return;
		
		this.activity.pendingIndex = 0;
		this.activity.dateLayout.setVisibility(View.GONE);
		this.activity.thirdTitle.setText("拇指豆");
		wealthTab.setBackgroundResource(R.drawable.title_bg_1);
		winCountTab.setBackgroundResource(R.drawable.title_bg_2);
		onlineTab.setBackgroundResource(R.drawable.title_bg_2);
		// RankHandler's case 1 writes RecordStore.timestamp. If the stamp is less than ten minutes
		// old, the stored items are shown directly; otherwise RecordStore is cleared and reloaded.
		if (RecordStore.timestamp == 0
				|| (System.currentTimeMillis() - RecordStore.timestamp) >= 600000L) {
			RecordStore.clear();
			this.activity.loadWealthRank();
			return;
		}
		
		this.activity.rankList = (ArrayList<RankEntry>) RecordStore.getItems().clone();
		RankActivity.refreshRankList(this.activity);
		this.activity.rankAdapter.notifyDataSetChanged();
	}

}
