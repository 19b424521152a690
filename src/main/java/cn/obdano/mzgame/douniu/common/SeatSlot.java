/*
 * Pairs one RoomUser with an int index; neither field is checked.
 */
package cn.obdano.mzgame.douniu.common;

public final class SeatSlot
{
    public RoomUser item;
    public int index;
}
