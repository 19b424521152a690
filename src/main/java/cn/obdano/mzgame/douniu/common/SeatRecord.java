/*
 * One seat's record: its id, up to four slots, and its lock and hidden flags.
 */
package cn.obdano.mzgame.douniu.common;

public final class SeatRecord
{
    public int id;
    public SeatSlot[] slots;
    public boolean locked;
    public int slotCount = 4;
    public boolean hidden;
}
