/*
 * Station sums onlineCount over its rooms and treats a room under 400 as open, and its lookups by
 * id match roomId rather than id.
 */
package cn.obdano.mzgame.douniu.common;

import java.io.Serializable;

/**
 * One room of a station as the login server lists it, with the address of its room server; public
 * fields only, none checked or defaulted.
 */
public final class RoomInfo implements Serializable {
    public short type;
    public short id;
    public short port;
    public String host;
    public short kind;
    public short stationId;
    public String note;
    public short rank;
    public short roomId;
    public int onlineCount;
}
