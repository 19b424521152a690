package com.weibo.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * STAND-IN for the Sina Weibo SDK's request parameters (a sign-in service, not rebuilt): the
 * pairs added, sent by Weibo.request as a URL-encoded query.
 */
public class WeiboParameters {
	private final StringBuilder query = new StringBuilder();

	public void add(String key, String value) {
		try {
			query.append(query.length() == 0 ? "" : "&").append(key).append('=')
					.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	String encode() {
		return query.toString();
	}
}
