/*
 * Fills the form from the saved accounts and lets the user pick or delete one. Every login way
 * packs its details into a Bundle and starts LoginLoadingActivity for a result. For weibo, an
 * authorize page opens in a dialog; onComplete fetches the user on a new thread and posts message
 * 201, which handleMessage turns into a type 3 start. A RESULT_OK from either started screen
 * reloads the saved accounts.
 */
package cn.obdano.mzgame.douniu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obdano.mzgame.douniu.common.ActivityStack;
import cn.obdano.mzgame.douniu.common.BaseActivity;
import cn.obdano.mzgame.douniu.common.CommonUtils;
import cn.obdano.mzgame.douniu.common.GameConfig;
import cn.obdano.mzgame.douniu.common.AppSettings;
import cn.obdano.mzgame.douniu.common.Md5Digest;
import cn.obdano.mzgame.douniu.tencent.TencentUserInfo;
import cn.obdano.mzgame.douniu.tencent.TencentTokenStore;
import cn.obdano.mzgame.douniu.tencent.TencentWebViewDialog;
import cn.obdano.mzgame.douniu.tencent.TencentWebViewListener;
import cn.obdano.mzgame.douniu.weibo.TokenStore;
import cn.obdano.mzgame.douniu.weibo.WeiboApi;
import cn.obdano.mzgame.douniu.weibo.WeiboUser;

import com.tencent.weibo.beans.OAuth;
import com.weibo.net.AccessToken;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboParameters;

import org.json.JSONObject;

import java.net.URL;

/**
 * 登录界面，程序的根界面：帐号登录（保存的帐号、记住密码、自动登录）、注册、游客登录、新浪和腾讯微博登录。
 * Login types handed to LoginLoadingActivity: 0 account, 1 register, 2 guest, 3 weibo.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, TencentWebViewListener {
	/** 0: account panel shown, 1: other login ways shown (LoginTabToggleListener). */
	int shownPanel;
	/**
	 * Form widgets, looked up once in onCreate and used by fill, login and startLoading.
	 */
	EditText accountEdit, passwordEdit;
	CheckBox remPwdBox, autoLoginBox;
	RelativeLayout recordPanel;
	LinearLayout recordGroup;
	/** The saved MD5 password shown in the password field, sent as it is. */
	private String savedPassword;
	/** 1 sina, 2 tencent: the service whose authorize page is open. */
	private int weiboType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Fullscreen and no-title are requested before super.onCreate and setContentView, because
		// a window feature must be requested before content is added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		accountEdit = (EditText) findViewById(R.id.accountEdit);
		passwordEdit = (EditText) findViewById(R.id.passwordEdit);
		remPwdBox = (CheckBox) findViewById(R.id.rem_pwd);
		autoLoginBox = (CheckBox) findViewById(R.id.auto_login);
		recordPanel = (RelativeLayout) findViewById(R.id.record_panel);
		recordGroup = (LinearLayout) findViewById(R.id.record_group);
		ImageView toggle = (ImageView) findViewById(R.id.login_toggle);
		toggle.setOnClickListener(new LoginTabToggleListener(this, toggle,
				(RelativeLayout) findViewById(R.id.account_panel),
				(RelativeLayout) findViewById(R.id.other_panel), recordPanel));
		Button reset = (Button) findViewById(R.id.reset_btn);
		reset.setOnClickListener(new ResetListener(this, reset));
		// This activity is the one listener for all six buttons; onClick tells them apart by view
		// id.
		int[] buttons = { R.id.login_btn, R.id.register_btn, R.id.record_btn, R.id.guest_btn,
				R.id.sina_btn, R.id.tencent_btn };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}
		// Records load before the box listeners are attached, so the setChecked calls in fill
		// cannot clear saved flags through onCheckedChanged.
		loadRecords();
		remPwdBox.setOnCheckedChangeListener(this);
		autoLoginBox.setOnCheckedChangeListener(this);
		// 上次登录的帐号设置了自动登录时，启动后自动登录
		GameConfig.getInstance().autoLogin = autoLoginBox.isChecked();
		ActivityStack.push(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set again by a successful login; a logout (GameHallActivity.exitHall) clears it.
		GameConfig config = GameConfig.getInstance();
		if (config.autoLogin) {
			// The flag is cleared before login(), so each onResume tries at most once; returning
			// after a failed attempt does not start it again.
			config.autoLogin = false;
			login();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// LoginLoadingActivity sets RESULT_OK after a successful login, which has just saved the
		// account, so the list is rebuilt to show it.
		if (resultCode == RESULT_OK) {
			loadRecords();
		}
	}

	/** Lists the saved accounts, the last one used first, and fills the form with it. */
	final void loadRecords() {
		// Rows are rebuilt from scratch, so reloading never doubles them.
		recordGroup.removeAllViews();
		UserAccount last = null;
		for (int i = 0; i < RecordList.size(); i++) {
			UserAccount record = RecordList.get(i);
			View row = getLayoutInflater().inflate(R.layout.login_record, recordGroup, false);
			TextView name = (TextView) row.findViewById(R.id.record_name);
			name.setText(record.getName());
			name.setTag(record);
			name.setOnClickListener(this);
			View delete = row.findViewById(R.id.record_delete);
			delete.setTag(record);
			delete.setOnClickListener(this);
			// If several records are marked last login, the later one wins both the form and the
			// top position.
			if (record.isLastLogin()) {
				last = record;
			}
			// The last-login row goes to the front and the others to the end. Records A, B (last)
			// and C become B, A, C.
			recordGroup.addView(row, record.isLastLogin() ? 0 : recordGroup.getChildCount());
		}
		// With no last-login record, fill(null) clears the form.
		fill(last);
	}

	/**
	 * Null, or a record without a remembered password, leaves the password empty and both boxes
	 * unchecked.
	 */
	private void fill(UserAccount record) {
		accountEdit.setText(record == null ? "" : record.getName());
		savedPassword = record != null && record.isRememberPassword() ? record.getPassword() : null;
		passwordEdit.setText(savedPassword == null ? "" : savedPassword);
		remPwdBox.setChecked(savedPassword != null);
		// Auto login shows only with a remembered password; record is non-null whenever
		// savedPassword is.
		autoLoginBox.setChecked(savedPassword != null && record.isAutoLogin());
	}

	/**
	 * Keeps the boxes consistent. Checking auto login checks remember password, unchecking
	 * remember password unchecks auto login, and each uncheck clears the matching saved flag for
	 * the name typed in the field.
	 */
	@Override
	public void onCheckedChanged(CompoundButton box, boolean checked) {
		String name = accountEdit.getText().toString();
		if (box == autoLoginBox) {
			if (checked) {
				// This setChecked re-enters the method with the remember box checked, which
				// changes nothing further.
				remPwdBox.setChecked(true);
			} else {
				RecordList.store.clearAutoLogin(name);
			}
		} else if (!checked) {
			// This setChecked re-enters with the auto box unchecked, so clearAutoLogin also runs
			// for the same name.
			autoLoginBox.setChecked(false);
			RecordList.store.clearRememberPassword(name);
		}
	}

	@Override
	public void onClick(View v) {
		// The sound plays for every click, record rows and delete buttons included.
		SoundPlayer.getInstance().playButton(this);
		switch (v.getId()) {
		case R.id.login_btn:
			login();
			break;
		case R.id.register_btn:
			// Request code 1; its result reaches onActivityResult, where only RESULT_OK is acted
			// on.
			startActivityForResult(new Intent(this, RegisterActivity.class), 1);
			break;
		case R.id.record_btn:
			recordPanel.setVisibility(recordPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.record_name:
			fill((UserAccount) v.getTag());
			recordPanel.setVisibility(View.GONE);
			break;
		case R.id.record_delete:
			UserAccount record = (UserAccount) v.getTag();
			// The saved record goes first, then its row; the tag of the delete view is the record
			// of that same row.
			RecordList.removeRecord(record, record.getName());
			recordGroup.removeView((View) v.getParent());
			// If the deleted account is the one in the form, the form moves to the new top row, or
			// is cleared when no rows remain.
			if (record.getName().equals(accountEdit.getText().toString())) {
				View first = recordGroup.getChildAt(0);
				fill(first == null ? null : (UserAccount) first.findViewById(R.id.record_name).getTag());
			}
			break;
		case R.id.guest_btn:
			// Guest login carries no account, password or weibo extras.
			startLoading(null, null, 2, null);
			break;
		case R.id.sina_btn:
			// Stored so that onComplete knows which service's page has finished.
			weiboType = 1;
			new TencentWebViewDialog(this, this, AppSettings.signInUrl + "/weibo/authorize").show();
			break;
		case R.id.tencent_btn:
			weiboType = 2;
			new TencentWebViewDialog(this, this, AppSettings.signInUrl + "/tencent/authorize").show();
			break;
		}
	}

	final void login() {
		String account = accountEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		if (account.equals("") || password.equals("")) {
			MsgBox.show(this, "帐号和密码不能为空，请输入！", false);
			return;
		}
		// A password equal to the saved one is already an MD5 value and is sent as it is; typed
		// text is hashed. A remembered record's hash in the field goes out unchanged, while typing
		// abc sends md5Hex("abc").
		startLoading(account, password.equals(savedPassword) ? password : Md5Digest.md5Hex(password), 0, null);
	}

	/**
	 * A weibo Bundle is reused, so its uid, nickname, service, gender and face extras travel with
	 * the common ones. Account and password are null for guest and weibo logins.
	 */
	private void startLoading(String account, String password, int type, Bundle weibo) {
		Intent intent = new Intent(this, LoginLoadingActivity.class);
		Bundle bundle = weibo == null ? new Bundle() : weibo;
		bundle.putString("account", account);
		bundle.putString("password", password);
		bundle.putBoolean("isAutoLogin", autoLoginBox.isChecked());
		bundle.putBoolean("isRemPwd", remPwdBox.isChecked());
		bundle.putInt("type", type);
		intent.putExtras(bundle);
		// Request code 2; on success the loading screen returns RESULT_OK and this list reloads.
		startActivityForResult(intent, 2);
	}

	/** The code shown by the authorize page; the user is fetched on a thread. */
	@Override
	public void onComplete(final String verifier) {
		// Copied to a final local, so the thread uses the service chosen when the page completed.
		final int type = weiboType;
		new Thread() {
			@Override
			public void run() {
				// Message 201 is sent whatever happens; a null obj means some step threw, and
				// handleMessage reports it.
				Message msg = handler.obtainMessage(201);
				try {
					msg.obj = type == 1 ? sinaUser(verifier) : tencentUser(verifier);
				} catch (Exception e) {
					msg.obj = null;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Exchanges the code for an access token, stores it, reads it back from TokenStore, and then
	 * uses it to fetch the uid and the profile.
	 */
	private Bundle sinaUser(String code) throws Exception {
		WeiboParameters parameters = new WeiboParameters();
		parameters.add("grant_type", "authorization_code");
		parameters.add("code", code);
		JSONObject json = new JSONObject(Weibo.getInstance().request(this,
				"https://api.weibo.com/oauth2/access_token", parameters, "GET", null));
		TokenStore.saveToken(this, json.getString("access_token"), json.getString("expires_in"));
		String[] token = TokenStore.loadToken(this);
		AccessToken accessToken = new AccessToken(token[0], token[1]);
		WeiboApi api = new WeiboApi(this);
		WeiboUser user = new WeiboUser();
		user.parseUid(api.getUid(token[0], accessToken));
		user.parseUser(api.getUserInfo(token[0], accessToken, user.getUid()));
		return weiboBundle(user.getUid(), user.getScreenName(), 1, user.getGender(), user.getAvatarUrl());
	}

	private Bundle tencentUser(String verifier) throws Exception {
		String reply = CommonUtils.readAll(new URL(AppSettings.signInUrl
				+ "/tencent/access_token?oauth_verifier=" + verifier).openStream());
		JSONObject token = new JSONObject(reply);
		OAuth oauth = new OAuth();
		oauth.setOauth_token(token.getString("oauth_token"));
		oauth.setOauth_token_secret(token.getString("oauth_token_secret"));
		TencentTokenStore.store(this, oauth);
		TencentUserInfo info = new TencentUserInfo(reply);
		// Gender must be a numeric string, because it is parsed to an int here before being
		// narrowed to a byte.
		return weiboBundle(info.getUid(), info.getNickName(), 2, Integer.parseInt(info.getGender()),
				info.getFaceUrl());
	}

	/** Extras of the extended login: uid, nickname, service (1 sina, 2 tencent), gender, face. */
	private static Bundle weiboBundle(String uid, String nickName, int weibo, int gender, String faceUrl) {
		Bundle bundle = new Bundle();
		bundle.putString("uid", uid);
		bundle.putString("nickName", nickName);
		// Service and gender are stored as bytes, since LoginLoadingActivity reads them back with
		// getByte.
		bundle.putByte("weibo", (byte) weibo);
		bundle.putByte("gender", (byte) gender);
		bundle.putString("faceUrl", faceUrl);
		return bundle;
	}

	@Override
	protected boolean handleMessage(Message msg) {
		// A 201 with no Bundle means the authorization failed; with one, the weibo login starts as
		// type 3. Any other code returns false as unhandled.
		if (msg.what == 201) {
			if (msg.obj == null) {
				MsgBox.show(this, "微博授权失败，请重试！", false);
			} else {
				startLoading(null, null, 3, (Bundle) msg.obj);
			}
			return true;
		}
		return false;
	}
}
