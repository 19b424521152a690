/*
 * Drives GameHallActivity under Robolectric in an 800x480 landscape configuration. Each test makes
 * a fresh Store user with a chosen gold balance, logs it in through LoginLoadingActivity to
 * capture the hall intent that screen starts, then builds the hall from that intent. Helpers
 * synthesize finger touches on the station pager, wait for dialogs and started activities, and
 * read view text and background resources. The GameConfig and ManagerRegistry singletons and the
 * AppSettings statics are shared across tests, so tests restore what they change and tearDown
 * closes both client connections.
 */
package cn.obdano.mzgame.douniu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.obdano.mzgame.douniu.common.RoomInfo;
import cn.obdano.mzgame.douniu.common.GameConfig;
import cn.obdano.mzgame.douniu.common.AppSettings;
import cn.obdano.mzgame.douniu.common.ManagerRegistry;
import cn.obdano.mzgame.douniu.common.MessageCache;
import standin.LoginStandIn;
import standin.RoomStandIn;
import standin.StandInServer;
import standin.Store;

/** The game hall, entered through LoginLoadingActivity, against the stand-in's login and room servers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class HallTest {
    /**
     * Set by open(); every helper that reads views goes through it, so open() must run before any
     * of them.
     */
    private GameHallActivity hall;
    /**
     * Kept so a test can drive the lifecycle later, as the first test does with pause().resume()
     * to trigger a refresh.
     */
    private ActivityController<GameHallActivity> hallController;
    /**
     * The process-wide singleton: tests read values the hall wrote into it (tableNumber, gold,
     * vipLevel) and write values the hall reads (gold, userPwd, levelValue).
     */
    private GameConfig config;

    @Before
    public void setUp() {
        // Called before every test so the login and room servers answer; the same call later
        // yields the server's baseUrl.
        TestSupport.server();
        config = GameConfig.getInstance();
    }

    @After
    public void tearDown() {
        // Both sockets are closed whatever the test did, so connected() in the next test starts
        // from a disconnected room client.
        ManagerRegistry.getInstance().getRoomClient().disconnect();
        ManagerRegistry.getInstance().getGameClient().disconnect();
    }

    private static Store.User user(long gold) {
        // n varies with the clock, so each call gets its own account; for example n = 123456 gives
        // account "hall123456".
        long n = System.nanoTime() % 1000000;
        // The stored password is the md5 hex of a fixed string, and login(User) sends u.password
        // as it is.
        Store.User u = Store.add("hall" + n, StandInServer.md5Hex("secret"), "牛人" + n);
        // Gold is set after Store.add, which takes only account, password and nickname.
        u.gold = gold;
        return u;
    }

    /** Logs in through LoginLoadingActivity with extras; returns the hall intent it starts. */
    private static Intent login(Intent extras) {
        // A copy of the extras with the component set to the loading screen, so the caller's
        // intent is left as it was.
        Intent intent = new Intent(extras).setClass(RuntimeEnvironment.getApplication(), LoginLoadingActivity.class);
        LoginLoadingActivity loading = Robolectric.buildActivity(LoginLoadingActivity.class, intent).setup().get();
        // Login goes over the network, so this polls up to ten seconds for the loading screen to
        // start something.
        TestSupport.waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null, 10000);
        // The first started intent is popped and dropped; the one after it is returned as the hall
        // intent.
        shadowOf(loading).getNextStartedActivityForResult();
        return shadowOf(loading).getNextStartedActivity();
    }

    private static Intent login(Store.User u) {
        // Type 0 is the account and password login; the third-party test further down uses type 3
        // with a uid instead.
        return login(new Intent().putExtra("account", u.account).putExtra("password", u.password).putExtra("type", 0));
    }

    private GameHallActivity open(Intent hallIntent) {
        // setup() runs create, start, post-create, resume and a visible pass, so views are laid
        // out when the test begins.
        hallController = Robolectric.buildActivity(GameHallActivity.class, hallIntent).setup();
        hall = hallController.get();
        return hall;
    }

    private GridView page(int index) {
        // Each pager page is a view that holds a GridView with id roomList; index 1 is the
        // ordinary page and 0 the rich page.
        return (GridView) ((View) hall.pageViews.get(index)).findViewById(R.id.roomList);
    }

    /** Taps, with a finger, the station at position of the given pager page (1 ordinary, 0 rich). */
    private void tapStation(int pageIndex, int position) {
        touchStation(pageIndex, position);
        // One second of main-looper time lets the queued click and whatever it posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A finger down and up on a station; its click is still queued on the main looper. */
    private void touchStation(int pageIndex, int position) {
        hall.stationPager.setCurrentItem(pageIndex);
        // The page is selected and the looper idled first, so the grid's cells are laid out before
        // their positions are measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int[] at = center(page(pageIndex).getChildAt(position));
        // With x1 equal to x0 every move stays in place, so the pager sees no horizontal travel
        // and passes the gesture on as a click on the cell.
        drag(at[0], at[1], at[0]);
    }

    /** The centre of a view, in the station pager's coordinates. */
    private int[] center(View v) {
        int[] at = new int[2];
        int[] pager = new int[2];
        // Both locations are in window coordinates; subtracting the pager's gives pager-local
        // coordinates, because events are sent to the pager's dispatchTouchEvent. Example: cell at
        // (250, 140), 100x80, pager at (50, 100) gives (250 - 50 + 50, 140 - 100 + 40) = (250,
        // 80).
        v.getLocationInWindow(at);
        hall.stationPager.getLocationInWindow(pager);
        return new int[] {at[0] - pager[0] + v.getWidth() / 2, at[1] - pager[1] + v.getHeight() / 2};
    }

    /** Drags a finger across the station pager from (x0, y) to (x1, y), in eight moves. */
    private void drag(int x0, int y, int x1) {
        // All events share this down time; moves are 20 ms apart and the up comes at t + 180.
        long t = SystemClock.uptimeMillis();
        hall.stationPager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 8; i++) {
            // Integer steps along the line; from x0 = 100 to x1 = 500 the moves land at 150, 200,
            // ... 500.
            hall.stationPager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 8, y, 0));
        }
        hall.stationPager.dispatchTouchEvent(MotionEvent.obtain(t, t + 180, MotionEvent.ACTION_UP, x1, y, 0));
    }

    private Intent gameStarted() {
        // The room logon happens over the network, so this waits up to ten seconds; every caller
        // thereby also checks request code 2 and the GameActivity target.
        TestSupport.waitFor(() -> shadowOf(hall).peekNextStartedActivityForResult() != null, 10000);
        ShadowActivity.IntentForResult started = shadowOf(hall).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        assertEquals(GameActivity.class.getName(), started.intent.getComponent().getClassName());
        return started.intent;
    }

    /** The text of the last message box shown, other than the waiting box, once it shows. */
    private static String message() {
        // Only dialogs that have an R.id.text view count, so popups without one, such as the
        // broadcast box, are passed over.
        TestSupport.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.text) != null
                    && !"等待进入游戏...".equals(((TextView) d.findViewById(R.id.text)).getText().toString());
        }, 10000);
        // Reads whatever dialog is latest, even if the wait above ran out without a match.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString();
    }

    private static String text(Object owner, int id) {
        // Takes an Activity or a Dialog; any other owner fails on the Dialog cast.
        View v = owner instanceof Activity ? ((Activity) owner).findViewById(id) : ((Dialog) owner).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static int backgroundRes(View v) {
        // The drawable resource id Robolectric recorded when the background was inflated, which
        // lets a pressed or arrow state be compared by resource.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    private boolean connected() {
        // The room client's socket tells whether the hall opened or closed its room connection.
        return ManagerRegistry.getInstance().getRoomClient().getSocket().isConnected();
    }

    @Test
    public void userPanelShowsTheLoginAndRefreshesOnReturn() {
        Store.User u = user(123456);
        // 150 experience shows as "150/200" below, with the progress bar's maximum at 200.
        u.experience = 150;
        open(login(u));
        assertEquals(u.nickname, text(hall, R.id.name));
        assertEquals("牛四", text(hall, R.id.grade));
        assertEquals("150/200", text(hall, R.id.rate));
        assertEquals(200, ((ProgressBar) hall.findViewById(R.id.progress)).getMax());
        // The balance is shown with grouping separators: 123456 becomes "123,456".
        assertEquals("123,456", text(hall, R.id.money));
        assertEquals(R.drawable.avatar_l_inner, shadowOf(((android.widget.ImageView) hall.findViewById(R.id.head))
                .getDrawable()).getCreatedFromResId());
        config.gold = 1234567;
        hall.findViewById(R.id.task).performClick();
        // The task screen's result is delivered with RESULT_OK, and the hall rereads config.gold
        // from it.
        shadowOf(hall).receiveResult(shadowOf(hall).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals("1,234,567", text(hall, R.id.money));
        config.gold = 1000; // as a gift from the friends screen, opened without a result
        hall.findViewById(R.id.friend).performClick();
        // The friends screen returns no result, so the new balance has to come from the refresh on
        // resume.
        hallController.pause().resume();
        assertEquals("1,000", text(hall, R.id.money));
    }

    @Test
    public void stationPagesFollowTabsAndSwipes() {
        open(login(user(5000)));
        // The ordinary page holds two stations and the rich page one; the hall opens on the
        // ordinary page (item 1).
        assertEquals(2, page(1).getAdapter().getCount());
        assertEquals(1, page(0).getAdapter().getCount());
        assertEquals(1, hall.stationPager.getCurrentItem());
        // each page's grid is as wide as setupStationPages makes its row, one house cell a station
        GridView grid = page(1);
        assertEquals(((View) grid.getParent()).getLayoutParams().width, grid.getWidth());
        assertEquals(2, grid.getChildCount());
        View cell = grid.getChildAt(1);
        assertTrue(cell.getWidth() > 0 && cell.getRight() <= grid.getWidth());
        // a drag from a station across the page turns back to the rich ones
        int[] at = center(cell);
        // Starts on a station cell and moves right by three quarters of the pager's width, enough
        // to turn to the previous page.
        drag(at[0], at[1], at[0] + hall.stationPager.getWidth() * 3 / 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, hall.stationPager.getCurrentItem());
        // Turning the page also switches stationType to 1 and shows the hog button as pressed.
        assertEquals(1, hall.stationType);
        assertEquals(R.drawable.btn_hog_press, backgroundRes(hall.hogButton));
        // The tab does the reverse: back to page 1, type 0 and the ordinary button pressed.
        hall.findViewById(R.id.ordinary_playing).performClick();
        assertEquals(1, hall.stationPager.getCurrentItem());
        assertEquals(0, hall.stationType);
        assertEquals(R.drawable.btn_ordinary_press, backgroundRes(hall.ordinaryButton));
    }

    @Test
    public void enteringARoomOpensTheGameAtTheGivenSeatAndCancelDisconnects() {
        open(login(user(5000)));
        // touchStation does not idle afterwards, so the click is still queued.
        touchStation(1, 0);
        // the main looper runs only up to the click, so no room reply is handled before cancel
        while (hall.messageDialog == null || !hall.messageDialog.dialog.isShowing()) {
            // Runs the main looper one task at a time and stops as soon as the waiting box shows,
            // so the room's reply is not yet handled.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        long end = System.currentTimeMillis() + 10000;
        // The connection is not driven by the main looper, so it is polled in wall-clock time, up
        // to ten seconds.
        while (!connected() && System.currentTimeMillis() < end) {
            SystemClock.sleep(10);
        }
        hall.messageDialog.getCancelButton().performClick();
        TestSupport.waitFor(() -> true, 0);
        // Cancel must close the room socket and start no game.
        assertFalse(connected());
        assertNull(shadowOf(hall).peekNextStartedActivityForResult());

        tapStation(1, 1);
        Intent game = gameStarted();
        assertTrue(config.tableNumber >= 0);
        // The game is opened at the seat the hall stored in config.tableNumber; station 1 on the
        // ordinary page carries cell score 100 and room 2.
        assertEquals(config.tableNumber, game.getIntExtra("tableID", -1));
        assertEquals(100, game.getIntExtra("cellScore", 0));
        assertEquals(2, game.getShortExtra("roomID", (short) 0));
        assertEquals(0, game.getIntExtra("stationType", -1));
        // Once the game starts the waiting box no longer offers cancel.
        assertFalse(hall.messageDialog.getCancelButton().isShown());
    }

    @Test
    public void aRoomThatCannotBeReachedShowsTheNetworkError() {
        open(login(user(5000)));
        // The station's open room is pointed at port 1, so the connection fails and the network
        // error text is shown.
        hall.roomManager.getStation(0, 0).findOpenRoom().port = 1;
        tapStation(1, 0);
        assertEquals("网络连接失败，请重试！", message());
    }

    @Test
    public void aStationWhoseRoomsAreAllFullClosesTheWaitingBox() {
        open(login(user(5000)));
        // Marks open rooms full one by one; the loop ends only when findOpenRoom returns null, so
        // it depends on rooms with 400 players being skipped.
        for (RoomInfo r; (r = hall.roomManager.getStation(0, 0).findOpenRoom()) != null; ) {
            r.onlineCount = 400;
        }
        tapStation(1, 0);
        // With no room to try, the waiting box is closed and no connection is left open.
        assertFalse(hall.messageDialog.dialog.isShowing() || connected());
    }

    @Test
    public void aRefusedSeatDisconnectsAndOffersThePayBox() {
        TestSupport.start();
        try {
            // 100 gold is below the minimum named in the refusal text, so the seat is refused.
            open(login(user(100)));
            tapStation(1, 0);
            assertTrue(message().contains("拇指豆少于200"));
            assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.pay));
            TestSupport.waitFor(() -> !connected(), 2000);
            // After the refusal the table style is reset to -1 and no game is opened.
            assertEquals(-1, config.tableStyle);
            assertNull(shadowOf(hall).peekNextStartedActivityForResult());
        } finally {
            // platformId is put back to "0" however the test ends, so later tests see the same
            // value.
            AppSettings.platformId = "0";
        }
    }

    @Test
    public void aRoomLogonErrorShowsTheServerTextAndDisconnects() {
        open(login(user(5000)));
        // A wrong password makes the room logon fail, and the text sent by the server is shown as
        // it is.
        config.userPwd = "wrong";
        tapStation(1, 0);
        assertEquals("用户名或密码错误，请重新登录！", message());
        TestSupport.waitFor(() -> !connected(), 2000);
        assertNull(shadowOf(hall).peekNextStartedActivityForResult());
    }

    @Test
    public void aDroppedGameResumesAfterThePrompt() {
        Intent hallIntent = login(user(50000));
        // A roomID extra on the hall intent marks a dropped game, so the hall prompts and resumes
        // it.
        hallIntent.putExtra("roomID", (short) 3);
        open(hallIntent);
        assertEquals("游戏断线，将继续上局游戏！", message());
        // Room 3 belongs to the rich page, so the hall opens on page 0.
        assertEquals(0, hall.stationPager.getCurrentItem());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Intent game = gameStarted();
        assertEquals(3, game.getShortExtra("roomID", (short) 0));
        assertEquals(1, game.getIntExtra("stationType", -1));
        // The resumed game carries the rich station's values: type 1 and cell score 1000.
        assertEquals(1000, game.getIntExtra("cellScore", 0));
    }

    @Test
    public void aFlaggedServerNoticeClosesEveryScreen() {
        open(login(user(5000)));
        tapStation(1, 0);
        gameStarted();
        // A notice with this flag arrives while the game is open; after its OK the hall finishes
        // too.
        RoomStandIn.notice(0x1000, "服务器维护，请稍后再来");
        assertEquals("服务器维护，请稍后再来", message());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(hall.isFinishing());
    }

    @Test
    public void broadcastsAreCachedAndPinnedOnesPopUp() {
        Intent hallIntent = login(user(5000));
        open(hallIntent);
        // Counted before the broadcast so the wait checks for exactly one new cached message.
        int cached = MessageCache.countMessages(0);
        LoginStandIn.broadcast(2, "公告", "今晚十点停服维护");
        TestSupport.waitFor(() -> MessageCache.countMessages(0) == cached + 1, 10000);
        assertEquals("今晚十点停服维护", text(ShadowDialog.getLatestDialog(), R.id.content));
        assertEquals("公告", text(ShadowDialog.getLatestDialog(), R.id.title));
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // a hall opened with unread pinned messages (as the login tells) pops them up once
        open(hallIntent.putExtra("notRead", true));
        assertEquals("今晚十点停服维护", text(ShadowDialog.getLatestDialog(), R.id.content));
        assertFalse(MessageCache.getMessage(0, 0).isPinned());
    }

    @Test
    public void theDailyPrizeIsTakenOnceAndShownTakenAfter() throws Exception {
        Store.User u = user(5000);
        open(login(u));
        String stage = AppSettings.stageUrl;
        // Nothing listens on port 1 at the loopback address, so the claim fails at once.
        AppSettings.stageUrl = "http://127.0.0.1:1/stage.php"; // a claim that cannot be sent
        hall.findViewById(R.id.reward).performClick();
        // Restored straight after the click, so the claim has already taken the unsendable URL.
        AppSettings.stageUrl = stage;
        View unsent = ShadowDialog.getLatestDialog().findViewById(R.id.ok);
        // Real time passes while the main looper is not idled, so the failure cannot yet re-enable
        // OK.
        Thread.sleep(500); // it fails at once; the OK comes back on the main thread, when it idles
        assertFalse(unsent.isClickable());
        TestSupport.waitFor(unsent::isClickable, 5000);
        unsent.performClick();

        // This claim goes through: 5000 gold plus the 800 prize gives 5800 in the store and in
        // config, with day 1 and vipLevel 1.
        hall.findViewById(R.id.reward).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog.findViewById(R.id.ok).isClickable());
        TestSupport.waitFor(() -> dialog.findViewById(R.id.ok).isClickable(), 10000);
        assertEquals(5800, u.gold);
        assertEquals(5800, config.gold);
        assertEquals(1, config.vipLevel);
        // The hall's balance text changes only after a delay, so the looper is idled 1.1 s before
        // it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("5,800", text(hall, R.id.money));
        assertEquals("1", text(dialog, R.id.day));
        assertEquals("800", text(dialog, R.id.mzdou));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.continue_prompt).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.first_lock).getVisibility());
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());

        hall.findViewById(R.id.reward).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // A third open shows the taken state at once, with OK already clickable.
        assertEquals("天，已成功领取", text(again, R.id.continue_prompt_text_second));
        assertTrue(again.findViewById(R.id.ok).isClickable());
        // A day count beyond the cards still opens a fresh dialog that shows.
        config.levelValue = 6; // a day count past the five cards
        hall.findViewById(R.id.reward).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != again && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSecondPrizeClaimOnTheSameDayIsRefused() {
        Store.User u = user(5000);
        open(login(u));
        // Today's date as the last prize date makes the server refuse, so gold, vipLevel and the
        // shown balance stay as they were.
        u.prizeDate = java.time.LocalDate.now().toString();
        hall.findViewById(R.id.reward).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> dialog.findViewById(R.id.ok).isClickable(), 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(5000, u.gold);
        assertEquals(0, config.vipLevel);
        assertEquals("5,000", text(hall, R.id.money));
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.continue_prompt).getVisibility());
    }

    @Test
    public void aThirdPartyLoginSendsItsFaceUrlBesideThePrizeClaimAndTheGamesList() {
        String url = TestSupport.server().baseUrl + "/faces/weibo.jpg";
        String uid = "weibo" + System.nanoTime() % 1000000;
        // Type 3 login by uid, with the face URL served from the same server.
        open(login(new Intent().putExtra("type", 3).putExtra("uid", uid).putExtra("nickName", "微博用户")
                .putExtra("weibo", (byte) 1).putExtra("gender", (byte) 1).putExtra("faceUrl", url)));
        hall.findViewById(R.id.reward).performClick();
        // The face URL reaches config, the claim succeeds and the games list loads, all within ten
        // seconds.
        TestSupport.waitFor(() -> url.equals(config.avatarUrl) && config.vipLevel == 1 && hall.items.size() == 2, 10000);
        assertEquals(url, Store.byAccount(uid).faceUrl);
    }

    @Test
    public void theOtherGamesShowAndStartWhenInstalledOrDownloadToInstall() throws Exception {
        open(login(user(5000)));
        GridView games = (GridView) hall.findViewById(R.id.game_grid);
        // The games list arrives over the network; two entries laid out in two columns.
        TestSupport.waitFor(() -> games.getChildCount() == 2, 10000);
        assertEquals(2, games.getNumColumns());
        AsyncImageView icon = (AsyncImageView) games.getChildAt(0).findViewById(R.id.app_icon);
        TestSupport.waitFor(() -> icon.getDrawable() != null, 5000);

        String installed = ((GameInfo) hall.items.get(0)).packageName;
        // Once the first game's package is installed, its icon launches that package.
        TestSupport.install(hall.getPackageManager(), installed);
        icon.performClick();
        assertEquals(installed, shadowOf(hall).getNextStartedActivity().getComponent().getPackageName());

        View other = games.getChildAt(1).findViewById(R.id.app_icon);
        other.performClick();
        // The second game is not installed, so a download is offered; OK downloads, progress
        // reaches "100%", the box closes and an install intent follows.
        assertEquals("您还未安装此游戏，是否立即下载安装？", message());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        TestSupport.waitFor(() -> "100%".equals(hall.scheduleText.getText().toString())
                && !hall.downloadDialog.isShowing(), 5000);
        Intent install = shadowOf(hall).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A body of 99 bytes with no length header still downloads whole and is handed to the
        // installer.
        GameHallActivity.startApkDownload(hall, TestSupport.chunked(99)); // no length given
        TestSupport.waitFor(() -> !hall.downloadDialog.isShowing(), 5000);
        assertEquals(99, new File(shadowOf(hall).getNextStartedActivity().getData().getPath()).length());
        other.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // A third download is cancelled from its box, which closes it.
        hall.downloadDialog.findViewById(R.id.cancel).performClick();
        assertFalse(hall.downloadDialog.isShowing());
    }

    @Test
    public void eachButtonOpensItsScreenAndBackLeavesTheHall() {
        TestSupport.start();
        try {
            open(login(user(5000)));
            // Each row is button id, expected screen and request code; -1 is the code a plain
            // startActivity records.
            Object[][] buttons = {{R.id.message, MessageActivity.class, -1}, {R.id.chat, ChatActivity.class, -1},
                    {R.id.task, TaskActivity.class, 8}, {R.id.rank, RankActivity.class, -1},
                    {R.id.setting, GameSettingActivity.class, -1}, {R.id.feedback, FeedBackActivity.class, -1},
                    {R.id.help, HelpActivity.class, -1}, {R.id.present, PrizeActivity.class, -1},
                    {R.id.friend, MyFriendAcitivty.class, -1}, {R.id.activity, ActivityActivity.class, -1},
                    {R.id.head, UserInfoActivity.class, 1}, {R.id.material, UserInfoActivity.class, 1},
                    {R.id.pay_btn, ShopActivity.class, 7}};
            for (Object[] b : buttons) {
                hall.findViewById((Integer) b[0]).performClick();
                ShadowActivity.IntentForResult started = shadowOf(hall).getNextStartedActivityForResult();
                assertEquals(((Class<?>) b[1]).getName(), started.intent.getComponent().getClassName());
                assertEquals(b[2], started.requestCode);
            }
            hall.findViewById(R.id.back).performClick();
            assertTrue(hall.isFinishing());
            // Leaving by the back button also resets the table number to -1.
            assertEquals(-1, config.tableNumber);
        } finally {
            AppSettings.platformId = "0";
        }
    }

    @Test
    public void theMenuKeyShowsTheMenuWhoseItemsOpenTheirScreensAndBackClosesIt() {
        open(login(user(5000)));
        Class<?>[] screens = {UserInfoActivity.class, GameSettingActivity.class, HelpActivity.class,
                FeedBackActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Each pass reopens the menu, since an item click closes it.
            hall.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(menu.isShowing());
            ListView list = (ListView) menu.getContentView();
            assertEquals(4, list.getCount());
            View item = list.getAdapter().getView(i, null, list);
            assertEquals(new String[] {"个人资料", "游戏设置", "帮      助", "意见反馈"}[i], ((TextView) item).getText());
            list.performItemClick(item, i, i);
            assertFalse(menu.isShowing());
            assertEquals(screens[i].getName(), shadowOf(hall).getNextStartedActivity().getComponent().getClassName());
        }
        // One back press with the menu open both closes the menu and finishes the hall.
        hall.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        hall.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertTrue(hall.isFinishing());
    }

    @Test
    public void scrollingTheButtonBarSwapsTheArrows() {
        open(login(user(5000)));
        View bar = hall.findViewById(R.id.buttonScroll);
        View.OnTouchListener touch = shadowOf(bar).getOnTouchListener();
        long t = SystemClock.uptimeMillis();
        // A move 100 px to the left puts the right arrow at its end image and starts the left
        // arrow's animation; moving back swaps them.
        touch.onTouch(bar, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 10, 0));
        touch.onTouch(bar, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 10, 0));
        assertEquals(R.drawable.no_right, backgroundRes(hall.findViewById(R.id.right_turn)));
        assertTrue(((AnimationDrawable) hall.findViewById(R.id.left_turn).getBackground()).isRunning());
        touch.onTouch(bar, MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 300, 10, 0));
        assertEquals(R.drawable.no_left, backgroundRes(hall.findViewById(R.id.left_turn)));
        assertTrue(((AnimationDrawable) hall.findViewById(R.id.right_turn).getBackground()).isRunning());
    }
}
