package standin;

import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.time.LocalDate;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import standin.SocketStandIn.Conn;
import standin.SocketStandIn.Out;

/**
 * STAND-IN GAME SERVER, login server (not the real one): login 1/5, register 1/6, guest 1/7 and
 * extended (third-party) login 1/8 against Store, answered with 1/100 (the user's record) or 1/101
 * (code and text), then the system messages (3/101), a dropped game to resume (3/103), the station
 * and room lists (2/102, 2/103) and their end (2/104).
 */
public final class LoginStandIn {
    /** Gold a new account starts with. */
    static final int START_GOLD = 5000;
    private static final List<String[]> MESSAGES = new CopyOnWriteArrayList<>();
    private static final Set<Conn> LOGGED_IN = ConcurrentHashMap.newKeySet();
    private static final AtomicInteger GUESTS = new AtomicInteger();
    private static String baseUrl;
    private static String host;

    private LoginStandIn() {
    }

    static void start(StandInServer s, ServerSocket server) {
        baseUrl = s.baseUrl;
        host = s.config.getProperty("serverIp");
        MESSAGES.add(new String[] {"0", "系统消息", "欢迎来到拇指斗牛！"});
        SocketStandIn.serve(server, LoginStandIn::handle, LOGGED_IN::remove);
    }

    /** A system message for every login from now on, also sent to the clients logged in now (flags 2 = pop up). */
    public static void systemMessage(int flags, String title, String text) {
        String[] m = {String.valueOf(flags), title, text};
        MESSAGES.add(m);
        LOGGED_IN.forEach(c -> sendMessage(c, m));
    }

    /** A system message to the clients logged in now only. */
    public static void broadcast(int flags, String title, String text) {
        String[] m = {String.valueOf(flags), title, text};
        LOGGED_IN.forEach(c -> sendMessage(c, m));
    }

    private static void handle(Conn c, int cmd, int action, ByteBuffer b) {
        if (cmd != 1 || action < 5 || action > 8) {
            return;
        }
        b.position(12);
        Store.User u;
        if (action == 5) {
            String account = SocketStandIn.gbk(b, 32);
            String password = SocketStandIn.gbk(b, 36);
            u = Store.byAccount(account);
            if (u == null || u.bot || u.password == null || !u.password.equalsIgnoreCase(password)) {
                fail(c, 1, "帐号或密码错误！");
                return;
            }
        } else if (action == 6) {
            String account = SocketStandIn.gbk(b, 32);
            u = Store.add(account, SocketStandIn.gbk(b, 36), account);
            if (u == null) {
                fail(c, 2, "该帐号已被注册！");
                return;
            }
            u.gold = START_GOLD;
        } else if (action == 7) {
            do {
                u = Store.add("guest" + GUESTS.incrementAndGet(), null, "");
            } while (u == null);
            u.nickname = "游客" + u.id;
            u.gold = START_GOLD;
        } else {
            // third-party login: the platform's user id, the nickname, the platform and the gender
            String account = SocketStandIn.gbk(b, 32);
            String nickname = SocketStandIn.gbk(b, 32);
            b.get(); // the platform
            int gender = b.get();
            u = Store.byAccount(account);
            if (u == null) {
                u = Store.add(account, null, nickname.isEmpty() ? account : nickname);
                if (u == null) {
                    fail(c, 3, "登录失败，请重试！");
                    return;
                }
                u.gender = gender;
                u.gold = START_GOLD;
            } else if (u.password != null) {
                fail(c, 3, "该帐号已被注册！");
                return;
            }
        }
        login(c, u);
    }

    private static void fail(Conn c, int code, String text) {
        c.send(1, 101, new Out().i32(code).cstr(text).bytes());
    }

    private static void login(Conn c, Store.User u) {
        String today = LocalDate.now().toString();
        Out o = new Out();
        synchronized (u) {
            if (!today.equals(u.loginDate)) {
                boolean next = LocalDate.now().minusDays(1).toString().equals(u.loginDate);
                u.loginDays = next ? Math.min(u.loginDays + 1, 5) : 1;
                u.loginDate = today;
            }
            o.i32(u.id).i32(0).i16(u.gender).i16(0).i32(u.experience).i64(u.bank)
                    .i32((int) u.bank).i32((int) u.score).i32((int) u.gold).i32(u.wins).i32(u.losses).i32(u.draws).i32(u.flee)
                    .tag(3, u.account.getBytes(SocketStandIn.GBK)).tag(4, u.account.getBytes(SocketStandIn.GBK))
                    .tag(11, u.nickname.getBytes(SocketStandIn.GBK)).tag(13, u.faceUrl.getBytes(SocketStandIn.GBK))
                    .tag(14, new Out().i16(u.loginDays + (today.equals(u.prizeDate) ? 16 : 0)).bytes())
                    .tag(1004, baseUrl.getBytes(SocketStandIn.GBK)).end();
        }
        c.attachment = u;
        c.send(1, 100, o.bytes());
        MESSAGES.forEach(m -> sendMessage(c, m));
        int room = RoomStandIn.droppedRoom(u.id);
        if (room >= 0) {
            c.send(3, 103, new Out().i16(0).i16(room + 1).bytes());
        }
        Out stations = new Out();
        Out rooms = new Out();
        String[] ip = host.split("\\.");
        for (int i = 0; i < RoomStandIn.CELL.length; i++) {
            stations.i16(0).i16(i).i16(RoomStandIn.TAB[i]).i16(i + 1).gbk(RoomStandIn.NAME[i], 32)
                    .gbk("底注:" + RoomStandIn.CELL[i], 128);
            rooms.i16(0).i16(i + 1).i16(i + 1).i16(i + 1).i16(RoomStandIn.online(i)).i16(0).i16(0)
                    .i16(RoomStandIn.port(i));
            for (String part : ip) {
                rooms.i8(Integer.parseInt(part));
            }
            rooms.gbk(RoomStandIn.NAME[i] + "1", 32);
        }
        c.send(2, 102, stations.bytes());
        c.send(2, 103, rooms.bytes());
        c.send(2, 104, new byte[0]);
        LOGGED_IN.add(c);
    }

    private static void sendMessage(Conn c, String[] m) {
        byte[] text = m[2].getBytes(SocketStandIn.GBK);
        c.send(3, 101, new Out().i16(Integer.parseInt(m[0])).i16(text.length).gbk(m[1], 20).gbk(m[2], text.length).bytes());
    }
}
