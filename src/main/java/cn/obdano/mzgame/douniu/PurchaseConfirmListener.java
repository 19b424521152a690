package cn.obdano.mzgame.douniu;

import android.view.View;

/**
 * The OK action of the "insufficient balance" dialog: it plays the button sound, closes the
 * dialog, then opens the payment screen through ShopActivity.openPay.
 */
final class PurchaseConfirmListener implements View.OnClickListener {

	final ShopMessageHandler handler;

	private final MsgBox dialog;

	PurchaseConfirmListener(final ShopMessageHandler handler,
			final MsgBox dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		SoundPlayer.getInstance().playButton(this.handler.activity);
		// The dialog is closed before the payment screen opens, so it does not stay behind it.
		this.dialog.dismiss();
		ShopActivity.openPay(this.handler.activity);
	}

}
