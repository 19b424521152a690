package com.weibo.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

/**
 * STAND-IN for the Sina Weibo SDK, a sign-in service that is not rebuilt here: only the members the
 * app calls. request() makes the plain HTTP call; the https://api.weibo.com host is replaced by
 * signInUrl + "/weibo" from the app's settings (assets/config.properties), where the stand-in
 * server answers. It returns the reply body, or null when the call fails.
 */
public class Weibo {
	private static final Weibo INSTANCE = new Weibo();

	public static Weibo getInstance() {
		return INSTANCE;
	}

	public String request(Context context, String url, WeiboParameters params, String httpMethod,
			AccessToken token) {
		try {
			Properties settings = new Properties();
			InputStream in = context.getAssets().open("config.properties");
			settings.load(in);
			in.close();
			String query = params.encode();
			url = url.replace("https://api.weibo.com", settings.getProperty("signInUrl") + "/weibo");
			HttpURLConnection connection = (HttpURLConnection) new URL("GET".equals(httpMethod)
					? url + "?" + query : url).openConnection();
			connection.setRequestMethod(httpMethod);
			if (!"GET".equals(httpMethod)) {
				connection.setDoOutput(true);
				connection.getOutputStream().write(query.getBytes("UTF-8"));
			}
			InputStream body = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = body.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			body.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}
}
