package cn.obdano.mzgame.douniu;

import android.view.View;
import android.widget.ImageView;

final class MessageSecondTabListener implements View.OnClickListener {
	final MessageActivity activity;
	private final ImageView firstView;
	private final ImageView secondView;
	
	MessageSecondTabListener(MessageActivity activity, ImageView first, ImageView second) {
		this.activity = activity;
		firstView = first;
		secondView = second;
	}
	
	/**
	 * messageType holds the selected tab, and 1 is this one. Clicking the selected tab only plays
	 * the sound. Otherwise the backgrounds swap so title_bg_1 marks this tab, and the list is
	 * reloaded and redrawn.
	 */
	@Override
	public final void onClick(View view) {
		// 按钮音效
		SoundPlayer.getInstance().playButton(activity);
		
		// 切换到第二个TAB
		if (activity.messageType != 1) {
			activity.messageType = 1;
			
			firstView.setBackgroundResource(R.drawable.title_bg_2);
			secondView.setBackgroundResource(R.drawable.title_bg_1);
			
			MessageActivity.refreshList(activity);
			
			activity.messageAdapter.notifyDataSetChanged();
		}
	}
}
