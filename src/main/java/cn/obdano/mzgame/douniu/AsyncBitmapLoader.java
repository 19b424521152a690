/*
 * Downloads a bitmap on a background thread and shows it in the AsyncImageView given at
 * construction. The execute arguments are the source URL, then the target path. A failed download
 * is logged and yields null. Cancelling the task sets the aborted flag, so no bitmap is set
 * afterward.
 */
package cn.obdano.mzgame.douniu;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.IOException;

import cn.obdano.mzgame.douniu.common.ExceptionLogger;

/**
 * 异步加载图片
 */
final class AsyncBitmapLoader extends AsyncTask<String, Integer, Bitmap> {
	/** 任务是否被取消 */
	private boolean aborted = false;
	
	final AsyncImageView imageView;
	
	AsyncBitmapLoader(final AsyncImageView imageView) {
		this.imageView = imageView;
	}

	/**
	 * 加载图片
	 */
	private Bitmap loadBitmap(String... params) {
		if (!aborted) {
			// The URL and path are read before the try, so fewer than two arguments throw there
			// instead of being logged.
			String sourceURL = params[0];
			String targetPath = params[1];
			try {
				return AsyncImageView.downloadBitmap(sourceURL, targetPath);
			} catch (Exception e) {
				e.printStackTrace();
				ExceptionLogger.logException(e);
			}
		}
		return null;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		return loadBitmap(urls);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// 如果任务没有取消且加载到了图片
		if (!aborted && result != null) {
			this.imageView.setImageBitmap(result);
		}
	}

	@Override
	protected void onCancelled() {
		System.out.println("async load imgae cancel");
		aborted = true;
	}
}
