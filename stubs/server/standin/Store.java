package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN GAME SERVER's user store: users in memory, shared by the HTTP methods and the sockets.
 * Lookups are thread-safe; change a user's fields inside {@code synchronized (user)}.
 */
public final class Store {
    public static final class User {
        public final int id;
        public final String account;
        /** md5hex of the password, as the app sends it. */
        public String password;
        public String nickname;
        public int gender;
        public long gold;
        public long bank;
        public long score;
        public int wins;
        public int losses;
        public int draws;
        public int flee;
        public int experience;
        public String faceUrl = "";
        /** Consecutive login days, for the login prizes. */
        public int loginDays;
        /** Day (yyyy-MM-dd) of the last login and of the last login prize taken (login server, hall). */
        public String loginDate = "";
        public String prizeDate = "";
        /** A player the stand-in room server plays itself. */
        public boolean bot;
        /** Friend requests need the user's consent: 1 (settings screen), else 0. */
        public int verifyMode;
        /** Times (ms) of the wins and spans in a room {from, to} (to 0 while there): the rank ranges (ScreensApi). */
        public final List<Long> winTimes = new ArrayList<>();
        public final List<long[]> online = new ArrayList<>();

        User(int id, String account, String password, String nickname) {
            this.id = id;
            this.account = account;
            this.password = password;
            this.nickname = nickname;
        }
    }

    private static final Map<Integer, User> BY_ID = new ConcurrentHashMap<>();
    private static final Map<String, User> BY_ACCOUNT = new ConcurrentHashMap<>();
    private static int nextId = 10001;

    private Store() {
    }

    /** A new user, or null when the account is taken. */
    public static synchronized User add(String account, String md5Password, String nickname) {
        if (BY_ACCOUNT.containsKey(account)) {
            return null;
        }
        User user = new User(nextId++, account, md5Password, nickname);
        BY_ID.put(user.id, user);
        BY_ACCOUNT.put(account, user);
        return user;
    }

    public static User byId(int id) {
        return BY_ID.get(id);
    }

    /** The user that a request's X_USER names by UserID; an unknown one is refused. */
    static User user(Map<String, String> xUser) {
        String id = xUser.get("UserID");
        User user = id == null ? null : byId(Integer.parseInt(id));
        if (user == null) {
            throw new IllegalArgumentException("no such user " + id);
        }
        return user;
    }

    public static User byAccount(String account) {
        return account == null ? null : BY_ACCOUNT.get(account);
    }

    public static List<User> all() {
        return new ArrayList<>(BY_ID.values());
    }
}
