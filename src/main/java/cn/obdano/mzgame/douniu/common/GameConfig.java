/*
 * Holds the logged-in player's profile, table position, game statistics and session data as public
 * mutable fields on one shared instance. Any code reaches that instance through getInstance and
 * reads or writes the fields directly.
 */
package cn.obdano.mzgame.douniu.common;

/**
 * Game configuration singleton class.
 */
public final class GameConfig {
    private static GameConfig instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so every
     * caller sees the same field values.
     */
    public static GameConfig getInstance() {
        if (instance == null) {
            instance = new GameConfig();
        }
        return instance;
    }

    public String nickname;
    public int levelValue;
    public long userId;
    public String loginName;
    public String avatarUrl;
    public int vipLevel;
    public double exchangeRate;

    public byte ownGender;
    public byte channel;
    public byte gender;
    public short platform;
    public String ownAccount;

    public String ownNickname;

    public int gameType;
    public int ownUserId;
    public int gameStatus;
    public int tableId;
    public int experience;

    public int drawCount;
    public int lostCount;
    public int fleeCount;
    public int turnCount;
    public int timeoutSeconds;

    /**
     * tableNumber through userStatus start at -1, unlike the other numeric fields here, which
     * start at Java's default 0.
     */
    public int tableNumber = -1;
    public int seatNumber = -1;
    public int tableStyle = -1;
    public int bgStyle = -1;
    public int userStatus = -1;
    public boolean soundEnabled;
    public int chatPosition;
    public byte soundVolume;
    public byte musicVolume;
    public boolean shakeEnabled;

    public long coins;
    public int score;
    public int gold;
    public int insureScore;
    public int winCount;

    public String account;
    public String userPwd = "";
    public int headIcon;
    public int gameId;
    public byte memberOrder;
    public byte masterOrder;
    public byte faceIndex;
    public int rightFlags;
    public int userLevel;
    public String signature;
    public long prizeElapsed;

    // Cleared when the hall is left (GameHallActivity.exitHall); no server message sets them.
    public String token;
    public int groupId;
    public int masterRight;
    public int loveliness;
    public int medal;
    public int ticket;
    public int prizeCount;
    public boolean guestLogin;
    public boolean autoLogin;
    public String extraData;
    public long lastLoginTime;
}
