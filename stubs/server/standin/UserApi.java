package standin;

import static standin.Store.user;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * STAND-IN GAME SERVER, profile part (not the real server): the profile edit, the strongbox
 * (query, deposit, withdraw; refusing more than there is), the avatar upload (stored here, its
 * URL returned), the faces served at the size the client asks with "_WxH" before the extension,
 * and the password page (m=editpwd). Users come from Store.
 */
final class UserApi {
    private static final Map<String, byte[]> FACES = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_FACE = new AtomicInteger(1);
    private static final Pattern SIZED = Pattern.compile("(.*)_(\\d+)x(\\d+)(\\.\\w+)$");

    private UserApi() {
    }

    static void register(StandInServer s) {
        StandInServer.api("game.user.info.edit", (p, x) -> edit(p, user(x)));
        StandInServer.api("game.user.insure.query", (p, x) -> "{\"InsureGold\":" + user(x).bank + "}");
        StandInServer.api("game.user.insure.save", (p, x) -> move(user(x), Long.parseLong(p.get("GameGold"))));
        StandInServer.api("game.user.insure.take", (p, x) -> move(user(x), -Long.parseLong(p.get("GameGold"))));
        StandInServer.upload("game.user.info.face", (p, x, files) -> face(s, user(x), files.get("Face")));
        StandInServer.get("/faces/", (path, q) -> faceFile(path));
        StandInServer.get("/stage.php?m=editpwd", (path, q) -> passwordPage(s, q));
    }

    /** -1: the nickname is empty or another user's; 1: saved. */
    private static String edit(Map<String, String> p, Store.User user) {
        String nick = p.get("NickName");
        if (nick != null) {
            for (Store.User other : Store.all()) {
                if (nick.isEmpty() || (other != user && nick.equals(other.nickname))) {
                    return "{\"Result\":\"-1\"}";
                }
            }
        }
        synchronized (user) {
            if (nick != null) {
                user.nickname = nick;
            }
            if (p.containsKey("Gender")) {
                user.gender = Integer.parseInt(p.get("Gender"));
            }
        }
        return "{\"Result\":\"1\"}";
    }

    /** Moves amount from the carried gold to the bank (negative: back); refuses more than there is. */
    private static String move(Store.User user, long amount) {
        synchronized (user) {
            if (amount == 0 || user.gold - amount < 0 || user.bank + amount < 0) {
                return "{\"Result\":\"0\"}";
            }
            user.gold -= amount;
            user.bank += amount;
            return "{\"Result\":\"1\",\"GameGold\":" + user.gold + ",\"InsureGold\":" + user.bank + "}";
        }
    }

    private static String face(StandInServer s, Store.User user, byte[] jpeg) {
        if (jpeg == null || jpeg.length == 0) {
            return "{\"Result\":\"0\"}";
        }
        String path = "/faces/" + user.id + "_" + NEXT_FACE.getAndIncrement() + ".jpg";
        FACES.put(path, jpeg);
        synchronized (user) {
            user.faceUrl = s.baseUrl + path;
        }
        return "{\"Result\":\"1\",\"FaceUrl\":\"" + user.faceUrl + "\"}";
    }

    /** A stored face; "_WxH" before the extension asks for it scaled to W by H. */
    private static byte[] faceFile(String path) throws Exception {
        Matcher m = SIZED.matcher(path);
        if (!m.matches()) {
            return FACES.get(path);
        }
        byte[] original = FACES.get(m.group(1) + m.group(4));
        BufferedImage image = original == null ? null : ImageIO.read(new ByteArrayInputStream(original));
        if (image == null) {
            return original;
        }
        int w = Integer.parseInt(m.group(2));
        int h = Integer.parseInt(m.group(3));
        BufferedImage scaled = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = scaled.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, w, h, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(scaled, "jpg", out);
        return out.toByteArray();
    }

    /**
     * The password page. sid = encoded "UserID=..&MachineID=.."; with old and new passwords (the
     * form's own submit) the password is changed when the old one matches.
     */
    private static byte[] passwordPage(StandInServer s, Map<String, String> q) {
        String sid = q.getOrDefault("sid", "").replace(' ', '+');
        String data = s.decode(sid);
        Store.User user = data == null ? null : Store.byId(Integer.parseInt(StandInServer.split(data).getOrDefault("UserID", "0")));
        String body;
        if (user == null) {
            body = "<p>用户不存在</p>";
        } else if (q.containsKey("old") && q.containsKey("new")) {
            synchronized (user) {
                if (StandInServer.md5Hex(q.get("old")).equalsIgnoreCase(user.password) && !q.get("new").isEmpty()) {
                    user.password = StandInServer.md5Hex(q.get("new"));
                    body = "<p>密码修改成功</p>";
                } else {
                    body = "<p>原密码错误</p>";
                }
            }
        } else {
            body = "<form method=\"get\" action=\"/stage.php\"><input type=\"hidden\" name=\"m\" value=\"editpwd\">"
                    + "<input type=\"hidden\" name=\"sid\" value=\"" + sid + "\">"
                    + "<p>账号：" + user.account + "</p><p>原密码：<input type=\"password\" name=\"old\"></p>"
                    + "<p>新密码：<input type=\"password\" name=\"new\"></p><p><input type=\"submit\" value=\"修改密码\"></p></form>";
        }
        return ("<html><head><meta charset=\"utf-8\"><title>修改密码</title></head><body>" + body + "</body></html>")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }
}
