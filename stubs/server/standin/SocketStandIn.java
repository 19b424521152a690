package standin;

import cn.obdano.mzgame.douniu.common.CipherTables;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * STAND-IN GAME SERVER, socket side (not the real server, which can't be had): the app's packet
 * codec (framing, checksum, CipherTables substitution, rolling XOR key with the client's
 * first-packet seed), the login server (LoginStandIn) on serverPort and the room servers
 * (RoomStandIn) on roomPort + station index, with a 0/1 keepalive every 20 s on every connection.
 * Started by StandInServer.
 */
public final class SocketStandIn {
    static final Charset GBK = Charset.forName("GBK");
    private static final Set<Conn> CONNS = ConcurrentHashMap.newKeySet();
    private static boolean started;

    private SocketStandIn() {
    }

    public static synchronized void start(StandInServer s) throws IOException {
        if (started) {
            return;
        }
        started = true;
        String host = s.config.getProperty("serverIp");
        int roomPort = Integer.parseInt(s.config.getProperty("roomPort"));
        for (int i = 0; i < RoomStandIn.CELL.length; i++) {
            RoomStandIn.start(i, roomPort + i, listen(host, roomPort + i));
        }
        LoginStandIn.start(s, listen(host, Integer.parseInt(s.config.getProperty("serverPort"))));
        ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(daemon("stand-in-keepalive"));
        timer.scheduleAtFixedRate(() -> CONNS.forEach(c -> c.send(0, 1, new byte[0])), 20, 20, TimeUnit.SECONDS);
    }

    private static ServerSocket listen(String host, int port) throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new java.net.InetSocketAddress(InetAddress.getByName(host), port));
        return server;
    }

    static java.util.concurrent.ThreadFactory daemon(String name) {
        return r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        };
    }

    /** Accepts clients and runs handler for each packet; onClose runs once when a client is gone. */
    static void serve(ServerSocket server, Handler handler, Consumer<Conn> onClose) {
        daemon("stand-in-accept").newThread(() -> {
            while (true) {
                Conn c;
                try {
                    c = new Conn(server.accept());
                } catch (IOException e) {
                    return;
                }
                daemon("stand-in-conn").newThread(() -> {
                    CONNS.add(c);
                    try {
                        byte[] p;
                        while ((p = c.read()) != null) {
                            ByteBuffer body = ByteBuffer.wrap(p, 8, p.length - 8).slice().order(ByteOrder.LITTLE_ENDIAN);
                            handler.handle(c, cmd(p), action(p), body);
                        }
                    } catch (Exception e) {
                        // a closed or broken link ends the client
                    } finally {
                        CONNS.remove(c);
                        c.close();
                        onClose.accept(c);
                    }
                }).start();
            }
        }).start();
    }

    private static int cmd(byte[] p) {
        return (short) ((p[4] & 0xFF) | (p[5] & 0xFF) << 8);
    }

    private static int action(byte[] p) {
        return (short) ((p[6] & 0xFF) | (p[7] & 0xFF) << 8);
    }

    interface Handler {
        void handle(Conn c, int cmd, int action, ByteBuffer body) throws Exception;
    }

    /** The app's cipher, one state per connection: keys and substitution counters each way. */
    public static final class Cipher {
        int readKey;
        int writeKey;
        byte readSub;
        byte writeSub;

        /** seed = the key the client sent in its first packet, which starts both chains. */
        public Cipher(int seed) {
            readKey = seed;
            writeKey = seed;
        }

        private static int hash(int v) {
            return (int) (((2533101L + (v & 0xFFFF) * 241103L) >> 16) & 0xFFFF);
        }

        private static int nextKey(int word) {
            return (hash(word) | hash(word >>> 16) << 16) ^ 0xA28E961F;
        }

        /** A server packet (L = 8 + body length) ciphered as the app's NetworkClient reads it. */
        public byte[] encode(int cmd, int action, byte[] body) {
            int len = 8 + body.length;
            ByteBuffer p = ByteBuffer.allocate((len + 3) & ~3).order(ByteOrder.LITTLE_ENDIAN);
            p.put((byte) 0x66).put((byte) 0).putShort((short) len).putShort((short) cmd).putShort((short) action).put(body);
            byte[] a = p.array();
            int sum = 0;
            for (int i = 4; i < len; i++) {
                sum += a[i];
                a[i] = (byte) CipherTables.keyTableA[(a[i] + writeSub) & 0xFF];
                writeSub += 3;
            }
            a[1] = (byte) -sum;
            for (int i = 4; i < a.length; i += 4) {
                int w = p.getInt(i) ^ writeKey;
                p.putInt(i, w);
                writeKey = nextKey(w);
            }
            return Arrays.copyOf(a, len);
        }

        /** Deciphers a client packet of len bytes in place (p has 3 spare bytes); false on a bad checksum. */
        boolean decode(byte[] p, int len) {
            ByteBuffer b = ByteBuffer.wrap(p).order(ByteOrder.LITTLE_ENDIAN);
            for (int i = 4; i < len; i += 4) {
                for (int j = len; j < i + 4; j++) {
                    p[j] = (byte) (readKey >> 8 * (j - i));
                }
                int w = b.getInt(i);
                b.putInt(i, w ^ readKey);
                readKey = nextKey(w);
            }
            int sum = p[1];
            for (int i = 4; i < len; i++) {
                p[i] = (byte) (CipherTables.keyTableB[p[i] & 0xFF] - readSub);
                readSub += 3;
                sum += p[i];
            }
            return (byte) sum == 0;
        }
    }

    /** One client connection. Nothing is sent before the client's first packet, which brings the seed. */
    static final class Conn {
        final Socket socket;
        private final InputStream in;
        private final OutputStream out;
        private volatile Cipher cipher;
        /** What the server part keeps for this client (its user or room member). */
        volatile Object attachment;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            in = socket.getInputStream();
            out = socket.getOutputStream();
        }

        /** The next packet deciphered (header included, the seed cut out), or null at the end. */
        byte[] read() throws IOException {
            byte[] head = in.readNBytes(4);
            if (head.length < 4) {
                return null;
            }
            int len = (head[2] & 0xFF) | (head[3] & 0xFF) << 8;
            if (len < 8 || len > 4196) {
                throw new IOException("bad packet length " + len);
            }
            byte[] p = Arrays.copyOf(head, len + 3);
            if (in.readNBytes(p, 4, len - 4) < len - 4) {
                return null;
            }
            Cipher c = cipher;
            if (c == null) {
                c = new Cipher(ByteBuffer.wrap(p, 8, 4).order(ByteOrder.LITTLE_ENDIAN).getInt());
                System.arraycopy(p, 12, p, 8, len - 12);
                len -= 4;
            }
            if (!c.decode(p, len)) {
                throw new IOException("bad checksum");
            }
            cipher = c;
            return Arrays.copyOf(p, len);
        }

        /** Sends one packet, the body zero-padded to a multiple of 4; dropped before the first packet. */
        synchronized void send(int cmd, int action, byte[] body) {
            if (cipher == null || socket.isClosed()) {
                return;
            }
            try {
                out.write(cipher.encode(cmd, action, Arrays.copyOf(body, (body.length + 3) & ~3)));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    /** A little-endian body writer for server packets. */
    public static final class Out {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        public Out i8(int v) {
            bytes.write(v);
            return this;
        }

        Out i16(int v) {
            return i8(v).i8(v >> 8);
        }

        public Out i32(int v) {
            return i16(v).i16(v >> 16);
        }

        Out i64(long v) {
            return i32((int) v).i32((int) (v >> 32));
        }

        /** GBK text in a zero-padded field of n bytes. */
        Out gbk(String s, int n) {
            bytes.writeBytes(Arrays.copyOf(s.getBytes(GBK), n));
            return this;
        }

        /** NUL-terminated GBK text. */
        public Out cstr(String s) {
            bytes.writeBytes(s.getBytes(GBK));
            return i8(0);
        }

        /** A tagged field {i16 length, i16 tag, bytes}. */
        Out tag(int tag, byte[] v) {
            i16(v.length).i16(tag);
            bytes.writeBytes(v);
            return this;
        }

        /** The end of the tagged fields. */
        Out end() {
            return i16(0).i16(0);
        }

        public byte[] bytes() {
            return bytes.toByteArray();
        }
    }

    /** GBK text of a zero-padded field of n bytes. */
    static String gbk(ByteBuffer b, int n) {
        byte[] f = new byte[n];
        b.get(f);
        int end = 0;
        while (end < n && f[end] != 0) {
            end++;
        }
        return new String(f, 0, end, GBK);
    }
}
