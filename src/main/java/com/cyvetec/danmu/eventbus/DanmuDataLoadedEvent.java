/*
 * Carries, once danmu data has finished loading, the id of the loaded data together with its
 * DanmuTracker parameters.
 */
package com.cyvetec.danmu.eventbus;

import com.cyvetec.danmu.util.DanmuTracker;
import com.cyvetec.library.businessbase.event.BaseEvent;

/**
 * 接口投屏数据加载完成 Event类
 *
 */
public class DanmuDataLoadedEvent extends BaseEvent {

    private long dataId;
    /**
     * Passed in at construction and returned unchanged by getParam; it may be null.
     */
    private DanmuTracker.Param param;

    public DanmuDataLoadedEvent(long dataId, DanmuTracker.Param param) {
        this.dataId = dataId;
        this.param = param;
    }

    public long getDataId() {
        return dataId;
    }

    public DanmuTracker.Param getParam() {
        return param;
    }
}
