/*
 * Loads a list of games from AppSettings.stageUrl and downloads APK files while showing a progress
 * dialog. Both requests report to the one onResponse method, and the mode field (0 for the list, 1
 * for a download) tells it which reply it is reading. Results reach the Handler as messages: what
 * 1 carries the reply text, 3 a percent and 4 the saved file path. Images and downloads are stored
 * under AppSettings.appDir with the MD5 hex of their URL as the file name.
 */
package cn.obdano.mzgame.douniu;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.obdano.mzgame.douniu.common.CommonUtils;
import cn.obdano.mzgame.douniu.common.ExceptionLogger;
import cn.obdano.mzgame.douniu.common.AppSettings;
import cn.obdano.mzgame.douniu.common.Md5Digest;
import cn.obdano.mzgame.douniu.net.HttpRequest;
import cn.obdano.mzgame.douniu.net.HttpResponseListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class MoreGameActivity extends Activity implements HttpResponseListener{
	
    private ListView gameList;
	
	ArrayList games = new ArrayList();
	
	AppListAdapter gameAdapter;
	
	int mode;
	
	NonCancelableDialog loadingDialog;
	
	TextView progressText;
	
	Handler handler = new MoreGameHandler(this);  //发送消息
	
	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed; that
	 * exception is logged and the method returns false.
	 */
	final boolean isPackageInstalled(String packageName) {
		boolean installed = false;
		try {
			if (getPackageManager().getPackageInfo(packageName, 0) != null) {
				installed = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			ExceptionLogger.logException(e);
		}
		return installed;
	}
	
	/**
	 * On a cache hit this returns the decoded file. On a miss it starts an async load into the
	 * same cache path and returns null, so the image only shows up once the load completes.
	 */
	static Bitmap loadCachedBitmap(final AsyncImageView image, String url) {
		Bitmap bitmap = null;
		String fileName = Md5Digest.md5Hex(url);
		File file = new File(AppSettings.appDir + fileName);
		if (CommonUtils.fileExists(file)) {
			FileInputStream stream = null;
			try {
				stream = new FileInputStream(file);
				// decodeStream gives null for a file it cannot decode, and that null is returned
				// as is.
				bitmap = BitmapFactory.decodeStream(stream);
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
					ExceptionLogger.logException(e);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				ExceptionLogger.logException(e);
			}
		} else {
			int pos = AppSettings.stageUrl.lastIndexOf('/');
			if (pos != -1) {
				// A relative URL is joined to everything before the last slash of stageUrl; a
				// stage path ending in "a/b/api" with url "x.png" becomes "a/b/x.png". A stageUrl
				// with no slash starts no load.
				String baseUrl = AppSettings.stageUrl.substring(0, pos);
				image.loadImage(baseUrl + "/" + url, AppSettings.appDir + fileName);
			}
		}

		return bitmap;
	}	
	
	// 显示下载进度对话框并开始下载
	static void downloadApk(MoreGameActivity activity, String url) {
		// mode must be 1 before the request thread starts, so that onResponse takes the download
		// branch.
		activity.mode = 1;
		HttpRequest request = new HttpRequest(activity);
		request.setUrl(url);
		request.setHandler(activity.handler);
		// The dialog is created once and reused for later downloads; only its content view is
		// replaced each time.
		if (activity.loadingDialog == null) {
			activity.loadingDialog = new NonCancelableDialog(activity, R.style.loadingDialog);
		}
		View view = LayoutInflater.from(activity).inflate(R.layout.update_version_wait, null);
		ImageView progressImage = (ImageView) view.findViewById(R.id.progress);
		Animation animation = AnimationUtils.loadAnimation(activity, R.anim.loading_roate);
		animation.setInterpolator(new LinearInterpolator());
		progressImage.startAnimation(animation);
		activity.progressText = (TextView) view.findViewById(R.id.schedule);
		((ImageView) view.findViewById(R.id.cancel)).setOnClickListener(new DownloadCancelListener(activity, request));
		activity.loadingDialog.setContentView(view);
		WindowManager.LayoutParams attributes = activity.loadingDialog.getWindow().getAttributes();
		Display display = activity.getWindowManager().getDefaultDisplay();
		// Sizes the dialog from the display; an 800x480 display gives a height of 96 and a width
		// of 640.
		attributes.height = (int) (display.getHeight() * 0.2);
		attributes.width = (int) (display.getWidth() * 0.8);
		activity.loadingDialog.show();
		// The thread runs the request, and its reply comes back through onResponse.
		new MoreGameDownloadThread(activity, request).start();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
		setContentView(R.layout.more_game_activity);
		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.more_game_title);
		
		gameList = (ListView)findViewById(R.id.content);
		
		gameAdapter = new AppListAdapter(this, this);
		
		gameList.setAdapter(gameAdapter);
		
		//加载游戏列表数据
		
		mode = 0;
		
		// mode was set to 0 just above, so this reply is read as the game list.
		HttpRequest request = new HttpRequest(this);
		request.setUrl(AppSettings.stageUrl);
		request.setHandler(handler);
		
		// The request body is built in plain text and then XOR-encoded by CommonUtils into the
		// input parameter; the key names, PlatfromID included, are sent exactly as written.
		StringBuffer post = new StringBuffer();
		post.append("Method=game.list.get");
		post.append("&KindID=");
		post.append((int) AppSettings.appVersion);
		post.append("&PlatfromID=");
		post.append((int) AppSettings.protocolVersion);		
		String params = "m=api&input=" + CommonUtils.xorEncode(post.toString());
		Thread thread = new GameListPostThread(handler, request, params);
		thread.start();		
	}
	
	@Override
	public final void onResponse(HttpRequest request, Handler handler)
	  {
	    if (this.mode == 0) {
	      if (request.isResponseOk()) {
	        InputStream inputStream = null;
	        try {
	          inputStream = request.getResponseStream();
	          String response = CommonUtils.readAll(inputStream);
	          // Message 1 goes to the handler passed in with the reply, not to this.handler, and
	          // carries the whole body as one string.
	          Message msg = handler.obtainMessage(1);
	          msg.obj = response;
	          handler.sendMessage(msg);
	          // The return still runs the finally block, so on success the connection is
	          // disconnected and the stream is closed too.
	          return;
	        } catch (Exception e) {
	          ExceptionLogger.logException(e);
	        }
	        finally {
	          if (request != null)
	            request.disconnect();
	          if (inputStream != null)
	            try {
	              inputStream.close();
	            } catch (IOException e) {
	              e.printStackTrace();
	              ExceptionLogger.logException(e);
	            }
	        }
	      }
	    } else
	      if (this.mode == 1) {
	        // In either mode, a reply that is not OK sends nothing to the handler.
	        if (request.isResponseOk()) {
	          try {
	            InputStream inputStream = request.getResponseStream();
	            // Message 4 is sent when the last percent is exactly 100, or at the end of a reply
	            // whose content length is -1 (unknown), where the percent goes negative.
	            int fileLength = request.getConnection().getContentLength();
	            String url = request.getUrl();
	            String path = AppSettings.appDir + Md5Digest.md5Hex(url);
	            File file = new File(path);
	            // Creates the cache directory if it is missing, before the output file is opened.
	            file.getParentFile().mkdirs();
	            FileOutputStream fileOutputStream = new FileOutputStream(file);
	            byte[] bytes = new byte[8192];
	            int total = 0;
	            int percent = 0;
	            int size;
	            while ((size = inputStream.read(bytes)) != -1) {
	              total += size;
	              fileOutputStream.write(bytes, 0, size);
	              // Computed in float, so 4096 bytes out of 8192 gives 50. A message 3 is sent
	              // after every chunk that is read, not just when the percent changes.
	              percent = (int)((float) total / fileLength * 100.0F);
	              Message msg = this.handler.obtainMessage(3);
	              msg.obj = Integer.valueOf(percent);
	              this.handler.sendMessage(msg);
	            }
	            if (percent == 100 || fileLength < 0) {
	              Message msg = this.handler.obtainMessage(4);
	              msg.obj = path;
	              this.handler.sendMessage(msg);
	            }

	            // Each close has its own guard, so one close that fails is logged and does not
	            // skip the next.
	            if (request != null)
	            	request.disconnect();

	            if (inputStream != null)
	            	try {
	            		inputStream.close();
	                } catch (IOException e) {
	                	e.printStackTrace();
	                	ExceptionLogger.logException(e);
	               }

	            try {
	            	fileOutputStream.close();
            	} catch (IOException e) {
            		e.printStackTrace();
            		ExceptionLogger.logException(e);
            	}
	          } catch (Exception e) {
	        	  e.printStackTrace();
	        	  ExceptionLogger.logException(e);
	          } 

	        }

	      }

	  }	
	

}
