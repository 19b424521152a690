/*
 * Shop button handler on a game message box. It plays the sound, dismisses the box, exits the game
 * with -1, then opens ShopActivity.
 */
package cn.obdano.mzgame.douniu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.obdano.mzgame.douniu.common.GameConfig;

final class GameShopClickListener implements View.OnClickListener
{
	final GameActivity activity;

	private final MsgBox dialog;

	GameShopClickListener(GameActivity activity, MsgBox dialog)
	{
		super();

		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		SoundPlayer.getInstance().playButton(activity);
		dialog.dismiss(); // 隐藏对话框

		// The game exits before the shop starts. The shop gets GameConfig.gold under the key
		// "gold".
		activity.exitGame(-1);
		// gold is read after exitGame returns, so the shop gets whatever value GameConfig holds at
		// that point.
		GameConfig gameConfig = GameConfig.getInstance();
		Intent intent = new Intent(activity, ShopActivity.class);
		// The Bundle holds only this one int, and no other game state goes to the shop.
		Bundle bundle = new Bundle();
		bundle.putInt("gold", gameConfig.gold);
		intent.putExtras(bundle);
		// The shop is started from the same activity on which exitGame(-1) was just called.
		activity.startActivity(intent);
	}
}
