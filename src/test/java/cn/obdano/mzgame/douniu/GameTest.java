package cn.obdano.mzgame.douniu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.obdano.mzgame.douniu.common.ConfigRecord;
import cn.obdano.mzgame.douniu.common.GameClient;
import cn.obdano.mzgame.douniu.common.GameConfig;
import cn.obdano.mzgame.douniu.common.GameMessageHandler;
import cn.obdano.mzgame.douniu.common.ManagerRegistry;
import cn.obdano.mzgame.douniu.common.Md5Digest;
import cn.obdano.mzgame.douniu.common.SeatRecord;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private SocketTest.Probe probe;
    private GameActivity game;
    private Store.User user;

    @Before
    public void setUp() {
        TestSupport.server();
        probe = Robolectric.buildActivity(SocketTest.Probe.class).create().resume().get();
    }

    @After
    public void tearDown() {
        ManagerRegistry.getInstance().getMessageHandler().disconnect();
    }

    /** Idles the main looper as real time passes (animations and delayed messages run) until cond holds. */
    static void waitFor(BooleanSupplier cond, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                new Throwable("DBG timeout").printStackTrace(System.out);
                fail("condition not met within " + ms + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Logs in as a new user, logs on to the station's room, sits anywhere and opens the table as the hall does. */
    private void enter(int tab) {
        user = Store.add("game" + System.nanoTime(), Md5Digest.md5Hex("pw"), "牛仔");
        user.gold = 50000;
        GameClient login = new GameClient();
        login.connect();
        waitFor(() -> probe.find(1) != null, 5000);
        login.sendLogin(user.account, user.password);
        waitFor(() -> probe.find(104) != null, 5000);
        login.disconnect();
        probe.got.clear();
        ConfigRecord room = ManagerRegistry.getInstance().getSeatTable().getSeat(tab, 0).findLowScoreEntry();
        GameConfig cfg = GameConfig.getInstance();
        cfg.userPwd = user.password;
        GameMessageHandler service = ManagerRegistry.getInstance().getMessageHandler();
        service.connect(room.label, room.level);
        waitFor(() -> probe.find(1) != null, 5000);
        service.sendLoginInfo();
        waitFor(() -> probe.find(1014) != null, 5000);
        service.sendChat("123");
        waitFor(() -> probe.find(1010) != null, 5000);
        SeatRecord table = ManagerRegistry.getInstance().getBcManager().findById(cfg.cardBack);
        waitFor(() -> table.slots[3] != null && table.slots[3].item != null, 5000);
        Intent intent = new Intent().putExtra("tableID", cfg.cardBack).putExtra("cellScore", 10)
                .putExtra("roomID", room.flags).putExtra("stationType", tab);
        game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
    }

    static long t0 = System.currentTimeMillis();
    static void dbg(String s) {
        System.out.println("DBG " + (System.currentTimeMillis() - t0) + " " + s);
    }

    private View view(int id) {
        return game.findViewById(id);
    }

    @Test
    public void playsAHand() {
        dbg("start");
        enter(0);
        dbg("entered");
        waitFor(() -> view(R.id.time_bg).isShown(), 5000);
        dbg("scene");
        assertEquals("牛仔", ((TextView) view(R.id.bottom_name)).getText().toString());
        assertTrue(view(R.id.top_user_info).isShown());
        view(4).performClick();
        waitFor(() -> view(R.id.betScroller) != null && view(R.id.betScroller).isShown(), 5000);
        dbg("bet bar");
        view(6).performClick();
        waitFor(() -> view(R.id.me_card_bg).isShown() && view(12) != null && view(12).isShown(), 10000);
        dbg("cards");
        view(13).performClick();
        waitFor(() -> game.scoreDialog != null && game.scoreDialog.isShowing(), 10000);
    }
}
