/*
 * Helpers shared by the Robolectric tests. They start the game server, run the splash screen, pump
 * the main looper until a condition holds, read the message dialog on screen, serve a chunked
 * download, and fake the active network, its APN proxy and installed packages. The app's network
 * calls run on background threads and post results back to the main looper, so tests wrap every
 * asynchronous step in waitFor, which idles the looper between polls. network() sets the APN
 * fields and the active network before it calls ProxyConfig.init, so init sees both.
 */
package cn.obdano.mzgame.douniu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.obdano.mzgame.douniu.net.ProxyConfig;

import standin.StandInServer;

/** Shared test support: the stand-in server and waiting on the main looper. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the stand-in game server (once per JVM) at the ports of config.properties. */
    public static StandInServer server() {
        return StandInServer.start();
    }

    /** Runs the app's start: the splash's version check, which sets the platform state, then its 3 s to the next screen. */
    public static void start() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The version check runs on updateThread. Waiting for that thread to end, while waitFor
        // idles the looper, lets the check's posted result set the platform state before the clock
        // is advanced.
        waitFor(() -> !start.updateThread.isAlive(), 10000);
        // Advancing the paused looper clock by 3 s runs the splash's delayed move to the next
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        shadowOf(start).getNextStartedActivityForResult(); // the next screen, taken off the started lists
        // Draining both started lists keeps a later getNextStartedActivity in a test from
        // returning the screen started here.
        shadowOf(start).getNextStartedActivity();
    }

    /** Idles the main looper, with short sleeps, until cond holds; fails after ms. */
    public static void waitFor(BooleanSupplier cond, long ms) {
        // The condition is checked after each idle and before the deadline test. With ms 0, a
        // condition that is already true still returns after one idle, which is how click() idles
        // once; a condition met on the last round passes.
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, so the loop ends here.
                fail("condition not met within " + ms + " ms");
            }
            try {
                // The short sleep gives background HTTP threads time to post their results before
                // the next idle. At ms 5000 that is roughly 250 rounds at most.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure instead of being swallowed and
                // looping on.
                throw new AssertionError(e);
            }
        }
    }

    /** The text (R.id.text) of the message box on screen, or null when none shows. */
    public static String message() {
        // getLatestDialog can return a dialog that has already been dismissed, hence the isShowing
        // check below.
        Dialog d = ShadowDialog.getLatestDialog();
        View t = d == null ? null : d.findViewById(R.id.text);
        // instanceof is false for a null t, and t is null whenever d is null, so the && stops
        // before d.isShowing() can be called on null.
        return t instanceof TextView && d.isShowing() ? ((TextView) t).getText().toString() : null;
    }

    /** The URL of a file of size bytes on a local server that sends it chunked, with no content length. */
    public static String chunked(int size) throws IOException {
        // Port 0 lets the OS pick a free port. The actual port is read back from getAddress() when
        // the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // A response length of 0 makes HttpServer send the body chunked, with no
            // Content-Length header.
            ex.sendResponseHeaders(200, 0);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(new byte[size]);
            }
        });
        server.start();
        // The context "/" answers every path, so the /game.apk name only gives the URL a file
        // name.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
    }

    /** The phone's APN table: its preferred APN names the proxy host:port. */
    public static class ApnTable extends ContentProvider {
        /**
         * The fields are static because Robolectric creates the provider instance itself.
         * network() writes them before it registers the provider.
         */
        static String proxy;
        static int port;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // The uri, columns, selection and sort order are ignored. Every query returns one row,
            // "cmwap" with the configured proxy and port, so whatever the app asks for, this row
            // is its preferred APN.
            MatrixCursor apn = new MatrixCursor(new String[] {"apn", "proxy", "port"});
            apn.addRow(new Object[] {"cmwap", proxy, port});
            return apn;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    /** Connects the device to a network of the type, named extra, with an APN proxy; the app then reads the proxy. */
    public static void network(int type, String extra, String proxy, int port) {
        ApnTable.proxy = proxy;
        ApnTable.port = port;
        // The provider is registered under the "telephony" authority, which the app's APN queries
        // resolve against.
        Robolectric.setupContentProvider(ApnTable.class, "telephony");
        // Arguments are detailed state, network type, subtype 0, available, and state CONNECTED.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(info).setExtraInfo(extra);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        // init runs last so it reads the provider and the active network set above.
        ProxyConfig.init(RuntimeEnvironment.getApplication());
    }

    /** Installs a package with a launcher activity, as another game on the device. */
    public static void install(PackageManager pm, String packageName) {
        PackageInfo installed = new PackageInfo();
        installed.packageName = packageName;
        shadowOf(pm).installPackage(installed);
        // The activity class name is packageName + ".Main". A launcher activity is needed, not
        // just a PackageInfo.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(pm).addActivityIfNotPresent(main);
        // With the MAIN and LAUNCHER filter, queries for launchable activities find this package.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, filter);
    }
}
