/*
 * Process-wide static settings filled by init from a bundled properties asset, system services and
 * shared preferences. Other code reads the public fields directly, so init must run before any of
 * them is used. Numeric keys fall back to 0 when absent and string keys to null. firstCreate is
 * the only value written back, through setFirstCreate, which updates the field and the "config"
 * preferences file together.
 */
package cn.obdano.mzgame.douniu.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.InputStream;
import java.util.Properties;

/**
 * The app's static settings: versions, device, server addresses and paths. The values come from
 * the asset config.properties, which the stand-in server reads too; firstCreate is kept in prefs.
 */
public final class AppSettings {
	public static boolean firstCreate = true;
	public static String signKey;
	public static short appVersion;
	public static short protocolVersion;
	public static int buildCode;
	public static int channelId;
	public static String deviceId;
	public static String macAddress;
	public static String deviceModel = Build.MODEL;
	public static String osVersion = Build.VERSION.RELEASE;
	public static String platformId = "0";
	public static String stageUrl;
	public static String serverIp;
	public static int serverPort;
	/** Base URL of the Weibo sign-in pages and APIs (stand-ins on this machine). */
	public static String signInUrl;
	public static String appDir;
	public static String headDir;
	public static String logDir;

	public static void init(Context context) {
		Properties p = new Properties();
		try {
			InputStream in = context.getAssets().open("config.properties");
			p.load(in);
			in.close();
		} catch (Exception e) {
			// If the asset is missing or unreadable, the error is only printed and p stays empty,
			// so every field below takes its default.
			e.printStackTrace();
		}
		signKey = p.getProperty("signKey");
		// Only a missing key gets the "0" default. A value that is present but not a number, or
		// outside -32768..32767, makes parseShort throw NumberFormatException out of init.
		appVersion = Short.parseShort(p.getProperty("appVersion", "0"));
		protocolVersion = Short.parseShort(p.getProperty("protocolVersion", "0"));
		buildCode = Integer.parseInt(p.getProperty("buildCode", "0"));
		channelId = Integer.parseInt(p.getProperty("channelId", "0"));
		stageUrl = p.getProperty("stageUrl");
		serverIp = p.getProperty("serverIp");
		serverPort = Integer.parseInt(p.getProperty("serverPort", "0"));
		signInUrl = p.getProperty("signInUrl");
		// Every directory ends with '/', so callers can append file names directly.
		appDir = Environment.getExternalStorageDirectory().getPath() + "/mzgame/";
		headDir = appDir + "head/";
		logDir = appDir + "log/";
		// Until setFirstCreate has saved a value, the key is absent and the default true applies.
		firstCreate = prefs(context).getBoolean("firstCreate", true);
		try {
			// getDeviceId throws SecurityException without the phone-state permission. That case
			// and a null result both fall through to ANDROID_ID below.
			deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			deviceId = null;
		}
		if (deviceId == null) {
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// macAddress is filled whatever deviceId holds, but RoomClient.sendLoginInfo uses it only
		// when deviceId is null.
		macAddress = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
				.getConnectionInfo().getMacAddress();
	}

	public static void setFirstCreate(boolean value, Context context) {
		firstCreate = value;
		// commit() writes synchronously on the calling thread, so the value is stored when this
		// returns.
		prefs(context).edit().putBoolean("firstCreate", value).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}
}
