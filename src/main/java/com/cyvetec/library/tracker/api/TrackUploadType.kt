package com.cyvetec.library.tracker.api

/**
 * 描述：跟踪器发送的方式类型
 */
enum class TrackUploadType {
    /**
     * 延时发送
     */
    Delay,
    /**
     * 即时发送
     */
    Immediately,
    /**
     * 即时发送，可发送到多通道处理，内部多线程，各自实现具体细节
     */
    ImmediatelyWithMultiThread
}
