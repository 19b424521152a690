/*
 * Runs on the Looper of the thread that created it and turns worker messages into UI updates for
 * MoreGameActivity. Message 1 carries the game-list JSON string, which replaces the activity's
 * games and refreshes the adapter. Message 3 carries an Integer download percent for progressText.
 * Message 4 carries a downloaded file path: it closes the loading dialog and hands the file to the
 * package installer. Other codes are ignored.
 */
package cn.obdano.mzgame.douniu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.obdano.mzgame.douniu.common.ExceptionLogger;

/**
 * MoreGame对应的消息处理器。
 */
final class MoreGameHandler extends Handler {
	/** 对应的MoreGame活动 */
	final MoreGameActivity activity;
	
	/** 构造函数 */
	MoreGameHandler(MoreGameActivity activity) {
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			String respString = (String) msg.obj;
			// A null reply, or one that is exactly "[", skips parsing and leaves both the list and
			// the adapter untouched.
			if (respString != null && !respString.equals("[")) {
				try {
					JSONArray array = new JSONArray(respString);
					int appsCount = array.length();
					// The list is cleared only after the array itself parses. A bad element
					// partway through keeps the entries added before it, and the adapter is
					// refreshed either way.
					activity.games.clear();
					for (int i = 0; i < appsCount; i++) {
						// Each object needs KindName, KindIcon, Address and PackageName; getString
						// throws JSONException on a missing key.
						JSONObject object    = (JSONObject) array.get(i);
						String     kindName  = object.getString("KindName");
						String     iconUrl   = object.getString("KindIcon");
						String     address   = object.getString("Address");
						String     packageName = object.getString("PackageName");
						
						AppInfo info = new AppInfo(activity);
						info.name = kindName;
						info.iconUrl = iconUrl;
						info.address = address;
						info.packageName = packageName;
						
						activity.games.add(info);
					}	
				} catch (JSONException e) {
					ExceptionLogger.logException(e);
				}
				activity.gameAdapter.notifyDataSetChanged();
			}
			break;
			
		case 3:
			int progress = (Integer) msg.obj;
			activity.progressText.setText(progress + "%");
			break;
			
		case 4:
			if(activity.loadingDialog != null && activity.loadingDialog.isShowing())
				activity.loadingDialog.cancel();
			
			String file = (String) msg.obj;
			
			Activity context = activity;
			Uri uri = Uri.fromFile(new File(file));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
			// The APK MIME type sends the file URI to the system package installer.
			intent.setDataAndType(uri, "application/vnd.android.package-archive");  
			context.startActivity(intent);
			break;
		}
	}
}
