/*
 * Drives GameActivity against the room server of RoomStandIn. enter() logs a new user in through
 * GameClient to get the station list, logs on to a room through the shared RoomClient, waits for a
 * seat, and opens the table with the extras the hall passes. Timers, animations and socket replies
 * interleave, so waitFor advances both real time and the main looper until a condition holds.
 * setUp fixes the deck, and tearDown leaves the table and clears the shared room, seat and config
 * state so the next test starts empty.
 */
package cn.obdano.mzgame.douniu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import cn.obdano.mzgame.douniu.common.RoomInfo;
import cn.obdano.mzgame.douniu.common.GameClient;
import cn.obdano.mzgame.douniu.common.GameConfig;
import cn.obdano.mzgame.douniu.common.AppSettings;
import cn.obdano.mzgame.douniu.common.RoomClient;
import cn.obdano.mzgame.douniu.common.ManagerRegistry;
import cn.obdano.mzgame.douniu.common.Md5Digest;
import cn.obdano.mzgame.douniu.common.SeatRecord;
import standin.GameRound;
import standin.RoomStandIn;
import standin.Store;

/** The game table against the stand-in room server; the other three chairs are its stand-in players. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private SocketTest.Probe probe;
    private GameActivity game;
    private Store.User user;

    @Before
    public void setUp() {
        TestSupport.server();
        // Gives every MediaPlayer source a 1000 ms length, so sound playback under Robolectric has
        // media info to work with.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The probe activity records incoming socket messages, which enter() looks up with
        // probe.find.
        probe = Robolectric.buildActivity(SocketTest.Probe.class).create().resume().get();
        GameRound.testDeck = CardUtils.CARDS; // dealt unshuffled: no hand opens by itself
    }

    @After
    public void tearDown() {
        if (game != null) {
            game.exitGame(-1); // stops its timers, which would otherwise act on the next test's link
        }
        ManagerRegistry.getInstance().getRoomClient().disconnect();
        // These lists belong to the ManagerRegistry singleton and outlive the test, so they are
        // emptied here.
        ManagerRegistry.getInstance().getRoomUserList().users.clear();
        ManagerRegistry.getInstance().getSeatRecordList().clear();
        // Resetting to -1 keeps a later enter() from reading this test's table and seat.
        GameConfig.getInstance().tableNumber = -1;
        GameConfig.getInstance().seatNumber = -1;
        // Clearing testDeck keeps this class's fixed deck from reaching other tests.
        GameRound.testDeck = null;
    }

    /** Idles the main looper as real time passes (timers, animations, delayed messages) until cond holds. */
    static void waitFor(BooleanSupplier cond, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met within " + ms + " ms");
            }
            try {
                // The real sleep lets socket threads deliver; idleFor then runs main-looper work
                // due in the same 20 ms, so delayed messages advance at about real pace.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Logs in as a new user, logs on to the first room of the tab, sits anywhere and opens the table as the hall does. */
    private void enter(int tab) {
        user = Store.add("game" + System.nanoTime(), Md5Digest.md5Hex("pw"), "牛仔");
        // 50000 is the balance later tests measure from, for example 49997 after a 3-bean prize
        // and 49900 after a forced exit.
        user.gold = 50000;
        GameClient login = new GameClient();
        login.connect();
        waitFor(() -> probe.find(1) != null, 5000);
        login.sendLogin(user.account, user.password);
        waitFor(() -> probe.find(104) != null, 5000);
        login.disconnect();
        // Clearing probe.got makes the next probe.find(1) match the room connection's message, not
        // the login's.
        probe.got.clear();
        // findOpenRoom picks a room on the first station of this tab, from the station list held
        // in ManagerRegistry.
        RoomInfo room = ManagerRegistry.getInstance().getStationList().getStation(0, tab).findOpenRoom();
        GameConfig cfg = GameConfig.getInstance();
        // The password is put in GameConfig before sendLoginInfo logs on to the room.
        cfg.userPwd = user.password;
        RoomClient service = ManagerRegistry.getInstance().getRoomClient();
        service.connect(room.host, room.port);
        waitFor(() -> probe.find(1) != null, 5000);
        service.sendLoginInfo();
        waitFor(() -> probe.find(1014) != null, 5000);
        service.sendChat("123");
        waitFor(() -> probe.find(1010) != null, 5000);
        SeatRecord table = ManagerRegistry.getInstance().getSeatRecordList().findById(cfg.tableNumber);
        // The table is opened only once slot 3 of our table holds an item.
        waitFor(() -> table.slots[3] != null && table.slots[3].item != null, 5000);
        // cellScore is 10 on tab 0 and 1000 on the other tabs.
        Intent intent = new Intent().putExtra("tableID", cfg.tableNumber).putExtra("cellScore", tab == 0 ? 10 : 1000)
                .putExtra("roomID", room.roomId).putExtra("stationType", tab);
        game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        waitFor(() -> shown(R.id.time_bg), 5000);
    }

    /** Ready, and wait for the bet bar (the first hand's banker is a stand-in player). */
    private void toBets() {
        // View 4 is the ready button; after it the first hand starts and the bet bar appears.
        view(4).performClick();
        waitFor(() -> shown(R.id.betScroller), 5000);
    }

    /** Bet, and wait until my cards are dealt and can be shown. */
    private void toCards() {
        toBets();
        // View 6 places the bet; view 12 showing means the cards are dealt and can be shown.
        view(6).performClick();
        waitFor(() -> shown(12), 10000);
    }

    private boolean shown(int id) {
        View v = game.findViewById(id);
        return v != null && v.isShown();
    }

    private View view(int id) {
        return game.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private Object field(Object owner, String name) {
        // Reads a private field by reflection, for state the activity does not expose.
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void entersTheTableWithThePlayersSeated() {
        enter(0);
        // Our own chair is drawn at the bottom, with the user's nickname and 50000 gold.
        assertEquals("牛仔", text(R.id.bottom_name));
        assertEquals("50000", text(R.id.bottom_mzdou_count));
        for (int id : new int[] {R.id.top_name, R.id.right_name, R.id.left_name}) {
            assertTrue(text(id).startsWith("玩家"));
        }
        // The other players get ready on their own shortly after we sit.
        waitFor(() -> shown(R.id.top_ready) && shown(R.id.right_ready) && shown(R.id.left_ready), 5000);
    }

    @Test
    public void startShowsReadyAndBeginsTheHand() {
        enter(0);
        view(4).performClick();
        assertTrue(shown(R.id.bottom_ready));
        // Ready hides view 4 at once and shows our ready mark.
        assertFalse(shown(4));
        waitFor(() -> shown(R.id.betScroller), 5000);
    }

    @Test
    public void readyCountdownRunningOutLeavesTheTable() {
        enter(0);
        ((NumberView) view(R.id.time)).setText("0");
        // Forcing the countdown label to 0 counts as the timer running out: the table closes and
        // the room user list is emptied.
        waitFor(() -> game.isFinishing(), 5000);
        assertTrue(ManagerRegistry.getInstance().getRoomUserList().users.isEmpty());
    }

    @Test
    public void changeTableSeatsAtAnotherTable() {
        enter(0);
        int table = GameConfig.getInstance().tableNumber;
        String top = text(R.id.top_name);
        // View 5 changes table; the wait needs a new table number and a different top player, and
        // the ready button returns for the new table.
        view(5).performClick();
        waitFor(() -> GameConfig.getInstance().tableNumber != table && shown(R.id.top_user_info)
                && !text(R.id.top_name).equals(top), 5000);
        assertTrue(shown(4));
    }

    @Test
    public void fixedBankerIsPlacedAtItsSeat() {
        enter(0);
        toBets();
        waitFor(() -> shown(R.id.banker), 5000);
        // Chair 1 banks the first hand; seen from our chair 0 it sits on the left.
        RelativeLayout.LayoutParams at = (RelativeLayout.LayoutParams) view(R.id.banker).getLayoutParams();
        assertEquals(4, at.leftMargin);
        assertEquals(160, at.topMargin);
    }

    @Test
    public void robbingTheBankerMakesUsTheBankerWhoWaits() {
        enter(1);
        view(4).performClick();
        // On tab 1 the vie button appears after ready; view 27 makes us banker, so we wait for the
        // others' bets and get no bet bar.
        waitFor(() -> shown(R.id.vie_btn), 5000);
        view(27).performClick();
        waitFor(() -> shown(R.id.wait) && shown(R.id.banker), 10000);
        assertFalse(shown(R.id.betScroller));
    }

    @Test
    public void betsInStepsOfTheCellCappedByMaximumAndGold() {
        enter(0);
        // With 35 gold and a cell of 10, the bar starts at one cell, 10; sliding 100 of 100 gives
        // 30 and returns true; sliding 150 of 100 returns false and shows the whole 35.
        GameConfig.getInstance().gold = 35;
        toBets();
        assertEquals("10", text(R.id.bet_value));
        assertTrue(game.onSlide(100, 100));
        assertEquals("30", text(R.id.bet_value));
        assertFalse(game.onSlide(150, 100));
        assertEquals("35", text(R.id.bet_value));
        // Sliding back to 0 returns to one cell, so the chip placed is 10.
        game.onSlide(0, 100);
        view(6).performClick();
        assertEquals("10", text(R.id.bottom_chip));
        // The other players then place their own chips.
        waitFor(() -> shown(R.id.top_chip) && shown(R.id.right_chip), 5000);
    }

    @Test
    public void dealsEveryHandAndShowsMyCardsFaceUp() {
        enter(0);
        toCards();
        // Views 7 to 11 are our five cards, each valued from 1 to 10.
        for (int id = 7; id <= 11; id++) {
            MeCardView card = (MeCardView) view(id);
            assertTrue(card.isShown());
            assertTrue(card.getCardData().getValue() >= 1 && card.getCardData().getValue() <= 10);
        }
        for (int id : new int[] {R.id.top_card, R.id.right_card, R.id.left_card}) {
            assertTrue(shown(id));
        }
    }

    @Test
    public void raisingCardsSumsThemAndShowNeedsThree() {
        enter(0);
        toCards();
        int sum = 0;
        // The click on the fourth card is ignored: only three cards can be raised, and sum_number
        // adds their values.
        for (int id = 7; id <= 10; id++) {
            view(id).performClick();
        }
        for (int id = 7; id <= 9; id++) {
            assertTrue(((MeCardView) view(id)).isPicked());
            sum += ((MeCardView) view(id)).getCardData().getValue();
        }
        assertFalse(((MeCardView) view(10)).isPicked());
        assertEquals(String.valueOf(sum), ((NumberView) view(R.id.sum_number)).getText());
        // With two cards raised, show (view 12) brings up view 24; with three raised it hides 24
        // and shows our hand as bottom_card.
        view(9).performClick();
        view(12).performClick();
        assertTrue(shown(24));
        view(9).performClick();
        view(12).performClick();
        assertFalse(shown(24));
        assertTrue(shown(R.id.bottom_card));
    }

    @Test
    public void aBombOpensByItself() {
        GameRound.testDeck = new byte[] {0x01, 0x11, 0x21, 0x31, 0x05, 0x02, 0x12, 0x22, 0x32, 0x06,
                0x03, 0x13, 0x23, 0x33, 0x07, 0x04, 0x14, 0x24, 0x34, 0x08}; // a bomb in every hand
        enter(0);
        toBets();
        view(6).performClick();
        // The hand is rated without the show button: bottom_cattle shows the sizha image and view
        // 12 never appears.
        waitFor(() -> shown(R.id.bottom_cattle), 10000);
        assertEquals(R.drawable.suit_patterns_text_sizha,
                shadowOf(((android.widget.ImageView) view(R.id.bottom_cattle)).getDrawable()).getCreatedFromResId());
        assertFalse(shown(12));
    }

    @Test
    public void othersHandsTurnFaceUpWithTheirBull() {
        enter(0);
        toCards();
        waitFor(() -> shown(R.id.top_cattle) && shown(R.id.right_cattle) && shown(R.id.left_cattle), 10000);
    }

    @Test
    public void resultShowsTheScoreDialogAndTheNewGold() {
        enter(0);
        toCards();
        // After view 13 the round settles: scoreDialog has six rows, and row 2 is ours, drawn in
        // the first-text colour.
        view(13).performClick();
        waitFor(() -> game.scoreDialog != null && game.scoreDialog.isShowing(), 10000);
        android.widget.TableLayout rows = game.scoreDialog.findViewById(R.id.table);
        assertEquals(6, rows.getChildCount());
        TextView mine = (TextView) ((TableRow) rows.getChildAt(2)).getChildAt(0);
        assertEquals("牛仔", mine.getText().toString());
        assertEquals(game.getResources().getColor(R.color.score_first_text_color), mine.getCurrentTextColor());
        assertEquals("没牛", ((TextView) ((TableRow) rows.getChildAt(2)).getChildAt(1)).getText().toString());
        // The gold label must end equal to the stored gold, and that gold must have moved off
        // 50000.
        waitFor(() -> text(R.id.bottom_mzdou_count).equals(String.valueOf(user.gold)) && user.gold != 50000, 5000);
        // Six seconds of looper time are enough for the score dialog to close by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(game.scoreDialog.isShowing());
    }

    @Test
    public void playerInfoAddsAFriendAndGivesAPrize() {
        enter(0);
        // View 20 opens a player's info dialog; adding a friend and giving a prize are each
        // confirmed by a toast.
        view(20).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) info.findViewById(R.id.nickName)).getText().toString().startsWith("玩家"));
        info.findViewById(R.id.add_friend).performClick();
        waitFor(() -> "添加好友成功".equals(toast()), 5000);
        view(20).performClick();
        info = ShadowDialog.getLatestDialog();
        SeekBar count = info.findViewById(R.id.prize_Seek);
        // Calls the seek listener directly with progress 3; the prize then costs 3 gold, taking
        // 50000 to 49997.
        shadowOf(count).getOnSeekBarChangeListener().onProgressChanged(count, 3, true);
        info.findViewById(R.id.give_prize).performClick();
        waitFor(() -> "赠送成功".equals(toast()), 5000);
        assertEquals(49997, user.gold);
    }

    /** The text of the latest dialog when it shows one, else "". */
    private static String latestText() {
        // An empty string instead of null lets the waits call contains and equals directly.
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null || !d.isShowing() ? null : d.findViewById(R.id.text);
        return t == null ? "" : t.getText().toString();
    }

    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void chatPhrasesAndFacesShowBySpeaker() {
        enter(0);
        // View 2 opens the phrase list; picking phrase 1 copies it into textEdit before sending.
        view(2).performClick();
        ListView phrases = game.talkDialog.findViewById(R.id.talkList);
        phrases.performItemClick(phrases.getAdapter().getView(1, null, phrases), 1, 1);
        assertEquals("快点，花儿都凋谢了！", game.textEdit.getText().toString());
        game.talkDialog.findViewById(R.id.sendText).performClick();
        // Our own bubble and face show at index 2 of toastWindows and emoticonWindows.
        PopupWindow[] bubbles = (PopupWindow[]) field(game, "toastWindows");
        waitFor(() -> bubbles[2] != null && bubbles[2].isShowing(), 5000);
        assertEquals("快点，花儿都凋谢了！", ((TextView) bubbles[2].getContentView().findViewById(R.id.text)).getText().toString());
        view(25).performClick();
        GridView faces = game.faceDialog.findViewById(R.id.faceList);
        faces.performItemClick(null, 18, 18);
        PopupWindow[] gifs = (PopupWindow[]) field(game, "emoticonWindows");
        waitFor(() -> gifs[2] != null && gifs[2].isShowing(), 5000);
        GifView gif = gifs[2].getContentView().findViewById(R.id.gif);
        // The face counts as shown only once its first frame is decoded.
        waitFor(() -> gif.frameBitmap != null, 5000);
    }

    @Test
    public void aFaceThatIsNoGifIsReportedAsFailed() {
        Boolean[] told = {null};
        // run() is called on this thread; bytes that are not a GIF make the callback report false.
        new GifDecoder(new java.io.ByteArrayInputStream("PNG-not-a-gif".getBytes()), (ok, frame) -> told[0] = ok).run();
        assertEquals(Boolean.FALSE, told[0]);
    }

    @Test
    public void beanPrizeRipensAndCountsIntoTheGold() {
        enter(0);
        // View 15 is the prize; before it ripens its tip shows the time left, five minutes.
        view(15).performClick();
        assertEquals("成熟还需5分钟！", ((TextView) game.prizeTip.getContentView().findViewById(R.id.prizeText)).getText().toString());
        // Setting prizeElapsed to 5 × 60000 ms ripens it; clicking 15 then 16 collects 10 beans,
        // taking 50000 to 50010, and view 15 shows again.
        GameConfig.getInstance().prizeElapsed = 5 * 60000L;
        view(15).performClick();
        view(16).performClick();
        waitFor(() -> shown(15) && text(R.id.bottom_mzdou_count).equals("50010"), 5000);
        assertEquals(50010, user.gold);
    }

    @Test
    public void exitLeavesAndAForcedExitInAHandCostsBeans() {
        enter(0);
        toBets();
        // View 3 exits; leaving in a hand records one flee and takes 100 beans, from 50000 to
        // 49900.
        view(3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(game.isFinishing());
        waitFor(() -> user.flee == 1 && user.gold == 49900, 5000);
    }

    @Test
    public void menuTogglesTheToolsAndTheClockShowsTheTime() {
        String before = new SimpleDateFormat("HH:mm").format(new Date());
        enter(0);
        // View 26 opens the tools; a touch up on the table closes them and brings 26 back.
        view(26).performClick();
        assertTrue(shown(R.id.tool));
        game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(shown(26));
        assertFalse(shown(R.id.tool));
        Object time = field(view(R.id.current_time), "timeText");
        // The time is taken before and after enter(), so the check passes if the minute turns in
        // between.
        assertTrue(time.equals(before) || time.equals(new SimpleDateFormat("HH:mm").format(new Date())));
    }

    @Test
    public void shortBeansOpenTheShopFromTheTable() {
        // platformId is saved and restored in finally, so whatever this run leaves in it does not
        // reach other tests.
        String platform = AppSettings.platformId;
        TestSupport.start();
        probe = Robolectric.buildActivity(SocketTest.Probe.class).create().resume().get(); // the start took the socket's messages
        enter(0);
        // With 100 gold, changing table brings up the low-bean prompt, and pay leaves the table
        // for ShopActivity with the current gold as an extra.
        user.gold = 100;
        try {
            view(5).performClick();
            waitFor(() -> latestText().contains("拇指豆少于"), 5000);
            ShadowDialog.getLatestDialog().findViewById(R.id.pay).performClick();
        } finally {
            AppSettings.platformId = platform;
        }
        Intent shop = shadowOf(game).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(GameConfig.getInstance().gold, shop.getIntExtra("gold", -1));
        assertTrue(game.isFinishing());
    }

    @Test
    public void noticesAndGameMessagesPopUp() {
        enter(0);
        // A room notice shows as a message box; after OK the hand plays on.
        RoomStandIn.notice(0, "服务器将于今晚维护");
        waitFor(() -> latestText().equals("服务器将于今晚维护"), 5000);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        toCards();
        // Lowering gold before the result makes the settlement raise the low-bean prompt, and OK
        // leaves the table.
        user.gold = 100;
        view(13).performClick();
        waitFor(() -> latestText().contains("拇指豆少于"), 10000);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void reconnectsAfterADroppedLinkAndPlaysOn() {
        enter(0);
        toBets();
        // Closes the room socket; the client reconnects by itself, and after half a second of
        // looper time the bet still goes through and the cards are dealt.
        ManagerRegistry.getInstance().getRoomClient().getSocket().close(true);
        waitFor(() -> ManagerRegistry.getInstance().getRoomClient().getSocket().isConnected(), 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        view(6).performClick();
        waitFor(() -> shown(12), 10000);
    }

    @Test
    public void cardUtilsRatesEachHandAndArrangesTheBull() {
        byte[][] hands = {
                {0x01, 0x11, 0x02, 0x12, 0x21}, // five small
                {0x0b, 0x1c, 0x2d, 0x3b, 0x0c}, // five flower
                {0x05, 0x15, 0x25, 0x35, 0x03}, // four of a kind
                {0x0a, 0x1b, 0x2c, 0x03, 0x37}, // bull-bull
                {0x04, 0x15, 0x23, 0x37, 0x0a}, // bull 9
                {0x01, 0x12, 0x24, 0x38, 0x09}, // no bull
        };
        // The expected type for each hand above, in the same order.
        int[] types = {13, 12, 11, 10, 9, 0};
        for (int i = 0; i < hands.length; i++) {
            assertEquals(types[i], CardUtils.getCardsType(hands[i]));
        }
        byte[] bull = hands[4].clone();
        // For a hand with a bull, arrangeCards returns true and reorders it in place; for one
        // without, it returns false and leaves the order as dealt.
        assertTrue(CardUtils.arrangeCards(bull));
        assertArrayEquals(new byte[] {0x23, 0x37, 0x0a, 0x04, 0x15}, bull);
        byte[] none = hands[5].clone();
        assertFalse(CardUtils.arrangeCards(none));
        assertArrayEquals(hands[5], none);
    }
}
