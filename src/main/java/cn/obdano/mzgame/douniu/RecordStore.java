/*
 * Keeps one process-wide, static list of RankEntry records plus a timestamp, so every caller
 * shares the same data.
 */
package cn.obdano.mzgame.douniu;

import java.util.ArrayList;

public final class RecordStore {
    private static ArrayList items = new ArrayList();
    public static long timestamp;

    public static void clear() {
        items.clear();
    }

    public static boolean add(RankEntry entry) {
        return items.add(entry);
    }

    /**
     * Returns the list object itself, so callers see, and can change, later adds and clears.
     */
    public static ArrayList getItems() {
        return items;
    }
}
