/*
 * Takes the extras built by LoginActivity and reacts to numbered messages in handleMessage. The
 * login packet goes out only after message 1. Messages 105 and 107 fill notRead and roomID, which
 * 104 hands to the hall along with the login type and face URL. Failures disconnect and show text.
 */
package cn.obdano.mzgame.douniu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import cn.obdano.mzgame.douniu.common.BaseActivity;
import cn.obdano.mzgame.douniu.common.GameClient;
import cn.obdano.mzgame.douniu.common.GameConfig;
import cn.obdano.mzgame.douniu.common.ManagerRegistry;
import cn.obdano.mzgame.douniu.common.InboxMessage;
import cn.obdano.mzgame.douniu.common.MessageCache;
import cn.obdano.mzgame.douniu.common.MessageDatabase;

/**
 * 登录中界面：连接登录服务器，按type发送登录(0)、注册(1)、游客(2)或微博(3)登录包，
 * 房间列表收完后进入大厅。失败时显示服务器的错误信息并回到上一界面。
 */
public class LoginLoadingActivity extends BaseActivity {
	private Bundle extras;
	private GameClient client;
	/**
	 * Becomes true once any system message asks to pop up, and is passed to the hall.
	 */
	private boolean notRead;
	/**
	 * -1 means no unfinished game; message 107 replaces it with the server id.
	 */
	private short roomID = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_loading);
		extras = getIntent().getExtras();
		client = ManagerRegistry.getInstance().getGameClient();
		client.connect();
	}

	@Override
	protected boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 连接成功，发送登录包
			String account = extras.getString("account");
			String password = extras.getString("password");
			switch (extras.getInt("type")) {
			case 1:
				client.sendRegister(account, password);
				break;
			case 2:
				client.sendGuestLogin();
				break;
			case 3:
				client.sendLoginExtended(extras.getString("uid"), extras.getString("nickName"),
						extras.getByte("weibo"), extras.getByte("gender"));
				break;
			default:
				// Covers type 0 and any type not matched above.
				client.sendLogin(account, password);
			}
			return true;
		case 2:
		case 3:
			fail("网络连接失败，请检查网络！");
			return true;
		case 101: {
			// 登录成功
			int type = extras.getInt("type");
			boolean isAutoLogin = extras.getBoolean("isAutoLogin");
			if (type == 0 || type == 1) {
				// Only account logins and registrations save a record; guest and weibo logins have
				// no password to keep.
				RecordList.save(extras.getString("account"), extras.getString("password"), isAutoLogin,
						extras.getBoolean("isRemPwd"));
			}
			GameConfig config = GameConfig.getInstance();
			config.userPwd = type == 0 || type == 1 ? extras.getString("password") : "";
			// Auto login carries over only for a plain account login, so a fresh registration
			// never auto-logs in.
			config.autoLogin = isAutoLogin && type == 0;
			// 系统消息在大厅之前到达：先载入该用户的消息缓存
			MessageCache.clearAll();
			MessageCache.loadMessages(new MessageDatabase(this), config.ownUserId);
			// The result is set now, but the screen stays until message 104, so LoginActivity sees
			// RESULT_OK once this one finishes.
			setResult(RESULT_OK);
			return true;
		}
		case 102: {
			Bundle error = (Bundle) msg.obj;
			fail(error.getString("errorDescribe"));
			return true;
		}
		case 104: {
			// 房间列表加载完成，进入大厅
			Intent intent = new Intent(this, GameHallActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("roomListFinish", true);
			bundle.putBoolean("notRead", notRead);
			bundle.putShort("roomID", roomID);
			bundle.putInt("type", extras.getInt("type"));
			bundle.putString("faceUrl", extras.getString("faceUrl"));
			intent.putExtras(bundle);
			startActivity(intent);
			// Finishing after the hall starts takes this screen off the stack and returns the
			// result set on message 101.
			finish();
			return true;
		}
		case 105: {
			Bundle data = (Bundle) msg.obj;
			MessageCache.addMessage((InboxMessage) data.getSerializable("systemMessage"));
			// Once true it stays true; later messages without popup do not reset it.
			notRead = notRead || data.getBoolean("popup");
			return true;
		}
		case 107:
			// 上局游戏未结束，进入大厅后继续
			roomID = ((Bundle) msg.obj).getShort("serverID");
			return true;
		}
		return false;
	}

	private void fail(String text) {
		// The client disconnects before the message appears, so no further login messages act on
		// this screen.
		client.disconnect();
		MsgBox.show(this, text, true);
	}
}
