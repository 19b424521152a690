/*
 * Keeps link navigation inside the help screen: each URL passed here goes to HelpActivity.loadPage
 * and is reported as handled, so no external browser opens.
 */
package cn.obdano.mzgame.douniu;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HelpWebViewClient extends WebViewClient {
	
	final HelpActivity activity;
	
	HelpWebViewClient(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) { 
		activity.loadPage(view, url);  // 使当前WebView对象加载新的URL
        return true;                                 // 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
	}

}
