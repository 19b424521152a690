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
			if (BufferGroups.secondTime == 0
					|| (System.currentTimeMillis() - BufferGroups.secondTime) >= 600000L) {
				BufferGroups.getSecondList().clear();
				// The second list is selected before loading, so the reply fills the matching
				// list.
				BufferGroups.selectSecond();
				this.activity.loadHeroMonth();
				return;
			}
			this.activity.rankList = (ArrayList<RankEntry>) BufferGroups.getSecondList().clone();
			RankActivity.refreshRankList(this.activity);
			this.activity.rankAdapter.notifyDataSetChanged();
		} else if (this.activity.pendingIndex == 2) {
			// 当前是在线时间标签
			if (BufferSwitch.getMode() == 1) 
				return;
			// Clicking the already active online-time range returns early above. Otherwise the
			// mode switches before the cache check.
			BufferSwitch.setMode(1);
			if (BufferSwitch.secondTime == 0
					|| (System.currentTimeMillis() - BufferSwitch.secondTime) >= 600000L) {
				BufferSwitch.getSecondList().clear();
				BufferSwitch.setMode(1);
				this.activity.loadJourneyRank();
				return;
			}
			// The cache is still fresh, so a copy is shown without a network request.
			this.activity.rankList = (ArrayList<RankEntry>) BufferSwitch.getSecondList().clone();
			RankActivity.refreshRankList(this.activity);
			this.activity.rankAdapter.notifyDataSetChanged();
		}
	}

}
