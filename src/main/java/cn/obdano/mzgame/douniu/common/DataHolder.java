package cn.obdano.mzgame.douniu.common;

public final class DataHolder
{
    public Desk item;
    public int index;
}
