package com.cyvetec.library.tracker.sdk;

/**
 * 事件的上报方式，ordinal 即存储类型：0 定时批量上报，1 实时上报
 */
public enum KKEventType {
    /**
     * The ordinal is persisted as the storage type, so do not reorder these entries or insert new
     * ones before them.
     */
    TRACK,
    TRACK4_REAL
}
