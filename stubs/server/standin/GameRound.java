package standin;

import cn.obdano.mzgame.douniu.CardUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import standin.SocketStandIn.Out;

/**
 * STAND-IN GAME SERVER, the game round of one table (not the real server): a client sitting down
 * fills the other chairs with stand-in players, who get ready, bet and open by themselves (and
 * never rob the banker).
 * A hand: everyone seated ready (101/2) -> vie 100/106-108 (rich station) or the next banker ->
 * 100/100 -> bets 100/1 (100/101) -> deal 100/103 -> opens 100/2 (100/105) -> result 100/104 from
 * the hands by CardUtils' bull rules, gold through Table.addGold (2/102), statuses back to seated.
 * Chat 101/200 is relayed to the table; the scene (101/100 + 101/101) answers 101/1 and a
 * reconnect. A client that does not act in time gets the default (no vie, the cell bet, no bull).
 */
public final class GameRound implements RoomStandIn.Round {
    private static final ScheduledExecutorService TIMER =
            Executors.newSingleThreadScheduledExecutor(SocketStandIn.daemon("stand-in-round"));
    static final long BOT_DELAY = 300;
    static final long TIMEOUT = 20000;
    /** The stages as the client's scene reads them; IDLE waits for ready. */
    private static final int IDLE = 0, BET = 100, OPEN = 101, VIE = 102;

    private final RoomStandIn.Table t;
    private final Random random = new Random();
    /** Set by a test only: the cards dealt in this order instead of a shuffled deck. */
    public static volatile byte[] testDeck;
    private int stage = IDLE;
    /** Bumped at every change of stage, so that a stale timer does nothing. */
    private int step;
    /** The fixed banker goes round the table; the first hand's is chair 1. */
    private int banker;
    private final boolean[] in = new boolean[4];
    private final boolean[] ready = new boolean[4];
    /** 0 absent, 1 deciding, 2 robbed, 3 passed (the client's scene values). */
    private final byte[] vie = new byte[4];
    private final int[] bets = new int[4];
    private final byte[][] cards = new byte[4][5];
    private final byte[] open = new byte[4];

    public GameRound(RoomStandIn.Table table) {
        t = table;
    }

    public boolean playing() {
        return stage != IDLE;
    }

    private int maxScore() {
        return t.cellScore() * 10;
    }

    private boolean humanSeated(int except) {
        for (int c = 0; c < 4; c++) {
            if (c != except && t.userId(c) != 0 && !t.bot(c)) {
                return true;
            }
        }
        return false;
    }

    /** Runs r under the rooms' lock after ms, unless the stage changed meanwhile. */
    private void later(long ms, Runnable r) {
        int at = step;
        TIMER.schedule(() -> {
            synchronized (RoomStandIn.LOCK) {
                if (at == step) {
                    r.run();
                }
            }
        }, ms, TimeUnit.MILLISECONDS);
    }

    public void onSit(int chair) {
        ready[chair] = false;
        if (t.bot(chair)) {
            later(BOT_DELAY, () -> ready(chair));
        } else {
            while (t.seatBot() != -1) {
                // fill the table
            }
        }
    }

    public void onLeave(int chair) {
        ready[chair] = false;
        if (stage != IDLE && in[chair]) {
            Store.User u = Store.byId(t.userId(chair));
            synchronized (u) {
                u.flee++;
            }
            t.addGold(chair, -maxScore());
            in[chair] = false;
            t.sendAll(100, 102, new Out().i16(chair).bytes());
            if (chair == banker || count(in) < 2) {
                abort();
            } else {
                advance();
            }
        }
        if (stage == IDLE && !t.bot(chair) && !humanSeated(chair)) {
            banker = 0; // the table empties: the next party's first banker is chair 1 again
            for (int c = 0; c < 4; c++) {
                if (c != chair && t.bot(c)) {
                    t.leave(c);
                }
            }
        }
    }

    public void onReconnect(int chair) {
        scene(chair);
    }

    public void onPacket(int chair, int cmd, int action, byte[] body) {
        ByteBuffer b = ByteBuffer.wrap(Arrays.copyOf(body, Math.max(4, body.length))).order(ByteOrder.LITTLE_ENDIAN);
        int key = cmd * 1000 + action;
        switch (key) {
        case 101001:
            scene(chair);
            break;
        case 101002:
            ready(chair);
            break;
        case 101200:
            chat(chair, body);
            break;
        case 100001:
            bet(chair, b.getInt(0));
            break;
        case 100002:
            open(chair, b.get(0));
            break;
        case 100003:
            vie(chair, b.get(0));
            break;
        default:
            break;
        }
    }

    /** The scene of the table for a client entering or coming back. */
    private void scene(int chair) {
        t.send(chair, 101, 100, new Out().i8(stage).i8(0).bytes());
        Out o = new Out();
        if (stage == IDLE) {
            o.i32(t.cellScore());
        } else if (stage == VIE) {
            for (byte v : vie) {
                o.i8(v);
            }
            o.i8(1);
        } else {
            o.i32(maxScore());
            for (int bet : bets) {
                o.i32(bet);
            }
            if (stage == BET) {
                o.i32(banker);
            } else {
                o.i16(banker);
                for (byte[] hand : cards) {
                    for (byte card : hand) {
                        o.i8(card);
                    }
                }
                for (int c = 0; c < 4; c++) {
                    o.i8(in[c] ? open[c] : -1);
                }
            }
        }
        t.send(chair, 101, 101, o.bytes());
    }

    private void chat(int chair, byte[] body) {
        int end = 16;
        while (end < body.length && body[end] != 0) {
            end++;
        }
        String text = new String(body, Math.min(16, body.length), Math.max(0, end - 16), SocketStandIn.GBK);
        int len = text.getBytes(SocketStandIn.GBK).length;
        t.sendAll(101, 200, new Out().i32(len).i32(0).i32(t.userId(chair)).i32(0).gbk(text, len).bytes());
    }

    private void ready(int chair) {
        if (stage != IDLE || t.userId(chair) == 0 || ready[chair]) {
            return;
        }
        ready[chair] = true;
        t.setStatus(chair, 3);
        int seated = 0;
        for (int c = 0; c < 4; c++) {
            if (t.userId(c) != 0) {
                if (!ready[c]) {
                    return;
                }
                seated++;
            }
        }
        if (seated >= 2 && humanSeated(-1)) {
            start();
        }
    }

    private void start() {
        step++;
        for (int c = 0; c < 4; c++) {
            in[c] = t.userId(c) != 0;
            bets[c] = 0;
            open[c] = -1;
            vie[c] = (byte) (in[c] ? 1 : 0);
            Arrays.fill(cards[c], (byte) 0);
        }
        if (t.vie()) {
            stage = VIE;
            t.sendAll(100, 106, new Out().i8(1).bytes());
            for (int c = 0; c < 4; c++) {
                int chair = c;
                if (in[c] && t.bot(c)) {
                    later(BOT_DELAY * (c + 1), () -> vie(chair, (byte) 0));
                }
            }
            later(TIMEOUT, () -> defaults(c -> vie(c, (byte) 0)));
        } else {
            do {
                banker = (banker + 1) % 4;
            } while (!in[banker]);
            bets();
        }
    }

    private void vie(int chair, byte robbed) {
        if (stage != VIE || !in[chair] || vie[chair] != 1) {
            return;
        }
        vie[chair] = (byte) (robbed == 1 ? 2 : 3);
        t.sendAll(100, 107, new Out().i16(chair).i8(robbed == 1 ? 1 : 0).bytes());
        List<Integer> robbers = new ArrayList<>();
        for (int c = 0; c < 4; c++) {
            if (vie[c] == 1) {
                return;
            }
            if (vie[c] == 2) {
                robbers.add(c);
            }
        }
        if (robbers.isEmpty()) {
            for (int c = 0; c < 4; c++) {
                if (in[c]) {
                    robbers.add(c);
                }
            }
        }
        banker = robbers.get(random.nextInt(robbers.size()));
        t.sendAll(100, 108, new Out().i16(banker).bytes());
        bets();
    }

    private void bets() {
        stage = BET;
        step++;
        t.sendAll(100, 100, new Out().i32(t.cellScore()).i32(maxScore()).i32(banker).bytes());
        for (int c = 0; c < 4; c++) {
            int chair = c;
            if (in[c] && c != banker && t.bot(c)) {
                later(BOT_DELAY * (c + 1), () -> bet(chair, t.cellScore() * (1 + random.nextInt(3))));
            }
        }
        later(TIMEOUT, () -> defaults(c -> bet(c, t.cellScore())));
    }

    private void bet(int chair, int amount) {
        if (stage != BET || !in[chair] || chair == banker || bets[chair] != 0) {
            return;
        }
        bets[chair] = Math.max(t.cellScore(), Math.min(amount, maxScore()));
        t.sendAll(100, 101, new Out().i32(chair).i32(bets[chair]).bytes());
        advance();
    }

    private void deal() {
        stage = OPEN;
        step++;
        List<Byte> deck = new ArrayList<>();
        byte[] order = testDeck;
        for (byte card : order != null ? order : CardUtils.CARDS) {
            deck.add(card);
        }
        if (order == null) {
            Collections.shuffle(deck, random);
        }
        Out o = new Out();
        for (int c = 0; c < 4; c++) {
            for (int i = 0; i < 5; i++) {
                cards[c][i] = in[c] ? deck.remove(0) : 0;
                o.i8(cards[c][i]);
            }
        }
        t.sendAll(100, 103, o.bytes());
        for (int c = 0; c < 4; c++) {
            int chair = c;
            if (in[c] && t.bot(c)) {
                later(BOT_DELAY * (c + 1), () -> open(chair, (byte) (type(chair, true) > 0 ? 1 : 0)));
            }
        }
        later(TIMEOUT, () -> defaults(c -> open(c, (byte) 0)));
    }

    private void open(int chair, byte shown) {
        if (stage != OPEN || !in[chair] || open[chair] != -1) {
            return;
        }
        open[chair] = (byte) (shown == 1 ? 1 : 0);
        t.sendAll(100, 105, new Out().i16(chair).i16(open[chair]).bytes());
        advance();
    }

    /** Moves on when every player in the hand has bet (bets) or opened (open). */
    private void advance() {
        for (int c = 0; c < 4; c++) {
            if (in[c] && (stage == BET && c != banker && bets[c] == 0 || stage == OPEN && open[c] == -1)) {
                return;
            }
        }
        if (stage == BET) {
            deal();
        } else if (stage == OPEN) {
            result();
        }
    }

    /** A hand not opened counts as no bull. */
    private int type(int chair, boolean shown) {
        return shown ? CardUtils.getCardsType(cards[chair].clone()) : 0;
    }

    /** The biggest card: rank, then suit (diamonds, clubs, hearts, spades). */
    private int top(int chair) {
        int top = 0;
        for (byte card : cards[chair]) {
            top = Math.max(top, (card & 0x0F) * 16 + (card >> 4));
        }
        return top;
    }

    /** The times the bet is paid for the winner's hand: up to bull 6 once, 7-9 twice, bull-bull 3, the rest 5. */
    static int times(int type) {
        return type <= 6 ? 1 : type <= 9 ? 2 : type == 10 ? 3 : 5;
    }

    private void result() {
        int[] gold = new int[4];
        int bankerType = type(banker, open[banker] == 1);
        for (int c = 0; c < 4; c++) {
            if (in[c] && c != banker) {
                int type = type(c, open[c] == 1);
                boolean wins = type != bankerType ? type > bankerType : top(c) > top(banker);
                int delta = bets[c] * times(wins ? type : bankerType) * (wins ? 1 : -1);
                gold[c] += delta;
                gold[banker] -= delta;
            }
        }
        Out o = new Out();
        for (int g : gold) {
            o.i32(g);
        }
        for (int g : gold) {
            o.i32(g);
        }
        for (int g : gold) {
            o.i32(0);
        }
        t.sendAll(100, 104, o.bytes());
        stage = IDLE;
        step++;
        int min = t.cellScore() * 20;
        for (int c = 0; c < 4; c++) {
            if (in[c]) {
                t.addGold(c, gold[c]);
                t.setStatus(c, 2);
                if (!t.bot(c) && Store.byId(t.userId(c)).gold < min) {
                    String text = "您的拇指豆少于" + min + "，不能继续游戏！";
                    int len = text.getBytes(SocketStandIn.GBK).length;
                    t.send(c, 101, 300, new Out().i16(0x1000).i16(len).gbk(text, len).bytes());
                }
            }
        }
        again();
    }

    /** Ends the hand without a result (the banker left). */
    private void abort() {
        stage = IDLE;
        step++;
        for (int c = 0; c < 4; c++) {
            if (in[c]) {
                t.setStatus(c, 2);
                scene(c);
            }
        }
        again();
    }

    /** After a hand: dropped clients leave; the stand-in players get ready again, or leave with the last client. */
    private void again() {
        Arrays.fill(ready, false);
        Arrays.fill(in, false);
        t.handOver();
        boolean human = humanSeated(-1);
        for (int c = 0; c < 4; c++) {
            int chair = c;
            if (t.bot(c) && human) {
                later(BOT_DELAY, () -> ready(chair));
            } else if (t.bot(c)) {
                t.leave(c);
            }
        }
    }

    /** On a phase timeout: the default for every player in the hand who has not acted. */
    private void defaults(java.util.function.IntConsumer act) {
        for (int c = 0; c < 4; c++) {
            if (in[c]) {
                act.accept(c);
            }
        }
    }

    private static int count(boolean[] flags) {
        int n = 0;
        for (boolean f : flags) {
            n += f ? 1 : 0;
        }
        return n;
    }
}
