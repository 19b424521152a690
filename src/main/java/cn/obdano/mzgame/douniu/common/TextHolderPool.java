package cn.obdano.mzgame.douniu.common;

import java.util.ArrayList;

/**
 * One static list shared by the whole process, with no synchronization. Holders stay in it until
 * clearHolders.
 */
public final class TextHolderPool {
    private static ArrayList holders = new ArrayList();

    public static TextHolder getHolder(int index) {
        // Indexes at or past the size give null, but a negative index still throws from
        // ArrayList.get.
        return ((index < holders.size()) ? ((TextHolder) holders.get(index)) : null);
    }

    /**
     * Adds the given holder, or a new one when it is null, and returns it.
     */
    public static TextHolder addHolder(TextHolder holder) {
        if (holder == null)
            holder = new TextHolder();
        holders.add(holder);
        return holder;
    }

    public static void clearHolders() {
        holders.clear();
    }

    public static int countHolders() {
        return holders.size();
    }

}
