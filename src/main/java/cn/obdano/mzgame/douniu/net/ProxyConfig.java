/*
 * Reads the carrier proxy for the current mobile connection from the device's preferred APN entry.
 * init must run before isProxyEnabled, getProxyHost or getProxyPort are used, and ConnectThread
 * reads them on every connect.
 */
package cn.obdano.mzgame.douniu.net;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

public final class ProxyConfig {

	private static String proxyHost;
	private static int proxyPort;
	private static boolean proxyEnabled = false;
	private static Context context;

	public static void init(Context c) {
		context = c;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Only a mobile network that reports extra info is checked; Wi-Fi and other types go
		// straight to the else branch.
		if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE
				&& info.getExtraInfo() != null) {
			Uri uri = Uri.parse("content://telephony/carriers/preferapn");
			Cursor cr;
			try {
				cr = context.getContentResolver().query(uri, null, null,
						null, null);
			} catch (SecurityException e) {
				// Android 4.2+ keeps the APN table from apps: no proxy then
				cr = null;
			}
			String proxy = null;
			int port = 0;
			// Only the first row of the preferred-APN query is read; missing proxy or port columns
			// leave the stored values unchanged.
			if (cr != null && (cr.getCount() > 0) && cr.moveToFirst()) {
				cr.getColumnIndex("apn");
				int columnIndex = cr.getColumnIndex("proxy");
				if (columnIndex != -1) {
					proxy = cr.getString(columnIndex);
					proxyHost = proxy;
				}
				columnIndex = cr.getColumnIndex("port");
				if (columnIndex != -1) {
					port = cr.getInt(columnIndex);
					proxyPort = port;
				}
			}
			if (cr != null)
				cr.close();

			// The proxy is used only when the host is non-empty and the port is non-zero; for
			// example, port 0 keeps it off.
			if ((proxyHost != null) && (proxyPort != 0)
					&& (proxyHost.length() != 0)) {
				proxyEnabled = true;
			}
		} else {
			// Only this branch clears the flag. On a mobile network without a usable proxy, the
			// earlier flag, host and port all stay as they were.
			proxyEnabled = false;
		}
	}

	public static boolean isProxyEnabled() {
		return proxyEnabled;
	}

	public static String getProxyHost() {
		return proxyHost;
	}

	public static int getProxyPort() {
		return proxyPort;
	}
}
