/*
 * Carries one user's profile, place and counters as plain public fields. clone gives a shallow
 * field copy, so the String fields stay shared with the source user.
 */
package cn.obdano.mzgame.douniu.common;

import java.io.Serializable;

/**
 * One user of the room as the room server describes it (2/100, 2/101, 2/102). Kept in RoomUserList,
 * copied into the seat slots of SeatRecordList and into the game table's players.
 */
public final class RoomUser implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    /**
     * RoomUserList matches on this field both for lookup and when comparing against
     * GameConfig.ownUserId.
     */
    public int userId;
    public byte faceIndex;
    public byte musicVolume;
    public int gameId;
    /**
     * Both numbers start at -1, so a user never given a table or seat does not read as table 0 or
     * seat 0.
     */
    public int tableNumber = -1;
    public int seatNumber = -1;
    public byte userStatus;
    public long userRight;
    public int masterRight;
    public int score;
    public int gameGold;
    public int insureScore;
    public int winCount;
    public int lostCount;
    public int drawCount;
    public int fleeCount;
    public int charm;
    public int experience;
    public String nickName;
    public String groupName;
    public String signature;
    public String account;
    public int headIcon;
    public byte gender;
    public byte memberOrder;
    public byte masterOrder;
    public int rightFlags;
    public int userLevel;

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so super.clone cannot throw here; the catch only
            // satisfies the checked exception.
            throw new AssertionError(e);
        }
    }
}
