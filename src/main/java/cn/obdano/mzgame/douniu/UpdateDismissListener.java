package cn.obdano.mzgame.douniu;

import android.view.View;

/**
 * The Cancel action of the update dialog. When Force is "1" the whole application is shut down
 * through DouNiu.shutdown. For any other value, startup continues as though no update had been
 * offered.
 */
final class UpdateDismissListener implements View.OnClickListener {

	final StartMessageHandler handler;

	private final MsgBox dialog;

	private final String force;

	UpdateDismissListener(final StartMessageHandler handler,
			final MsgBox dialog, final String force) {
		this.handler = handler;
		this.dialog = dialog;
		this.force = force;
	}

	@Override
	public final void onClick(final View v) {
		SoundPlayer.getInstance().playButton(this.handler.activity);
		this.dialog.dismiss();
		// An exact match with "1" is what blocks the user from skipping the update.
		if (this.force.equals("1")) {
			final DouNiu app = (DouNiu) this.handler.activity
					.getApplicationContext();
			app.shutdown();
		} else
			this.handler.activity.checkElapsedAndGo();
	}

}
