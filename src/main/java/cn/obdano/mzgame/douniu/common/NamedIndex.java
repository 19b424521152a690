/*
 * Mutable name-and-index pair; NamedIndexRegistry matches entries on both fields.
 */
package cn.obdano.mzgame.douniu.common;

public final class NamedIndex {
    public String name;
    public int index;
}
