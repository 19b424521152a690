/*
 * Lazily created singleton whose public methods each pair a reply handler with a worker task and a
 * fresh HttpRequest aimed at AppSettings.stageUrl. Each request is built with this object as its
 * HttpResponseListener, and onResponse turns the outcome into a message for that request's
 * handler. Tasks run on a two-thread pool, so at most two run at once and later ones queue.
 * setActivity must be called before any method that shows a loading box.
 */
package cn.obdano.mzgame.douniu.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import cn.obdano.mzgame.douniu.MsgBox;
import cn.obdano.mzgame.douniu.MsgBoxType;
import cn.obdano.mzgame.douniu.net.HttpRequest;
import cn.obdano.mzgame.douniu.net.HttpResponseListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Carries the friend, chat reply and user settings requests. Each call builds its handler on the
 * calling thread, shows the loading box of the activity given last when that handler closes one,
 * and posts through a worker thread; the reply reaches the handler as what 2 with the body, a
 * failure as what 1.
 */
public final class FriendManager implements HttpResponseListener {
	private static FriendManager instance;
	/**
	 * The pool is private and nothing here shuts it down, so its two threads live as long as the
	 * singleton.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	/**
	 * Read at each showLoading call rather than kept per request, so a box appears over whichever
	 * activity was set most recently.
	 */
	private Activity activity;

	/**
	 * synchronized makes the null check and the creation atomic, so concurrent first calls still
	 * share one instance.
	 */
	public static synchronized FriendManager getInstance() {
		if (instance == null) {
			instance = new FriendManager();
		}
		return instance;
	}

	public final void setActivity(Activity activity) {
		this.activity = activity;
	}

	private MsgBox showLoading() {
		MsgBox box = new MsgBox(activity, "正在获取数据...", MsgBoxType.mbLoading);
		box.showLoading();
		return box;
	}

	private HttpRequest newRequest(Handler handler) {
		HttpRequest request = new HttpRequest(this);
		request.setUrl(AppSettings.stageUrl);
		request.setHandler(handler);
		return request;
	}

	public final void loadFriends(TextCallback callback) {
		Handler handler = new FriendAddHandler(this, showLoading(), callback);
		executor.execute(new FriendListTask(this, newRequest(handler), handler));
	}

	public final void deleteFriend(TextCallback callback, int userId, int friendId) {
		Handler handler = new FriendDeleteHandler(this, showLoading(), callback);
		executor.execute(new FriendDeleteTask(this, userId, friendId, newRequest(handler), handler));
	}

	public final void giveGold(TextCallback callback, int userId, int friendId, int count) {
		// FriendPresentHandler calls the plain Handler constructor, which binds it to the calling
		// thread's Looper. The caller therefore needs a Looper, and its callbacks run on that
		// thread.
		Handler handler = new FriendPresentHandler(this, showLoading(), callback);
		executor.execute(new FriendPresentRunnable(this, userId, friendId, count, newRequest(handler), handler));
	}

	public final void givePrize(TextCallback callback, int targetId, int senderId, int count) {
		Handler handler = new FriendPresentHandler(this, showLoading(), callback);
		// Argument order is swapped relative to giveGold: givePrize(cb, 7, 3, 10) builds the same
		// task as giveGold(cb, 3, 7, 10).
		executor.execute(new FriendPresentRunnable(this, senderId, targetId, count, newRequest(handler), handler));
	}

	public final void addFriend(TextCallback callback, int friendId) {
		// addFriend, loadInbox and updateFriend show no loading box; their handlers get only the
		// callback.
		Handler handler = new AddFriendHandler(this, callback);
		executor.execute(new FriendAddTask(this, friendId, newRequest(handler), handler));
	}

	public final void submitData(TextCallback callback, int chatsId, String content, int color) {
		Handler handler = new ChatReplyHandler(this, showLoading(), callback);
		executor.execute(new ChatReplyRunnable(this, chatsId, content, color, newRequest(handler), handler));
	}

	public final void loadChatReplies(TextCallback callback, int chatsId, int replyId, int type) {
		Handler handler = new ReplyListHandler(this, showLoading(), callback);
		executor.execute(new ReplyListRunnable(this, chatsId, replyId, type, newRequest(handler), handler));
	}

	public final void loadInbox(TextCallback callback, int userId) {
		Handler handler = new UserSettingsHandler(this, callback);
		executor.execute(new UserSettingsGetRunnable(this, userId, newRequest(handler), handler));
	}

	public final void updateFriend(TextCallback callback, int userId, int verifyMode) {
		Handler handler = new UserSettingsSaveHandler(this, callback);
		executor.execute(new UserSettingsSaveRunnable(this, userId, verifyMode, newRequest(handler), handler));
	}

	@Override
	public final void onResponse(HttpRequest request, Handler handler) {
		// text stays null on a non-OK status, on any exception while reading, or when
		// readResponseText returns null. All three cases become what 1.
		String text = null;
		try {
			if (request.isResponseOk()) {
				text = request.readResponseText();
			}
		} catch (Exception e) {
			ExceptionLogger.logException(e);
		} finally {
			// disconnect runs in finally, so the connection is released even when reading throws,
			// and before the handler sees the result.
			request.disconnect();
		}
		// The body always rides in obj: a readable reply gives what 2 with its text, and a failure
		// gives what 1 with null.
		Message msg = handler.obtainMessage(text == null ? 1 : 2, text);
		handler.sendMessage(msg);
	}
}
