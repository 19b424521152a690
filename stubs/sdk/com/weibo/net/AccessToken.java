package com.weibo.net;

/**
 * STAND-IN for the Sina Weibo SDK's access token (a sign-in service, not rebuilt): the token and
 * when it expires, as the sign-in gave them.
 */
public class AccessToken {
	private final String token;
	private final String expiresIn;

	public AccessToken(String token, String expiresIn) {
		this.token = token;
		this.expiresIn = expiresIn;
	}
}
