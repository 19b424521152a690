/*
 * Feedback screen that sends the user's text and contact to the server and reports the server's
 * answer. The submit listener calls submitFeedback, which checks the input, shows a loading box
 * and starts a thread carrying the encoded request. The HttpRequest then calls onResponse, which
 * turns the Result code into a text sent to resultHandler.
 */
package cn.obdano.mzgame.douniu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.ImageView;

import cn.obdano.mzgame.douniu.net.HttpRequest;
import cn.obdano.mzgame.douniu.net.HttpResponseListener;
import cn.obdano.mzgame.douniu.common.BaseActivity;
import cn.obdano.mzgame.douniu.common.ActivityStack;
import cn.obdano.mzgame.douniu.common.CommonUtils;
import cn.obdano.mzgame.douniu.common.GameConfig;
import cn.obdano.mzgame.douniu.common.AppSettings;

import org.json.JSONObject;

//反馈
public class FeedBackActivity extends BaseActivity implements HttpResponseListener {

	EditText contactEdit;
	EditText contentEdit;
	Thread submitThread;
	HttpRequest feedbackRequest;
	MsgBox loadingDialog;
	/**
	 * Receives the result text from onResponse as message 1.
	 */
	Handler resultHandler = new FeedBackHandler(this);
	GameConfig userInfo = GameConfig.getInstance();

	// 校验内容后在后台线程提交反馈
	static void submitFeedback(FeedBackActivity activity) {
		String content = activity.contentEdit.getText().toString();
		// Empty content stops here with a notice and no request; whitespace-only text still goes
		// through.
		if (content.equals("")) {
			MsgBox.show(activity, "意见内容不能为空，请输入！", false);
		} else {
			// The loading box is created once and reused on later submits.
			if (activity.loadingDialog == null) {
				activity.loadingDialog = new MsgBox(activity, "正在提交...", MsgBoxType.mbLoading);
			}
			activity.loadingDialog.getCancelButton().setOnClickListener(new FeedBackResetClickListener(activity));
			activity.loadingDialog.showLoading();
			// The user id sent here is read from userInfo.ownUserId.
			int userId = activity.userInfo.ownUserId;
			// The signature, built from user ID and account and encoded separately from the body,
			// is handed to the thread.
			String sign = CommonUtils.xorEncode("UserID=" + userId + "&Accounts=" + activity.userInfo.ownAccount);
			// Content and contact are URL-encoded before the whole string is encoded into the
			// body; KindID is appVersion cast to int.
			String params = "Method=game.user.feedback.add&UserID=" + userId + "&Content=" + CommonUtils.urlEncode(content) + "&Contact="
					+ CommonUtils.urlEncode(activity.contactEdit.getText().toString()) + "&KindID=" + (int) AppSettings.appVersion;
			activity.feedbackRequest = new HttpRequest(activity);
			activity.feedbackRequest.setHandler(activity.resultHandler);
			activity.feedbackRequest.setUrl(AppSettings.stageUrl);
			String body = "m=api&input=" + CommonUtils.xorEncode(params);
			activity.submitThread = new FeedBackSubmitThread(activity, body, sign);
			activity.submitThread.start();
		}
	}

	static void resetFeedback(FeedBackActivity activity) {
		// Only drops the reference; the running thread is not interrupted here.
		activity.submitThread = null;
	}

	@Override
	public final void onResponse(HttpRequest req, Handler handler) {
		boolean success = req.isResponseOk();
		try {
			// Nothing is sent to the handler when the response is not OK.
			if (success) {
				String msg = null;
				JSONObject jsonObj = new JSONObject(req.readResponseText());
				// A Result other than 1, -1 or -999 still sends message 1, with a null text.
				switch (Integer.valueOf(jsonObj.getString("Result")).intValue()) {
				case 1:
					msg = "提交成功,感谢你的反馈";
					break;
				case -1:
					msg = "提交失败";
					break;
				case -999:
					msg = "服务器出现异常";
					break;
				default:
					break;
				}
				Message message = handler.obtainMessage(1);
				message.obj = msg;
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			// Malformed JSON or a non-numeric Result ends up here.
			MsgBox.show(this, "提交失败！", false);
		}
	}

	@Override
	protected final boolean handleMessage(Message message) {
		return false;
	}

	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.feedback);
		((ImageView) findViewById(R.id.summbit)).setOnClickListener(new FeedBackSubmitClickListener(this));
		((ImageView) findViewById(R.id.back)).setOnClickListener(new FeedBackCloseListener(this));
		contentEdit = (EditText) findViewById(R.id.feedContent);
		contactEdit = (EditText) findViewById(R.id.contact);
		ActivityStack.push(this);
		return;
	}
}
