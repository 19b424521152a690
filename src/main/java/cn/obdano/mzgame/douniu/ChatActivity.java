/*
 * Shows a paged list of chat messages fetched from the server API, lets the user switch between
 * four list types, post a message with a chosen color, and send an operation on a single message.
 * Each request builds an xor-encoded "m=api&input=" body and an encoded cookie, and is submitted
 * to a five-thread pool. The reply comes back through onResponse on a worker thread, tagged with
 * request id 7, 8 or 9; the body is read into a string and posted to a Handler. handleChatList,
 * handleAddResult and handleOpResult parse those strings. loadChats reads chatType and pageId, and
 * handleChatList overwrites pageId and totalPage from the server's answer.
 */
package cn.obdano.mzgame.douniu;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.obdano.mzgame.douniu.common.BaseActivity;
import cn.obdano.mzgame.douniu.common.CommonUtils;
import cn.obdano.mzgame.douniu.common.ExceptionLogger;
import cn.obdano.mzgame.douniu.common.GameConfig;
import cn.obdano.mzgame.douniu.common.AppSettings;
import cn.obdano.mzgame.douniu.common.Md5Digest;
import cn.obdano.mzgame.douniu.net.HttpRequest;
import cn.obdano.mzgame.douniu.net.HttpResponseListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends BaseActivity implements HttpResponseListener {
	/**
	 * Swatch layouts of the talk dialog, together with the five declared below. They stay null
	 * until createTalkDialog runs, so highlightColor and clearColorSelection need that call first.
	 */
	LinearLayout sixthColor;
	LinearLayout seventhColor;
	LinearLayout eighthColor;
	/**
	 * Starts at 0 and is sent by sendChat as the Color parameter.
	 */
	int chatColor;
	PopupWindow popupWindow;
	MsgBox dlgMsg;
	/**
	 * Pool that runs every request task in this screen; onDestroy shuts it down.
	 */
	ExecutorService exec;
	Dialog curDialog;
	GameConfig userInfo;
	TextView currentPage;
	ImageView newChatTab;
	ImageView hotTab;
	ImageView officialTab;
	ImageView meTab;
	/**
	 * Copied from the last successful list response. handleChatList raises totalPage from 0 to 1
	 * so the label never reads "n/0".
	 */
	int totalPage;
	int totalNum;
	ListView chatList;
	ChatAdapter chatAdapter;
	EditText contentInput;
	LinearLayout firstColor;
	LinearLayout secondColor;
	LinearLayout thirdColor;
	LinearLayout fourthColor;
	LinearLayout fifthColor;
	/**
	 * List type sent as Type. selectTab maps 0 to the me tab, 1 to new, 2 to hot and 3 to
	 * official; the default 1 matches the list loaded first.
	 */
	int chatType = 1;
	/**
	 * Cleared and refilled with ChatMessage objects by each successful list response.
	 */
	ArrayList chats = new ArrayList<>();
	/**
	 * Page number sent as Pid. It is reset to 1 on a tab change and replaced by the Pid the server
	 * returns.
	 */
	int pageId = 1;
	Handler handler = new ChatHandler(this);

	@Override
	protected final boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onCreate(Bundle extras) {
		super.onCreate(extras);
		setContentView(R.layout.chat);
		// Five threads let several list, add and operation requests be in flight at once.
		this.exec = Executors.newFixedThreadPool(5);
		this.userInfo = GameConfig.getInstance();
		((ImageView) findViewById(R.id.talking)).setOnClickListener(new ChatDialogClickListener(this));
		((ImageView) findViewById(R.id.back)).setOnClickListener(new CloseChatListener(this));
		((TextView) findViewById(R.id.firstPage)).setOnClickListener(new FirstPageListener(this));
		((TextView) findViewById(R.id.lastPage)).setOnClickListener(new PreviousPageListener(this));
		((TextView) findViewById(R.id.nextPage)).setOnClickListener(new NextPageListener(this));
		((TextView) findViewById(R.id.finalPage)).setOnClickListener(new LastPageListener(this));
		((ImageView) findViewById(R.id.refresh)).setOnClickListener(new RefreshListener(this));
		newChatTab = (ImageView) findViewById(R.id.newChat);
		hotTab = (ImageView) findViewById(R.id.hot);
		officialTab = (ImageView) findViewById(R.id.official);
		meTab = (ImageView) findViewById(R.id.me);
		this.newChatTab.setOnClickListener(new ChatNewTabListener(this));
		this.hotTab.setOnClickListener(new ChatHotTabListener(this));
		this.officialTab.setOnClickListener(new ChatOfficialTabListener(this));
		this.meTab.setOnClickListener(new ChatMeTabListener(this));
		this.currentPage = (TextView) findViewById(R.id.currentPage);
		this.chatList = (ListView) findViewById(R.id.chatList);
		this.chatAdapter = new ChatAdapter(this, this, this.chatList);
		this.chatList.setAdapter(this.chatAdapter);
		// The first load uses the field defaults, type 1 and page 1.
		loadChats();
	}

	/**
	 * Requests page pageId of list type chatType; the reply returns through onResponse with
	 * request id 8.
	 */
	final void loadChats() {
		HttpRequest request = new HttpRequest(this);
		request.setUrl(AppSettings.stageUrl);
		request.setHandler(this.handler);
		request.setRequestId(8);
		// The loading dialog is set up before submitting, so its cancel listener already holds
		// this request.
		showLoading("正在获取数据...", request);
		// The cookie carries UserID from ownUserId and Accounts from ownAccount, xor-encoded with
		// the same routine as the request input.
		String cookieValue = CommonUtils.xorEncode("UserID=" + this.userInfo.ownUserId + "&Accounts=" + this.userInfo.ownAccount);
		StringBuilder sb = new StringBuilder("m=api&input=");
		// KindID is appVersion truncated to an int. For example, pageId 2 and chatType 3 give
		// "Method=game.chats.list&KindID=<n>&Pid=2&Type=3" before encoding.
		sb.append(CommonUtils.xorEncode("Method=game.chats.list&KindID=" + ((int) AppSettings.appVersion) + "&Pid=" + this.pageId + "&Type=" + this.chatType));
		this.exec.submit(new ChatListRequestTask(this, request, sb.toString(), cookieValue));
	}

	/**
	 * Reuses a single MsgBox for every request, replacing only its text and listeners, so the
	 * cancel listener always refers to the most recent request.
	 */
	private void showLoading(String text, HttpRequest request) {
		if (dlgMsg == null) {
			dlgMsg = new MsgBox(this, text, MsgBoxType.mbLoading);
		}
		dlgMsg.getTextView().setText(text);
		dlgMsg.getCancelButton().setOnClickListener(new ChatDialogDismissClickListener(this));
		dlgMsg.setCancelListener(new ChatCancelListener(this, request));
		dlgMsg.showLoading();
	}

	/**
	 * Clears the old tab's background using the chatType still stored, then stores the new type,
	 * returns to page 1 and reloads. The switch has to run before the assignment, or the old tab
	 * would keep its highlight.
	 */
	public final void selectTab(int chatType, ImageView newBackground) {
		SoundPlayer.getInstance().playButton(this);
		// An unknown stored type leaves every tab background as it is.
		switch (this.chatType) {
		case 0:
			this.meTab.setBackgroundResource(R.drawable.title_bg_2);
			break;
		case 1:
			this.newChatTab.setBackgroundResource(R.drawable.title_bg_2);
			break;
		case 2:
			this.hotTab.setBackgroundResource(R.drawable.title_bg_2);
			break;
		case 3:
			this.officialTab.setBackgroundResource(R.drawable.title_bg_2);
			break;
		}
		this.chatType = chatType;
		this.pageId = 1;
		newBackground.setBackgroundResource(R.drawable.title_bg_1);
		loadChats();
	}

	/**
	 * Returns the bundled default avatar for an empty path or a path without a dot. It returns the
	 * cached bitmap when the resized file exists and decodes. It returns null when the file cannot
	 * be opened or a download has just been started.
	 */
	private Bitmap loadAvatar(AsyncImageView imageView, String avatarPath) {
		BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.avatar_s_inner);
		Bitmap bitmap = drawable.getBitmap();
		if (!avatarPath.equals("")) {
			int suffixDotIndex = avatarPath.lastIndexOf(".");
			if (suffixDotIndex != -1) {
				String result = avatarPath.substring(0, suffixDotIndex);
				// For example, faces/12.png becomes faces/12_52x52.png, and the MD5 hex of that
				// name is the cache file name under headDir.
				String newName = new StringBuilder(String.valueOf(result)).append("_52x52").append(avatarPath.substring(suffixDotIndex)).toString();
				String cacheName = Md5Digest.md5Hex(newName);
				File f = new File(new StringBuilder(String.valueOf(AppSettings.headDir)).append(cacheName).toString());
				if (CommonUtils.fileExists(f)) {
					try {
						FileInputStream fis = new FileInputStream(f);
						Bitmap decoded = BitmapFactory.decodeStream(fis);
						try {
							fis.close();
						} catch (IOException e2) {
							e2.printStackTrace();
							ExceptionLogger.logException(e2);
						}
						// A file that does not decode keeps the default avatar rather than null.
						if (decoded != null) {
							bitmap = decoded;
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						bitmap = null;
					}
				} else {
					// not cached yet: download the 52x52 avatar next to the stage url
					final int idx = AppSettings.stageUrl.lastIndexOf('/');
					// With no slash in stageUrl nothing is fetched, but null is still returned.
					if (idx != -1) {
						String str = AppSettings.stageUrl.substring(0, idx);
						StringBuilder builder = new StringBuilder(String.valueOf(str));
						// The image address is everything before the last slash of stageUrl, then
						// "/", then the resized name. The AsyncImageView is also given the cache
						// path to save the file under.
						imageView.loadImage(builder.append("/").append(newName).toString(), new StringBuilder(String.valueOf(AppSettings.headDir)).append(cacheName).toString());
					}
					bitmap = null;
				}
			}
		}
		return bitmap;
	}

	/**
	 * Static bridge that lets other classes reach the private loadAvatar.
	 */
	static Bitmap getAvatar(ChatActivity activity, AsyncImageView imageView, String avatarPath) {
		return activity.loadAvatar(imageView, avatarPath);
	}

	/**
	 * Joins all lines with no separator, so line breaks in the body are dropped. The reader uses
	 * the platform default charset.
	 */
	private static String readStream(InputStream is) throws IOException {
		StringBuilder sb = new StringBuilder();
		String line;
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		for (line = reader.readLine(); line != null; line = reader.readLine()) {
			sb.append(line);
		}
		return sb.toString();
	}

	/**
	 * Each operation gets its own ChatOpResultHandler bound to the chat and count view, so concurrent
	 * operations update the right row.
	 */
	static void submitChatOp(ChatActivity activity, ChatMessage chat, TextView countView, int opType) {
		ChatOpResultHandler opHandler = new ChatOpResultHandler(activity, opType, countView, chat);
		HttpRequest request = new HttpRequest(activity);
		request.setUrl(AppSettings.stageUrl);
		request.setHandler(opHandler);
		// Id 9 makes onResponse send the body to the Handler passed with the response, not to the
		// activity's handler field.
		request.setRequestId(9);
		activity.showLoading("正在提交...", request);
		String cookieValue = CommonUtils.xorEncode("UserID=" + activity.userInfo.ownUserId + "&Accounts=" + activity.userInfo.ownAccount);
		String input = "m=api&input=" + CommonUtils.xorEncode("Method=game.chat.op&KindID="
				+ ((int) AppSettings.appVersion) + "&ChatID=" + chat.getMessageId() + "&Type=" + opType);
		activity.exec.submit(new ChatOpRequestTask(activity, request, input, cookieValue));
	}

	/**
	 * A null body or a body of just "[" is ignored. Any other body must be a JSON object with
	 * Result, or JSONException reaches the caller. On "1" the screen switches to type 1 on page 1,
	 * so the new post is reloaded.
	 */
	static void handleAddResult(ChatActivity activity, String responseText) throws JSONException {
		if (responseText != null && !responseText.equals("[")) {
			if (new JSONObject(responseText).getString("Result").equals("1")) {
				activity.selectTab(1, activity.newChatTab);
			} else {
				MsgBox.show(activity, "提交灌水失败！", false);
			}
		}
	}

	/**
	 * opType 1 adds one to the dig count and opType 2 to the fight count; any other type changes
	 * nothing. The new count is taken from the message's count, and the label keeps its ":" prefix.
	 */
	static void handleOpResult(ChatActivity activity, String responseText, int opType, TextView countView, ChatMessage chat) throws JSONException {
		if (responseText != null && !responseText.equals("[")) {
			JSONObject jsonObj = new JSONObject(responseText);
			if (jsonObj.getString("Result").equals("1")) {
				if (opType == 1) {
					// The stored count must be numeric, or Integer.valueOf throws
					// NumberFormatException. For example, "4" shows as ":5" and is stored back as
					// "5".
					String count = String.valueOf(Integer.valueOf(chat.getDigCount()).intValue() + 1);
					countView.setText(":" + count);
					chat.setDigCount(count);
				} else if (opType == 2) {
					String count = String.valueOf(Integer.valueOf(chat.getFightCount()).intValue() + 1);
					countView.setText(":" + count);
					chat.setFightCount(count);
				}
			} else {
				// Only non-"1" results reach here, and ErrorMsg must be present or getString
				// throws.
				MsgBox.show(activity, jsonObj.getString("ErrorMsg"), false);
			}
		}
	}

	/**
	 * Replaces the whole list with the page the server sent, then updates the paging state and the
	 * "page/total" label.
	 */
	static void handleChatList(ChatActivity activity, String responseText) throws JSONException {
		if (responseText != null && !responseText.equals("[")) {
			JSONObject jsonObj = new JSONObject(responseText);
			if (jsonObj.getString("Result").equals("1")) {
				activity.chats.clear();
				activity.chatList.post(new ChatScrollRunnable(activity));
				activity.totalNum = Integer.valueOf(jsonObj.getString("TotalNum"));
				// The server's Pid overwrites the requested pageId, so later paging starts from
				// the page actually returned.
				activity.pageId = Integer.valueOf(jsonObj.getString("Pid"));
				activity.totalPage = Integer.valueOf(jsonObj.getString("TotalPage"));
				JSONArray jsonArray = jsonObj.getJSONArray("list");
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject obj = (JSONObject) jsonArray.get(i);
					ChatMessage chatMessage = new ChatMessage(activity, (byte) 0);
					// Each entry's ChatsID and TextColor must be numeric strings, and every listed
					// key must be present, or parsing stops partway with chats already cleared.
					chatMessage.setMessageId(Integer.valueOf(obj.getString("ChatsID")).intValue());
					chatMessage.setDigCount(obj.getString("DigCount"));
					chatMessage.setFightCount(obj.getString("FightCount"));
					chatMessage.setContent(obj.getString("Content"));
					chatMessage.setTime(obj.getString("AddTime"));
					chatMessage.setNickname(obj.getString("Nickname"));
					chatMessage.setTextColor(Integer.valueOf(obj.getString("TextColor")).intValue());
					chatMessage.setHeadImage(obj.getString("FaceUrl"));
					chatMessage.setReplyCount(obj.getString("ReplyNum"));
					activity.chats.add(chatMessage);
				}
				// For example, Pid 1 with TotalPage 0 is shown as "1/1".
				if (activity.totalPage == 0) {
					activity.totalPage = 1;
				}
				activity.currentPage.setText(new StringBuilder(String.valueOf(String.valueOf(activity.pageId))).append("/")
						.append(String.valueOf(activity.totalPage)).toString());
				// Called after the list and labels are updated, so the ListView redraws from the
				// new contents.
				activity.chatAdapter.notifyDataSetChanged();
				return;
			}
			// Reached only when Result is not "1"; the current list is left untouched.
			MsgBox.show(activity, jsonObj.getString("ErrorMsg"), false);
		}
	}

	/**
	 * For indices 0 to 7, marks exactly one of the eight swatches and clears the other seven. Any
	 * other index changes nothing.
	 */
	static void highlightColor(ChatActivity activity, int colorIndex) {
		switch (colorIndex) {
		case 0:
			activity.firstColor.setBackgroundResource(R.drawable.irrigation_colour_bg);
			activity.secondColor.setBackgroundResource(0);
			activity.thirdColor.setBackgroundResource(0);
			activity.fourthColor.setBackgroundResource(0);
			activity.fifthColor.setBackgroundResource(0);
			activity.sixthColor.setBackgroundResource(0);
			activity.seventhColor.setBackgroundResource(0);
			activity.eighthColor.setBackgroundResource(0);
			break;
		case 1:
			activity.firstColor.setBackgroundResource(0);
			activity.secondColor.setBackgroundResource(R.drawable.irrigation_colour_bg);
			activity.thirdColor.setBackgroundResource(0);
			activity.fourthColor.setBackgroundResource(0);
			activity.fifthColor.setBackgroundResource(0);
			activity.sixthColor.setBackgroundResource(0);
			activity.seventhColor.setBackgroundResource(0);
			activity.eighthColor.setBackgroundResource(0);
			break;
		case 2:
			activity.firstColor.setBackgroundResource(0);
			activity.secondColor.setBackgroundResource(0);
			activity.thirdColor.setBackgroundResource(R.drawable.irrigation_colour_bg);
			activity.fourthColor.setBackgroundResource(0);
			activity.fifthColor.setBackgroundResource(0);
			activity.sixthColor.setBackgroundResource(0);
			activity.seventhColor.setBackgroundResource(0);
			activity.eighthColor.setBackgroundResource(0);
			break;
		case 3:
			activity.firstColor.setBackgroundResource(0);
			activity.secondColor.setBackgroundResource(0);
			activity.thirdColor.setBackgroundResource(0);
			activity.fourthColor.setBackgroundResource(R.drawable.irrigation_colour_bg);
			activity.fifthColor.setBackgroundResource(0);
			activity.sixthColor.setBackgroundResource(0);
			activity.seventhColor.setBackgroundResource(0);
			activity.eighthColor.setBackgroundResource(0);
			break;
		case 4:
			activity.firstColor.setBackgroundResource(0);
			activity.secondColor.setBackgroundResource(0);
			activity.thirdColor.setBackgroundResource(0);
			activity.fourthColor.setBackgroundResource(0);
			activity.fifthColor.setBackgroundResource(R.drawable.irrigation_colour_bg);
			activity.sixthColor.setBackgroundResource(0);
			activity.seventhColor.setBackgroundResource(0);
			activity.eighthColor.setBackgroundResource(0);
			break;
		case 5:
			activity.firstColor.setBackgroundResource(0);
			activity.secondColor.setBackgroundResource(0);
			activity.thirdColor.setBackgroundResource(0);
			activity.fourthColor.setBackgroundResource(0);
			activity.fifthColor.setBackgroundResource(0);
			activity.sixthColor.setBackgroundResource(R.drawable.irrigation_colour_bg);
			activity.seventhColor.setBackgroundResource(0);
			activity.eighthColor.setBackgroundResource(0);
			break;
		case 6:
			activity.firstColor.setBackgroundResource(0);
			activity.secondColor.setBackgroundResource(0);
			activity.thirdColor.setBackgroundResource(0);
			activity.fourthColor.setBackgroundResource(0);
			activity.fifthColor.setBackgroundResource(0);
			activity.sixthColor.setBackgroundResource(0);
			activity.seventhColor.setBackgroundResource(R.drawable.irrigation_colour_bg);
			activity.eighthColor.setBackgroundResource(0);
			break;
		case 7:
			activity.firstColor.setBackgroundResource(0);
			activity.secondColor.setBackgroundResource(0);
			activity.thirdColor.setBackgroundResource(0);
			activity.fourthColor.setBackgroundResource(0);
			activity.fifthColor.setBackgroundResource(0);
			activity.sixthColor.setBackgroundResource(0);
			activity.seventhColor.setBackgroundResource(0);
			activity.eighthColor.setBackgroundResource(R.drawable.irrigation_colour_bg);
			break;
		default:
			break;
		}
	}

	/**
	 * Content passes through CommonUtils.urlEncode before the whole input is xor-encoded, and
	 * chatColor is sent as Color. The reply arrives with request id 7.
	 */
	static void sendChat(ChatActivity activity, String content) {
		String cookieValue = CommonUtils.xorEncode("UserID=" + activity.userInfo.ownUserId + "&Accounts=" + activity.userInfo.ownAccount);
		String input = "m=api&input=" + CommonUtils.xorEncode("Method=game.chat.add&KindID="
				+ ((int) AppSettings.appVersion) + "&Content=" + CommonUtils.urlEncode(content) + "&Color=" + activity.chatColor);
		HttpRequest request = new HttpRequest(activity);
		request.setUrl(AppSettings.stageUrl);
		request.setHandler(activity.handler);
		request.setRequestId(7);
		activity.showLoading("正在提交数据...", request);
		activity.exec.submit(new ChatSendRunnable(activity, request, input, cookieValue));
	}

	/**
	 * Builds a new dialog on each call and rebinds contentInput and the eight swatch fields to its
	 * views, so earlier dialog views are no longer reached through the activity.
	 */
	static void createTalkDialog(ChatActivity activity) {
		activity.curDialog = new Dialog(activity, R.style.msgBoxDialog);
		View view = LayoutInflater.from(activity).inflate(R.layout.chat_dialog, null);
		activity.contentInput = (EditText) view.findViewById(R.id.talkingContent);
		activity.firstColor = (LinearLayout) view.findViewById(R.id.first_color);
		activity.secondColor = (LinearLayout) view.findViewById(R.id.second_color);
		activity.thirdColor = (LinearLayout) view.findViewById(R.id.third_color);
		activity.fourthColor = (LinearLayout) view.findViewById(R.id.fourth_color);
		activity.fifthColor = (LinearLayout) view.findViewById(R.id.fifth_color);
		activity.sixthColor = (LinearLayout) view.findViewById(R.id.sixth_color);
		activity.seventhColor = (LinearLayout) view.findViewById(R.id.seventh_color);
		activity.eighthColor = (LinearLayout) view.findViewById(R.id.eighth_color);
		activity.firstColor.setOnClickListener(new ChatColorRedListener(activity));
		activity.secondColor.setOnClickListener(new ChatColorYellowListener(activity));
		activity.thirdColor.setOnClickListener(new ChatColorGreenListener(activity));
		activity.fourthColor.setOnClickListener(new ChatColorPurpleListener(activity));
		activity.fifthColor.setOnClickListener(new ChatColorOrangeListener(activity));
		activity.sixthColor.setOnClickListener(new ChatColorDarkGreenListener(activity));
		activity.seventhColor.setOnClickListener(new ChatColorCyanListener(activity));
		activity.eighthColor.setOnClickListener(new ChatColorLightCyanListener(activity));
		((ImageView) view.findViewById(R.id.summbit)).setOnClickListener(new SendMessageListener(activity));
		activity.curDialog.setContentView(view);
		activity.curDialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams attributes = activity.curDialog.getWindow().getAttributes();
		Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
		// For example, a 1280x720 display gives a height of 896 and a width of 576.
		attributes.height = (int) (defaultDisplay.getHeight() * 0.7);
		attributes.width = (int) (defaultDisplay.getWidth() * 0.8);
	}

	/**
	 * Removes the background from all eight swatches; the dialog must already have been created.
	 */
	static void clearColorSelection(ChatActivity activity) {
		activity.firstColor.setBackgroundResource(0);
		activity.secondColor.setBackgroundResource(0);
		activity.thirdColor.setBackgroundResource(0);
		activity.fourthColor.setBackgroundResource(0);
		activity.fifthColor.setBackgroundResource(0);
		activity.sixthColor.setBackgroundResource(0);
		activity.seventhColor.setBackgroundResource(0);
		activity.eighthColor.setBackgroundResource(0);
	}

	/**
	 * Only drops the reference; it does not shut down the pool.
	 */
	static void clearExecutor(ChatActivity activity) {
		activity.exec = null;
	}

	@Override
	public final void onResponse(HttpRequest request, Handler h) {
		InputStream is = null;
		int requestId = request.getRequestId();
		Message msg;
		// A response that is not OK is not read below, so its connection is released here.
		if (!request.isResponseOk()) {
			request.disconnect();
		}
		if (requestId == 7) {
			// 添加聊天
			if (request.isResponseOk()) {
				try {
					is = request.getResponseStream();
					String respText = readStream(is);
					// What 1 marks an add reply. The message is obtained from h but sent through
					// the handler field.
					msg = h.obtainMessage(1);
					msg.obj = respText;
					this.handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionLogger.logException(e);
					// A failed read is reported to the handler field as what 6.
					this.handler.sendEmptyMessage(6);
				} finally {
					if (request != null) {
						request.disconnect();
					}
					try {
						if (is != null) {
							is.close();
						}
					} catch (IOException e2) {
						e2.printStackTrace();
						ExceptionLogger.logException(e2);
					}
				}
			}
		} else if (requestId == 8) {
			// 加载聊天
			if (request.isResponseOk()) {
				try {
					is = request.getResponseStream();
					String respText = readStream(is);
					// What 2 marks a list reply and goes through the handler field.
					msg = h.obtainMessage(2);
					msg.obj = respText;
					this.handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionLogger.logException(e);
					this.handler.sendEmptyMessage(6);
				} finally {
					if (request != null) {
						request.disconnect();
					}
					try {
						if (is != null) {
							is.close();
						}
					} catch (IOException e2) {
						e2.printStackTrace();
						ExceptionLogger.logException(e2);
					}
				}
			}
		} else if (requestId == 9) {
			if (request.isResponseOk()) {
				try {
					is = request.getResponseStream();
					String respText = readStream(is);
					// A plain Message with what 0 is enough here, because each operation's handler
					// is already bound to its own chat and count view.
					msg = new Message();
					msg.obj = respText;
					h.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionLogger.logException(e);
					// Read errors still go to the activity's handler as what 6, not to the
					// operation's handler.
					this.handler.sendEmptyMessage(6);
				} finally {
					if (request != null) {
						request.disconnect();
					}
					try {
						if (is != null) {
							is.close();
						}
					} catch (IOException e2) {
						e2.printStackTrace();
						ExceptionLogger.logException(e2);
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses a popup that is still showing, so its window does not outlive the activity.
		if (this.popupWindow != null && this.popupWindow.isShowing()) {
			this.popupWindow.dismiss();
		}
		// The request threads end with the screen.
		this.exec.shutdown();
	}
}
