package cn.obdano.mzgame.douniu.common;

import java.util.ArrayList;

public final class NamedIndexRegistry {
    private static int cursor;
    public static ArrayList entries = new ArrayList();

    /**
     * An index outside the list throws IndexOutOfBoundsException.
     */
    private static NamedIndex getEntry(int index) {
        NamedIndex entry = (NamedIndex) entries.get(index);
        return entry;
    }

    /**
     * Returns the entry following the one matching name and index, wrapping to the first.
     * Returns null once the cursor has reached the entry count, and resets the cursor then.
     */
    public static NamedIndex findNextEntry(String name, int index) {
        NamedIndex entry = null;
        int j = entries.size();
        // The cursor counts calls, not positions. With 3 entries, calls one to three search and
        // the fourth returns null and resets, while an empty list always returns null.
        if (cursor == j) {
            cursor = 0;
        } else {
            for (int i = 0; i < entries.size(); i++) {
                NamedIndex candidate = getEntry(i);
                // All entries are scanned, so with duplicates the last match decides. A stored
                // entry with a null name throws here.
                if (candidate.name.equals(name)) {
                    if (candidate.index == index) {
                        if (i + 1 < j) {
                            entry = getEntry(i + 1);
                        } else if (i + 1 == j) {
                            entry = getEntry(0);
                        }
                    }
                }
            }
            cursor += 1;
        }
        return entry;
    }

    public static void clear() {
        entries.clear();
    }

    public static boolean add(NamedIndex e) {
        return entries.add(e);
    }
}
