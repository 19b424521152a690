/*
 * Static store for rank entries split into three groups. A select method picks the group, addItem
 * appends to that group's list, and the getters hand out the lists themselves. All state is
 * static, shared by every caller, and has no locking.
 */
package cn.obdano.mzgame.douniu;

import java.util.ArrayList;

/**
 * HeroRankCache——按当前选择分组的结果缓冲器。
 */
public final class HeroRankCache {
    /**
     * Set and read directly by callers; no method here changes them, clearAll included.
     */
    public static long firstTime;
    public static long secondTime;
    public static long thirdTime;

    /**
     * All three flags start false, so the cache takes no entries until a select method runs.
     */
    private static boolean firstMode;
    private static boolean secondMode;
    private static boolean thirdMode;

    /**
     * Raw lists that addItem fills with RankEntry objects; readers must cast what they take out.
     */
    private static ArrayList firstList = new ArrayList();
    private static ArrayList secondList = new ArrayList();
    private static ArrayList thirdList = new ArrayList();

    /**
     * Empties all three lists but leaves the selected group and the time fields as they are.
     */
    public static void clearAll() {
        firstList.clear();
        secondList.clear();
        thirdList.clear();
    }

    /**
     * Adds to the list of the selected group only. Returns false and stores nothing until one of
     * the select methods has run.
     */
    public static boolean addItem(RankEntry rankEntry) {
        if (firstMode) {
            return firstList.add(rankEntry);
        }
        if (secondMode) {
            return secondList.add(rankEntry);
        }
        if (thirdMode) {
            return thirdList.add(rankEntry);
        }
        // ArrayList.add always returns true, so false means only that no group was selected.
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
    
    /**
     * Each select method sets exactly one flag and clears the other two, so addItem never writes
     * to more than one list.
     */
    public static void selectFirst(){
    	firstMode = true;
    	secondMode = false;
    	thirdMode = false;
    }
    
    public static void selectSecond(){
    	firstMode = false;
    	secondMode = true;
    	thirdMode = false;
    }
    
    public static void selectThird(){
    	firstMode = false;
    	secondMode = false;
    	thirdMode = true;
    }
}
