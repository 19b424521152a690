package com.tencent.weibo.beans;

/**
 * STAND-IN for the Tencent Weibo SDK's OAuth bean (a sign-in service, not rebuilt): the access
 * token and its secret.
 */
public class OAuth {
	private String oauth_token;
	private String oauth_token_secret;

	public String getOauth_token() {
		return oauth_token;
	}

	public void setOauth_token(String oauth_token) {
		this.oauth_token = oauth_token;
	}

	public String getOauth_token_secret() {
		return oauth_token_secret;
	}

	public void setOauth_token_secret(String oauth_token_secret) {
		this.oauth_token_secret = oauth_token_secret;
	}
}
