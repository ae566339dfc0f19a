package com.cyvetec.library.tracker.sdk;

/**
 * 埋点 SDK 的上报配置：批量条数与定时上报间隔(秒)
 */
public interface ITrackConfig {
    int getFlushBulkSize();

    /**
     * In seconds, unlike the millisecond created_at timestamps stored with each event.
     */
    int getFlushInterval();
}
