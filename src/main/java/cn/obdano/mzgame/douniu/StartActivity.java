/*
 * Splash screen that checks for a newer version and can download and install it before moving on.
 * onCreate builds a game.version query and starts VersionCheckThread. If an update is needed,
 * showDownloadDialog fills the dialog made in onCreate and starts UpdateDownloadThread, whose
 * downloadApk posts progress (message 2) and completion (message 5) to StartMessageHandler;
 * installApk then hands the file to the package installer. Otherwise checkElapsedAndGo keeps the
 * splash up for at least 3 seconds before goToNextScreen. updateThread always holds the current
 * worker, and downloadApk polls its interrupt flag.
 */
package cn.obdano.mzgame.douniu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obdano.mzgame.douniu.common.BaseActivity;
import cn.obdano.mzgame.douniu.common.AppSettings;
import cn.obdano.mzgame.douniu.common.Md5Digest;
import cn.obdano.mzgame.douniu.net.ProxyConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public class StartActivity extends BaseActivity {
    private final String apkPath = "/sdcard/mzgame/temp.apk";
    /**
     * Set in onCreate; checkElapsedAndGo measures the splash time from it.
     */
    private long startTime;
    NonCancelableDialog dialog;
    TextView scheduleText;
    /**
     * Holds the version-check thread first, then the download thread that replaces it.
     */
    Thread updateThread;

    /**
     * Joins lines with no separator, so line breaks are dropped; it decodes with the platform
     * default charset.
     */
    private static String readStream(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String line;
        line = reader.readLine();
        while (line != null) {
            sb.append(line);
            line = reader.readLine();
        }
        return sb.toString();
    }

    //异或加密并编码，前面加上签名
    static String encodeRequest(String s) {
        // The key is the 18 characters at indices 1 to 18 of Md5Digest.md5Hex(signKey). Data byte
        // i is XORed with key[i % 18], so byte 20 uses key[2]. The result is Base64 without line
        // wraps, prefixed by the md5Hex of that text concatenated with signKey.
        byte[] key = Md5Digest.md5Hex(AppSettings.signKey).substring(1, 19).getBytes();
        int keyLength = key.length;
        int dataLength = s.getBytes().length;
        byte[] encoded = new byte[dataLength];
        byte[] data = s.getBytes();
        for (int i = 0; i < dataLength; i++) {
            int keyIndex = i % keyLength;
            byte b = data[i];
            encoded[i] = (byte) (key[keyIndex] ^ b);
        }
        String encodedText = new String(Base64.encode(encoded, Base64.NO_WRAP));
        return Md5Digest.md5Hex(encodedText + AppSettings.signKey) + encodedText;
    }

    /**
     * Posts a form-encoded body through the ProxyConfig HTTP proxy when one is enabled, with
     * 60-second connect and read timeouts. It returns the body text on status 200 and null for any
     * other status, so callers must handle null; connection errors propagate as IOException.
     */
    static String postRequest(String url, String body) throws IOException {
        InputStream is = null;
        URL requestUrl = new URL(url);
        HttpURLConnection connection;
        if (ProxyConfig.isProxyEnabled()) {
            connection = (HttpURLConnection) requestUrl.openConnection(new Proxy(Proxy.Type.HTTP,
                    new InetSocketAddress(ProxyConfig.getProxyHost(), ProxyConfig.getProxyPort())));
        } else {
            connection = (HttpURLConnection) requestUrl.openConnection();
        }
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setReadTimeout(60000);
        connection.setConnectTimeout(60000);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.getOutputStream().write(body.getBytes());
        connection.getOutputStream().flush();
        connection.getOutputStream().close();
        String response;
        if (connection.getResponseCode() == 200) {
            is = connection.getInputStream();
            response = readStream(is);
        } else {
            response = null;
        }
        if (connection != null) {
            connection.disconnect();
        }
        if (is != null) {
            is.close();
        }
        return response;
    }

    //显示下载进度对话框并开始下载
    static void showDownloadDialog(StartActivity activity, String url) {
        // Reuses the NonCancelableDialog built in onCreate. scheduleText is stored on the activity
        // so the progress text can be updated outside this method.
        View view = LayoutInflater.from(activity).inflate(R.layout.update_version_wait, null);
        ImageView progressImage = (ImageView) view.findViewById(R.id.progress);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.loading_roate);
        animation.setInterpolator(new LinearInterpolator());
        progressImage.startAnimation(animation);
        activity.scheduleText = (TextView) view.findViewById(R.id.schedule);
        ((ImageView) view.findViewById(R.id.cancel)).setOnClickListener(new UpdateDownloadCancelListener(activity));
        activity.dialog.setContentView(view);
        WindowManager.LayoutParams params = activity.dialog.getWindow().getAttributes();
        Display display = activity.getWindowManager().getDefaultDisplay();
        // Sizes the dialog to 30% of the display height and 60% of its width; for example, a
        // 720×1280 display gives 216×768.
        params.height = (int) (display.getHeight() * 0.3);
        params.width = (int) (display.getWidth() * 0.6);
        activity.dialog.show();
        // Replacing updateThread here makes downloadApk's interrupt checks, and the cancel
        // listener, refer to the download thread.
        activity.updateThread = new UpdateDownloadThread(activity, url);
        activity.updateThread.start();
    }

    final void goToNextScreen() {
        Intent intent;
        // The flag is cleared through setFirstCreate, which is given the context, so only the
        // first launch shows NewFeaturesActivity. Finishing keeps Back from returning to the
        // splash.
        if (AppSettings.firstCreate) {
            AppSettings.setFirstCreate(false, this);
            intent = new Intent(StartActivity.this, NewFeaturesActivity.class);
        } else {
            intent = new Intent(StartActivity.this, LoginActivity.class);
        }
        this.startActivity(intent);
        StartActivity.this.finish();
    }

    /**
     * GET with a 60-second connect timeout and no read timeout, writing to appDir plus "temp.apk".
     * A non-200 reply writes nothing and sends no messages.
     */
    static void downloadApk(StartActivity activity, String url) throws IOException {
        InputStream is = null;
        URL apkUrl = new URL(url);
        HttpURLConnection connection;
        if (ProxyConfig.isProxyEnabled()) {
            connection = (HttpURLConnection) apkUrl.openConnection(new Proxy(Proxy.Type.HTTP,
                    new InetSocketAddress(ProxyConfig.getProxyHost(), ProxyConfig.getProxyPort())));
        } else {
            connection = (HttpURLConnection) apkUrl.openConnection();
        }
        connection.setDoInput(true);
        connection.setDoOutput(false);
        connection.setConnectTimeout(60000);
        connection.setRequestMethod("GET");
        FileOutputStream fos;
        if (connection.getResponseCode() == 200) {
            is = connection.getInputStream();
            int contentLength = connection.getContentLength();
            File dir = new File(AppSettings.appDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String filePath = AppSettings.appDir + "temp.apk";
            fos = new FileOutputStream(filePath);
            // The buffer is a hundredth of the length but at least 1024 bytes. For example,
            // 5,000,000 bytes gives 50,000; an unknown length of -1 gives 0, which becomes 1024.
            byte[] buffer = new byte[Math.max(contentLength / 100, 1024)];
            int progress = 0;
            int total = 0;
            while (true) {
                int read = is.read(buffer);
                // isInterrupted leaves the flag set. An interrupt stops the copy after the current
                // chunk.
                if (read == -1 || activity.updateThread.isInterrupted()) {
                    break;
                }
                total += read;
                fos.write(buffer, 0, read);
                // Float division truncated to a whole percent: 2,500,000 of 5,000,000 gives 50.
                // Every chunk sends one message 2.
                progress = (int) ((float) total / contentLength * 100.0F);
                Message msg = activity.handler.obtainMessage(2);
                msg.obj = progress;
                activity.handler.sendMessage(msg);
            }
            // Completion (message 5 with the path) is sent when progress reached 100, or when the
            // length was unknown and the thread wasn't interrupted.
            if (progress == 100 || (contentLength < 0 && !activity.updateThread.isInterrupted())) {
                Message msg = activity.handler.obtainMessage(5);
                msg.obj = filePath;
                activity.handler.sendMessage(msg);
            }
        } else {
            fos = null;
        }
        if (connection != null) {
            connection.disconnect();
        }
        if (is != null) {
            is.close();
        }
        if (fos != null) {
            fos.close();
        }
    }

    static void installApk(StartActivity activity) {
        // Reads the same appDir path that downloadApk wrote. NEW_TASK lets the installer start in
        // its own task, and the splash then finishes.
        Uri uri = Uri.fromFile(new File(AppSettings.appDir + "temp.apk"));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
        activity.finish();
    }

    //确保只休息指定的时间
    public final void checkElapsedAndGo() {
        long elapsed = System.currentTimeMillis() - this.startTime;
        if (elapsed >= 3000) {
            goToNextScreen();
        } else {
            Handler handler = new Handler();
            Runnable r = new StartTaskRunnable(this);
            handler.postDelayed(r, 3000 - elapsed);
        }
    }

    Handler handler = new StartMessageHandler(this);

    @Override
    protected final boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before content is set, so both calls precede
        // setContentView.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.start);
        dialog = new NonCancelableDialog(StartActivity.this, R.style.loadingDialog);
        this.startTime = System.currentTimeMillis();
        // The numeric settings are cast to int so they are sent as whole numbers; the assembled
        // query goes to VersionCheckThread.
        String params = "Method=game.version"
                + "&PlatID=" + (int) AppSettings.protocolVersion
                + "&Version=" + AppSettings.buildCode
                + "&CooperationID=" + (int) AppSettings.channelId
                + "&KindID=" + (int) AppSettings.appVersion
                + "&IMEI=" + AppSettings.deviceId;
        updateThread = new VersionCheckThread(this, params);
        updateThread.start();
    }
}
