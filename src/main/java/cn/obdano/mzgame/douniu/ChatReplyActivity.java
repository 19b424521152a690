/*
 * Shows one chat message, passed in through the launching intent's extras, with a pull-down list
 * of its replies fetched from the server. onCreate fills the header views and resolves the
 * author's avatar through a local cache named by an MD5 of its path. It then starts a background
 * refresh, and each pull gesture starts another background thread. requestReplies stores the load
 * type on the activity before asking FriendManager for a page; parseReplies later reads that
 * stored type and turns the JSON reply into ReplyItem entries in the shared messages list.
 * createReplyDialog builds a reply dialog with eight selectable color swatches, and it must run
 * before highlightColor or clearColorSelection touch the swatch layouts.
 */
package cn.obdano.mzgame.douniu;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.obdano.mzgame.douniu.common.BaseActivity;
import cn.obdano.mzgame.douniu.common.CommonUtils;
import cn.obdano.mzgame.douniu.common.ExceptionLogger;
import cn.obdano.mzgame.douniu.common.AppSettings;
import cn.obdano.mzgame.douniu.common.FriendManager;
import cn.obdano.mzgame.douniu.common.Md5Digest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatReplyActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,PullDownListener {

	private AsyncImageView headImage;
	private TextView accountView,timeView,replyNumberView,digView,fightNumberView,contentView;
	private ImageView backButton,replyButton;
	
	
	/**
	 * Chat id read from the intent extras in onCreate and sent with every reply request.
	 */
	int messageId;
	/**
	 * Holds ReplyItem objects that parseReplies adds to the front or the end depending on the load
	 * type.
	 */
	List messages = new ArrayList();
	ListView chatList;
	ReplyAdapter adapter;
	PullDownView pullDownView;
	EditText talkInput;
	/**
	 * Set from the server's RemainCount field, and only when the stored load type is not 0.
	 */
	int remainCount;
	int anchorMessageId;
	int loadedCount;
	/**
	 * Type of the latest request, written by requestReplies and read back by parseReplies.
	 */
	int loadType;
	int selectedColor;
	
	/**
	 * The dialog and the swatch layouts stay null until createReplyDialog runs.
	 */
	Dialog replyDialog;
	LinearLayout firstColorLayout,secondColorLayout,thirdColorLayout,fourthColorLayout,
					fifthColorLayout,sixthColorLayout,seventhColorLayout,eighthColorLayout;
	
	Handler handler = new ChatReplyHandler(this);
	
	/**
	 * Returns the default small avatar, a cached head image, or null. Null means either the cache
	 * file is missing, so a download into the view has been started, or it could not be opened.
	 * The caller keeps the layout's avatar when it gets null.
	 */
	final Bitmap loadHeadBitmap(final AsyncImageView headImage,final String headPath){
		Bitmap bmp = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.avatar_s_inner)).getBitmap();
		
		String imgPath = headPath;
		// An empty path, or one without a dot, never touches the cache or the network and keeps
		// the default avatar.
		if(imgPath.equals("")){
			return bmp;
		}
		
		int imgIndex = imgPath.lastIndexOf(".");
		if(imgIndex==-1){
			return bmp;
		}
		
		// The cache file name is the MD5 hex of the full path, so the same path always maps to the
		// same file under headDir.
		String imgFName = Md5Digest.md5Hex(imgPath);
		File imgFile=new File(AppSettings.headDir +imgFName);
		if(CommonUtils.fileExists(imgFile)){
			try {
				FileInputStream is = new FileInputStream(imgFile);
				// A file that fails to decode gives a null bitmap, which leaves the default avatar
				// in bmp.
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
					ExceptionLogger.logException(e);
				}
				if(bitmap!=null){
					bmp = bitmap;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				bmp = null;
			}
		}else{
			// not cached yet: download it next to the stage url
			int i = AppSettings.stageUrl.lastIndexOf('/');
			if(i!=-1){
				// The download base is stageUrl cut before its last '/'. For stageUrl "a/b/c" and
				// path "img/1.png", the request goes to "a/b/img/1.png" and is stored under the
				// MD5 name.
				String servletPath = AppSettings.stageUrl.substring(0,
						i);
				headImage.loadImage(servletPath + "/" + imgPath,
						AppSettings.headDir + imgFName);
			}
			// Null is returned even when stageUrl has no '/' and nothing is requested.
			bmp = null;
		}
		return bmp;
	}
	
	/**
	 * Stores loadType before the request so parseReplies can tell the first page (0) from later
	 * ones; loadType is the request Type and anchorId the anchor ReplyID. The reply goes to
	 * LoadCallback.
	 */
	static void requestReplies(ChatReplyActivity activity, int loadType, int anchorId) {
		activity.loadType = loadType;
		// The singleton manager is pointed at this activity before each load.
		FriendManager manager = FriendManager.getInstance();
		manager.setActivity(activity);
		manager.loadChatReplies(new LoadCallback(activity), activity.messageId, anchorId, loadType);
	}
	
	/**
	 * Parses one page of replies. A null result, or the literal "[", is ignored and no message is
	 * shown. The stored activity.loadType, not the loadType argument, decides whether RemainCount
	 * is read.
	 */
	static void parseReplies(ChatReplyActivity activity, String result, int loadType) throws JSONException {
		if (result != null && !result.equals("[")) {
			JSONObject object = new JSONObject(result);
			if (activity.loadType != 0) {
				activity.remainCount = Integer.parseInt(object.getString("RemainCount"));
			}
			// Any Result other than "1" shows the server's ErrorMsg in a message box and adds no
			// replies.
			if (object.getString("Result").equals("1")) {
				JSONArray list = object.getJSONArray("list");
				int length = list.length();
				for (int i = 0; i < length; i++) {
					JSONObject item = (JSONObject) list.get(i);
					ReplyItem reply = new ReplyItem(activity);
					// UserID and ChatsID arrive as strings and are parsed to int. A non-numeric
					// value throws NumberFormatException, which is not a JSONException.
					reply.setIndex(Integer.valueOf(item.getString("UserID")).intValue());
					reply.setAddTime(item.getString("AddTime"));
					reply.setContent(item.getString("Content"));
					reply.setHeadPath(item.getString("FaceUrl"));
					reply.setAccount(item.getString("Nickname"));
					reply.setColor(item.getInt("TextColor"));
					reply.setMessageId(Integer.valueOf(item.getString("ChatsID")).intValue());
					// 0 inserts at the top, 1 and 2 append
					switch (loadType) {
					case 0:
						// Each item goes to index 0, so a type-0 page [A, B, C] ends up as C, B, A
						// ahead of the replies already in the list.
						activity.messages.add(0, reply);
						break;
					case 1:
						activity.messages.add(reply);
						break;
					case 2:
						activity.messages.add(reply);
						break;
					// Any other type parses the items but keeps none of them.
					default:
						break;
					}
				}
				// Returning here means the error box appears only for failed results.
				return;
			}
			MsgBox.show(activity, object.getString("ErrorMsg"), false);
		}
	}
	
	static void scrollToPosition(ChatReplyActivity activity, int position) {
		// Posting to the list makes the scroll run on the UI thread, after work already queued for
		// the list.
		activity.chatList.post(new ScrollToPositionRunnable(activity, position));
	}
	
	/**
	 * Gives the swatch at index 0 to 7 the highlight background and clears the other seven. Any
	 * other index leaves all eight as they were. The layouts must already exist from
	 * createReplyDialog.
	 */
	static void highlightColor(ChatReplyActivity activity, int index) {
		switch (index) {
		case 0:
			activity.firstColorLayout.setBackgroundResource(R.drawable.irrigation_colour_bg);
			activity.secondColorLayout.setBackgroundResource(0);
			activity.thirdColorLayout.setBackgroundResource(0);
			activity.fourthColorLayout.setBackgroundResource(0);
			activity.fifthColorLayout.setBackgroundResource(0);
			activity.sixthColorLayout.setBackgroundResource(0);
			activity.seventhColorLayout.setBackgroundResource(0);
			activity.eighthColorLayout.setBackgroundResource(0);
			break;
		case 1:
			activity.firstColorLayout.setBackgroundResource(0);
			activity.secondColorLayout.setBackgroundResource(R.drawable.irrigation_colour_bg);
			activity.thirdColorLayout.setBackgroundResource(0);
			activity.fourthColorLayout.setBackgroundResource(0);
			activity.fifthColorLayout.setBackgroundResource(0);
			activity.sixthColorLayout.setBackgroundResource(0);
			activity.seventhColorLayout.setBackgroundResource(0);
			activity.eighthColorLayout.setBackgroundResource(0);
			break;
		case 2:
			activity.firstColorLayout.setBackgroundResource(0);
			activity.secondColorLayout.setBackgroundResource(0);
			activity.thirdColorLayout.setBackgroundResource(R.drawable.irrigation_colour_bg);
			activity.fourthColorLayout.setBackgroundResource(0);
			activity.fifthColorLayout.setBackgroundResource(0);
			activity.sixthColorLayout.setBackgroundResource(0);
			activity.seventhColorLayout.setBackgroundResource(0);
			activity.eighthColorLayout.setBackgroundResource(0);
			break;
		case 3:
			activity.firstColorLayout.setBackgroundResource(0);
			activity.secondColorLayout.setBackgroundResource(0);
			activity.thirdColorLayout.setBackgroundResource(0);
			activity.fourthColorLayout.setBackgroundResource(R.drawable.irrigation_colour_bg);
			activity.fifthColorLayout.setBackgroundResource(0);
			activity.sixthColorLayout.setBackgroundResource(0);
			activity.seventhColorLayout.setBackgroundResource(0);
			activity.eighthColorLayout.setBackgroundResource(0);
			break;
		case 4:
			activity.firstColorLayout.setBackgroundResource(0);
			activity.secondColorLayout.setBackgroundResource(0);
			activity.thirdColorLayout.setBackgroundResource(0);
			activity.fourthColorLayout.setBackgroundResource(0);
			activity.fifthColorLayout.setBackgroundResource(R.drawable.irrigation_colour_bg);
			activity.sixthColorLayout.setBackgroundResource(0);
			activity.seventhColorLayout.setBackgroundResource(0);
			activity.eighthColorLayout.setBackgroundResource(0);
			break;
		case 5:
			activity.firstColorLayout.setBackgroundResource(0);
			activity.secondColorLayout.setBackgroundResource(0);
			activity.thirdColorLayout.setBackgroundResource(0);
			activity.fourthColorLayout.setBackgroundResource(0);
			activity.fifthColorLayout.setBackgroundResource(0);
			activity.sixthColorLayout.setBackgroundResource(R.drawable.irrigation_colour_bg);
			activity.seventhColorLayout.setBackgroundResource(0);
			activity.eighthColorLayout.setBackgroundResource(0);
			break;
		case 6:
			activity.firstColorLayout.setBackgroundResource(0);
			activity.secondColorLayout.setBackgroundResource(0);
			activity.thirdColorLayout.setBackgroundResource(0);
			activity.fourthColorLayout.setBackgroundResource(0);
			activity.fifthColorLayout.setBackgroundResource(0);
			activity.sixthColorLayout.setBackgroundResource(0);
			activity.seventhColorLayout.setBackgroundResource(R.drawable.irrigation_colour_bg);
			activity.eighthColorLayout.setBackgroundResource(0);
			break;
		case 7:
			activity.firstColorLayout.setBackgroundResource(0);
			activity.secondColorLayout.setBackgroundResource(0);
			activity.thirdColorLayout.setBackgroundResource(0);
			activity.fourthColorLayout.setBackgroundResource(0);
			activity.fifthColorLayout.setBackgroundResource(0);
			activity.sixthColorLayout.setBackgroundResource(0);
			activity.seventhColorLayout.setBackgroundResource(0);
			activity.eighthColorLayout.setBackgroundResource(R.drawable.irrigation_colour_bg);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the reply dialog without showing it. It stores the input box and the eight swatch
	 * layouts on the activity so the color helpers and listeners can reach them, and calling it
	 * again replaces them all.
	 */
	static void createReplyDialog(ChatReplyActivity activity) {
		activity.replyDialog = new Dialog(activity, R.style.msgBoxDialog);
		View view = LayoutInflater.from(activity).inflate(R.layout.chat_dialog, null);
		activity.talkInput = (EditText) view.findViewById(R.id.talkingContent);
		activity.firstColorLayout = (LinearLayout) view.findViewById(R.id.first_color);
		activity.secondColorLayout = (LinearLayout) view.findViewById(R.id.second_color);
		activity.thirdColorLayout = (LinearLayout) view.findViewById(R.id.third_color);
		activity.fourthColorLayout = (LinearLayout) view.findViewById(R.id.fourth_color);
		activity.fifthColorLayout = (LinearLayout) view.findViewById(R.id.fifth_color);
		activity.sixthColorLayout = (LinearLayout) view.findViewById(R.id.sixth_color);
		activity.seventhColorLayout = (LinearLayout) view.findViewById(R.id.seventh_color);
		activity.eighthColorLayout = (LinearLayout) view.findViewById(R.id.eighth_color);
		// Each swatch gets its own listener object, which holds the activity.
		activity.firstColorLayout.setOnClickListener(new RedColorListener(activity));
		activity.secondColorLayout.setOnClickListener(new YellowColorListener(activity));
		activity.thirdColorLayout.setOnClickListener(new LimeColorListener(activity));
		activity.fourthColorLayout.setOnClickListener(new PurpleColorListener(activity));
		activity.fifthColorLayout.setOnClickListener(new OrangeColorListener(activity));
		activity.sixthColorLayout.setOnClickListener(new GreenColorListener(activity));
		activity.seventhColorLayout.setOnClickListener(new CyanColorListener(activity));
		activity.eighthColorLayout.setOnClickListener(new LightCyanColorListener(activity));
		((ImageView) view.findViewById(R.id.summbit)).setOnClickListener(new SendClickListener(activity));
		activity.replyDialog.setContentView(view);
		activity.replyDialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams attributes = activity.replyDialog.getWindow().getAttributes();
		Display display = activity.getWindowManager().getDefaultDisplay();
		// Height is 70% and width 80% of the display, truncated to int. A 720x1280 screen gives
		// 896 high and 576 wide.
		attributes.height = (int) (display.getHeight() * 0.7);
		attributes.width = (int) (display.getWidth() * 0.8);
	}
	
	/**
	 * Removes the highlight from all eight swatches; like highlightColor, it needs the layouts
	 * from createReplyDialog.
	 */
	static void clearColorSelection(ChatReplyActivity activity) {
		activity.firstColorLayout.setBackgroundResource(0);
		activity.secondColorLayout.setBackgroundResource(0);
		activity.thirdColorLayout.setBackgroundResource(0);
		activity.fourthColorLayout.setBackgroundResource(0);
		activity.fifthColorLayout.setBackgroundResource(0);
		activity.sixthColorLayout.setBackgroundResource(0);
		activity.seventhColorLayout.setBackgroundResource(0);
		activity.eighthColorLayout.setBackgroundResource(0);
	}
	
	@Override
	public final void onLoadMore() {
		// Each pull starts a fresh thread, which keeps the runnable's work off the UI thread.
		new Thread(new DelayedLoadMoreRunnable(this)).start();
	}

	@Override
	public final void onRefresh() {
		new Thread(new DelayedLoadRunnable(this)).start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chat_reply);
		headImage = (AsyncImageView) this.findViewById(R.id.headImage);
		accountView = (TextView) this.findViewById(R.id.account);
		timeView = (TextView) this.findViewById(R.id.time);
		replyNumberView = (TextView) this.findViewById(R.id.replyNumber);
		digView = (TextView) this.findViewById(R.id.digNumber);
		fightNumberView = (TextView) this.findViewById(R.id.fightNumber);
		contentView = (TextView) this.findViewById(R.id.chatContent);
		backButton = (ImageView) this.findViewById(R.id.back);
		replyButton = (ImageView)this.findViewById(R.id.replay_talking);
		pullDownView = (PullDownView) this.findViewById(R.id.chatList);

		
		// The message header is filled from the launching intent's extras, read one key at a time.
		Intent intent = getIntent();
		//聊天id，传到后台查询回复
		messageId = intent.getExtras().getInt("id");	
		// A null bitmap keeps the layout's avatar; a download in progress sets the view itself.
		Bitmap headBitmap = loadHeadBitmap(headImage,intent.getExtras().getString("headPath"));
		if(headBitmap!=null){
			headImage.setImageBitmap(headBitmap);
		}
		accountView.setText(intent.getExtras().getString("account"));
		timeView.setText(intent.getExtras().getString("addtime"));
		replyNumberView.setText(intent.getExtras().getString("replynum"));
		digView.setText(intent.getExtras().getString("dig"));
		fightNumberView.setText(intent.getExtras().getString("fig"));
		contentView.setText(intent.getExtras().getString("content"));
		
		backButton.setOnClickListener(new BackClickListener(this));
		
		replyButton.setOnClickListener(new ShowDialogListener(this));
		
		// This activity receives the pull-to-refresh and load-more callbacks.
		pullDownView.setOnPullDownListener(this);		
		
		chatList = pullDownView.getListView();
		// A transparent divider with height 30 leaves a 30-pixel gap between replies, and the
		// transparent selector hides the pressed highlight.
		chatList
				.setDivider(getResources().getDrawable(
						android.R.color.transparent)); 
		chatList.setDividerHeight(30);
		chatList.setSelector(getResources().getDrawable(
				android.R.color.transparent));
		chatList.setFadingEdgeLength(0);
		chatList.setVerticalScrollBarEnabled(false);
		chatList.setOnItemClickListener(this);
		adapter = new ReplyAdapter(this,this, chatList);
		chatList.setAdapter(adapter);
		// Shows the loading state at once; the first load then runs on a separate thread.
		pullDownView.startLoading();
		new Thread(new DelayedRefreshRunnable(this)).start();
	}

	@Override
	protected final boolean handleMessage(Message msg) {	
		return false;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
	}
	
}
