/*
 * Shows a web page in a WebView whose address is built from the stage URL's directory, the user id
 * and the protocol version. onCreate inflates the layout, turns on JavaScript, attaches the page
 * and progress listeners, builds the URL and hands it to loadPage. loadPage sends message 0 to
 * handler before calling loadUrl. Last, the back image gets a close listener and the activity is
 * pushed onto ActivityStack.
 */
package cn.obdano.mzgame.douniu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.obdano.mzgame.douniu.common.ActivityStack;
import cn.obdano.mzgame.douniu.common.BaseActivity;
import cn.obdano.mzgame.douniu.common.GameConfig;
import cn.obdano.mzgame.douniu.common.AppSettings;

public class ActivityActivity extends BaseActivity {
	Handler handler = new VisibilityHandler(this);
	private WebView webView;	
	ProgressBar progressBar;
	@Override
	protected final boolean handleMessage(Message msg){
		return false;
	}	
	public final void loadPage(WebView webView,String url){
		// Message 0 is queued on handler before the load starts; what it does is decided by
		// VisibilityHandler.
		handler.sendEmptyMessage(0);
		webView.loadUrl(url);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
       
      //attach a layout
               
		setContentView(R.layout.activity);
       
        webView = (WebView)findViewById(R.id.webView);
        progressBar = (ProgressBar)findViewById(R.id.progress);
        
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        
        webView.setWebViewClient(new ActivityWebViewClient(this)); 
        
        webView.setWebChromeClient(new WebProgressListener(this)); 
        
        // Color 0 is fully transparent ARGB, so the layout's background shows behind the page.
        webView.setBackgroundColor(0);
 
        String urlPrefix = null; 
        GameConfig gc= GameConfig.getInstance();
        String hallUrl = AppSettings.stageUrl;
        // The page sits beside the stage URL. For example, "a/b/stage.php" gives
        // "a/b/activity/DouNiu.php?uid=<ownUserId>&pid=<protocolVersion>".
        int lastSlash = hallUrl.lastIndexOf("/");
        // If the stage URL has no slash, urlPrefix stays null and the check below skips loading,
        // which leaves the WebView empty.
        if (-1 != lastSlash) {
            String base = hallUrl.substring(0, lastSlash);
            urlPrefix = base + "/activity/DouNiu.php"+
                    "?uid=" + gc.ownUserId + "&pid=" + AppSettings.protocolVersion;
        }

        
        if(null != urlPrefix)
            loadPage(webView, urlPrefix);
	     
        ImageView back=(ImageView) this.findViewById(R.id.back);
    	back.setOnClickListener(new ActivityCloseListener(this));
	    ActivityStack.push(this);     
	
    }

}
