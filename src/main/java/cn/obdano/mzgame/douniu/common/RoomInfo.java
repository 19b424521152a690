package cn.obdano.mzgame.douniu.common;

import java.io.Serializable;

/**
 * Serializable record of public fields only, and no field is checked or defaulted.
 */
public final class RoomInfo implements Serializable {
    public short type;
    public short id;
    public short level;
    public String label;
    public short kind;
    public short value;
    public String note;
    public short rank;
    public short flags;
    public int count;
}
