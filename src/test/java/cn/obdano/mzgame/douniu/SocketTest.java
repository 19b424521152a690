/*
 * Tests cover the socket layer: GameClient splitting a stream of encoded packets, PacketBuffer's
 * fixed-width strings, and RoomClient turning user and table packets into seat records. A proxy
 * that refuses the tunnel is tested too. Probe, a BaseActivity resumed before each test, records a
 * copy of every message the layer posts to the screen in front, so tests look messages up by their
 * what code after idling the main looper.
 */
package cn.obdano.mzgame.douniu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.obdano.mzgame.douniu.common.BaseActivity;
import cn.obdano.mzgame.douniu.common.GameClient;
import cn.obdano.mzgame.douniu.common.RoomClient;
import cn.obdano.mzgame.douniu.common.ManagerRegistry;
import cn.obdano.mzgame.douniu.common.SeatRecordList;
import cn.obdano.mzgame.douniu.net.PacketBuffer;
import standin.SocketStandIn;

@RunWith(RobolectricTestRunner.class)
public class SocketTest {
    /** A screen in front that records what the socket layer posts to it. */
    public static class Probe extends BaseActivity {
        final List<Message> got = new ArrayList<>();

        @Override
        protected boolean handleMessage(Message msg) {
            // The handled message is recycled by the looper after dispatch, so a copy is kept
            // instead.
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
        // The client's receive key matches the encoder's key, so the client can decode what the
        // encoder writes.
        client.getSocket().receiveKey = 0x2468ACE1;
        SocketStandIn.Cipher server = new SocketStandIn.Cipher(0x2468ACE1);
        byte[] first = server.encode(1, 101, new byte[] {7, 0, 0, 0, 'n', 'o', 0});
        byte[] second = server.encode(1, 102, new byte[0]);
        // Both packets arrive in one buffer, so the client must find where the 15-byte first
        // packet ends before reading the second.
        byte[] both = new byte[first.length + second.length];
        System.arraycopy(first, 0, both, 0, first.length);
        System.arraycopy(second, 0, both, first.length, second.length);

        client.onData(both, both.length);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(15, first.length);
        Bundle error = (Bundle) probe.find(102).obj;
        // The payload's first int, 7, becomes errorCode, and the bytes before the zero become
        // errorDescribe.
        assertEquals(7, error.getInt("errorCode"));
        assertEquals("no", error.getString("errorDescribe"));
        assertNotNull(probe.find(103));
    }

    @Test
    public void fixedStringsGrowTheBufferByTheWholeField() {
        PacketBuffer gbk = PacketBuffer.allocate(8);
        // Each fixed string takes its whole field, however short the text, and the 8-byte buffer
        // grows to fit: 32 + 4 = 36, and 36 + 4 = 40 for writeFixedString36.
        gbk.writeFixedString("ab", "GBK", 32);
        gbk.writeInt(1);
        PacketBuffer password = PacketBuffer.allocate(8);
        password.writeFixedString36("ab");
        password.writeInt(1);
        assertEquals(36, gbk.getPosition());
        assertEquals(40, password.getPosition());
    }

    /** A 2/100 user record: id, table, chair, status and gold; the rest zero, no text fields. */
    private static byte[] record(int id, int table, int chair, int status, int gold) {
        return ByteBuffer.allocate(72).order(ByteOrder.LITTLE_ENDIAN).putInt(0, id).putShort(12, (short) table)
                .putShort(14, (short) chair).putInt(16, status).putInt(32, gold).array();
    }

    @Test
    public void roomRecordsStatusesAndTableStatesKeepTheSeatsCurrent() {
        RoomClient room = new RoomClient();
        SeatRecordList tables = ManagerRegistry.getInstance().getSeatRecordList();
        room.handlePacket((short) 4, (short) 100, new byte[] {2, 0, 1, 0, 0, 1}, 6); // before anyone sits
        shadowOf(Looper.getMainLooper()).idle();
        // A 4/100 packet that comes before any user record still posts message 1008.
        assertNotNull(probe.find(1008));

        room.handlePacket((short) 2, (short) 100, record(7, 5, 0, 2, 100), 72);
        room.handlePacket((short) 2, (short) 100, record(7, 5, 0, 2, 250), 72); // sent again
        // User 7 sent again with gold 250 updates the one record instead of adding a second.
        assertEquals(250, ManagerRegistry.getInstance().getRoomUserList().findUserById(7).gameGold);
        room.handlePacket((short) 2, (short) 100, record(8, 5, 1, 4, 0), 72); // looks on
        room.handlePacket((short) 2, (short) 101, new byte[] {8, 0, 0, 0, 5, 0, 1, 0, 2, 0, 0, 0}, 12); // sits there
        assertEquals(2, tables.getSlotItem(5, 1).userStatus);

        // These two 4/101 packets differ in one byte: with 1 both seats of table 5 go to status 5,
        // with 0 seat 0 goes back to 2.
        room.handlePacket((short) 4, (short) 101, new byte[] {5, 0, 1, 0}, 4); // play starts, lock unchanged
        assertEquals(5, tables.getSlotItem(5, 0).userStatus);
        assertEquals(5, tables.getSlotItem(5, 1).userStatus);
        room.handlePacket((short) 4, (short) 101, new byte[] {5, 0, 0, 0}, 4);
        assertEquals(2, tables.getSlotItem(5, 0).userStatus);

        tables.setSlotItem(3, 0, null);
        // Clearing a seat with null still leaves a record that findById returns for 3.
        assertNotNull(tables.findById(3));
    }

    @Test
    public void aProxyThatRefusesTheTunnelEndsTheConnection() throws Exception {
        try (ServerSocket proxy = new ServerSocket(0)) {
            // Port 0 gives a free local port, and the mobile network is routed through it as the
            // proxy.
            TestSupport.network(ConnectivityManager.TYPE_MOBILE, "cmwap", "127.0.0.1", proxy.getLocalPort());
            GameClient client = new GameClient();
            client.getSocket().connect("127.0.0.1", 9);
            try (Socket tunnel = proxy.accept()) {
                // Answering the tunnel request with 407 must make the client post message 2 and
                // disconnect, without ever posting message 1.
                tunnel.getOutputStream().write("HTTP/1.1 407 Proxy Authentication Required\r\n\r\n".getBytes());
                TestSupport.waitFor(() -> probe.find(2) != null, 5000);
            }
            assertFalse(client.getSocket().isConnected());
            assertNull(probe.find(1));
        }
    }
}
