/*
 * Help screen that shows a bundled HTML page in a full-screen WebView with a progress bar, with
 * page events handled by its own WebView and Chrome clients.
 */
package cn.obdano.mzgame.douniu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.obdano.mzgame.douniu.common.BaseActivity;
import cn.obdano.mzgame.douniu.common.ActivityStack;

//帮助
public class HelpActivity extends BaseActivity {

	private WebView webView;
	Handler handler = new ProgressHandler(this);
	ProgressBar progressBar;

	public final void loadPage(WebView webView, String s) {
		// Message 0 goes to handler before loading starts.
		handler.sendEmptyMessage(0);
		webView.loadUrl(s);
	}

	@Override
	protected final boolean handleMessage(Message message) {
		return false;
	}

	public void onCreate(Bundle paramBundle) {
		// Both window settings come before super.onCreate and setContentView, because a window
		// feature must be requested before content is added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(paramBundle);
		setContentView(R.layout.help);
		webView = (WebView) findViewById(R.id.webView);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new HelpWebViewClient(this));
		webView.setWebChromeClient(new HelpChromeClient(this));
		// Color 0 is fully transparent, so the layout behind the page shows through.
		webView.setBackgroundColor(0);
		loadPage(this.webView, "file:///android_asset/help/help.html");
		((ImageView) findViewById(R.id.back)).setOnClickListener(new HelpCloseListener(this));
		// Adds the screen to ActivityStack, which DouNiu.shutdown clears.
		ActivityStack.push(this);
		return;
	}
}
