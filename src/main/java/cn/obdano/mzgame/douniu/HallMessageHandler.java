package cn.obdano.mzgame.douniu;

import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.obdano.mzgame.douniu.common.ExceptionLogger;

/**
 * Hall messages, on its looper's thread: 5 is progress, 6 a downloaded package, 3 the game list.
 */
final class HallMessageHandler extends Handler {

	final GameHallActivity activity;
	
	HallMessageHandler(final GameHallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 5:
			// progress percentage
			int timeLeft = (Integer)msg.obj;
			// Appending the char '%' to the string turns 42 into "42%".
			this.activity.scheduleText.setText(String.valueOf(timeLeft) + '%');
			break;
		case 6:
			// The loading dialog is closed only when it exists and is still showing, before the
			// downloaded package is installed.
			if(this.activity.downloadDialog != null
					&& this.activity.downloadDialog.isShowing()) {
				this.activity.downloadDialog.cancel();
			}
			String apkPath = (String)msg.obj;
			GameHallActivity.installApk(this.activity, apkPath);
			break;
		case 3:
			// game list arrived as a JSON array
			String room = (String)msg.obj;
			// A null payload or a lone "[" leaves the current game list as it was.
			if(room != null && !room.equals("[")) {
				try {
					JSONArray jsonArray = new JSONArray(room);
					int tabCount = jsonArray.length();

					// The list is cleared before parsing. A JSON error partway through keeps the
					// entries parsed so far, and the grid is told of them as well.
					this.activity.items.clear();
					for(int i = 0; i < tabCount; i++) {
						JSONObject jsonObject = (JSONObject) jsonArray.get(i);
						String kindName = jsonObject.getString("KindName");
						String kindIcon = jsonObject.getString("KindIcon");
						String address = jsonObject.getString("Address");
						String packageName = jsonObject.getString("PackageName");
						
						GameInfo game = new GameInfo(this.activity);
						game.kindName = kindName;
						game.kindIcon = kindIcon;
						game.address = address;
						game.packageName = packageName;
						
						this.activity.items.add(game);
					}
				} catch (JSONException e) {
					ExceptionLogger.logException(e);
				} 
				// There is one column per game, so all games sit in a single row.
				this.activity.gameGrid.setNumColumns(this.activity.items.size());
				this.activity.gameAppAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

}
