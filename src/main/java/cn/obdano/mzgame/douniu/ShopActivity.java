/*
 * Shows the player's gold, lists props through PropListAdapter and buys props over HTTP. Network
 * work is submitted to the executor made in onCreate. Replies come back through onResponse, which
 * maps each request id to a message code for ShopMessageHandler: id 5 gives message 1, id 6 gives
 * message 2, and id 7 gives message 3 plus message 2 on success, while failures send 4 or 5.
 * showGold is the single place that updates both the label and GameConfig's gold.
 */
package cn.obdano.mzgame.douniu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obdano.mzgame.douniu.common.ActivityStack;
import cn.obdano.mzgame.douniu.common.BaseActivity;
import cn.obdano.mzgame.douniu.common.CommonUtils;
import cn.obdano.mzgame.douniu.common.ExceptionLogger;
import cn.obdano.mzgame.douniu.common.GameConfig;
import cn.obdano.mzgame.douniu.common.AppSettings;
import cn.obdano.mzgame.douniu.common.Md5Digest;
import cn.obdano.mzgame.douniu.common.TextHolder;
import cn.obdano.mzgame.douniu.common.TextHolderPool;
import cn.obdano.mzgame.douniu.net.HttpRequest;
import cn.obdano.mzgame.douniu.net.HttpResponseListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopActivity extends BaseActivity implements HttpResponseListener {
    /**
     * Created lazily on the first purchase and reused for later ones.
     */
    MsgBox loadingDialog;
    private TextView goldText;
    PropListAdapter adapter;
    RelativeLayout progressBar;
    /**
     * Five-thread pool created in onCreate. buyProp and onResume submit to it, so they need it
     * non-null; resetPending sets it to null.
     */
    ExecutorService executor;
    GameConfig gameInfo = GameConfig.getInstance();

    /**
     * Receives the message codes that onResponse builds.
     */
    Handler handler = new ShopMessageHandler(this);

    //购买道具
    static void buyProp(ShopActivity activity, TextHolder item) {
        HttpRequest httpRequest = new HttpRequest(activity);
        httpRequest.setHandler(activity.handler);
        httpRequest.setUrl(AppSettings.stageUrl);
        // Id 7 routes the reply to the purchase branch of onResponse.
        httpRequest.setRequestId(7);
        if (activity.loadingDialog == null) {
            activity.loadingDialog = new MsgBox(activity, "正在购买...", MsgBoxType.mbLoading);
        }
        // Rebound on every purchase so Cancel acts on this request rather than an earlier one kept
        // by the reused dialog.
        activity.loadingDialog.getCancelButton().setOnClickListener(new ShopCancelListener(activity, httpRequest));
        activity.loadingDialog.showLoading();
        // Runs on a pool thread while the loading dialog stays up.
        activity.executor.submit(new PropAddTask(activity, item, httpRequest));
    }

    static void showGold(ShopActivity activity, String gold) {
        activity.showGold(gold);
    }

    private void showGold(String gold) {
        // The label gets the thousands-formatted text while GameConfig gets the plain integer. For
        // example, "12000" is shown formatted and stored as 12000; text that isn't an integer
        // makes Integer.valueOf throw NumberFormatException.
        String formatted = CommonUtils.formatThousands(gold);
        goldText.setText(formatted);
        GameConfig.getInstance().gold = Integer.valueOf(gold);
    }

    /**
     * Caches images on disk under the md5 hex of their url. A cached file is decoded and returned
     * at once. Otherwise the image view is asked to fetch the url into that same path and null is
     * returned, so callers must accept null.
     */
    static Bitmap loadShopImage(AsyncImageView imageView, String url) {
        Bitmap bitmap = null;
        //1.根据url计算文件名
        String fileName = Md5Digest.md5Hex(url);
        File photoFile = new File("sdcard/MzGame/" + fileName);
        // Makes sure the directory exists for both the read and the download write.
        photoFile.getParentFile().mkdirs();
        if (CommonUtils.fileExists(photoFile)) {
            try {
                FileInputStream in = new FileInputStream(photoFile);
                // BitmapFactory returns null when the file isn't a decodable image.
                bitmap = BitmapFactory.decodeStream(in);
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    ExceptionLogger.logException(e);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                ExceptionLogger.logException(e);
            }
        } else {
            imageView.loadImage(url, "sdcard/MzGame/" + fileName);
        }
        return bitmap;
    }

    static void openPay(ShopActivity activity) {
        activity.startActivity(new Intent(activity, PayActivity.class));
    }

    static void resetPending(ShopActivity activity) {
        activity.executor = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.shop);
        goldText = (TextView) this.findViewById(R.id.goldNumber);
        ListView shopList = (ListView) this.findViewById(R.id.shopList);
        adapter = new PropListAdapter(this, this);
        shopList.setAdapter(adapter);
        progressBar = (RelativeLayout) this.findViewById(R.id.progressbar);
        executor = Executors.newFixedThreadPool(5);
        //加入监听事件
        ImageView backBtn = (ImageView) findViewById(R.id.back);
        backBtn.setOnClickListener(new ShopCloseListener(this));
        ImageView payBtn = (ImageView) findViewById(R.id.pay);
        payBtn.setOnClickListener(new ShopPayClickListener(this));

        //加载数据
        if (TextHolderPool.countHolders() == 0) {
            executor.submit(new PropListTask(this));
        } else {
            progressBar.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
        ActivityStack.push(this);
    }


    @Override
    protected final boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Reports RESULT_OK to the caller before finishing.
                this.setResult(RESULT_OK);
                this.finish();
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Already submitted tasks may still finish, but no new ones are accepted.
        executor.shutdown();
    }


    @Override
    public void onResume() {
        super.onResume();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Gold comes from the "gold" int extra when extras exist (getInt gives 0 if that key is
        // missing); otherwise it is queried from the server on every resume.
        if (bundle != null) {
            showGold(String.valueOf(bundle.getInt("gold")));
        } else {
            executor.submit(new ScoreQueryTask(this));
        }
    }


    @Override
    public final void onResponse(HttpRequest httpRequest, Handler handler) {
        // Replies that are not ok produce no message for any id.
        int code = httpRequest.getRequestId();
        if (code == 5 && httpRequest.isResponseOk()) {
            try {
                String s = httpRequest.readResponseText();
                Message msg = handler.obtainMessage(1);
                msg.obj = s;
                handler.sendMessage(msg);
            } catch (Exception e) {
                handler.sendMessage(handler.obtainMessage(4));
            }
        }
        if (code == 6 && httpRequest.isResponseOk()) {
            try {
                String s = httpRequest.readResponseText();
                JSONObject obj = new JSONObject(s);
                // The score reuses message code 2, the same code the purchase branch sends. A
                // JSONException is only logged, with no message.
                String val = obj.getString("Score");
                Message msg = handler.obtainMessage(2);
                msg.obj = val;
                handler.sendMessage(msg);
            } catch (JSONException e) {
                Log.d("错误信息", "error");
            } catch (Exception e) {
                handler.sendMessage(handler.obtainMessage(4));
            }
        }
        if (code == 7 && httpRequest.isResponseOk()) {
            try {
                String s = httpRequest.readResponseText();
                if (s != null) {
                    JSONObject obj = new JSONObject(s);
                    String result = obj.getString("Result");
                    Message msg = handler.obtainMessage(3);
                    msg.obj = result;
                    this.handler.sendMessage(msg);
                    // Message 3 carries Result first. Only Result "1" also sends the new Score as
                    // message 2, so gold refreshes after a successful buy. Any exception sends
                    // message 5, and a null body sends nothing.
                    if (result.equals("1")) {
                        String score = obj.getString("Score");
                        Message scoreMsg = handler.obtainMessage(2);
                        scoreMsg.obj = score;
                        handler.sendMessage(scoreMsg);
                    }
                }
            } catch (JSONException e) {
                handler.sendMessage(handler.obtainMessage(5));
            } catch (Exception e) {
                handler.sendMessage(handler.obtainMessage(5));
            }
        }
    }
}
