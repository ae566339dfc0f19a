package com.cyvetec.library.tracker.api

/**
 * 描述：Tracker外观实现接口
 */
interface ITrackerFacade {
    /**
     * NewTracker
     *
     * @param eventName 事件名
     */
    fun newTracker(eventName: Any?): ITracker
}
