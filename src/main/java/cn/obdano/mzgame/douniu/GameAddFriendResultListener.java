/*
 * Callback that shows the add-friend reply text in a prompt toast on the game screen; neither
 * outcome changes any state.
 */
package cn.obdano.mzgame.douniu;

import cn.obdano.mzgame.douniu.common.TextCallback;

/**
 * Success and failure look the same: both show the text as a prompt toast.
 */
final class GameAddFriendResultListener implements TextCallback
{
	final GameActivity activity;

	GameAddFriendResultListener(GameActivity activity)
	{
		super();

		this.activity = activity;
	}

	@Override
	public final void onSuccess(String text)
	{
		new MsgBox(activity, text, MsgBoxType.mbPrompt).showToast();
	}

	@Override
	public final void onFailure(String text)
	{
		new MsgBox(activity, text, MsgBoxType.mbPrompt).showToast();
	}

}
