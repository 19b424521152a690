package cn.obdano.mzgame.douniu.common;

public final class DataHolder
{
    public RoomUser item;
    public int index;
}
