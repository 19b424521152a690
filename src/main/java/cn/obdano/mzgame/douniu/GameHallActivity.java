/*
 * Runs the game hall shown after login, where the player sees their nickname, grade progress,
 * coins and avatar, and picks a station. The two station pages are rich and ordinary, each with a
 * horizontal row of rooms, and the hall also offers the login-prize, shop, settings and other
 * buttons. Every HTTP request it builds uses this activity as its HttpResponseListener, and
 * onResponse turns replies into Message codes for messageHandler or for a request-specific
 * handler. The request id set from pendingAction, together with phase, decides how a reply is
 * read: as text for the game list, avatar or prize, or streamed to a file for an APK download.
 * Room-server events arrive through handleMessage, which can start GameActivity or show errors.
 * Session state lives in the shared GameConfig singleton, which exitHall resets before finishing.
 */
package cn.obdano.mzgame.douniu;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obdano.mzgame.douniu.net.HttpRequest;
import cn.obdano.mzgame.douniu.net.HttpResponseListener;
import cn.obdano.mzgame.douniu.common.BaseActivity;
import cn.obdano.mzgame.douniu.common.ActivityStack;
import cn.obdano.mzgame.douniu.common.RoomInfo;
import cn.obdano.mzgame.douniu.common.ExceptionLogger;
import cn.obdano.mzgame.douniu.common.GameConfig;
import cn.obdano.mzgame.douniu.common.AppSettings;
import cn.obdano.mzgame.douniu.common.RoomClient;
import cn.obdano.mzgame.douniu.common.ManagerRegistry;
import cn.obdano.mzgame.douniu.common.Md5Digest;
import cn.obdano.mzgame.douniu.common.InboxMessage;
import cn.obdano.mzgame.douniu.common.MessageCache;
import cn.obdano.mzgame.douniu.common.MessageDatabase;
import cn.obdano.mzgame.douniu.common.CommonUtils;
import cn.obdano.mzgame.douniu.common.Station;
import cn.obdano.mzgame.douniu.common.StationList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance acts as the gesture listener for the button strip, as the item-click listener for
 * the Menu-key popup list, and as the response listener for every HttpRequest it creates with new
 * HttpRequest(this).
 */
public class GameHallActivity extends BaseActivity implements GestureDetector.OnGestureListener,
		AdapterView.OnItemClickListener,
		HttpResponseListener {
	/**
	 * 大厅消息按钮
	 */
	private ImageView messageButton;
	/**
	 * Filled by refreshUserInfo from GameConfig.avatarUrl, or set to the default drawable when
	 * that URL is null.
	 */
	AsyncImageView headImage;
	/**
	 * 当前显示的提示框
	 */
	MsgBox messageDialog;
	/**
	 * 底分
	 */
	int cellScore;
	/**
	 * Hidden when platformId is "1" and restyled as a mall button when it is "2"; its click runs
	 * openPayOrSettings.
	 */
	private ImageView payButton;
	/**
	 * 启动大厅时传入的类型
	 */
	private int launchType;
	/**
	 * 当前网络请求的类型
	 */
	int pendingAction;
	/**
	 * 左滑动游标的动画
	 */
	private AnimationDrawable leftAnimation;
	/**
	 * 右滑动游标的动画
	 */
	AnimationDrawable rightAnimation;
	/**
	 * 右游标动画是否为当前动画
	 */
	private boolean rightTurnActive;
	/**
	 * Left and right scroll-hint arrows next to the button strip; their backgrounds switch between
	 * static images and frame animations.
	 */
	private ImageView leftTurn;
	private ImageView rightTurn;
	/**
	 * 手势识别
	 */
	GestureDetector gestureDetector;
	ImageView ordinaryButton;
	ImageView hogButton;
	private ImageView friendButton;
	/**
	 * Set only when the launch extras name a room to rejoin; passed to GameActivity as "roomID".
	 */
	short roomId;
	/**
	 * 场次类型，0：普通场，1：富豪场
	 */
	int stationType;
	private RelativeLayout hallLayout;
	private Resources resources;
	/**
	 * 下载请求的阶段
	 */
	int phase;
	private MessageDatabase sysMessageHelper;
	/**
	 * Built on the first Menu key press and reused afterwards; exitHall and onKeyDown dismiss it
	 * if it is showing.
	 */
	private PopupWindow menuPopup;
	GridView gameGrid;
	GameAppAdapter gameAppAdapter;
	/**
	 * 下载进度文字
	 */
	TextView scheduleText;
	/**
	 * Created on the first download and reused, with its content view replaced on every call.
	 */
	NonCancelableDialog downloadDialog;
	/**
	 * Built with rank 1 and shown on pager page 0; firstRoomAdapter is built with rank 0 and shown
	 * on page 1.
	 */
	private StationAdapter secondRoomAdapter;
	private StationAdapter firstRoomAdapter;
	StationViewPager stationPager;
	private TextView gradeText;
	TextView moneyText;
	private TextView nameText;
	private TextView rateText;
	private ProgressBar progressBar;
	/**
	 * The order must match the position switch in onItemClick: profile, settings, help, feedback.
	 */
	private final String[] menuItems = {"个人资料", "游戏设置", "帮      助", "意见反馈"};
	/**
	 * The room client and station list below are taken from this registry when the activity is
	 * constructed, not in onCreate.
	 */
	private ManagerRegistry appState = ManagerRegistry.getInstance();
	RoomClient serverConnection = appState.getRoomClient();
	StationList roomManager = appState.getStationList();
	ArrayList items = new ArrayList();
	/**
	 * Holds the two station pages that setupStationPages inflates; index 0 lists rank-1 stations
	 * and index 1 lists rank-0 stations.
	 */
	ArrayList pageViews = new ArrayList();
	/**
	 * Given to the game-list and download requests as their handler; onResponse posts codes 3, 5
	 * and 6 to it.
	 */
	Handler messageHandler = new HallMessageHandler(this);

	/**
	 * 打开个人资料界面
	 */
	final void openUserInfo() {
		// Request code 1; like every result, it returns through onActivityResult and refreshes the
		// profile panel.
		startActivityForResult(new Intent(this, UserInfoActivity.class), 1);
	}

	/**
	 * 翻转签到奖励卡片
	 */
	static void flipPrizeCard(GameHallActivity activity, ContinuePrizeCard card, Drawable drawable, int gold,
			int loginDays, LinearLayout promptLayout, int prizeGold, TextView dayText, TextView beanText,
			TextView promptText, ImageView lockView) {
		// Spins the card backwards one full turn in 1000 ms; every view and amount passed in goes
		// to PrizeAnimationListener.
		RotateAnimation animation = new RotateAnimation(360.0F, 0.0F);
		animation.setAnimationListener(new PrizeAnimationListener(activity, card, drawable, lockView, gold,
				promptLayout, dayText, loginDays, beanText, prizeGold, promptText));
		animation.setDuration(1000L);
		card.startAnimation(animation);
	}

	/**
	 * 安装下载好的安装包
	 */
	static void installApk(GameHallActivity activity, String path) {
		Uri uri = Uri.fromFile(new File(path));
		Intent intent = new Intent("android.intent.action.VIEW");
		// NEW_TASK makes the installer a task of its own, and the MIME type routes the file URI to
		// the system package installer.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		activity.startActivity(intent);
	}

	/**
	 * 显示广播信息的对话框
	 * 
	 * @param systemMessage
	 */
	private void showSystemMessage(InboxMessage systemMessage) {
		// The dialog is sized to 80% of the display height and 90% of its width, and closes either
		// from its close button or by a touch outside.
		final Dialog dialog = new Dialog(this, R.style.transparentDialog);
		View contentView = LayoutInflater.from(this).inflate(R.layout.message_dialog, null);
		TextView titleText = (TextView) contentView.findViewById(R.id.title);
		titleText.getPaint().setFakeBoldText(true);
		TextView contentText = (TextView) contentView.findViewById(R.id.content);
		ImageView messageClose = (ImageView) contentView.findViewById(R.id.close);
		messageClose.setOnClickListener(new DialogDismissClickListener(this, dialog));
		String title = systemMessage.getTitle();
		String content = systemMessage.getContent();
		titleText.setText(title);
		contentText.setText(content);
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		Display display = getWindowManager().getDefaultDisplay();
		// Example: a 1280x720 landscape display gives a 576-pixel-high, 1152-pixel-wide dialog.
		int height = (int) (display.getHeight() * 0.8);// 高度设置为屏幕的0.8
		int width = (int) (display.getWidth() * 0.9);// 宽度设置为屏幕的0.9
		params.height = height;
		params.width = width;
		dialog.show();
	}

	/**
	 * 解析头像返回消息
	 * 
	 * @param responseMessage
	 * @return
	 */
	static String parseFaceUrl(String responseMessage) {
		// Returns null when the input is null, is the literal "[", fails to parse, or has a Result
		// other than "1"; only Result "1" yields FaceUrl.
		String faceUrl = null;
		JSONObject object = null;
		if (responseMessage != null && !responseMessage.equals("[")) {
			try {
				object = new JSONObject(responseMessage);
				String result = object.getString("Result");
				if (result.equals("1")) {
					Log.d("result_face", "success");
					faceUrl = object.getString("FaceUrl");
				} else {
					Log.d("errorMsg", object.getString("ErrorMsg"));
				}
			} catch (JSONException e) {
				ExceptionLogger.logException(e);
			}

		}
		return faceUrl;
	}

	/**
	 * 显示大厅消息框
	 */
	private void showPendingMessages() {
		// Scans both message categories, 0 and 1, and pops up only pinned messages, clearing the
		// flag so that each one appears once.
		for (int i = 0; i < MessageCache.countMessages(0); i++) {
			InboxMessage systemMessage = MessageCache.getMessage(i, 0);
			boolean popup = systemMessage.isPinned();
			if (popup) {
				// 显示广播信息
				showSystemMessage(systemMessage);
				systemMessage.setPinned(false);
			}
		}
		for (int i = 0; i < MessageCache.countMessages(1); i++) {
			InboxMessage systemMessage = MessageCache.getMessage(i, 1);
			boolean popup = systemMessage.isPinned();
			if (popup) {
				showSystemMessage(systemMessage);// 显示广播信息
				systemMessage.setPinned(false);
			}
		}
	}


	/**
	 * 自适应加载头像
	 * 
	 * @param item
	 * @param url
	 */
	final void loadAvatar(final AsyncImageView item, String url) {
		// Builds the sized variant by adding "_200x200" before the last dot, so "a.jpg" becomes
		// "a_200x200.jpg", and caches it under headDir with the MD5 hex of that URL as the file
		// name.
		if (url != "") {
			String fullUrl = url;
			int lastIndex = fullUrl.lastIndexOf(".");
			if (lastIndex != -1) {
				String extName = fullUrl.substring(0, lastIndex) + "_" + "200x200";
				fullUrl = (extName + fullUrl.substring(lastIndex));
				String filename = Md5Digest.md5Hex(fullUrl);
				File file = new File(AppSettings.headDir + filename);
				// On a cache hit the file is decoded at once; on a miss AsyncImageView.loadImage
				// fetches the URL and saves it to the same path for next time.
				if (CommonUtils.fileExists(file)) {
					Bitmap bitmap = null;
					FileInputStream fis = null;
					try {
						fis = new FileInputStream(file);
						bitmap = BitmapFactory.decodeStream(fis);
						try {
							fis.close();
						} catch (IOException e) {
							ExceptionLogger.logException(e);
						}
						// A cached file that does not decode as an image falls back to the default
						// avatar.
						if (null == bitmap) {
							item.setImageResource(R.drawable.avatar_l_inner);
							return;
						}
					} catch (FileNotFoundException e) {
						ExceptionLogger.logException(e);
					}
					item.setImageBitmap(bitmap);
					return;
				}
				item.loadImage(fullUrl, AppSettings.headDir + filename);
				return;
			}
		}
		// Reached when the URL has no dot, so there is no extension to insert the size before.
		headImage.setImageResource(R.drawable.avatar_l_inner);
	}

	/**
	 * 切换普通场与富豪场
	 */
	static void switchStation(GameHallActivity activity, int type) {
		// Page 1 holds the ordinary stations and page 0 the rich ones; any type other than 0 or 1
		// moves to page 0 and leaves stationType and the buttons unchanged.
		int pageIndex = 1;
		if (type == 0) {
			activity.stationType = 0;
			activity.ordinaryButton.setBackgroundResource(R.drawable.btn_ordinary_press);
			activity.hogButton.setBackgroundResource(R.drawable.btn_hog);
		} else if (type == 1) {
			activity.stationType = 1;
			activity.hogButton.setBackgroundResource(R.drawable.btn_hog_press);
			activity.ordinaryButton.setBackgroundResource(R.drawable.btn_ordinary);
			pageIndex = 0;
		} else {
			pageIndex = 0;
		}
		activity.stationPager.setCurrentItem(pageIndex);
	}

	/**
	 * 拇指斗用户头像的方式进行加载
	 * 
	 * @param wrapper
	 * @param faceUrl
	 * @return
	 */
	static Bitmap fetchAvatarBitmap(final AsyncImageView wrapper, String faceUrl) {
		// The cache name is the MD5 hex of faceUrl under appDir; only a cache hit returns a
		// bitmap.
		Bitmap result = null;
		String filename = Md5Digest.md5Hex(faceUrl);
		File file = new File(AppSettings.appDir + filename);
		if (CommonUtils.fileExists(file)) {
			FileInputStream fis;
			try {
				fis = new FileInputStream(file);
				result = BitmapFactory.decodeStream(fis);
				try {
					fis.close();
				} catch (IOException e) {
					ExceptionLogger.logException(e);
				}
			} catch (FileNotFoundException e) {
				ExceptionLogger.logException(e);
			}
		} else {
			// On a miss, everything after the last '/' of stageUrl is replaced by faceUrl and the
			// download is started, and null is returned to the caller.
			int lastIndex = AppSettings.stageUrl.lastIndexOf('/');
			if (lastIndex != -1) {
				String parentUrl = AppSettings.stageUrl.substring(0, lastIndex);
				wrapper.loadImage(parentUrl + "/" + faceUrl, AppSettings.appDir + filename);
			}
		}
		return result;
	}

	/**
	 * Ends the session: ranking caches and records get zeroed timestamps and are cleared, the
	 * station list is emptied, every GameConfig user field returns to its default, and only then
	 * does the activity finish.
	 */
	final void exitHall() {
		HeroRankCache.firstTime = 0;
		HeroRankCache.secondTime = 0;
		HeroRankCache.thirdTime = 0;
		HeroRankCache.clearAll();
		OnlineRankCache.firstTime = 0;
		OnlineRankCache.secondTime = 0;
		OnlineRankCache.thirdTime = 0;
		OnlineRankCache.clearAll();
		RecordStore.timestamp = 0;
		RecordStore.clear();
		if (roomManager != null) {
			roomManager.clear();
			// roomManager stays null afterwards, so nothing in this activity may use the station
			// list after exit.
			roomManager = null;
		}
		if (menuPopup != null && menuPopup.isShowing()) {
			menuPopup.dismiss();
		}
		GameConfig config = GameConfig.getInstance();
		// Table, seat and style use -1 for none, userStatus goes back to 1, and all counters and
		// identities are zeroed or nulled.
		config.tableNumber = -1;
		config.seatNumber = -1;
		config.tableStyle = -1;
		config.bgStyle = -1;
		config.userStatus = 1;
		config.ownAccount = null;
		config.ownNickname = null;
		config.token = null;
		config.faceIndex = 0;
		config.gender = 0;
		config.memberOrder = 0;
		config.ownUserId = 0;
		config.gameId = 0;
		config.groupId = 0;
		config.rightFlags = 0;
		config.masterRight = 0;
		config.masterOrder = 0;
		config.score = 0;
		config.insureScore = 0;
		config.winCount = 0;
		config.lostCount = 0;
		config.drawCount = 0;
		config.experience = 0;
		config.gold = 0;
		config.fleeCount = 0;
		config.loveliness = 0;
		config.medal = 0;
		config.ticket = 0;
		config.prizeCount = 0;
		config.guestLogin = false;
		config.autoLogin = false;
		config.extraData = null;
		config.lastLoginTime = 0;
		config.avatarUrl = null;
		GameHallActivity.this.finish();
	}

	/**
	 * 开始下载新版本安装包并显示下载进度
	 */
	static void startApkDownload(GameHallActivity activity, String url) {
		// Must be set before the request is built: the id is copied from pendingAction, and phase
		// 1 makes onResponse stream the body to disk.
		activity.pendingAction = 9;
		activity.phase = 1;
		HttpRequest request = new HttpRequest(activity);
		request.setUrl(url);
		request.setHandler(activity.messageHandler);
		request.setRequestId(activity.pendingAction);
		if (activity.downloadDialog == null) {
			activity.downloadDialog = new NonCancelableDialog(activity, R.style.loadingDialog);
		}
		View contentView = LayoutInflater.from(activity).inflate(R.layout.update_version_wait, null);
		ImageView progressImage = (ImageView) contentView.findViewById(R.id.progress);
		Animation animation = AnimationUtils.loadAnimation(activity, R.anim.loading_roate);
		animation.setInterpolator(new LinearInterpolator());
		progressImage.startAnimation(animation);
		activity.scheduleText = (TextView) contentView.findViewById(R.id.schedule);
		ImageView cancelButton = (ImageView) contentView.findViewById(R.id.cancel);
		// The cancel button is given this request object so its listener can act on the running
		// download.
		cancelButton.setOnClickListener(new CancelClickListener(activity, request));
		activity.downloadDialog.setContentView(contentView);
		WindowManager.LayoutParams params = activity.downloadDialog.getWindow().getAttributes();
		Display display = activity.getWindowManager().getDefaultDisplay();
		// The progress dialog takes 30% of the display height and 60% of its width; the rotating
		// image uses a linear interpolator so it spins at a constant speed.
		params.height = (int) (display.getHeight() * 0.3);
		params.width = (int) (display.getWidth() * 0.6);
		activity.downloadDialog.show();
		// The request runs on a ConnectThread, and its reply comes back through onResponse on the
		// phase-1 path.
		new ConnectThread(activity, request).start();
	}

	/**
	 * 检查应用是否已安装
	 * 
	 * @param name
	 * @return
	 */
	final boolean isPackageInstalled(String name) {
		try {
			PackageInfo packageInfo =
					getPackageManager()
							.getPackageInfo(name, 0);
			// A missing package throws NameNotFoundException, which is logged, and the method
			// returns false.
			return packageInfo != null;
		} catch (PackageManager.NameNotFoundException e) {
			ExceptionLogger.logException(e);
		}
		return false;
	}

	private void refreshUserInfo() {
		GameConfig config = GameConfig.getInstance();
		String username = config.ownNickname;
		int coin = config.gold;
		int grade = config.experience;
		BullNames bullNames = new BullNames();
		String targetGrade = "";
		targetGrade = bullNames.getBullName(grade);

		int nextGrade = 0;
		// The target is the first threshold above the experience value; for example, 150 gives
		// 200, so the text reads "150/200" and the bar is 150 of a 200 maximum.
		if (grade < 10) {
			nextGrade = 10;
		} else if (grade >= 10 && grade < 20) {
			nextGrade = 20;
		} else if (grade >= 20 && grade < 50) {
			nextGrade = 50;
		} else if (grade >= 50 && grade < 100) {
			nextGrade = 100;
		} else if (grade >= 100 && grade < 200) {
			nextGrade = 200;
		} else if (grade >= 200 && grade < 500) {
			nextGrade = 500;
		} else if (grade >= 500 && grade < 1000) {
			nextGrade = 1000;
		} else if (grade >= 1000 && grade < 2000) {
			nextGrade = 2000;
		} else if (grade >= 2000 && grade < 5000) {
			nextGrade = 5000;
		} else if (grade >= 5000 && grade < 10000) {
			nextGrade = 10000;
		} else if (grade >= 10000 && grade < 20000) {
			nextGrade = 20000;
		} else if (grade >= 20000 && grade < 50000) {
			nextGrade = 50000;
		} else if (grade >= 50000 && grade < 100000) {
			nextGrade = 100000;
		} else if (grade >= 100000 && grade < 200000) {
			nextGrade = 200000;
		} else if (grade >= 200000 && grade <= 500000) {
			nextGrade = 500000;
		}
		String gradeString =
				(String.valueOf(grade) + "/" + String.valueOf(nextGrade));

		// 设置等级
		rateText.setText(gradeString);
		progressBar.setMax(nextGrade);
		progressBar.setProgress(grade);
		nameText.setText(username);
		gradeText.setText(targetGrade);
		String coinCount = String.valueOf(coin);
		coinCount = CommonUtils.formatThousands(coinCount);
		moneyText.setText(coinCount);
		String faceUrl = config.avatarUrl;
		// A null avatar URL skips loadAvatar and shows the default drawable.
		if (faceUrl != null) {
			loadAvatar(headImage, faceUrl);
		} else {
			headImage.setImageResource(R.drawable.avatar_l_inner);
		}
	}

	/**
	 * 显示加载中的提示框
	 */
	static void showLoadingBox(GameHallActivity activity, String text) {
		// The box is built once with the first text passed in and later calls reuse it; the cancel
		// listener is attached again on every call.
		if (activity.messageDialog == null) {
			activity.messageDialog = new MsgBox(activity, text, MsgBoxType.mbLoading);
		}
		activity.messageDialog.getCancelButton().setOnClickListener(new EnterRoomCancelListener(activity));
		activity.messageDialog.showLoading();
	}

	private void startGame() {
		// Hides the loading box before leaving the hall.
		if (messageDialog != null) {
			messageDialog.dismiss();
		}
		Intent intent = new Intent(this, GameActivity.class);
		intent.putExtra("tableID", GameConfig.getInstance().tableNumber);// 当前登录的桌子号
		intent.putExtra("cellScore", cellScore);
		intent.putExtra("roomID", roomId);// 获取游戏房间
		intent.putExtra("stationType", stationType);// 场次类型
		// Request code 2; when GameActivity returns, onActivityResult refreshes coins and grade.
		startActivityForResult(intent, 2);
	}

	private void setupStationPages() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// Builds exactly two pages; page 0 shows rank-1 stations through secondRoomAdapter and
		// page 1 shows rank-0 stations through firstRoomAdapter.
		for (int pageIndex = 0; pageIndex < 2; pageIndex++) {
			// 加载每页的视图
			View v = inflater.inflate(R.layout.station_layout, null);
			HorizontalScrollView hs = (HorizontalScrollView) v.findViewById(R.id.scrollView);
			// 不要触动否则会冲突
			hs.setOnTouchListener(new PressTouchListener(this));
			LinearLayout layout = (LinearLayout) v.findViewById(R.id.grid_layout);
			// 初始化页面的每个GridView
			GridView gv = (GridView) v.findViewById(R.id.roomList);
			gv.setOnItemClickListener(new GameItemClickListener(this));
			int rank = pageIndex == 0 ? 1 : 0;
			int count = roomManager.countStations(rank);
			Bitmap houseBitmap = BitmapFactory.decodeResource(resources, R.drawable.btn_house);
			int columnWidth = houseBitmap.getWidth();
			// All rooms sit in one row: count house-bitmap widths plus a layx20 gap between each;
			// for example, 3 rooms of 200 px with a 20 px gap give 640 px.
			int aGridLength =
					columnWidth * count + ((int) resources.getDimension(R.dimen.layx20)) * (count - 1);
			int aGridHeight = houseBitmap.getHeight();
			FrameLayout.LayoutParams layoutParams =
					new FrameLayout.LayoutParams(aGridLength, aGridHeight);
			layout.setLayoutParams(layoutParams);
			gv.setLayoutParams(new LinearLayout.LayoutParams(aGridLength, aGridHeight));

			// Using one column per station keeps the grid to a single row that the
			// HorizontalScrollView scrolls.
			gv.setNumColumns(count);
			if (pageIndex == 0) {
				gv.setAdapter(this.secondRoomAdapter);
			} else {
				gv.setAdapter(this.firstRoomAdapter);
			}
			pageViews.add(v);
		}
		HallPagerAdapter pagerAdapter = new HallPagerAdapter(this);
		stationPager.setAdapter(pagerAdapter);
		stationPager.setOnPageChangeListener(new HallPageChangeListener(this));
		// Opens on the ordinary page, to match the stationType 0 that onCreate sets first.
		stationPager.setCurrentItem(1);
	}

	/**
	 * 按平台打开设置或商城
	 */
	static void openPayOrSettings(GameHallActivity activity) {
		// The button sound always plays; platform "1" opens settings, "2" opens the shop with
		// request code 7, and any other id does nothing more.
		SoundPlayer.getInstance().playButton(activity);
		if (AppSettings.platformId.equals("1")) {
			activity.startActivity(new Intent(activity, GameSettingActivity.class));
		} else if (AppSettings.platformId.equals("2")) {
			activity.startActivityForResult(new Intent(activity, ShopActivity.class), 7);
		}
	}

	/**
	 * 显示连续登录奖励的对话框
	 */
	static void showLoginPrizeDialog(GameHallActivity activity) {
		// Five day cards start as locked doors showing their day number; config.levelValue chooses
		// today's card and prize, and config.vipLevel == 1 marks it as already claimed.
		Dialog dialog = new NonCancelableDialog(activity, R.style.transparentDialog);
		View contentView = LayoutInflater.from(activity).inflate(R.layout.get_prize_dialog, null);
		ContinuePrizeCard firstCard = (ContinuePrizeCard) contentView.findViewById(R.id.first_prize_card);
		ContinuePrizeCard secondCard = (ContinuePrizeCard) contentView.findViewById(R.id.second_prize_card);
		ContinuePrizeCard thirdCard = (ContinuePrizeCard) contentView.findViewById(R.id.third_prize_card);
		ContinuePrizeCard fourthCard = (ContinuePrizeCard) contentView.findViewById(R.id.fourth_prize_card);
		ContinuePrizeCard fifthCard = (ContinuePrizeCard) contentView.findViewById(R.id.fifth_prize_card);
		ImageView firstLock = (ImageView) contentView.findViewById(R.id.first_lock);
		ImageView secondLock = (ImageView) contentView.findViewById(R.id.second_lock);
		ImageView thirdLock = (ImageView) contentView.findViewById(R.id.third_lock);
		ImageView fourthLock = (ImageView) contentView.findViewById(R.id.fourth_lock);
		ImageView fifthLock = (ImageView) contentView.findViewById(R.id.fifth_lock);
		firstLock.setVisibility(View.VISIBLE);
		secondLock.setVisibility(View.VISIBLE);
		thirdLock.setVisibility(View.VISIBLE);
		fourthLock.setVisibility(View.VISIBLE);
		fifthLock.setVisibility(View.VISIBLE);
		ContinuePrizeCard[] cards = new ContinuePrizeCard[5];
		ImageView[] locks = new ImageView[5];
		LinearLayout promptLayout = (LinearLayout) contentView.findViewById(R.id.continue_prompt);
		promptLayout.setVisibility(View.INVISIBLE);
		TextView dayText = (TextView) contentView.findViewById(R.id.day);
		TextView beanText = (TextView) contentView.findViewById(R.id.mzdou);
		TextView promptText = (TextView) contentView.findViewById(R.id.continue_prompt_text_second);
		cards[0] = firstCard;
		cards[1] = secondCard;
		cards[2] = thirdCard;
		cards[3] = fourthCard;
		cards[4] = fifthCard;
		locks[0] = firstLock;
		locks[1] = secondLock;
		locks[2] = thirdLock;
		locks[3] = fourthLock;
		locks[4] = fifthLock;
		ImageView okButton = (ImageView) contentView.findViewById(R.id.ok);
		// 先设监听：setOnClickListener会让按钮重新可点
		okButton.setOnClickListener(new DismissImageClickListener(activity, okButton, dialog));
		Drawable doorDrawable = activity.resources.getDrawable(R.drawable.door);
		Drawable beanDrawable = activity.resources.getDrawable(R.drawable.reward_mzd);
		// 所有卡片先显示为未翻开
		for (int index = 0; index < cards.length; index++) {
			cards[index].setIcon(doorDrawable);
			cards[index].setIconOnly(false);
			cards[index].setDayCount(index + 1);
			cards[index].invalidate();
		}
		GameConfig config = GameConfig.getInstance();
		int loginDays = config.levelValue;
		int prizeReceived = config.vipLevel;
		// Example: levelValue 3 gives a prize of 1000; cards 0 and 1 show beans with their locks
		// removed, and card 2 becomes today's card.
		int prizeGold = 0;
		ContinuePrizeCard todayCard = null;
		ImageView todayLock = null;
		switch (loginDays) {
		case 1:
			prizeGold = 800;
			break;
		case 2:
			prizeGold = 900;
			break;
		case 3:
			prizeGold = 1000;
			break;
		case 4:
			prizeGold = 1200;
			break;
		case 5:
			prizeGold = 1500;
			break;
		default:
			break;
		}
		// A day count outside 1 to 5 leaves todayCard null, so all cards stay locked and no
		// request is sent.
		if (loginDays >= 1 && loginDays <= 5) {
			todayCard = cards[loginDays - 1];
			todayLock = locks[loginDays - 1];
			// 之前几天的奖励显示为已领取
			for (int index = 0; index < loginDays - 1; index++) {
				cards[index].setIcon(beanDrawable);
				cards[index].setIconOnly(true);
				cards[index].invalidate();
			}
			for (int index = 0; index < loginDays - 1; index++) {
				locks[index].setVisibility(View.GONE);
			}
		}
		// If today is already claimed, the card and prompt are filled in locally and no network
		// call is made.
		if (prizeReceived == 1 && todayCard != null) {
			todayCard.setIcon(beanDrawable);
			todayCard.setIconOnly(true);
			todayCard.invalidate();
			promptLayout.setVisibility(View.VISIBLE);
			dayText.setText(String.valueOf(loginDays));
			beanText.setText(String.valueOf(prizeGold));
			promptText.setText("天，已成功领取");
			todayLock.setVisibility(View.GONE);
		} else if (todayCard != null) {
			// The OK button stays disabled while the claim is pending; request id 11 routes the
			// reply through onResponse to prizeHandler.
			activity.pendingAction = 11;
			okButton.setBackgroundResource(R.drawable.btn_no_ok);
			okButton.setClickable(false);
			GameConfig requestConfig = GameConfig.getInstance();
			PrizeResultHandler prizeHandler = new PrizeResultHandler(activity, requestConfig, todayCard, beanDrawable,
					loginDays, promptLayout, prizeGold, dayText, beanText, promptText, todayLock, okButton);
			HttpRequest request = new HttpRequest(activity);
			request.setUrl(AppSettings.stageUrl);
			request.setHandler(prizeHandler);
			request.setRequestId(activity.pendingAction);
			int userId = requestConfig.ownUserId;
			// The header carries the user id and account and the body carries the method, user id,
			// KindID taken from appVersion, and the prize amount, each passed through
			// CommonUtils.xorEncode.
			String header = CommonUtils.xorEncode("UserID=" + userId + "&Accounts=" + requestConfig.ownAccount);
			String data = "m=api&input=" + CommonUtils.xorEncode("Method=game.user.login.prize&UserID=" + userId
					+ "&KindID=" + (int) AppSettings.appVersion + "&GameGold=" + prizeGold);
			new LoginPrizePostThread(activity, request, data, header, okButton).start();
		}
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		Display display = activity.getWindowManager().getDefaultDisplay();
		// The prize dialog takes 90% of the display height and 70% of its width.
		params.height = (int) (display.getHeight() * 0.9);
		params.width = (int) (display.getWidth() * 0.7);
		dialog.show();
	}

	/**
	 * Responses that are not OK are ignored. Request id 9 reads text or a file depending on phase,
	 * and ids 10 and 11 post their text to the handler passed in.
	 */
	@Override
	public final void onResponse(HttpRequest response, Handler handler) {
		// 9：游戏列表与安装包下载请求
		if (response.getRequestId() == 9) {
			if (phase == 0) {
				if (response.isResponseOk()) {
					InputStream responseStream = null;
					try {
						responseStream = response.getResponseStream();
						String responseText = CommonUtils.readAll(responseStream);
						// The message is obtained from the handler passed in, but sending it
						// through messageHandler makes messageHandler its target.
						Message m = handler.obtainMessage(3);
						m.obj = responseText;
						messageHandler.sendMessage(m);
					} catch (Exception err) {
						ExceptionLogger.logException(err);
					} finally {
						if (response != null) {
							response.disconnect();
						}
						if (responseStream != null) {
							try {
								responseStream.close();
							} catch (IOException e) {
								e.printStackTrace();
								ExceptionLogger.logException(e);
							}
						}
					}
				}
			} else if (phase == 1) {
				if (response.isResponseOk()) {
					try {
						InputStream is = response.getResponseStream();
						// The content length is -1 when the server does not send one.
						int fileSize = response.getConnection().getContentLength();
						String url = response.getUrl();
						// The download is saved under appDir with the MD5 hex of its URL as the
						// file name, the same scheme the avatar cache uses.
						String filename = Md5Digest.md5Hex(url);
						String target = AppSettings.appDir + filename;
						File file = new File(target);
						File parentFile = file.getParentFile();
						parentFile.mkdirs();
						FileOutputStream os = new FileOutputStream(file);
						// The buffer is one hundredth of the file size, with a minimum of 1024
						// bytes; for example, 5,000,000 bytes gives a 50,000-byte buffer, and an
						// unknown length gives 1024.
						byte[] buffer = new byte[Math.max(fileSize / 100, 1024)];
						int totalReadBytes = 0;
						int readCount = 0;
						int percent = 0;
						while ((readCount = is.read(buffer)) != -1) {
							totalReadBytes += readCount;
							os.write(buffer, 0, readCount);
							// A progress message is sent after every chunk; for example, 2,500,000
							// of 5,000,000 bytes gives 50. With an unknown length, the value is
							// negative.
							float progress = (float) totalReadBytes / fileSize * 100;
							percent = (int) progress;
							Message m = messageHandler.obtainMessage(5);
							// 更新进度
							m.obj = percent;
							messageHandler.sendMessage(m);
						}
						// Completion is posted only when the last percentage is exactly 100 or the
						// length is unknown, so a body shorter than its declared length never
						// posts code 6.
						if (percent == 100 || fileSize < 0) {
							// 下载完成（长度未知时读完即完成）
							Message m = messageHandler.obtainMessage(6);
							m.obj = target;
							messageHandler.sendMessage(m);
						}
						if (response != null) {
							response.disconnect();
						}
						if (is != null) {
							try {
								is.close();
							} catch (IOException e) {
								e.printStackTrace();
								ExceptionLogger.logException(e);
							}
						}
						try {
							os.close();
						} catch (IOException e) {
							e.printStackTrace();
							ExceptionLogger.logException(e);
						}
					} catch (Exception err) {
						err.printStackTrace();
						ExceptionLogger.logException(err);
					}
				}
			}
		} else {
			if (response.isResponseOk()) {
				InputStream is = null;
				try {
					is = response.getResponseStream();
					String responseText = CommonUtils.readAll(is);
					Message m = null;
					// 10：上传头像，11：领取登录奖励
					if (response.getRequestId() == 10) {
						m = handler.obtainMessage(10);
					} else if (response.getRequestId() == 11) {
						m = handler.obtainMessage(11);
					}
					m.obj = responseText;
					handler.sendMessage(m);
				} catch (Exception e) {
					ExceptionLogger.logException(e);
				} finally {
					if (response != null) {
						response.disconnect();
					}
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
							ExceptionLogger.logException(e);
						}
					}
				}
			}
		}
	}

	/**
	 * Returns true for every code handled here and false for any other code.
	 */
	@Override
	protected final boolean handleMessage(Message message) {
		switch (message.what) {
		case 1:
			// Code 1 sends the login details to the room server.
			serverConnection.sendLoginInfo();
			return true;
		case 2:
			return true;
		case 3:
			if (messageDialog != null) {
				messageDialog.dismiss();
			}
			// Code 3 closes any loading box, reports a network failure and drops the room
			// connection.
			MsgBox.show(this, "网络连接失败，请重试！", false);
			serverConnection.disconnect();
			return true;
		case 105: {
			// 收到系统消息
			Bundle data = (Bundle) message.obj;
			boolean popup = data.getBoolean("popup");
			InboxMessage systemMessage =
					(InboxMessage) data.getSerializable("systemMessage");
			// The message is cached whether or not it pops up, so it stays available later.
			MessageCache.addMessage(systemMessage);
			if (popup) {
				showSystemMessage(systemMessage);
			}
			return true;
		}
		case 106: {
			Bundle data = (Bundle) message.obj;
			data.getByte("newVersion");
			data.getByte("allowConnect");
			return true;
		}
		case 1001:
			return true;
		case 1002: {
			if (messageDialog != null) {
				messageDialog.dismiss();
			}
			Bundle data = (Bundle) message.obj;
			String errorMessage = data.getString("errorDescribe");
			MsgBox.show(this, errorMessage, false);
			// Code 1002 shows the server's error text and then disconnects.
			serverConnection.disconnect();
			return true;
		}
		case 1003:
			return true;
		// 进入房间失败，例如金额不足
		case 1007: {
			if (messageDialog != null) {
				messageDialog.dismiss();
			}
			// Code 1007 is a failure to enter a room: the connection is dropped and the table and
			// background styles go back to -1.
			serverConnection.disconnect();
			Bundle bundle = (Bundle) message.obj;
			bundle.getByte("failed");
			String describe = bundle.getString("failedDescribe");
			GameConfig config = GameConfig.getInstance();
			config.tableStyle = -1;
			config.bgStyle = -1;
			// The recharge prompt (mbPayNo) appears only on platform "2" and only when the text
			// reports too few beans; every other case shows a plain box.
			if (AppSettings.platformId.equals("2")) {
				// 仅在该平台提示是否充值
				if (describe.contains("拇指豆不够") || describe.contains("拇指豆少于")) {
					MsgBox payPromptBox =
							new MsgBox(this, describe, MsgBoxType.mbPayNo);
					payPromptBox.showCentered();
				} else {
					MsgBox.show(this, describe, false);
				}
			} else {
				MsgBox.show(this, describe, false);
			}
			return true;
		}
		// Code 1010 means the room accepted the player, so the game screen opens.
		case 1010:
			startGame();
			return true;
		case 1013: {
			Bundle bundle = (Bundle) message.obj;
			String messageContent = bundle.getString("messageContent");
			boolean intermet = bundle.getBoolean("intermet");
			MsgBox msgBox = new MsgBox(this, messageContent, MsgBoxType.mbOk);
			// The "intermet" flag and the box go to ConfirmClickListener, which handles the OK
			// press.
			msgBox.getOkButton().setOnClickListener(new ConfirmClickListener(this, msgBox, intermet));
			msgBox.showCentered();
			return true;
		}
		case 1014: {
			Bundle bundle = (Bundle) message.obj;
			// A "startgame" value of false sends the chat text "123" to the server instead of
			// opening the game.
			boolean startgame = bundle.getBoolean("startgame");
			if (startgame) {
				startGame();
			} else {
				serverConnection.sendChat("123");
			}
			return true;
		}
		default:
			break;
		}

		return false;
	}

	/**
	 * 从其他界面返回时刷新用户信息
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every return (profile 1, game 2, shop 7) refreshes the panel, whatever the result code.
		refreshUserInfo();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: resources must be set before the pager and setupStationPages use them,
		// the text views must be found before refreshUserInfo, and the adapters must exist before
		// setupStationPages.
		super.onCreate(savedInstanceState);
		resources = getResources();

		setContentView(R.layout.hall);

		hallLayout = (RelativeLayout) findViewById(R.id.hall);

		stationPager = new StationViewPager(this);
		// The pager is as tall as the house bitmap, centred vertically, with layx102 margins on
		// the left and right.
		Bitmap backgroundResource = BitmapFactory.decodeResource(resources, R.drawable.btn_house);
		int gridHeight = backgroundResource.getHeight();
		RelativeLayout.LayoutParams layoutParams =
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, gridHeight);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		int layx102 = (int) resources.getDimension(R.dimen.layx102);
		layoutParams.setMargins(layx102, 0, layx102, 0);
		hallLayout.addView(stationPager, layoutParams);
		messageButton = (ImageView) findViewById(R.id.message);
		messageButton.setOnClickListener(new InboxClickListener(this));
		ImageView chatButton = (ImageView) findViewById(R.id.chat);
		chatButton.setOnClickListener(new ChatClickListener(this));
		payButton = (ImageView) findViewById(R.id.pay_btn);
		payButton.setOnClickListener(new PayOrSettingsClickListener(this));
		ImageView taskButton = (ImageView) findViewById(R.id.task);
		taskButton.setOnClickListener(new TaskClickListener(this));
		ImageView rankButton = (ImageView) findViewById(R.id.rank);
		rankButton.setOnClickListener(new RankClickListener(this));
		ImageView materialButton = (ImageView) findViewById(R.id.material);
		materialButton.setOnClickListener(new MaterialClickListener(this));
		ImageView settingButton = (ImageView) findViewById(R.id.setting);
		settingButton.setOnClickListener(new GameSettingClickListener(this));
		ImageView feedbackButton = (ImageView) findViewById(R.id.feedback);
		feedbackButton.setOnClickListener(new FeedbackClickListener(this));
		ImageView questionMarkButton = (ImageView) findViewById(R.id.help);
		questionMarkButton.setOnClickListener(new HelpClickListener(this));
		headImage = (AsyncImageView) findViewById(R.id.head);
		headImage.setOnClickListener(new HeadClickListener(this));
		ImageView presentButton = (ImageView) findViewById(R.id.present);
		presentButton.setOnClickListener(new PrizeClickListener(this));

		stationType = 0;
		ordinaryButton = (ImageView) findViewById(R.id.ordinary_playing);
		hogButton = (ImageView) findViewById(R.id.hog_playing);
		friendButton = (ImageView) findViewById(R.id.friend);
		friendButton.setOnClickListener(new FriendClickListener(this));
		ordinaryButton.setOnClickListener(new OrdinaryStationClickListener(this));
		hogButton.setOnClickListener(new HogStationClickListener(this));
		firstRoomAdapter = new StationAdapter(this, this, 0);
		secondRoomAdapter = new StationAdapter(this, this, 1);
		nameText = (TextView) findViewById(R.id.name);
		gradeText = (TextView) findViewById(R.id.grade);
		rateText = (TextView) findViewById(R.id.rate);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		moneyText = (TextView) findViewById(R.id.money);
		ImageView backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(new HallBackClickListener(this));
		// Looks up the same view again; this listener replaces the InboxClickListener set above,
		// because a view holds only one click listener.
		messageButton = (ImageView) findViewById(R.id.message);
		messageButton.setOnClickListener(new MessageClickListener(this));
		ImageView activityButton = (ImageView) findViewById(R.id.activity);
		activityButton.setOnClickListener(new ActivityClickListener(this));
		ImageView rewardButton = (ImageView) findViewById(R.id.reward);
		rewardButton.setOnClickListener(new LoginPrizeClickListener(this));
		gestureDetector = new GestureDetector(this);
		// 左右滑动游标
		leftTurn = (ImageView) findViewById(R.id.left_turn);
		rightTurn = (ImageView) findViewById(R.id.right_turn);
		// 滚动游标箭头
		rightTurn.setBackgroundResource(R.anim.hall_move_right_animation);
		rightAnimation = (AnimationDrawable) rightTurn.getBackground();
		rightTurnActive = true;
		HorizontalScrollView buttonScrollView = (HorizontalScrollView) findViewById(R.id.buttonScroll);
		buttonScrollView.setOnTouchListener(new GestureTouchListener(this));

		refreshUserInfo();

		sysMessageHelper = new MessageDatabase(this);

		setupStationPages();
		// 其他游戏列表
		gameGrid = (GridView) findViewById(R.id.game_grid);
		gameAppAdapter = new GameAppAdapter(this, this);
		gameGrid.setAdapter(gameAppAdapter);
		// This is the game-list request: phase 0 makes onResponse read the reply as text and post
		// code 3 to messageHandler.
		pendingAction = 9;
		phase = 0;
		HttpRequest listRequest = new HttpRequest(this);
		listRequest.setUrl(AppSettings.stageUrl);
		listRequest.setHandler(messageHandler);
		listRequest.setRequestId(pendingAction);
		// The key "PlatfromID" is sent exactly as spelled here.
		String listParams = "m=api&input=" + CommonUtils.xorEncode("Method=game.list.get&KindID="
				+ (int) AppSettings.appVersion + "&PlatfromID=" + (int) AppSettings.protocolVersion);
		new GameListPostThread(messageHandler, listRequest, listParams).start();
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			boolean restart = bundle.getBoolean("roomListFinish");
			boolean notRead = bundle.getBoolean("notRead");
			short roomID = bundle.getShort("roomID");
			// A roomID other than -1 asks to rejoin an earlier game; this only happens if the
			// station list contains that room.
			if (roomID != -1) {
				RoomInfo entry = roomManager.findRoomById(roomID);
				if (entry != null) {
					roomId = roomID;
					Station station = roomManager.findStationById(entry.stationId);
					// The station rank becomes stationType, and switchStation then highlights the
					// matching button and page.
					if (station.getRank() == 0) {
						stationType = 0;
					} else if (station.getRank() == 1) {
						stationType = 1;
					}
					switchStation(this, stationType);
					String tag = station.getLabel();
					// A label such as "name:100" gives a cell score of 100; Integer.valueOf throws
					// if the text after ':' is not a number.
					int index = tag.indexOf(':');
					if (index != -1) {
						String cellScoreString = tag.substring(index + 1);
						cellScore = Integer.valueOf(cellScoreString);// 房间底分
					}

					MsgBox reconnectBox =
							new MsgBox(this, "游戏断线，将继续上局游戏！", MsgBoxType.mbOk);
					// The reconnect box hands its room entry to ExchangeClickListener when the
					// player presses OK.
					reconnectBox.getOkButton().setOnClickListener(new ExchangeClickListener(this, reconnectBox, entry));
					reconnectBox.showCentered();
				}
			}
			if (restart) {
				// 房间列表加载完成后刷新
				firstRoomAdapter.notifyDataSetChanged();
				secondRoomAdapter.notifyDataSetChanged();
			}
			if (notRead) {
				showPendingMessages();
			}

			launchType = bundle.getInt("type");
			// Type 3 sends the new avatar URL in FaceUrl, with request id 10, and the reply goes
			// to ContentHandler.
			if (launchType == 3) {
				String faceId = bundle.getString("faceUrl");
				pendingAction = 10;
				GameConfig config = GameConfig.getInstance();
				ContentHandler contentHandler = new ContentHandler(this, config);
				HttpRequest request = new HttpRequest(this);
				request.setUrl(AppSettings.stageUrl);
				request.setHandler(contentHandler);
				request.setRequestId(pendingAction);
				// 加密
				String header =
						CommonUtils.xorEncode("UserID=" + config.ownUserId
								+ "&Accounts=" + config.ownAccount);
				String data =
						"m=api&input="
								+ CommonUtils.xorEncode("Method=game.user.api.face&FaceUrl="
										+ faceId);
				FaceUrlPostThread thread =
						new FaceUrlPostThread(this, request, data, header);
				thread.start();
			}
		}
		if (AppSettings.platformId.equals("1")) {
			payButton.setVisibility(View.GONE);
		} else if (AppSettings.platformId.equals("2")) {
			payButton.setBackgroundResource(R.drawable.mall_btn_style);
		}
		// The activity is registered on the shared ActivityStack after setup.
		ActivityStack.push(this);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Closes the menu before opening the chosen screen; positions follow menuItems.
		menuPopup.dismiss();
		switch (position) {
		case 0:
			openUserInfo();
			break;
		case 1:
			Intent settings =
					new Intent(GameHallActivity.this, GameSettingActivity.class);
			startActivity(settings);
			break;
		case 2:
			Intent gamePlay =
					new Intent(GameHallActivity.this, HelpActivity.class);
			startActivity(gamePlay);
			break;
		case 3:
			Intent feedback =
					new Intent(GameHallActivity.this, FeedBackActivity.class);
			startActivity(feedback);
			break;
		default:
			break;
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back closes the whole hall session through exitHall and returns true, so the default
		// Back handling does not run.
		case KeyEvent.KEYCODE_BACK:
			if (menuPopup != null && menuPopup.isShowing()) {
				menuPopup.dismiss();
			}
			exitHall();
			break;
		case KeyEvent.KEYCODE_MENU:
			if (menuPopup == null) {
				ListView menuList = new ListView(this);
				menuList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, menuItems));
				menuList.setOnItemClickListener(this);
				menuList.setBackgroundResource(R.color.hall_panel);
				// The popup is one third as wide as the hall layout; hallLayout must be laid out
				// by then, or the width would be 0.
				menuPopup = new PopupWindow(menuList, hallLayout.getWidth() / 3, LayoutParams.WRAP_CONTENT);
			}
			menuPopup.showAtLocation(hallLayout, Gravity.CENTER, 0, 0);
			break;
		default:
			// Other keys go to the default handling.
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only the arrow named by rightTurnActive is stopped.
		if (rightAnimation != null && rightTurnActive) {
			rightAnimation.stop();
		} else if (leftAnimation != null && !rightTurnActive) {
			leftAnimation.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从不带返回结果的界面（如好友赠送）返回时也刷新金币
		moneyText.setText(CommonUtils.formatThousands(String.valueOf(GameConfig.getInstance().gold)));
		// Restarts the same arrow that onPause stopped.
		if (rightAnimation != null && rightTurnActive) {
			rightTurn.post(new FrameAnimationRunnable(this));
		} else if (leftAnimation != null && !rightTurnActive) {
			leftAnimation.start();
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		// distanceX is the previous X minus the current X, so a negative value means the finger
		// moved right: the right arrow then animates and the left one turns static. Zero changes
		// nothing.
		if (distanceX < 0) {
			if (leftAnimation != null) {
				leftAnimation.stop();
			}
			leftTurn.setBackgroundResource(R.drawable.no_left);
			rightTurn.setBackgroundResource(R.anim.hall_move_right_animation);
			if (rightAnimation != null) {
				rightAnimation = null;
			}
			// setBackgroundResource installs a new drawable, so the animation reference must be
			// fetched again before it is started.
			rightAnimation = (AnimationDrawable) rightTurn.getBackground();
			rightAnimation.setOneShot(false);
			rightAnimation.start();
			rightTurnActive = true;
		} else if (distanceX > 0) {
			rightAnimation.stop();
			rightTurn.setBackgroundResource(R.drawable.no_right);
			leftTurn.setBackgroundResource(R.anim.hall_move_left_animation);
			if (leftAnimation != null) {
				leftAnimation = null;
			}
			leftAnimation = (AnimationDrawable) leftTurn.getBackground();
			leftAnimation.setOneShot(false);
			leftAnimation.start();
			rightTurnActive = false;
		}
		// Returns false so the scroll still reaches the HorizontalScrollView.
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

}
