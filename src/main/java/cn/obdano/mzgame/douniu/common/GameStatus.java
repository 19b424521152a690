/*
 * The static update takes no arguments and returns without touching any state.
 */
package cn.obdano.mzgame.douniu.common;

/**
 * Hook run before each game scene (101/101) is decoded. Nothing in the app keeps a state for it,
 * so it does nothing.
 */
public final class GameStatus {
    public static void update() {
    }
}
