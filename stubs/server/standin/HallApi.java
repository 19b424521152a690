package standin;

import static standin.Store.user;

import java.time.LocalDate;

/**
 * STAND-IN GAME SERVER, hall part (not the real server): the daily login prize
 * (game.user.login.prize: the prize of the user's consecutive login day, once a day, added to the
 * carried gold) and the face URL after a third-party login (game.user.api.face). Users come from
 * Store; the login server counts the login days.
 */
final class HallApi {
    /** Prize of login day 1..5. */
    private static final int[] PRIZE = {800, 900, 1000, 1200, 1500};

    private HallApi() {
    }

    static void register(StandInServer s) {
        StandInServer.api("game.user.login.prize", (p, x) -> prize(user(x)));
        StandInServer.api("game.user.api.face", (p, x) -> face(user(x), p.get("FaceUrl")));
    }

    private static String prize(Store.User user) {
        String today = LocalDate.now().toString();
        synchronized (user) {
            if (today.equals(user.prizeDate)) {
                return StandInServer.error("今天的登录奖励已经领取过了");
            }
            if (user.loginDays < 1) {
                return StandInServer.error("请先登录");
            }
            user.gold += PRIZE[Math.min(user.loginDays, PRIZE.length) - 1];
            user.prizeDate = today;
            return "{\"Result\":\"1\",\"GameGold\":\"" + user.gold + "\"}";
        }
    }

    private static String face(Store.User user, String faceUrl) {
        if (faceUrl == null || faceUrl.isEmpty()) {
            return StandInServer.error("头像地址为空");
        }
        synchronized (user) {
            user.faceUrl = faceUrl;
        }
        return "{\"Result\":\"1\",\"FaceUrl\":\"" + faceUrl.replace("\"", "\\\"") + "\"}";
    }
}
