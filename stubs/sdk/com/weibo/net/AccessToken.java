package com.weibo.net;

/**
 * STAND-IN for the Sina Weibo SDK's access token (a sign-in service, not rebuilt): the token and
 * the consumer secret it was issued for.
 */
public class AccessToken {
	private final String token;
	private final String secret;

	public AccessToken(String token, String secret) {
		this.token = token;
		this.secret = secret;
	}
}
