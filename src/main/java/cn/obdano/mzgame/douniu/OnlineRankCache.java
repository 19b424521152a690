/*
 * Static store of three rank lists and their timestamps. One shared mode chooses which list
 * addItem fills, which time markTime stamps and which list getCurrentList returns, so callers set
 * the mode before adding entries or marking the time. All state is static, so it lives for the
 * whole process and is shared by every caller.
 */
package cn.obdano.mzgame.douniu;

import java.util.ArrayList;

/**
 * OnlineRankCache——按模式切换的结果存储器。
 */
public final class OnlineRankCache {
    /**
     * Epoch milliseconds of the last markTime while the mode was 0, or 0 if none has happened yet;
     * the other two fields match modes 1 and 2.
     */
    public static long firstTime;
    public static long secondTime;
    public static long thirdTime;

    /**
     * Raw lists holding the RankEntry objects passed to addItem.
     */
    private static ArrayList firstList = new ArrayList();
    private static ArrayList secondList = new ArrayList();
    private static ArrayList thirdList = new ArrayList();

    /**
     * 0, 1 and 2 select the first, second and third list, and the default is 0. Any other value
     * makes addItem return false, markTime do nothing, and getCurrentList return null.
     */
    private static int mode = 0;

    /**
     * Empties all three lists but leaves the mode and the time fields as they are.
     */
    public static void clearAll() {
        firstList.clear();
        secondList.clear();
        thirdList.clear();
    }

    /**
     * Any int is stored without a range check. A value outside 0 to 2 sends the other methods down
     * their do-nothing paths.
     */
    public static void setMode(int i) {
        mode = i;
    }

    /**
     * For modes 0 to 2 this returns the result of ArrayList.add, which is true. For example, with
     * mode 1 the entry is appended to secondList.
     */
    public static boolean addItem(RankEntry rankEntry) {
        switch (mode) {
            default:
                break;

            case 0: // '\0'
                return firstList.add(rankEntry);
            case 1: // '\001'
                return secondList.add(rankEntry);
            case 2: // '\002'
                return thirdList.add(rankEntry);
        }
        return false;
    }

    /**
     * Returns the live list, not a copy, so callers see later adds and clears.
     */
    public static ArrayList getFirstList() {
        return firstList;
    }

    public static ArrayList getSecondList() {
        return secondList;
    }

    public static ArrayList getThirdList() {
        return thirdList;
    }

    public static int getMode() {
        return mode;
    }

    /**
     * Stamps the current time into the field that matches the current mode.
     */
    public static void markTime() {
        switch (mode) {
            default:
                break;

            case 0: // '\0'
                firstTime = System.currentTimeMillis();
                break;

            case 1: // '\001'
                secondTime = System.currentTimeMillis();
                break;

            case 2: // '\002'
                thirdTime = System.currentTimeMillis();
                break;
        }
    }

    public static ArrayList getCurrentList() {
        switch (mode) {
            default:
                return null;

            case 0: // '\0'
                return firstList;

            case 1: // '\001'
                return secondList;

            case 2: // '\002'
                return thirdList;
        }
    }
}
