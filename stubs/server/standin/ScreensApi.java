package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.ToLongFunction;

import javax.imageio.ImageIO;

/**
 * STAND-IN GAME SERVER, smaller screens (not the real server): the ranks computed from Store's users
 * (gold; wins and online time in total, this month, this week; the caller's own row first), the
 * tasks of each user and their prizes, the props shop paid in gold, the score query, the feedback
 * kept per user, the other-games list with its icons and APKs, and the pay, prize and activity
 * pages. The pay page is a BILLING STAND-IN: it always answers unpaid and adds no beans.
 */
public final class ScreensApi {
    /** Props: id, name, note, price. */
    private static final String[][] PROPS = {{"1", "小喇叭", "向全服玩家发送一条消息", "200"},
            {"2", "踢人卡", "把桌上的一名玩家请出房间", "500"}, {"3", "双倍卡", "一小时内赢得的拇指豆翻倍", "2000"}};
    /** Tasks: id, tab (0 system, 1 daily), name, prize in gold, goal, what counts (login, wins, wins today). */
    private static final String[][] TASKS = {{"1", "0", "首次登录游戏", "1000", "1", "login"},
            {"2", "0", "累计胜利10局", "5000", "10", "wins"}, {"3", "1", "每日登录", "500", "1", "login"},
            {"4", "1", "今日胜利3局", "2000", "3", "today"}};
    /** Other games: name, package. */
    private static final String[][] GAMES = {{"斗地主", "standin.game.landlord"}, {"麻将", "standin.game.mahjong"}};
    private static final Map<Integer, Set<String>> CLAIMED = new ConcurrentHashMap<>();
    private static final Map<Integer, Map<String, Integer>> OWNED = new ConcurrentHashMap<>();
    private static final Set<String> HASHES = ConcurrentHashMap.newKeySet();
    /** Feedback by user id: {content, contact}. */
    public static final Map<Integer, List<String[]>> FEEDBACK = new ConcurrentHashMap<>();

    private ScreensApi() {
    }

    static void register(StandInServer s) {
        StandInServer.api("game.rank.rich", (p, x) -> rank(x, "Score", u -> u.gold, false));
        StandInServer.api("game.rank.hero", (p, x) -> rank(x, "WinCount", u -> wins(u, since(p)), false));
        StandInServer.api("game.rank.online", (p, x) -> rank(x, "OnLineTimeCount", u -> online(u, since(p)), true));
        StandInServer.api("game.task.get", (p, x) -> tasks(user(x), p.get("Type")));
        StandInServer.api("game.task.done", (p, x) -> claim(user(x), p.get("TaskID")));
        StandInServer.api("game.prop.get", (p, x) -> props(s));
        StandInServer.api("game.user.prop.add", ScreensApi::buy);
        StandInServer.api("game.user.score.get", (p, x) -> "{\"Score\":" + byId(p.get("UserID")).gold + "}");
        StandInServer.api("game.user.feedback.add", ScreensApi::feedback);
        StandInServer.api("game.list.get", (p, x) -> games(s));
        StandInServer.get("/props/", (path, q) -> png(path));
        StandInServer.get("/games/", (path, q) -> path.endsWith(".apk") ? apk(path) : png(path));
        StandInServer.get("/stage.php?sid=", (path, q) -> payPage(s, q));
        StandInServer.get("/stage.php?m=pay", (path, q) -> page("充值", "<p>支付未完成：计费服务不可用，未扣款，拇指豆未增加。</p>"));
        StandInServer.get("/stage.php?m=gift", (path, q) -> prizePage(s, q));
        StandInServer.get("/activity/", (path, q) -> activityPage(q));
    }

    private static Store.User byId(String id) {
        Store.User user = id == null ? null : Store.byId(Integer.parseInt(id));
        if (user == null) {
            throw new IllegalArgumentException("no such user " + id);
        }
        return user;
    }

    private static Store.User user(Map<String, String> xUser) {
        return byId(xUser.get("UserID"));
    }

    /** Start (ms) of the range in Type: 0 total, 1 this month, 2 this week. */
    private static long since(Map<String, String> p) {
        LocalDate today = LocalDate.now();
        LocalDate from = "1".equals(p.get("Type")) ? today.withDayOfMonth(1)
                : "2".equals(p.get("Type")) ? today.minusDays(today.getDayOfWeek().getValue() - 1) : null;
        return from == null ? 0 : from.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static long wins(Store.User u, long since) {
        synchronized (u) {
            return since == 0 ? u.wins : u.winTimes.stream().filter(t -> t >= since).count();
        }
    }

    /** Minutes in rooms since the given time; an open span counts until now. */
    private static long online(Store.User u, long since) {
        long now = System.currentTimeMillis();
        long ms = 0;
        synchronized (u) {
            for (long[] span : u.online) {
                ms += Math.max(0, (span[1] == 0 ? now : span[1]) - Math.max(span[0], since));
            }
        }
        return ms / 60000;
    }

    /** The caller's own row, then the first 20 by the value, highest first. */
    private static String rank(Map<String, String> x, String field, ToLongFunction<Store.User> value, boolean time) {
        List<Store.User> users = new ArrayList<>();
        for (Store.User u : Store.all()) {
            if (!u.bot) {
                users.add(u);
            }
        }
        users.sort(Comparator.comparingLong(value).reversed().thenComparingInt(u -> u.id));
        StringBuilder rows = new StringBuilder();
        Store.User me = x.get("UserID") == null ? null : Store.byId(Integer.parseInt(x.get("UserID")));
        if (me != null && users.contains(me)) {
            row(rows, users.indexOf(me) + 1, me, field, value.applyAsLong(me), time);
        }
        for (int i = 0; i < Math.min(20, users.size()); i++) {
            row(rows, i + 1, users.get(i), field, value.applyAsLong(users.get(i)), time);
        }
        return "[" + rows + "]";
    }

    private static void row(StringBuilder rows, int rank, Store.User u, String field, long value, boolean time) {
        String shown = time ? (value / 60) + "小时" + (value % 60) + "分" : String.valueOf(value);
        rows.append(rows.length() == 0 ? "" : ",").append("{\"Rank\":\"").append(rank).append("\",\"Accounts\":")
                .append(json(u.account)).append(",\"").append(field).append("\":\"").append(shown).append("\"}");
    }

    /** The task's key among the claimed ones: a daily task is claimed once a day. */
    private static String key(String[] task) {
        return "1".equals(task[1]) ? task[0] + "@" + LocalDate.now() : task[0];
    }

    private static long progress(Store.User u, String[] task) {
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long done = "login".equals(task[5]) ? 1 : wins(u, "today".equals(task[5]) ? today : 0);
        return Math.min(done, Long.parseLong(task[4]));
    }

    /** Tab 0 system, 1 daily (those not claimed yet), 2 the claimed ones. */
    private static String tasks(Store.User u, String type) {
        Set<String> claimed = CLAIMED.computeIfAbsent(u.id, k -> ConcurrentHashMap.newKeySet());
        StringBuilder rows = new StringBuilder();
        for (String[] t : TASKS) {
            boolean got = claimed.contains(key(t));
            if ("2".equals(type) ? got : !got && t[1].equals(type)) {
                long done = progress(u, t);
                String state = got ? "2" : done >= Long.parseLong(t[4]) ? "1" : "0";
                rows.append(rows.length() == 0 ? "" : ",").append("{\"TaskID\":\"").append(t[0]).append("\",\"Name\":")
                        .append(json(t[2])).append(",\"Prize\":\"").append(t[3]).append("\",\"PrizeName\":\"拇指豆\",")
                        .append("\"Progress\":\"").append(done).append("/").append(t[4]).append("\",\"Isdone\":\"")
                        .append(state).append("\"}");
            }
        }
        return "[" + rows + "]";
    }

    /** 1 and the prize added to the gold; -1 when the task is unknown, not done or claimed already. */
    private static String claim(Store.User u, String taskId) {
        Set<String> claimed = CLAIMED.computeIfAbsent(u.id, k -> ConcurrentHashMap.newKeySet());
        String result = "-1";
        synchronized (u) {
            for (String[] t : TASKS) {
                if (t[0].equals(taskId) && progress(u, t) >= Long.parseLong(t[4]) && claimed.add(key(t))) {
                    u.gold += Long.parseLong(t[3]);
                    result = "1";
                }
            }
            return "{\"Result\":\"" + result + "\",\"TaskID\":\"" + taskId + "\",\"Score\":\"" + u.gold + "\"}";
        }
    }

    private static String props(StandInServer s) {
        StringBuilder rows = new StringBuilder();
        for (String[] prop : PROPS) {
            rows.append(rows.length() == 0 ? "" : ",").append("{\"PropID\":\"").append(prop[0]).append("\",\"Name\":")
                    .append(json(prop[1])).append(",\"Note\":").append(json(prop[2])).append(",\"Price\":\"")
                    .append(prop[3]).append("\",\"KindID\":\"").append(s.config.getProperty("appVersion"))
                    .append("\",\"Icon\":\"").append(s.baseUrl).append("/props/").append(prop[0]).append(".png\"}");
        }
        return "[" + rows + "]";
    }

    /** The purchase codes the app reads: 1 ok, -1 not logged in, -2 bad parameters, -3 no such
     * prop, -4 no such user, -5 too few beans, -6 a link (Uhash) used already. */
    private static String buy(Map<String, String> p, Map<String, String> x) {
        String id = p.get("UserID");
        if (x.get("UserID") == null || !x.get("UserID").equals(id)) {
            return "{\"Result\":\"-1\"}";
        }
        if (p.get("PropID") == null || p.get("Uhash") == null || !id.matches("\\d+")) {
            return "{\"Result\":\"-2\"}";
        }
        String[] prop = null;
        for (String[] each : PROPS) {
            prop = each[0].equals(p.get("PropID")) ? each : prop;
        }
        Store.User u = Store.byId(Integer.parseInt(id));
        String code = prop == null ? "-3" : u == null ? "-4" : !HASHES.add(p.get("Uhash")) ? "-6" : null;
        if (code != null) {
            return "{\"Result\":\"" + code + "\"}";
        }
        synchronized (u) {
            long price = Long.parseLong(prop[3]);
            if (u.gold < price) {
                return "{\"Result\":\"-5\"}";
            }
            u.gold -= price;
            OWNED.computeIfAbsent(u.id, k -> new ConcurrentHashMap<>()).merge(prop[0], 1, Integer::sum);
            return "{\"Result\":\"1\",\"Score\":\"" + u.gold + "\"}";
        }
    }

    private static String feedback(Map<String, String> p, Map<String, String> x) {
        Store.User u = x.get("UserID") == null ? null : Store.byId(Integer.parseInt(x.get("UserID")));
        String content = p.getOrDefault("Content", "");
        if (u == null || content.isEmpty()) {
            return "{\"Result\":\"-1\"}";
        }
        FEEDBACK.computeIfAbsent(u.id, k -> new ArrayList<>()).add(new String[] {content, p.getOrDefault("Contact", "")});
        return "{\"Result\":\"1\"}";
    }

    /** KindIcon is relative to the stage directory, Address absolute. */
    private static String games(StandInServer s) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < GAMES.length; i++) {
            rows.append(rows.length() == 0 ? "" : ",").append("{\"KindName\":").append(json(GAMES[i][0]))
                    .append(",\"KindIcon\":\"games/").append(i + 1).append(".png\",\"Address\":\"").append(s.baseUrl)
                    .append("/games/").append(i + 1).append(".apk\",\"PackageName\":\"").append(GAMES[i][1]).append("\"}");
        }
        return "[" + rows + "]";
    }

    /** A 48x48 icon of one colour per file name. */
    private static byte[] png(String path) throws Exception {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A stand-in package file: 64 KB of filler, served with its true length. */
    private static byte[] apk(String path) {
        byte[] data = new byte[65536];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 31 + path.length());
        }
        return data;
    }

    /** The user of an encoded sid "UserID=..&Accounts=..&KindID=.." (not URL-encoded by the app). */
    private static Store.User sidUser(StandInServer s, Map<String, String> q) {
        String data = s.decode(q.getOrDefault("sid", "").replace(' ', '+'));
        String id = data == null ? null : StandInServer.split(data).get("UserID");
        return id == null || !id.matches("\\d+") ? null : Store.byId(Integer.parseInt(id));
    }

    /** BILLING STAND-IN: lists the amounts; paying always answers unpaid (m=pay) and adds nothing. */
    private static byte[] payPage(StandInServer s, Map<String, String> q) {
        Store.User u = sidUser(s, q);
        if (u == null) {
            return page("充值", "<p>用户不存在</p>");
        }
        StringBuilder body = new StringBuilder("<p>账号：" + u.account + "</p><p>拇指豆：" + u.gold + "</p>");
        for (int yuan : new int[] {10, 30, 100}) {
            body.append("<p><a href=\"/stage.php?m=pay&amp;amount=").append(yuan).append("\">充值").append(yuan)
                    .append("元</a></p>");
        }
        return page("充值", body.toString());
    }

    private static byte[] prizePage(StandInServer s, Map<String, String> q) {
        Store.User u = sidUser(s, q);
        return page("兑奖", u == null ? "<p>用户不存在</p>"
                : "<p>账号：" + u.account + "</p><p>拇指豆：" + u.gold + "</p><p>暂无可兑换的奖品。</p>");
    }

    private static byte[] activityPage(Map<String, String> q) {
        String uid = q.getOrDefault("uid", "");
        Store.User u = uid.matches("\\d+") ? Store.byId(Integer.parseInt(uid)) : null;
        return page("活动", u == null ? "<p>用户不存在</p>"
                : "<p>" + u.account + "，欢迎参加本周活动：每日登录和完成任务可领取拇指豆。</p>");
    }

    private static byte[] page(String title, String body) {
        return ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }

    private static String json(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
