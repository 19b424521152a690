package cn.obdano.mzgame.douniu;

import android.widget.ImageView;

import cn.obdano.mzgame.douniu.net.HttpRequest;

final class ImageLoadThread extends Thread {
	final GameHallActivity activity;
	
	private final String url;
	private final String path;
	private final HttpRequest loader;
	private final ImageView confirmImage;
	
	ImageLoadThread(final GameHallActivity activity, final HttpRequest loader, final String url, final String path, final ImageView confirmImage) {
		this.activity = activity;
		this.loader = loader;
		this.url = url;
		this.path = path;
		this.confirmImage = confirmImage;
	}

	@Override
	public void run() {
		try {
			this.loader.postData(this.url, this.path);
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
