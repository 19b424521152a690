package standin;

import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import standin.SocketStandIn.Conn;
import standin.SocketStandIn.Out;

/**
 * STAND-IN GAME SERVER, room server (not the real one): one room per station, tables of four
 * chairs. Room logon 1/4 (1/100 or 1/101, the 2/100 records of the room, 1/102), sit anywhere 2/1
 * (2/101; 2/103 when the gold is below the station minimum), stand up 2/3, leave 2/4, reconnect
 * 2/12, the bean prize 2/401, notices 10/100. The hand itself is GameRound (a Round per table),
 * which gets the cmd 100/101 packets and table events.
 */
public final class RoomStandIn {
    /** Station of each room: tab (101 ordinary, 102 rich), name, base score; minimum gold = 20 x base. */
    static final int[] TAB = {101, 101, 102};
    static final String[] NAME = {"新手场", "高手场", "富豪场"};
    static final int[] CELL = {10, 100, 1000};
    /** The one lock of all rooms: held during every call into a Round; GameRound's own threads take it too. */
    public static final Object LOCK = new Object();
    private static final RoomStandIn[] ROOMS = new RoomStandIn[CELL.length];
    private static final AtomicInteger BOTS = new AtomicInteger();

    /** A table as GameRound sees it; chairs 0..3. Call it with LOCK held. */
    public interface Table {
        int cellScore();

        /** True in the rich station, where the banker is chosen by vying. */
        boolean vie();

        /** The Store user id at the chair, 0 when the chair is empty. */
        int userId(int chair);

        /** A player the stand-in plays itself (no client). */
        boolean bot(int chair);

        /** A client is connected for the chair. */
        boolean online(int chair);

        /** Seats a stand-in player on a free chair (records and status to the room, then Round.onSit); -1 when full. */
        int seatBot();

        void send(int chair, int cmd, int action, byte[] body);

        void sendAll(int cmd, int action, byte[] body);

        /** 2/101 to the room: 2 seated, 3 ready, 6 offline. */
        void setStatus(int chair, int status);

        /** Store gold and score += delta, a win, loss or draw by its sign, experience + 1; 2/102 to the room. */
        void addGold(int chair, long delta);

        /** The hand is over: players who dropped during it leave the table. */
        void handOver();

        /** Stands the chair's player up (a stand-in player leaves the room). */
        void leave(int chair);
    }

    /** The game round of one table: GameRound(Table). */
    public interface Round {
        void onSit(int chair);

        /** Stood up, left, changed table or dropped outside a hand; the chair is still his during the call. */
        void onLeave(int chair);

        /** A cmd 100 or 101 packet from the client at the chair. */
        void onPacket(int chair, int cmd, int action, byte[] body);

        /** The client at the chair came back (2/12) after a drop during a hand: send the scene again. */
        void onReconnect(int chair);

        /** A hand runs: a player who drops keeps the chair until Table.handOver. */
        boolean playing();
    }

    private static final class Member {
        final Store.User user;
        Conn conn;
        int table = -1;
        int chair = -1;
        int status = 1;
        int keptStatus;

        Member(Store.User user) {
            this.user = user;
        }
    }

    private final int index;
    private final int port;
    private final Map<Integer, Member> members = new LinkedHashMap<>();
    private final List<TableImpl> tables = new ArrayList<>();

    private RoomStandIn(int index, int port) {
        this.index = index;
        this.port = port;
    }

    static void start(int index, int port, ServerSocket server) {
        RoomStandIn room = new RoomStandIn(index, port);
        ROOMS[index] = room;
        SocketStandIn.serve(server, room::handle, room::closed);
    }

    static int port(int index) {
        return ROOMS[index].port;
    }

    static int online(int index) {
        synchronized (LOCK) {
            return ROOMS[index].members.size();
        }
    }

    /** The room where the user's game waits after a drop, or -1. */
    static int droppedRoom(int userId) {
        synchronized (LOCK) {
            for (RoomStandIn room : ROOMS) {
                Member m = room.members.get(userId);
                if (m != null && m.conn == null && m.table != -1 && !m.user.bot) {
                    return room.index;
                }
            }
            return -1;
        }
    }

    /** A notice (10/100) to every client in every room; type 0x1000 or 0x4000 makes the app disconnect. */
    public static void notice(int type, String text) {
        synchronized (LOCK) {
            for (RoomStandIn room : ROOMS) {
                room.members.values().forEach(m -> send(m, 10, 100, new Out().i16(type).i16(0).cstr(text).bytes()));
            }
        }
    }

    private static void send(Member m, int cmd, int action, byte[] body) {
        if (m.conn != null) {
            m.conn.send(cmd, action, body);
        }
    }

    private void sendRoom(int cmd, int action, byte[] body) {
        members.values().forEach(m -> send(m, cmd, action, body));
    }

    private static byte[] record(Member m) {
        Store.User u = m.user;
        byte[] nickname = u.nickname.getBytes(SocketStandIn.GBK);
        return new Out().i32(u.id).i16(0).i16(0).i32(0).i16(m.table).i16(m.chair).i32(m.status).i32(0).i32(0)
                .i32((int) u.score).i32((int) u.gold).i32((int) u.bank).i32(u.wins).i32(u.losses).i32(u.draws)
                .i32(u.flee).i32(0).i32(u.experience).tag(3, nickname).tag(11, nickname)
                .tag(13, u.faceUrl.getBytes(SocketStandIn.GBK)).end().bytes();
    }

    private static byte[] status(Member m) {
        return new Out().i32(m.user.id).i16(m.table).i16(m.chair).i32(m.status).bytes();
    }

    private void handle(Conn c, int cmd, int action, ByteBuffer b) {
        synchronized (LOCK) {
            Member m = (Member) c.attachment;
            if (cmd == 1 && action == 4) {
                b.position(12);
                logon(c, Store.byId(b.getInt(8)), SocketStandIn.gbk(b, 36));
            } else if (cmd == 2 && action == 12) {
                reconnect(c, Store.byId(b.getInt(0)));
            } else if (m == null) {
                return;
            } else if (cmd == 2 && action == 1) {
                sit(m);
            } else if (cmd == 2 && action == 3) {
                standUp(m, 1);
            } else if (cmd == 2 && action == 4) {
                c.attachment = null;
                leaveRoom(m);
            } else if (cmd == 2 && action == 401) {
                synchronized (m.user) {
                    m.user.gold += CELL[index];
                }
                send(m, 2, 400, new Out().i32(m.user.id).i32(CELL[index]).bytes());
            } else if ((cmd == 100 || cmd == 101) && m.table != -1) {
                byte[] body = new byte[b.remaining()];
                b.get(body);
                tables.get(m.table).round().onPacket(m.chair, cmd, action, body);
            }
        }
    }

    private void logon(Conn c, Store.User u, String password) {
        if (u == null || u.bot || (u.password != null && !u.password.equalsIgnoreCase(password))) {
            c.send(1, 101, new Out().i64(1).cstr("用户名或密码错误，请重新登录！").bytes());
            return;
        }
        Member m = attach(c, u);
        c.send(1, 100, new byte[0]);
        c.send(2, 100, record(m));
        members.values().stream().filter(o -> o != m).forEach(o -> c.send(2, 100, record(o)));
        c.send(1, 102, new byte[0]);
    }

    /** The user's member with this client; a new one is announced to the room, a dropped one is back. */
    private Member attach(Conn c, Store.User u) {
        Member m = members.get(u.id);
        if (m == null) {
            m = new Member(u);
            members.put(u.id, m);
            synchronized (u) {
                u.online.add(new long[] {System.currentTimeMillis(), 0});
            }
            sendRoom(2, 100, record(m));
        } else if (m.conn == null && m.table != -1) {
            m.status = m.keptStatus;
            sendRoom(2, 101, status(m));
        } else if (m.conn != null && m.conn != c) {
            m.conn.attachment = null;
            m.conn.close();
        }
        m.conn = c;
        c.attachment = m;
        return m;
    }

    private void reconnect(Conn c, Store.User u) {
        if (u == null || u.bot) {
            return;
        }
        Member m = members.get(u.id);
        if (m == null || m.table == -1) {
            m = attach(c, u);
            for (Member o : members.values()) {
                c.send(2, 100, record(o));
            }
            sit(m);
            return;
        }
        attach(c, u);
        c.send(2, 100, record(m));
        TableImpl t = tables.get(m.table);
        for (Member o : t.chairs) {
            if (o != null && o != m) {
                c.send(2, 100, record(o));
            }
        }
        c.send(2, 101, status(m));
        t.round().onReconnect(m.chair);
    }

    private void sit(Member m) {
        int min = CELL[index] * 20;
        if (m.user.gold < min) {
            send(m, 2, 103, new Out().i8(1).cstr("您的拇指豆少于" + min + "，不能进入该房间！").bytes());
            return;
        }
        TableImpl t = null;
        for (TableImpl o : tables) {
            if (o.id != m.table && o.free() != -1 && !o.round().playing()) {
                t = o;
                break;
            }
        }
        if (t == null) {
            t = new TableImpl(tables.size());
            tables.add(t);
        }
        if (m.table != -1) {
            tables.get(m.table).round().onLeave(m.chair);
            tables.get(m.table).chairs[m.chair] = null;
        }
        for (Member o : t.chairs) {
            if (o != null) {
                send(m, 2, 100, record(o));
            }
        }
        seat(m, t, t.free());
    }

    private void seat(Member m, TableImpl t, int chair) {
        m.table = t.id;
        m.chair = chair;
        m.status = 2;
        t.chairs[chair] = m;
        sendRoom(2, 101, status(m));
        t.round().onSit(chair);
    }

    private void standUp(Member m, int status) {
        if (m.table != -1) {
            TableImpl t = tables.get(m.table);
            t.round().onLeave(m.chair);
            t.chairs[m.chair] = null;
        }
        m.table = -1;
        m.chair = -1;
        m.status = status;
        sendRoom(2, 101, status(m));
    }

    private void leaveRoom(Member m) {
        standUp(m, 0);
        members.remove(m.user.id);
        synchronized (m.user) {
            m.user.online.stream().filter(span -> span[1] == 0).forEach(span -> span[1] = System.currentTimeMillis());
        }
    }

    private void closed(Conn c) {
        synchronized (LOCK) {
            Member m = (Member) c.attachment;
            if (m == null || m.conn != c) {
                return;
            }
            m.conn = null;
            if (m.table != -1 && tables.get(m.table).round().playing()) {
                m.keptStatus = m.status;
                m.status = 6;
                sendRoom(2, 101, status(m));
            } else {
                leaveRoom(m);
            }
        }
    }

    private final class TableImpl implements Table {
        final int id;
        final Member[] chairs = new Member[4];
        private Round round;

        TableImpl(int id) {
            this.id = id;
        }

        int free() {
            for (int i = 0; i < 4; i++) {
                if (chairs[i] == null) {
                    return i;
                }
            }
            return -1;
        }

        Round round() {
            if (round == null) {
                round = new GameRound(this);
            }
            return round;
        }

        public int cellScore() {
            return CELL[index];
        }

        public boolean vie() {
            return TAB[index] == 102;
        }

        public int userId(int chair) {
            return chairs[chair] == null ? 0 : chairs[chair].user.id;
        }

        public boolean bot(int chair) {
            return chairs[chair] != null && chairs[chair].user.bot;
        }

        public boolean online(int chair) {
            return chairs[chair] != null && chairs[chair].conn != null;
        }

        public int seatBot() {
            int chair = free();
            if (chair == -1) {
                return -1;
            }
            int n = BOTS.incrementAndGet();
            Store.User u = Store.add("standin-bot" + n, null, "玩家" + (100 + n));
            u.bot = true;
            u.gold = CELL[index] * 1000L;
            Member m = new Member(u);
            members.put(u.id, m);
            sendRoom(2, 100, record(m));
            seat(m, this, chair);
            return chair;
        }

        public void send(int chair, int cmd, int action, byte[] body) {
            if (chairs[chair] != null) {
                RoomStandIn.send(chairs[chair], cmd, action, body);
            }
        }

        public void sendAll(int cmd, int action, byte[] body) {
            for (int i = 0; i < 4; i++) {
                send(i, cmd, action, body);
            }
        }

        public void setStatus(int chair, int status) {
            Member m = chairs[chair];
            if (m != null) {
                m.status = status;
                sendRoom(2, 101, status(m));
            }
        }

        public void addGold(int chair, long delta) {
            Member m = chairs[chair];
            if (m == null) {
                return;
            }
            Store.User u = m.user;
            synchronized (u) {
                u.gold += delta;
                u.score += delta;
                u.experience++;
                if (delta > 0) {
                    u.wins++;
                    u.winTimes.add(System.currentTimeMillis());
                } else if (delta < 0) {
                    u.losses++;
                } else {
                    u.draws++;
                }
                sendRoom(2, 102, new Out().i32(u.id).i32(0).i32((int) u.score).i32((int) u.gold).i32((int) u.bank)
                        .i32(u.wins).i32(u.losses).i32(u.draws).i32(u.flee).i32(0).i32(u.experience).bytes());
            }
        }

        public void handOver() {
            for (Member m : chairs) {
                if (m != null && m.conn == null && !m.user.bot) {
                    leaveRoom(m);
                }
            }
        }

        public void leave(int chair) {
            Member m = chairs[chair];
            if (m != null && m.user.bot) {
                leaveRoom(m);
            } else if (m != null) {
                standUp(m, 1);
            }
        }
    }
}
