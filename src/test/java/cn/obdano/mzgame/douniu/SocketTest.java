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
import cn.obdano.mzgame.douniu.net.PacketBuffer;
import standin.SocketStandIn;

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
    public void fixedStringsGrowTheBufferByTheWholeField() {
        PacketBuffer gbk = PacketBuffer.allocate(8);
        gbk.writeFixedString("ab", "GBK", 32);
        gbk.writeInt(1);
        PacketBuffer password = PacketBuffer.allocate(8);
        password.writeFixedString36("ab");
        password.writeInt(1);
        assertEquals(36, gbk.getPosition());
        assertEquals(40, password.getPosition());
    }
}
