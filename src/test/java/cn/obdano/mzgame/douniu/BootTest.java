/*
 * Robolectric tests of start-up against BootApi on a landscape 800x480 screen. setUp makes BootApi
 * report the app's own build with no forced update and no download gate, clears RecordList, and
 * marks the app as not on its first run, so a test only gets an update prompt or the guide when it
 * asks for one. The version check and the apk download run off the main thread. The tests
 * therefore poll through TestSupport.waitFor for up to 10 s, and they advance the main looper to
 * run delayed screen changes.
 */
package cn.obdano.mzgame.douniu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.obdano.mzgame.douniu.common.CrashHandler;
import cn.obdano.mzgame.douniu.common.AppSettings;
import cn.obdano.mzgame.douniu.net.ProxyConfig;
import standin.BootApi;

/** App start, splash and version check, update download, guide and next screen, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class BootTest {
    /**
     * The build code the tests expect the app to load. Update tests set BootApi one higher, which
     * is why the prompt text shows 101.
     */
    private final int build = 100;

    @Before
    public void setUp() {
        TestSupport.server();
        RecordList.clear();
        // Matching the app's own build means the version check finds nothing newer.
        BootApi.newestBuild = AppSettings.buildCode;
        BootApi.forceUpdate = false;
        BootApi.apkGate = null;
        // With firstCreate false, the splash goes on to LoginActivity rather than
        // NewFeaturesActivity.
        AppSettings.setFirstCreate(false, RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        BootApi.newestBuild = AppSettings.buildCode;
        BootApi.apkGate = null;
        // Restores the apk size that updateOfferedDownloadsAndInstalls lowers to 99, and drops any
        // gate so a later download is not held.
        BootApi.apkSize = 64 * 1024;
    }

    @Test
    public void appStartLoadsSettingsAccountsAndCrashHandler() {
        // DouNiu.onCreate has run for the test's Application
        assertTrue(RuntimeEnvironment.getApplication() instanceof DouNiu);
        // These values come from the settings loaded while the Application started.
        assertEquals(build, AppSettings.buildCode);
        assertEquals("mz-stand-in-sign-key", AppSettings.signKey);
        assertNotNull(RecordList.store);
        // The crash handler and the call-state listener are both registered while the Application
        // starts.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() == CrashHandler.getInstance());
        assertTrue(shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE)).getListener() instanceof CallStateListener);
        // on a mobile network the APN proxy lookup finds no readable APN table: no proxy, no failure
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(mobile).setExtraInfo("cmnet");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(mobile);
        // init is run again after the active network is swapped, so it reads the mobile network
        // just set.
        ProxyConfig.init(RuntimeEnvironment.getApplication());
        assertFalse(ProxyConfig.isProxyEnabled());
        // on Wi-Fi, whose extra info is the network name, the mobile APN's proxy is not used
        TestSupport.network(ConnectivityManager.TYPE_WIFI, "\"home\"", "127.0.0.1", 80);
        assertFalse(ProxyConfig.isProxyEnabled());
        // a crash, once logged, goes on to the handler found at install, which ends the app
        Throwable[] passed = new Throwable[1];
        // A recording handler is made the default before install, so that install captures it as
        // the handler to pass crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passed[0] = e);
        CrashHandler.getInstance().install();
        RuntimeException crash = new RuntimeException("crash");
        // This calls the default handler, which is now CrashHandler; it must forward the very same
        // throwable to the recording handler.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, passed[0]);
    }

    @Test
    public void updateOfferedDownloadsAndInstalls() {
        BootApi.newestBuild = build + 1;
        BootApi.apkSize = 99; // under 100 bytes: contentLength / 100 is 0

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Passing null accepts any dialog that is showing.
        Dialog box = waitDialog(null);
        assertEquals("发现新版本(101)，是否更新？", ((TextView) box.findViewById(R.id.text)).getText().toString());
        box.findViewById(R.id.ok).performClick();
        // The download finishes on another thread, so this polls until the install Intent is
        // queued.
        TestSupport.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null, 10000);
        Intent install = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Even with a 99-byte apk, the progress text ends at 100%, and the file holds all 99
        // bytes.
        assertEquals("100%", start.scheduleText.getText().toString());
        assertEquals(99, new File(AppSettings.appDir + "temp.apk").length());
        assertTrue(start.isFinishing());
    }

    @Test
    public void refusedUpdateGoesOnOrEndsTheAppWhenForced() {
        BootApi.newestBuild = build + 1;
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitDialog(null).findViewById(R.id.cancel).performClick();
        // Advancing the looper 3 s runs the delayed start of LoginActivity that follows the
        // refusal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LoginActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        BootApi.forceUpdate = true;
        // The old dialog is kept so that waitDialog waits for the new activity's prompt instead of
        // returning the refused one, which is still the latest.
        Dialog refused = ShadowDialog.getLatestDialog();
        StartActivity forced = Robolectric.buildActivity(StartActivity.class).setup().get();
        Button cancel = (Button) waitDialog(refused).findViewById(R.id.cancel);
        ExitTrap trap = new ExitTrap();
        // ExitTrap turns System.exit into a SecurityException, so the test survives the exit and
        // can check that the status was 0.
        System.setSecurityManager(trap);
        try {
            cancel.performClick();
            fail("the app did not end");
        } catch (SecurityException e) {
            assertEquals(Integer.valueOf(0), trap.status);
        } finally {
            // The trap is removed in finally, so it does not block exits in later tests even when
            // an assertion fails.
            System.setSecurityManager(null);
        }
        // After a forced refusal, no next screen is started.
        assertNull(shadowOf(forced).peekNextStartedActivity());
    }

    @Test
    public void cancelledDownloadDeletesThePartialFileAndGoesOn() throws Exception {
        BootApi.newestBuild = build + 1;
        // The latch holds BootApi's apk reply, so the cancel below lands while the download is
        // still running.
        BootApi.apkGate = new CountDownLatch(1);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog box = waitDialog(null);
        box.findViewById(R.id.ok).performClick();
        File apk = new File(AppSettings.appDir + "temp.apk");
        apk.getParentFile().mkdirs();
        // An empty temp.apk is created so that the cancel has a file whose deletion can be seen.
        new FileOutputStream(apk).close();
        start.dialog.findViewById(R.id.cancel).performClick();
        assertFalse(apk.exists());
        assertFalse(start.dialog.isShowing());
        // Releasing the gate lets the update thread finish, and join waits for it for up to 10 s.
        BootApi.apkGate.countDown();
        start.updateThread.join(10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LoginActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        // Exactly one LoginActivity start is expected: the update thread ending after the cancel
        // starts nothing more.
        assertNull(shadowOf(start).getNextStartedActivity());
        // File.length is also 0 for a missing file, so this holds as long as the finished thread
        // wrote nothing back.
        assertEquals(0, apk.length());
    }

    @Test
    public void splashChecksVersionThenOpensTheGuideOnFirstRunWhoseEnterButtonOpensLogin() {
        AppSettings.setFirstCreate(true, RuntimeEnvironment.getApplication());
        // platformId is set to "x" so that the wait below can see the version check replace it
        // with "2".
        AppSettings.platformId = "x";
        long begun = System.currentTimeMillis();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        TestSupport.waitFor(() -> "2".equals(AppSettings.platformId), 10000);
        if (System.currentTimeMillis() - begun < 3000) { // the splash stays 3 s from its start
            assertNull(shadowOf(start).peekNextStartedActivity());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent guideIntent = shadowOf(start).getNextStartedActivity();
        assertEquals(NewFeaturesActivity.class.getName(), guideIntent.getComponent().getClassName());
        assertTrue(start.isFinishing());
        // Opening the guide clears firstCreate, so the next start skips it.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).getBoolean("firstCreate", true));

        NewFeaturesActivity guide = Robolectric.buildActivity(NewFeaturesActivity.class, guideIntent).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guidePages);
        // The pager has five pages, and there is one indicator view per page.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, ((ViewGroup) guide.findViewById(R.id.viewGroup)).getChildCount());
        pager.setCurrentItem(4);
        // Idling runs the page-change handling that updates the indicator backgrounds.
        shadowOf(Looper.getMainLooper()).idle();
        // The current page's indicator uses the focused drawable, and the others keep the plain
        // one.
        assertEquals(guide.getResources().getDrawable(R.drawable.page_indicator_focused).getConstantState(),
                guide.indicators[4].getBackground().getConstantState());
        assertEquals(guide.getResources().getDrawable(R.drawable.page_indicator).getConstantState(),
                guide.indicators[0].getBackground().getConstantState());
        ViewGroup lastPage = (ViewGroup) guide.pages.get(4);
        // The second child of the last page is the button that opens LoginActivity.
        lastPage.getChildAt(1).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // the login screen's reset button brings the guide back on the next start
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Button reset = (Button) login.findViewById(R.id.reset_btn);
        reset.performClick();
        assertEquals("已重置", reset.getText().toString());
        // The reset button sets firstCreate back to true, so the guide shows again on the next
        // start.
        assertTrue(login.getSharedPreferences("config", 0).getBoolean("firstCreate", false));
    }

    /** Waits for a shown dialog other than the given one. */
    private static Dialog waitDialog(Dialog old) {
        // The latest dialog can linger from an earlier activity, so this waits for one that is
        // different from old and is actually showing.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != old
                && ShadowDialog.getLatestDialog().isShowing(), 10000);
        return ShadowDialog.getLatestDialog();
    }

    /** Turns System.exit into a SecurityException and keeps its status. */
    private static final class ExitTrap extends SecurityManager {
        /**
         * The field is volatile because exit may be called from a thread other than the test's; it
         * stays null until checkExit runs.
         */
        volatile Integer status;

        /**
         * Every other permission check passes, so that installing and removing the manager, and
         * the app's other work, go on as normal.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            this.status = status;
            // Throwing here stops System.exit, and the exception comes back out of the click that
            // triggered it.
            throw new SecurityException("exit " + status);
        }
    }
}
