/*
 * Names the home tab experiment groups and keeps a shared, mutable map from group name to state.
 * initGroups seeds that map with a1, b1, b2 and b3, each mapped to null.
 */
package com.cyvetec.main.abtest;

import java.util.HashMap;

/**
 * ================================================
 * MainAbTest
 * <p>
 * Main tab AB test
 * ================================================
 */
public final class MainAbTest {
    //首页tab的abtest
    public static String groupA1 = "a1";
    public static String groupA2 = "a2";
    public static String groupB1 = "b1";
    public static String groupB2 = "b2";
    public static String groupB3 = "b3";

    /**
     * The map is public, static and unsynchronized, so every caller reads and writes the same
     * instance.
     */
    public static HashMap<String, Boolean> groupStates = new HashMap<>();//用户AB实验分组名称及状态

    public static void initGroups() {
        // A null value still creates the key: containsKey returns true while get returns null.
        // Callers must check for null before unboxing the state.
        groupStates.put(MainAbTest.groupA1, null);
        groupStates.put(MainAbTest.groupB1, null);
        groupStates.put(MainAbTest.groupB2, null);
        groupStates.put(MainAbTest.groupB3, null);
    }
}
