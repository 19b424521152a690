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
		// The win-count branch has no same-tab guard, so every click either reuses the cache or
		// reloads.
		if (this.activity.pendingIndex == 1) {
			// 当前是赢局数标签
			if (BufferGroups.firstTime == 0
					|| (System.currentTimeMillis() - BufferGroups.firstTime) >= 600000L) {
				BufferGroups.getFirstList().clear();
				BufferGroups.selectFirst();
				this.activity.loadHeroTotal();
				return;
			}
			this.activity.rankList = (ArrayList<RankEntry>) BufferGroups.getFirstList().clone();
			RankActivity.refreshRankList(this.activity);
			this.activity.rankAdapter.notifyDataSetChanged();
		} else if (this.activity.pendingIndex == 2) {
			// 当前是在线时间标签
			if (BufferSwitch.getMode() == 0) 
				return;
			// Clicking the already active online-time range returns early above. Otherwise the
			// mode switches before the cache check.
			BufferSwitch.setMode(0);
			if (BufferSwitch.firstTime == 0
					|| (System.currentTimeMillis() - BufferSwitch.firstTime) >= 600000L) {
				BufferSwitch.getFirstList().clear();
				BufferSwitch.setMode(0);
				this.activity.loadJourneyRank();
				return;
			}
			// The cache is still fresh, so a copy is shown without a network request.
			this.activity.rankList = (ArrayList<RankEntry>) BufferSwitch.getFirstList().clone();
			RankActivity.refreshRankList(this.activity);
			this.activity.rankAdapter.notifyDataSetChanged();
		}
	}

}
