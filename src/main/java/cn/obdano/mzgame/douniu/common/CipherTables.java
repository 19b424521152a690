/*
 * Both tables are filled once in the static initializer, before any code can read them.
 */
package cn.obdano.mzgame.douniu.common;

import java.util.Random;

/**
 * Byte substitution of the socket cipher: keyTableA is a permutation of 0..255 (used to encode)
 * and keyTableB its inverse (used to decode). The permutation is this project's own, shuffled
 * from a fixed seed, so the app and the stand-in server share it.
 */
public final class CipherTables {
    public static final int[] keyTableA = new int[256];
    public static final int[] keyTableB = new int[256];

    static {
        // The fixed seed makes java.util.Random yield the same sequence on every run, so the table
        // comes out identical wherever this class loads.
        Random random = new Random(0x66L);
        for (int i = 0; i < 256; i++) {
            keyTableA[i] = i;
        }
        // This is a Fisher–Yates shuffle: each position from 255 down swaps with a random index in
        // 0..i, so every value 0..255 stays present exactly once.
        for (int i = 255; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int t = keyTableA[i];
            keyTableA[i] = keyTableA[j];
            keyTableA[j] = t;
        }
        // Inverting by index gives keyTableB[keyTableA[x]] == x for every byte x.
        for (int i = 0; i < 256; i++) {
            keyTableB[keyTableA[i]] = i;
        }
    }
}
