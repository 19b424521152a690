/*
 * Shows the player's profile from GameConfig and starts four kinds of server request: strongbox
 * query, deposit, withdraw and profile save. Each starter sets pendingAction, builds an
 * HttpRequest to AppSettings.stageUrl with an sid and input encoded by CommonUtils.xorEncode, and
 * starts a thread. Later, onResponse reads the body and posts it as msg.obj to the handler picked
 * by pendingAction. The strongbox dialog's query handler, transfer handler and seek bar listener
 * all share that dialog's count views. onCreate wires the fixed buttons once, while onResume
 * reloads the form, stats and avatar from GameConfig every time the screen comes back.
 */
package cn.obdano.mzgame.douniu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.obdano.mzgame.douniu.common.ActivityStack;
import cn.obdano.mzgame.douniu.common.BaseActivity;
import cn.obdano.mzgame.douniu.common.CommonUtils;
import cn.obdano.mzgame.douniu.common.ExceptionLogger;
import cn.obdano.mzgame.douniu.common.GameConfig;
import cn.obdano.mzgame.douniu.common.AppSettings;
import cn.obdano.mzgame.douniu.common.Md5Digest;
import cn.obdano.mzgame.douniu.common.WebDialog;
import cn.obdano.mzgame.douniu.net.HttpRequest;
import cn.obdano.mzgame.douniu.net.HttpResponseListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile screen. It also runs the strongbox query, deposit and withdraw requests and the profile
 * save. All responses come back through onResponse, which routes them by pendingAction.
 */
public class UserInfoActivity extends BaseActivity implements
        HttpResponseListener {
    
    /**
     * 头像
     */
    private AsyncImageView headImage;
    
    /**
     * 豆子数量
     */
    TextView beanNumberView;
    
    /**
     * 昵称
     */
    EditText nickNameInput;
    
    /**
     * 性别男
     */
    CheckBox manCheckBox;
    
    /**
     * 性别女
     */
    CheckBox womanCheckBox;
    
    /**
     * 保密
     */
    CheckBox secrecyCheckBox;
    
    int pendingValue;
    
    /**
     * 线程
     */
    Thread requestThread;
    
    /**
     * 动作
     */
    int pendingAction;
    
    /**
     * 保险柜存取数额，负数为取出
     */
    int insureGoldAmount;
    
    /**
     * 查询保险柜
     */
    private final int queryAction = 4;
    
    /**
     * 存入保险柜
     */
    private final int saveAction = 5;
    
    /**
     * 取出保险柜
     */
    private final int takeAction = 6;
    
    /**
     * 异步保存
     */
    private final int saveAsyncAction = 7;
    
    /**
     * 对话框
     */
    MsgBox loadingDialog;
    
    /**
     * 消息句柄
     */
    Handler handler = new UserInfoHandler(this);
    
    /**
     * 解析保险
     * 
     * @param data 数值
     * @throws JSONException 异常
     */
    public static String parseInsureGold(String data) throws JSONException {
        // Null or the single character "[" yields null. Otherwise the text must be a JSON object:
        // {"InsureGold":"1500"} returns "1500", and getString also turns a number into its string
        // form. A missing key makes getString throw, and text that is not an object makes the
        // constructor throw.
        if (data == null || data.equals("[")) {
            return null;
        }
        JSONObject json = new JSONObject(data);
        return json.getString("InsureGold");
    }
    
    /**
     * 存入或取出保险柜
     */
    static void transferInsureGold(UserInfoActivity activity,
            TextView mzCountView, TextView inventoryView, SeekBar seekBar) {
        // The sign of insureGoldAmount picks the direction, and the absolute value is what gets
        // sent: -300 becomes a take with GameGold=300. At 0, nothing is sent and no dialog
        // appears.
        int amount = Math.abs(activity.insureGoldAmount);
        if (amount != 0) {
            String method;
            if (activity.insureGoldAmount < 0) {
                // pendingAction must be set before the thread starts so onResponse routes the
                // reply correctly.
                activity.pendingAction = activity.takeAction;
                method = "Method=game.user.insure.take&GameGold=" + amount;
            } else {
                activity.pendingAction = activity.saveAction;
                method = "Method=game.user.insure.save&GameGold=" + amount;
            }
            GameConfig config = GameConfig.getInstance();
            // This handler holds the dialog's views; onResponse hands it the reply body as msg.obj
            // on a plain Message whose what is 0.
            UserInfoTransferHandler transferHandler = new UserInfoTransferHandler(
                    activity, config, mzCountView, inventoryView, seekBar);
            HttpRequest request = new HttpRequest(activity);
            request.setUrl(AppSettings.stageUrl);
            request.setHandler(transferHandler);
            // This sid carries the user id and config.ownAccount as Accounts. The password page
            // builds its sid with MachineID instead.
            String sid = CommonUtils.xorEncode("UserID=" + config.ownUserId
                    + "&Accounts=" + config.ownAccount);
            // Only the method string goes into input; the sid travels to the thread on its own.
            String params = "m=api&input=" + CommonUtils.xorEncode(method);
            // The loading box is shown before the thread starts and is given this request, so its
            // cancel button can act on that same request.
            activity.showLoading("正在保存数据...", request);
            // This thread is not stored in requestThread, unlike the one in saveUserInfo.
            new UserInfoRequestThread(activity, request, params, sid).start();
        }
    }
    
    /**
     * 保存资料
     */
    static void saveUserInfo(UserInfoActivity activity, String sid,
            String params) {
        // The saveAsyncAction reply goes to this activity's own handler with what = 1, not to the
        // handler set on the request.
        activity.pendingAction = activity.saveAsyncAction;
        // The caller supplies sid and params already built; here they are handed to the thread
        // unchanged.
        HttpRequest request = new HttpRequest(activity);
        request.setUrl(AppSettings.stageUrl);
        // Because the request's handler is activity.handler, the handler argument onResponse
        // receives for this action is the same object it posts to.
        request.setHandler(activity.handler);
        activity.showLoading("正在保存数据...", request);
        // The thread is kept in requestThread; clearRequestThread only drops this reference.
        activity.requestThread = new UserInfoEditThread(activity, request,
                params, sid);
        activity.requestThread.start();
    }
    
    /**
     * 提示
     * 
     * @param msg 信息
     * @param request 请求
     */
    private void showLoading(final String msg, final HttpRequest request) {
        // Closing the old box first means at most one loading box is tracked, and a second call
        // replaces the first.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new MsgBox(this, msg, MsgBoxType.mbLoading);
        // The cancel button is bound to the request passed in, so each new box controls only its
        // own request.
        loadingDialog.getCancelButton().setOnClickListener(
                new UserInfoStopClickListener(this, request));
        loadingDialog.showLoading();
    }
    
    /**
     * 选择头像对话框
     */
    static void showSelectHeadDialog(UserInfoActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("选择头像");
        // AlertDialog passes the index of the tapped select_head_items entry to this listener.
        builder.setItems(R.array.select_head_items, new UserInfoImageDialogListener(
                activity));
        // The dialog is shown first and then resized: on a 480×800 display it becomes 384 wide and
        // 560 high.
        AlertDialog dialog = builder.show();
        WindowManager.LayoutParams attributes = dialog.getWindow()
                .getAttributes();
        Display display = activity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        attributes.height = (int) (display.getHeight() * 0.7);
        attributes.width = (int) (width * 0.8);
        dialog.getWindow().setAttributes(attributes);
        // Tapping outside the dialog closes it without a choice.
        dialog.setCanceledOnTouchOutside(true);
    }
    
    /**
     * 保险柜对话框，显示后查询保险柜
     */
    static void showStorageDialog(UserInfoActivity activity) {
        // The query starts right after the dialog is shown. Its reply fills the dialog's count
        // views and seek bar through UserInfoInsureQueryHandler.
        Dialog dialog = new Dialog(activity, R.style.transparentDialog);
        View view = LayoutInflater.from(activity).inflate(
                R.layout.storage_dialog, null);
        TextView mzCountView = (TextView) view.findViewById(R.id.mz_count);
        TextView inventoryView = (TextView) view
                .findViewById(R.id.inventory_count);
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.storage_seek);
        Button okButton = (Button) view.findViewById(R.id.ok);
        ImageView closeButton = (ImageView) view.findViewById(R.id.close);
        // The OK, close and seek bar listeners all receive the same views, so the transfer updates
        // the figures the seek bar has been changing.
        okButton.setOnClickListener(new UserInfoTransferClickListener(activity,
                mzCountView, inventoryView, seekBar));
        closeButton.setOnClickListener(new DialogCancelClickListener(activity,
                dialog));
        seekBar.setOnSeekBarChangeListener(new UserInfoSeekBarListener(activity,
                mzCountView, inventoryView));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams attributes = dialog.getWindow()
                .getAttributes();
        Display display = activity.getWindowManager().getDefaultDisplay();
        // On an 800-high, 480-wide display this sets 640 for height and 307 for width, since 307.2
        // is truncated by the int cast.
        attributes.height = (int) (display.getHeight() * 0.8);
        attributes.width = (int) (display.getWidth() * 0.64);
        dialog.show();
        // Set before the request thread starts.
        activity.pendingAction = activity.queryAction;
        // GameConfig supplies the user id and account that go into the sid, the same way the
        // deposit and withdraw requests build theirs.
        GameConfig config = GameConfig.getInstance();
        UserInfoInsureQueryHandler queryHandler = new UserInfoInsureQueryHandler(activity,
                config, mzCountView, inventoryView, seekBar);
        HttpRequest request = new HttpRequest(activity);
        request.setUrl(AppSettings.stageUrl);
        request.setHandler(queryHandler);
        String sid = CommonUtils.xorEncode("UserID=" + config.ownUserId
                + "&Accounts=" + config.ownAccount);
        String params = "m=api&input="
                + CommonUtils.xorEncode("Method=game.user.insure.query");
        // The query runs without a loading box, and its thread is not stored in requestThread.
        new UserInfoQueryThread(activity, request, params, sid).start();
    }
    
    /**
     * 改密码页面
     */
    static void showChangePasswordDialog(UserInfoActivity activity) {
        // This sid pairs the user id with AppSettings.deviceId, and the page is loaded from
        // stageUrl with m=editpwd inside a WebDialog.
        String sid = CommonUtils.xorEncode("UserID="
                + GameConfig.getInstance().ownUserId + "&MachineID="
                + AppSettings.deviceId);
        String url = AppSettings.stageUrl + "?m=editpwd&sid=" + sid;
        if (url != null) {
            new WebDialog(activity, url).show();
        }
    }
    
    static void clearRequestThread(UserInfoActivity activity) {
        // Dropping the reference does not stop or interrupt a running thread.
        activity.requestThread = null;
    }
    
    /**
     * 保存表
     */
    public final void saveForm() {
        // Only copies the form into GameConfig; nothing is sent. The nickname goes to
        // ownNickname. Gender codes are 1 for man and 2 for woman, and 0 when secrecy or nothing
        // is checked. If both man and woman are checked, man wins.
        GameConfig config = GameConfig.getInstance();
        config.ownNickname = nickNameInput.getText().toString();
        // The default 0 stays when neither the man nor the woman box is checked, whatever the
        // secrecy box shows.
        byte gender = 0;
        if (manCheckBox.isChecked()) {
            gender = 1;
        } else if (womanCheckBox.isChecked()) {
            gender = 2;
        }
        config.ownGender = gender;
    }
    
    @Override
    public final void onResponse(final HttpRequest request,
            final Handler handler) {
        // Declared outside the switch so each finally block can close whatever stream was opened.
        InputStream inputStream = null;
        
        // The route is read from pendingAction when the response arrives, so it follows the action
        // most recently started.
        switch (pendingAction) {
            case takeAction:
                // When the response is not OK, nothing is read and no message is posted.
                if (request.isResponseOk()) {
                    try {
                        inputStream = request.getResponseStream();
                        String data = CommonUtils.readAll(inputStream);
                        // A new Message has what 0, and the handler argument is the one the
                        // request carries, here the transfer handler.
                        Message msg = new Message();
                        msg.obj = data;
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ExceptionLogger.logException(e);
                    } finally {
                        // The finally block disconnects and closes even if reading or posting
                        // threw; a failed close is printed and logged, not rethrown.
                        if (request != null) {
                            request.disconnect();
                        }
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                ExceptionLogger.logException(e);
                            }
                        }
                    }
                }
                break;
            // A deposit takes the same path as a withdraw, and its reply reaches the same transfer
            // handler.
            case saveAction:
                if (request.isResponseOk()) {
                    try {
                        inputStream = request.getResponseStream();
                        String data = CommonUtils.readAll(inputStream);
                        Message msg = new Message();
                        msg.obj = data;
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ExceptionLogger.logException(e);
                    } finally {
                        if (request != null) {
                            request.disconnect();
                        }
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                ExceptionLogger.logException(e);
                            }
                        }
                    }
                }
                break;
            case saveAsyncAction:
                if (request.isResponseOk()) {
                    try {
                        inputStream = request.getResponseStream();
                        String data = CommonUtils.readAll(inputStream);
                        Message msg = this.handler.obtainMessage(1);
                        msg.obj = data;
                        this.handler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ExceptionLogger.logException(e);
                    } finally {
                        if (request != null) {
                            request.disconnect();
                        }
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                ExceptionLogger.logException(e);
                            }
                        }
                    }
                }
                break;
            // The reply goes to UserInfoInsureQueryHandler, which fills the strongbox dialog.
            case queryAction: // query insure gold
                if (request.isResponseOk()) {
                    try {
                        inputStream = request.getResponseStream();
                        String data = CommonUtils.readAll(inputStream);
                        Message msg = new Message();
                        msg.obj = data;
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ExceptionLogger.logException(e);
                    } finally {
                        if (request != null) {
                            request.disconnect();
                        }
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                ExceptionLogger.logException(e);
                            }
                        }
                    }
                }
                break;
            // Any other value, such as 0 before an action has started, leaves the response unread.
            default:
                break;
        }
    }
    
    @Override
    protected final boolean handleMessage(final Message msg) {
        // Every message gets false here; this class processes none in this method.
        return false;
    }
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Buttons whose actions never change are wired once here, while the form and stats are
        // filled in onResume.
        setContentView(R.layout.user_info_activity);
        
        ImageView img = (ImageView) findViewById(R.id.changeHead);
        img.setOnClickListener(new UserInfoHeadClickListener(this));
        img = (ImageView) findViewById(R.id.storage_btn);
        img.setOnClickListener(new UserInfoStorageClickListener(this));
        
        // 返回按钮
        img = (ImageView) findViewById(R.id.back);
        img.setOnClickListener(new UserInfoBackClickListener(this));
        
        TextView txt = (TextView) findViewById(R.id.change_password);
        txt.setOnClickListener(new UserInfoPasswordClickListener(this));
        
        // The activity is pushed only after its click listeners are set.
        ActivityStack.push(this);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        GameConfig config = GameConfig.getInstance();
        
        // The views are looked up and refilled on every resume, so unsaved edits in the form are
        // replaced by GameConfig's values.
        headImage = (AsyncImageView) findViewById(R.id.head);
        
        nickNameInput = (EditText) findViewById(R.id.nickName);
        nickNameInput.setText(config.ownNickname);
        
        manCheckBox = (CheckBox) findViewById(R.id.man);
        womanCheckBox = (CheckBox) findViewById(R.id.woman);
        secrecyCheckBox = (CheckBox) findViewById(R.id.secrecy);
        
        byte gender = config.ownGender;
        // A gender value other than 0, 1 or 2 leaves all three boxes as they were.
        if (gender == 0) {
            secrecyCheckBox.setChecked(true);
        } else if (gender == 1) {
            manCheckBox.setChecked(true);
        } else if (gender == 2) {
            womanCheckBox.setChecked(true);
        }
        
        // The checked-change listeners are attached only after the boxes are set above, so the
        // initial setChecked calls do not trigger them.
        manCheckBox
                .setOnCheckedChangeListener(new ManCheckListener(this));
        
        womanCheckBox
                .setOnCheckedChangeListener(new WomanCheckListener(this));
        
        // A CompoundButton keeps a single checked-change listener, so from here on
        // AltManCheckListener is the one that runs for manCheckBox.
        manCheckBox
                .setOnCheckedChangeListener(new AltManCheckListener(this));
        
        secrecyCheckBox
                .setOnCheckedChangeListener(new SecrecyCheckListener(this));
        
        TextView txt = (TextView) findViewById(R.id.account);
        txt.setText(config.ownAccount);
        
        TextView textWinNum = (TextView) findViewById(R.id.scoreNumber);
        TextView textResult = (TextView) findViewById(R.id.gradeNumber);
        // Both scoreNumber and gradeNumber come from score. The bean count shown is gold.
        int loseScore = config.gold;
        int winScore = config.score;
        
        textWinNum.setText(String.valueOf(winScore));
        TextView textWin = (TextView) findViewById(R.id.winNumber);
        BullNames bullName = new BullNames();
        // The rank text is whatever BullNames returns for the score.
        textResult.setText(bullName.getBullName(winScore));
        beanNumberView = (TextView) findViewById(R.id.beanNumber);
        beanNumberView.setText(String.valueOf(loseScore));
        
        TextView winRateText = (TextView) findViewById(R.id.winRateNumber);
        TextView fleeRateText = (TextView) findViewById(R.id.fleeCount);
        // The win rate is winCount over the sum of the four counters; the second rate uses
        // fleeCount. For 30, 10, 5 and 5 the sum is 50, giving 60% and 10%. The int cast
        // truncates: 2 of 3 shows 66%. When the sum is 0, 0f/0 is NaN and the cast gives 0, so 0%
        // shows.
        int win = config.winCount;
        int lose = config.lostCount;
        int draw = config.drawCount;
        int flee = config.fleeCount;
        int total = win + lose + draw + flee;
        float winRate = (float) win / total;
        float fleeRate = (float) flee / total;
        
        // The float rate is scaled by 100 before the cast, so 0.666 gives 66 and not 0.
        int rate = (int) (winRate * 100);
        winRateText.setText(String.valueOf(rate) + "%");
        rate = (int) (fleeRate * 100);
        fleeRateText.setText(String.valueOf(rate) + "%");
        
        String strWin = String.valueOf(String.valueOf(win));
        // Shows winCount as wins and lostCount as losses, e.g. "30胜10负".
        strWin = strWin + "胜" + String.valueOf(lose) + "负";
        textWin.setText(strWin);
        // An address with an extension gets a 200×200 form: "a/b.jpg" becomes "a/b_200x200.jpg".
        // Without an address, the default avatar shows.
        if (config.avatarUrl != null && config.avatarUrl != "") {
            int pos1 = config.avatarUrl.lastIndexOf(".");
            if (pos1 != -1) {
                String subAddr = String.valueOf(config.avatarUrl.substring(0,
                        pos1));
                subAddr += "_200x200";
                String originalAddr = subAddr
                        + config.avatarUrl.substring(pos1);
                // The cache file is named by the MD5 hex of the 200×200 address, and the download
                // below writes to the same name, so a later resume finds it on disk.
                String fileName = Md5Digest.md5Hex(originalAddr);
                File file = new File(AppSettings.headDir + fileName);
                
                if (CommonUtils.fileExists(file)) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    int inSampleSize = 1;
                    
                    // Files over 512000 bytes are decoded at a reduced sample size; a 1200000-byte
                    // file gives 1200000 / 512000 = 2.
                    if (file.length() > 500 * 1024) {
                        inSampleSize = (int) (file.length() / (500 * 1024));
                        options.inSampleSize = inSampleSize;
                    }
                    Bitmap bm = BitmapFactory.decodeFile(file.getPath(),
                            options);
                    // A file that cannot be decoded falls back to the default avatar.
                    if (bm == null) {
                        headImage.setImageResource(R.drawable.avatar_l_inner);
                    } else {
                        headImage.setImageBitmap(bm);
                    }
                } else {
                    // When the file is not cached, the address and the target path go to
                    // AsyncImageView.loadImage.
                    headImage.loadImage(originalAddr, AppSettings.headDir
                            + fileName);
                }
            } else {
                // An address with no "." cannot take the size suffix, so the default avatar shows.
                headImage.setImageResource(R.drawable.avatar_l_inner);
            }
        } else {
            headImage.setImageResource(R.drawable.avatar_l_inner);
        }
        
        ImageView img = (ImageView) findViewById(R.id.save);
        // The save listener gets GameConfig and is attached again on every resume.
        img.setOnClickListener(new UserInfoSaveClickListener(this, config));
    }
}
