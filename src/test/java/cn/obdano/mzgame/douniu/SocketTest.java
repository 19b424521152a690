package cn.obdano.mzgame.douniu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.obdano.mzgame.douniu.common.BaseActivity;
import cn.obdano.mzgame.douniu.common.GameClient;
import cn.obdano.mzgame.douniu.common.GameConfig;
import cn.obdano.mzgame.douniu.common.GameConfig2;
import cn.obdano.mzgame.douniu.common.ManagerRegistry;
import cn.obdano.mzgame.douniu.common.Md5Digest;
import standin.SocketStandIn;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class SocketTest {
    /** A screen in front that records what the socket layer posts to it. */
    public static class Probe extends BaseActivity {
        final List<Message> got = new ArrayList<>();

        @Override
        protected boolean handleMessage(Message msg) {
            got.add(Message.obtain(msg));
            return true;
        }

        Message find(int what) {
            for (Message m : got) {
                if (m.what == what) {
                    return m;
                }
            }
            return null;
        }
    }

    private Probe probe;

    @Before
    public void setUp() {
        probe = Robolectric.buildActivity(Probe.class).create().resume().get();
    }

    @Test
    public void readsServerPacketsWhoseLengthIsNotAMultipleOf4() {
        GameClient client = new GameClient();
        client.getState().readCount = 0x2468ACE1;
        SocketStandIn.Cipher server = new SocketStandIn.Cipher(0x2468ACE1);
        byte[] first = server.encode(1, 101, new byte[] {7, 0, 0, 0, 'n', 'o', 0});
        byte[] second = server.encode(1, 102, new byte[0]);
        byte[] both = new byte[first.length + second.length];
        System.arraycopy(first, 0, both, 0, first.length);
        System.arraycopy(second, 0, both, first.length, second.length);

        client.onData(both, both.length);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(15, first.length);
        Bundle error = (Bundle) probe.find(102).obj;
        assertEquals(7, error.getInt("errorCode"));
        assertEquals("no", error.getString("errorDescribe"));
        assertNotNull(probe.find(103));
    }

    @Test
    public void logsInOnTheStandInLoginServer() {
        TestSupport.server();
        GameConfig2.init(probe);
        Store.User user = Store.add("sock" + System.nanoTime(), Md5Digest.md5Hex("secret"), "袜子");
        GameClient client = new GameClient();
        client.connect();
        TestSupport.waitFor(() -> probe.find(1) != null, 5000);

        client.sendLogin(user.account, Md5Digest.md5Hex("wrong"));
        TestSupport.waitFor(() -> probe.find(102) != null, 5000);
        assertEquals("帐号或密码错误！", ((Bundle) probe.find(102).obj).getString("errorDescribe"));

        client.sendLogin(user.account, user.password);
        TestSupport.waitFor(() -> probe.find(104) != null, 5000);
        client.disconnect();
        assertNotNull(probe.find(101));
        assertEquals(user.id, GameConfig.getInstance().roomId);
        assertEquals("袜子", GameConfig.getInstance().sessionToken);
        assertEquals(2, ManagerRegistry.getInstance().getSeatTable().countSeats(0));
        assertEquals(Integer.parseInt(TestSupport.server().config.getProperty("roomPort")), ManagerRegistry.getInstance().getSeatTable().getSeat(0, 0).findLowScoreEntry().level);
    }
}
