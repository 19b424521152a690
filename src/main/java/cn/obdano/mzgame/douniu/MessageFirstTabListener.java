package cn.obdano.mzgame.douniu;

import android.view.View;
import android.widget.ImageView;

final class MessageFirstTabListener implements View.OnClickListener {
	final MessageActivity activity;
	private final ImageView firstView;
	private final ImageView secondView;
	
	MessageFirstTabListener(MessageActivity activity, ImageView first, ImageView second) {
		this.activity = activity;
		firstView = first;
		secondView = second;
	}
	
	/**
	 * messageType holds the selected tab, and 0 is this one. Clicking the selected tab only plays
	 * the sound. Otherwise title_bg_1 marks the chosen tab, and the list is reloaded and redrawn.
	 */
	@Override
	public final void onClick(View view) {
		// 按钮音效
		SoundPlayer.getInstance().playButton(activity);
		
		// 切换到第一个TAB
		if (activity.messageType != 0) {
			activity.messageType = 0;
			
			firstView.setBackgroundResource(R.drawable.title_bg_1);
			secondView.setBackgroundResource(R.drawable.title_bg_2);
			
			MessageActivity.refreshList(activity);
			
			activity.messageAdapter.notifyDataSetChanged();
		}
	}
}
