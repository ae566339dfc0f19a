/*
 * A process-wide static holder for recommendation and source-module tracking values. One part of
 * the app writes them, and later readers use them when building events; ReadTopicModel.track, for
 * example, reads the source values. There is no per-instance state, so every caller shares and
 * overwrites the same fields.
 */
package com.cyvetec.comic.librarybusinesscomicbase.tracker;

import com.cyvetec.library.base.proguard.IKeepWholeClass;

public class KKTrackStaticParam implements IKeepWholeClass {
    private static String SourceModule = "";
    private static String TabModuleType = "";

    /**
     * RecId, RecTargetID and RecMap start as null and DispatchType starts at 0, matching what
     * clearRecParam restores.
     */
    private static String RecId;
    private static String RecTargetID;
    private static int DispatchType;
    private static String DistributeType = "无";

    private static String RecMap; //推荐生成的数据

    public static void clearAll() {
        clearRecParam();
        clearSourceParam();
    }

    public static void clearRecParam() {
        RecId = null;
        RecTargetID = null;
        DispatchType = 0;
        DistributeType = "无";
        RecMap = null;
    }

    /**
     * Resets the fields to empty strings. ReadTopicModel.track treats empty as unset and keeps its
     * own values.
     */
    public static void clearSourceParam() {
        SourceModule = "";
        TabModuleType = "";
    }

    /**
     * Both recommendation ids are replaced together, and a null argument is stored as null.
     */
    public static void recId(String id, String targetID) {
        RecId = id;
        RecTargetID = targetID;
    }

    public static String recId() {
        return RecId;
    }

    public static String recTargetID() {
        return RecTargetID;
    }

    public static String recMap() {
        return RecMap;
    }

    public static void recMap(String recMap) {
        RecMap = recMap;
    }

    public static void dispatchType(int dispatchType) { DispatchType = dispatchType; }

    public static int dispatchType() { return DispatchType; }

    public static String distributeType() { return DistributeType; }

    public static void distributeType(String distributeType) { DistributeType = distributeType; }

    public static String sourceModule() {
        return SourceModule;
    }

    public static String tabModuleType() {
        return TabModuleType;
    }

    public static void setSourceModule(String sourceModule, String tabModuleType) {
        SourceModule = sourceModule;
        TabModuleType = tabModuleType;
    }
}
