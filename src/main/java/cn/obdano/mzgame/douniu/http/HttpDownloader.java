/*
 * connect must run before getInputStream, which otherwise returns null. close closes a non-null
 * stream, ignoring its IOException, and then always calls disconnect, even when connect got no
 * stream.
 */
package cn.obdano.mzgame.douniu.http;

import cn.obdano.mzgame.douniu.net.HttpRequest;

import java.io.IOException;
import java.io.InputStream;

/**
 * A plain GET of a file (images) through HttpRequest.fetchStream. Nothing throws: a failed
 * connection or a non-2xx reply leaves a null stream.
 */
public final class HttpDownloader {
	private final HttpRequest request = new HttpRequest();
	private InputStream inputStream;

	public void connect(String url) {
		request.setUrl(url);
		inputStream = request.fetchStream();
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public void close() {
		// A failed connect leaves inputStream null, and this check lets close still reach
		// disconnect.
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
		request.disconnect();
	}
}
