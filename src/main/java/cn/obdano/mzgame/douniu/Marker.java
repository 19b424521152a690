/*
 * Empty marker interface; it declares no methods for implementers.
 */
package cn.obdano.mzgame.douniu;

public interface Marker {
}
