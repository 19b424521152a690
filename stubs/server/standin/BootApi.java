package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * STAND-IN GAME SERVER, start part (not the real server): game.version compares the client's
 * Version with the newest build (a setting of the stand-in: system property standin.newestBuild,
 * default the app's buildCode, so no update; standin.forceUpdate=true makes it forced) and names
 * the APK, served under /apk/ with a true Content-Length. Its State is the platform state, also a
 * setting: system property standin.platformState, default "2" (the hall's shop button and the pay
 * boxes; "1" hides the shop button, "0" neither).
 * Also the STAND-IN SIGN-IN SERVICES (Sina and Tencent Weibo, not rebuilt) under /signin/: an
 * authorize page per service that signs in a new stand-in user and shows its code
 * ("授权码：NNNNNN"), the code exchanged for a token, and the user behind the token.
 */
public final class BootApi {
    /** Newest build of the app; a client below it is offered the update. */
    public static volatile int newestBuild;
    public static volatile boolean forceUpdate = Boolean.getBoolean("standin.forceUpdate");
    private static final String STATE = System.getProperty("standin.platformState", "2");
    /** Size of the stand-in APK in bytes. */
    public static volatile int apkSize = 64 * 1024;
    /** When set, an APK request waits for it before the reply starts. */
    public static volatile CountDownLatch apkGate;
    private static final AtomicInteger USERS = new AtomicInteger();
    /** Sign-in code or token to the stand-in user {service, uid, nickname}. */
    private static final Map<String, String[]> GRANTS = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();

    private BootApi() {
    }

    static void register(StandInServer s) {
        newestBuild = Integer.getInteger("standin.newestBuild", Integer.parseInt(s.config.getProperty("buildCode")));
        StandInServer.api("game.version", (p, x) -> version(s, Integer.parseInt(p.get("Version"))));
        StandInServer.get("/apk/", (path, q) -> apk());
        StandInServer.get("/signin/weibo/authorize", (path, q) -> authorize("weibo"));
        StandInServer.get("/signin/tencent/authorize", (path, q) -> authorize("tencent"));
        StandInServer.get("/signin/weibo/oauth2/access_token", (path, q) -> json(weiboToken(q.get("code"))));
        StandInServer.get("/signin/weibo/2/account/get_uid.json",
                (path, q) -> json("{\"uid\":\"" + user(q.get("access_token"))[1] + "\"}"));
        StandInServer.get("/signin/weibo/2/users/show.json", (path, q) -> json(weiboUser(s, q.get("access_token"))));
        StandInServer.get("/signin/tencent/access_token", (path, q) -> json(tencentToken(s, q.get("oauth_verifier"))));
        StandInServer.get("/signin/face/", (path, q) -> face());
    }

    private static String version(StandInServer s, int clientBuild) {
        if (clientBuild >= newestBuild) {
            return "{\"State\":\"" + STATE + "\"}";
        }
        return "{\"State\":\"" + STATE + "\",\"Address\":\"" + s.baseUrl + "/apk/douniu-" + newestBuild
                + ".apk\",\"Force\":\"" + (forceUpdate ? "1" : "0") + "\",\"Describe\":\"发现新版本(" + newestBuild + ")，是否更新？\"}";
    }

    /** The stand-in APK: apkSize bytes seeded by the build. */
    private static byte[] apk() throws InterruptedException {
        CountDownLatch gate = apkGate;
        if (gate != null) {
            gate.await();
        }
        byte[] apk = new byte[apkSize];
        new Random(newestBuild).nextBytes(apk);
        return apk;
    }

    private static byte[] authorize(String service) {
        int n = USERS.incrementAndGet();
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        GRANTS.put(code, new String[] {service, service + n, ("weibo".equals(service) ? "微博用户" : "腾讯用户") + n});
        return ("<html><body><p>已授权</p><p>授权码：" + code + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** The user a code or token stands for; an unknown one is refused. */
    private static String[] user(String grant) {
        String[] user = grant == null ? null : GRANTS.get(grant);
        if (user == null) {
            throw new IllegalArgumentException("invalid grant");
        }
        return user;
    }

    private static String token(String code) {
        String[] user = user(code);
        GRANTS.remove(code);
        String token = Long.toHexString(RANDOM.nextLong());
        GRANTS.put(token, user);
        return token;
    }

    private static String weiboToken(String code) {
        return "{\"access_token\":\"" + token(code) + "\",\"expires_in\":\"86400\"}";
    }

    private static String weiboUser(StandInServer s, String token) {
        String[] user = user(token);
        return "{\"id\":\"" + user[1] + "\",\"screen_name\":\"" + user[2] + "\",\"gender\":\"m\",\"profile_image_url\":\""
                + s.baseUrl + "/signin/face/" + user[1] + ".png\"}";
    }

    private static String tencentToken(StandInServer s, String verifier) {
        String token = token(verifier);
        String[] user = GRANTS.get(token);
        return "{\"oauth_token\":\"" + token + "\",\"oauth_token_secret\":\"" + Long.toHexString(RANDOM.nextLong())
                + "\",\"data\":{\"openid\":\"" + user[1] + "\",\"nick\":\"" + user[2] + "\",\"sex\":\"2\",\"head\":\""
                + s.baseUrl + "/signin/face/" + user[1] + ".png\"}}";
    }

    private static byte[] json(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** A signed-in user's picture: one plain colour. */
    private static byte[] face() throws Exception {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, Color.ORANGE.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
