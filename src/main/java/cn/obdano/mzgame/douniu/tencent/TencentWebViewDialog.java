/*
 * Shows a web page in a dialog and scrapes each loaded page for a six-digit authorization code.
 * onPageFinished runs a JavaScript prompt carrying the body HTML, the WebChromeClient intercepts
 * prompts named getHTML, and JavaScriptInterface extracts the code; a non-empty code closes the
 * dialog and goes to the listener.
 */
package cn.obdano.mzgame.douniu.tencent;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.obdano.mzgame.douniu.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TencentWebViewDialog extends Dialog {
	private static final String TAG = "WebViewDialog";
	private String mUrl;
	ProgressDialog mSpinner;

	TencentWebViewListener mListener;

	public TencentWebViewDialog(Context context, TencentWebViewListener listener,
			String url) {

		super(context, R.style.ContentOverlay);
		mUrl = url;
		mListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// The spinner is created before the WebView clients because both page callbacks use it.
		mSpinner = new ProgressDialog(getContext());

		mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSpinner.setMessage("Loading...");
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview);

		WebView web = (WebView) findViewById(R.id.web);

		web.requestFocus();
		WebSettings webSettings = web.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		web.loadUrl(mUrl);
		Log.i(TAG, "WebView Starting....");
		final JavaScriptInterface htmlReceiver = new JavaScriptInterface();
		web.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsPrompt(WebView view, String url, String message,
					String defaultValue, JsPromptResult result) {
				if ("getHTML".equals(message)) {
					// Confirming answers the page's prompt so the script does not stay blocked,
					// then the HTML in defaultValue is parsed, with null treated as empty.
					result.confirm();
					htmlReceiver.getHTML(defaultValue != null ? defaultValue : "");
					return true;
				}
				// Any other prompt gets the default handling.
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}
		});
		
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log.d(TAG, "onPageStarted URL: " + url);
				super.onPageStarted(view, url, favicon);
				mSpinner.show();

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.i(TAG, "WebView onPageFinished...");
				// The body HTML travels as the prompt's default value, wrapped in a head tag that
				// getVerifier ignores.
				view.loadUrl("javascript:prompt('getHTML','<head>'+document.getElementsByTagName('body')[0].innerHTML+'</head>');");
				super.onPageFinished(view, url); 
				mSpinner.dismiss();
				
			}

		});
	}

	class JavaScriptInterface { 
		  private static final String TAG = "WebViewActivity";
		   
		  public void getHTML(String html) {
		   
		   String verifier = getVerifier(html);
		   // An empty result means no code was on this page, so the dialog stays open and the
		   // listener is not called.
		   if (verifier == null || verifier.equals("")) {  
			   return;
		   }
		    Log.i(TAG, "verifier:" + verifier);
		    dismiss();
		    mListener.onComplete(verifier);
		  }
		   
		  public String getVerifier(String html) {
			  String result = "";
			 // the code is the six digits after the 4-character prefix
			 String pattern = "授权码：[0-9]{6}";
			 Pattern p = Pattern.compile(pattern);
			 Matcher matcher = p.matcher(html);
			 if (matcher.find()) {
				 result = matcher.group(0);
				 // For text containing "授权码：123456" the match is that whole string and dropping
				 // the first four characters leaves "123456"; with no match the empty string is
				 // returned.
				 result = result.substring(4);
			 }
			 return result; 
		  }
	}

}
