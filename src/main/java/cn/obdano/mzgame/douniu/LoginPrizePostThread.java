/*
 * Sends the login prize post on a background thread, so the network call does not block the UI.
 * The post goes through the given HttpRequest with the parameters and user header. On failure, a
 * task is handed back through the activity to the UI thread to re-enable the confirm image.
 */
package cn.obdano.mzgame.douniu;

import android.widget.ImageView;

import cn.obdano.mzgame.douniu.net.HttpRequest;

final class LoginPrizePostThread extends Thread {
	final GameHallActivity activity;
	
	private final String params;
	private final String userHeader;
	private final HttpRequest loader;
	private final ImageView confirmImage;
	
	LoginPrizePostThread(final GameHallActivity activity, final HttpRequest loader, final String params, final String userHeader, final ImageView confirmImage) {
		this.activity = activity;
		this.loader = loader;
		this.params = params;
		this.userHeader = userHeader;
		this.confirmImage = confirmImage;
	}

	@Override
	public void run() {
		try {
			// Any exception thrown here reaches the catch, not only I/O errors.
			this.loader.postData(this.params, this.userHeader);
		} catch (Exception e) {
			
			// Only a failed postData restores the confirm image's OK background and clickability
			// here, on the UI thread. On success it is left unchanged.
			this.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					confirmImage.setBackgroundResource(R.drawable.get_prize_ok_style);
					confirmImage.setClickable(true);
				}
			});
		}
	}
}
