/*
 * Shows a gift page the same way PayActivity shows its page. It uses the same layout and the same
 * button ids, but wires them to Prize listeners, a Prize page client, a Prize chrome client and a
 * PrizeProgressHandler. The sid query is built and xor-encoded exactly as in PayActivity. The URL
 * adds m=gift ahead of sid and is printed before loading. As in PayActivity, the progress message
 * is sent before each load, and the activity is pushed onto ActivityStack last.
 */
package cn.obdano.mzgame.douniu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import cn.obdano.mzgame.douniu.common.ActivityStack;
import cn.obdano.mzgame.douniu.common.BaseActivity;
import cn.obdano.mzgame.douniu.common.CommonUtils;
import cn.obdano.mzgame.douniu.common.GameConfig;
import cn.obdano.mzgame.douniu.common.AppSettings;

public class PrizeActivity extends BaseActivity{
	ProgressBar progressBar;
	Handler handler = new PrizeProgressHandler(this);
	
    public final void loadUrl(WebView webView, String url){
    	this.handler.sendEmptyMessage(0);

    	webView.loadUrl(url);
    }

	@Override
    protected final boolean handleMessage(Message inputMessage) {
		return false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Reuses the pay layout, so every id looked up below must exist in it.
        setContentView(R.layout.pay);

        WebView webView = (WebView) findViewById(R.id.webView);
        
        this.progressBar = (ProgressBar) findViewById(R.id.progress);
        // This reuses the pay_loading drawable as well as the pay layout.
        this.progressBar.setIndeterminateDrawable(this.getResources().getDrawable(R.drawable.pay_loading));
        
        ImageButton webBackButton = (ImageButton) findViewById(R.id.backward);
        webBackButton.setFocusable(false);
        webBackButton.setOnClickListener(new PrizeBackClickListener(this, webView));
        
        ImageButton webForwardButton = (ImageButton) findViewById(R.id.forward);
        webForwardButton.setOnClickListener(new PrizeForwardClickListener(this, webView));
        
        ImageButton webReloadButton = (ImageButton) findViewById(R.id.load);
        webReloadButton.setOnClickListener(new PrizeReloadClickListener(this, webView));

        ImageButton webStopButton = (ImageButton) findViewById(R.id.stop);
        webStopButton.setOnClickListener(new PrizeStopClickListener(this, webView));
        
        ImageButton payCloseButton = (ImageButton) findViewById(R.id.back);
        payCloseButton.setOnClickListener(new PrizeCloseClickListener(this));
        
        // A transparent background, with JavaScript enabled, matches the pay page's view settings.
        webView.setBackgroundColor(0);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new PrizeWebViewClient(this));
        // The chrome client is given the stop and reload buttons along with the activity.
        webView.setWebChromeClient(new PrizeWebChromeClient(this, webStopButton, webReloadButton));
        
        GameConfig gameConfig = GameConfig.getInstance();
        // The query text is identical to the pay one, so any change to its fields must be made in
        // both activities.
        String sid = "UserID=" + gameConfig.ownUserId + "&Accounts=" + gameConfig.ownAccount + "&KindID=" + (int) AppSettings.appVersion;
        sid = CommonUtils.xorEncode(sid);
        // The result has the form stageUrl?m=gift&sid=<encoded>, with m placed before sid.
        String url = AppSettings.stageUrl + "?m=gift&sid=" + sid;
        // Writes the full URL, including the encoded sid, to standard output each time the
        // activity is created.
        System.out.println(url);
        this.loadUrl(webView, url);
        // Registered only after the load is requested, as in PayActivity.
        ActivityStack.push(this);
	}
}
