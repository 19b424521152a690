/*
 * Handles the platform update check on the start screen. A reply that is empty or can't be parsed
 * simply continues startup. A parsed reply stores State in AppSettings and shows the Describe text
 * with download and dismiss buttons. Messages 2 and 5 update the download percentage and start the
 * APK install.
 */
package cn.obdano.mzgame.douniu;

import android.os.Handler;
import android.os.Message;

import cn.obdano.mzgame.douniu.common.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

final class StartMessageHandler extends Handler {

	final StartActivity activity;

	StartMessageHandler(final StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		// 平台更新接口
		switch (msg.what) {
		case 1:
			final String jsonStr = (String) msg.obj;
			// Startup continues through checkElapsedAndGo when the reply is null or empty. The
			// progress dialog is cancelled first only if it is showing.
			if (jsonStr == null || jsonStr.equals("")) {
				// 如果接口服务器接口异常，则直接启动
				if (this.activity.dialog.isShowing())
					this.activity.dialog.cancel();
				this.activity.checkElapsedAndGo();
			} else {
				// 解析上述获取到的平台更新信息
				try {
					// The reply must carry State, Address, Force and Describe. If any key is
					// missing, the JSONException path below continues startup.
					final JSONObject jsonobj = new JSONObject(jsonStr);
					// 游戏平台状态
					AppSettings.platformId = jsonobj.getString("State");
					// 下载链接
					final String url = jsonobj.getString("Address");
					// 是否强制更新
					final String force = jsonobj.getString("Force");
					// 版本更新描述
					final String describe = jsonobj.getString("Describe");
					// OK goes to the download dialog for Address. Cancel either shuts the app down
					// or continues, depending on Force.
					final MsgBox alert = new MsgBox(this.activity, describe,
							MsgBoxType.mbOkCancel);
					alert.getOkButton().setOnClickListener(
							new UpdateOpenListener(this, alert, url));
					alert.getCancelButton().setOnClickListener(
							new UpdateDismissListener(this, alert, force));
					alert.showCentered();
				} catch (final JSONException e) {
					// 如果解析平台更新字符串异常，同样直接启动游戏
					this.activity.checkElapsedAndGo();
				}
			}
			break;
		case 2:
			// msg.obj must be an Integer. A value of 42 is shown as "42%".
			final int progress = (Integer) msg.obj;
			this.activity.scheduleText.setText(new StringBuilder(String
					.valueOf(progress)).append("%").toString());
			break;
		// VersionCheckThread posts 4 when its request throws. Startup then continues just as it
		// does for an empty reply.
		case 4:
			if (this.activity.dialog.isShowing())
				this.activity.dialog.cancel();
			this.activity.checkElapsedAndGo();
			break;
		case 5:
			this.activity.dialog.cancel();
			StartActivity.installApk(this.activity);
			break;
		}
	}
}
