/*
 * Fills activity.friends from the reply, then shows the detail panel for the first friend or, with
 * no friends, the suggestion text, and finally hooks up single-choice selection through
 * FriendItemClickListener.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;
import android.widget.ListView;

import cn.obdano.mzgame.douniu.common.TextCallback;

/**
 * FriendListLoadCallback，好友数据返回后的回调
 *
 */
final class FriendListLoadCallback implements TextCallback {
	final MyFriendAcitivty activity;

	/** 构造函数 */
	FriendListLoadCallback(MyFriendAcitivty activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String string) {
		try {
			MyFriendAcitivty.parseFriendList(activity, string);
		} catch (Exception ex) {
			// A parse failure is only printed; the code below still runs on whatever the list
			// holds.
			ex.printStackTrace();
		}

		if (activity.friends.size() != 0) {
			activity.myFriendLayout.setVisibility(View.VISIBLE); // 显示详情面版
			BullNames names = new BullNames();
			// The panel starts on friend 0, the same position DeleteFriendResultListener resets
			// to.
			String bull = names.getBullName(activity.friends.get(0).getLevel());
			activity.goldText.setText(activity.friends.get(0).getBeans() + "");
			activity.scoreText.setText(bull);
			activity.friendAdapter.notifyDataSetChanged();
		} else {
			activity.myFriendLayout.setVisibility(View.GONE);
			activity.suggestText.setVisibility(View.VISIBLE);
			activity.friendAdapter.notifyDataSetChanged();
		}

		// Set on every load, so a new click listener replaces the previous one each time.
		activity.friendList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		activity.friendList.setOnItemClickListener(new FriendItemClickListener(this));
	}

	/**
	 * Failures are ignored, so the list keeps its last contents.
	 */
	@Override
	public final void onFailure(String result) {
	}
}
