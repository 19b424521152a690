package standin;

import java.util.Map;

/**
 * STAND-IN GAME SERVER, game part (not the real server): the settings screen's friend
 * verification, game.user.settings.get (VerifyMode "0"/"1") and game.user.settings.save, kept per
 * user in Store.
 */
final class GameApi {
    private GameApi() {
    }

    static void register(StandInServer s) {
        StandInServer.api("game.user.settings.get", (p, x) -> {
            Store.User u = user(p);
            return u == null ? StandInServer.error("用户不存在") : "{\"Result\":\"1\",\"VerifyMode\":\"" + u.verifyMode + "\"}";
        });
        StandInServer.api("game.user.settings.save", (p, x) -> {
            Store.User u = user(p);
            if (u == null) {
                return StandInServer.error("用户不存在");
            }
            synchronized (u) {
                u.verifyMode = "1".equals(p.get("VerifyMode")) ? 1 : 0;
            }
            return "{\"Result\":\"1\"}";
        });
    }

    private static Store.User user(Map<String, String> p) {
        try {
            return Store.byId(Integer.parseInt(p.get("UserID")));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
