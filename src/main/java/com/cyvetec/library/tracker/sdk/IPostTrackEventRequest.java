package com.cyvetec.library.tracker.sdk;

/**
 * 事件传送接口
 */
public interface IPostTrackEventRequest {
    /**
     * 同步事件上报
     *
     * @param endpoint 事件上报路由
     * @param data 数据
     * @param callback 回调结果
     */
    void syncTrackEvent(String endpoint, byte[] data, IPostTrackEventResponse callback);


    /**
     * 异步事件上报
     *
     * @param isHeartBeatEvent 是否为心跳事件
     * @param endpoint 事件上报路由
     * @param data 数据
     * @param callback 回调结果
     */
    void asyncTrackEvent(boolean isHeartBeatEvent, String endpoint, byte[] data, IPostTrackEventResponse callback);

    /**
     * 事件上报结果
     */
    interface IPostTrackEventResponse {
        /**
         * 上报成功
         */
        void onSucceed();

        /**
         * 上报失败
         */
        void onFailure();
    }
}
