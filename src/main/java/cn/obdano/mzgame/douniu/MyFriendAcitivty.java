/*
 * Friend list screen. onCreate asks the FriendManager singleton to load friends, and the reply is
 * parsed into FriendItem objects shown by FriendListAdapter. The give-gold and delete actions send
 * userId and friendUserId through FriendManager. Listener classes call the static helpers here,
 * which act on the activity's fields. Avatars are cached under AppSettings.headDir with the MD5
 * hex of their URL as the name.
 */
package cn.obdano.mzgame.douniu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.obdano.mzgame.douniu.common.BaseActivity;
import cn.obdano.mzgame.douniu.common.CommonUtils;
import cn.obdano.mzgame.douniu.common.ExceptionLogger;
import cn.obdano.mzgame.douniu.common.FriendManager;
import cn.obdano.mzgame.douniu.common.GameConfig;
import cn.obdano.mzgame.douniu.common.AppSettings;
import cn.obdano.mzgame.douniu.common.Md5Digest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFriendAcitivty extends BaseActivity {

	TextView goldText;

	TextView scoreText;

	SeekBar seekBar;

	private ImageView backButton;

	private TextView deleteButton;

	private TextView giveGoldButton;

	ImageView headView;

	ListView friendList;

	TextView amountText;

	FriendListAdapter friendAdapter;

	ArrayList<FriendItem> friends = new ArrayList<FriendItem>();

	FrameLayout contentFrame;

	RelativeLayout myFriendLayout;

	int friendUserId;

	int userId;

	TextView suggestText;

	MsgBox dialog;

	boolean friendSelected = false;

	String friendNickname;

	int friendPosition = 0;

	/**
	 * Returns the default avatar for an empty URL or one without a dot, and also when a cached
	 * file fails to decode. Returns null when the cached file cannot be opened, or on a cache
	 * miss, where it starts an async download. For example, an uncached "face.png" is fetched from
	 * the stage base into headDir and null is returned.
	 */
	final Bitmap loadAvatar(AsyncImageView image, String url) {
		Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.avatar_s_inner)).getBitmap();
		// url must not be null, since equals is called on it.
		if ((url.equals("")) || (url.lastIndexOf(".") == -1)) {
			return bitmap;
		}
		final String fileName = Md5Digest.md5Hex(url);
		File file = new File(AppSettings.headDir + fileName);
		if (CommonUtils.fileExists(file)) {
			FileInputStream stream;
			try {
				stream = new FileInputStream(file);
				Bitmap decoded = BitmapFactory.decodeStream(stream);
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
					ExceptionLogger.logException(e);
				}
				if (decoded != null) {
					bitmap = decoded;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// If the file is gone between the exists check and the open, the result is null,
				// not the default avatar.
				bitmap = null;
			}
		} else {
			bitmap = null;
			int i = AppSettings.stageUrl.lastIndexOf('/');
			if (i == -1) {
				return bitmap;
			}
			String baseUrl = AppSettings.stageUrl.substring(0, i);
			image.loadImage(baseUrl + "/" + url, AppSettings.headDir
					+ fileName);
		}
		return bitmap;
	}

	/**
	 * setActivity is called first so the manager has this activity when the gold transfer runs;
	 * the result listener gets the message text and the amount.
	 */
	static void giveGold(MyFriendAcitivty activity, int amount, String message) {
		FriendManager friendManager = FriendManager.getInstance();
		friendManager.setActivity(activity);
		friendManager.giveGold(new GiveGoldResultListener(activity, message, amount),
				activity.userId, activity.friendUserId, amount);
	}

	// 解析服务器返回的好友列表
	static void parseFriendList(MyFriendAcitivty activity, String response) throws JSONException {
		// A null reply, or one that is exactly "[", is ignored without any message.
		if (response != null && !response.equals("[")) {
			JSONObject object = new JSONObject(response);
			// Result is compared as the string "1"; any other value shows the server's ErrorMsg in
			// a MsgBox.
			if (object.getString("Result").equals("1")) {
				activity.friends.clear();
				// The updater is posted, not run, so it executes later on the list's UI thread
				// instead of at this point in the parse.
				activity.friendList.post(new FriendListUpdater(activity));
				JSONArray array = object.getJSONArray("Val");
				int length = array.length();
				for (int i = 0; i < length; i++) {
					// GameGold, Score and UserID arrive as strings and go through
					// Integer.parseInt. A non-numeric value throws NumberFormatException, which is
					// not a JSONException and so propagates past this method's throws clause.
					JSONObject item = (JSONObject) array.get(i);
					FriendItem friend = new FriendItem(activity, (byte) 0);
					friend.setFaceUrl(item.getString("FaceUrl"));
					friend.setGameGold(Integer.parseInt(item.getString("GameGold")));
					friend.setGender(item.getString("Gender"));
					friend.setNickname(item.getString("Nickname"));
					friend.setOnlineStatus(item.getInt("OnlineStatus"));
					friend.setScore(Integer.parseInt(item.getString("Score")));
					friend.setUserId(Integer.parseInt(item.getString("UserID")));
					activity.friends.add(friend);
				}
				return;
			}
			MsgBox.show(activity, object.getString("ErrorMsg"), false);
		}
	}

	static void deleteFriend(MyFriendAcitivty activity) {
		FriendManager.getInstance().deleteFriend(new DeleteFriendResultListener(activity),
				activity.userId, activity.friendUserId);
	}

	/**
	 * Nothing in this class sets the flag back to false.
	 */
	static void markFriendSelected(MyFriendAcitivty activity) {
		activity.friendSelected = true;
	}

	public final void showMessageDialog(String message) {
		// Only the OK button gets a listener here; it is the one that carries out the delete.
		this.dialog = new MsgBox(this, message, MsgBoxType.mbOkCancel);
		this.dialog.getOkButton().setOnClickListener(
				new DeleteFriendConfirmListener(this));
		this.dialog.showCentered();
	}

	@Override
	protected final boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfriend);

		// ----- Title 界面元素的初始化 --------------
		this.backButton = (ImageView) findViewById(R.id.back);
		this.headView = (ImageView) findViewById(R.id.head);
		this.goldText = (TextView) findViewById(R.id.gamegoldtext);
		this.scoreText = (TextView) findViewById(R.id.scoretext);

		this.giveGoldButton = (TextView) findViewById(R.id.givegamegold);
		this.deleteButton = (TextView) findViewById(R.id.delete);

		
		this.friendList = (ListView) findViewById(R.id.friendlist);
		this.myFriendLayout = (RelativeLayout) findViewById(R.id.myfriend);

		this.suggestText = (TextView) findViewById(R.id.suggest);
		// This replaces the list created by the field initializer; the static helpers read
		// activity.friends at call time, so they use this new list.
		this.friends = new ArrayList();
		
		this.giveGoldButton.setClickable(true);
		this.deleteButton.setClickable(true);
		// userId takes the own user id from GameConfig; giveGold and deleteFriend send it as is.
		this.userId = GameConfig.getInstance().ownUserId;

		this.backButton.setOnClickListener(new FriendCloseListener(this));
		this.giveGoldButton.setOnClickListener(new GiveGoldClickListener(this));
		this.deleteButton.setOnClickListener(new DeleteFriendClickListener(
				this));
		// 获取单例，加载好友列表和好友的详细信息
		FriendManager friendManager = FriendManager.getInstance();
		friendManager.setActivity(this);
		
		friendManager.loadFriends(new FriendListLoadCallback(this));
		// ----- Title 界面元素的初始化结束 --------------

		this.friendAdapter = new FriendListAdapter(this, this, this.friendList);
		// The adapter is attached after loadFriends has started, and it reads the friend list from
		// this activity.
		this.friendList.setAdapter(this.friendAdapter);
	}
}
