package com.cyvetec.library.tracker.api

/**
 * 描述：Tracker代理对象实现接口，结合Builder构造器模式使用
 */
interface ITracker {
    /**
     * 设置事件名
     */
    fun eventName(eventName: String)

    /**
     * 添加参数
     */
    fun addParam(key: String?, value: Any?)

    /**
     * 添加参数，指定上报目标
     */
    fun addParamForUploadTarget(key: String?, value: Any?, target: Int)


    /**
     * 设置事件
     */
    fun event(model: Any)

    /**
     * 事件类型处理
     */
    fun eventType(eventType: Any)

    /**
     * 采样类型
     */
    fun sampleType(sampleType: Int)

    /**
     * 采样比例
     */
    fun sampleRatio(ratio: Int)

    /**
     * 发送方式
     */
    fun uploadType(type: TrackUploadType)


    /**
     * 发送到神策
     */
    fun toSensor(enable: Boolean)

    /**
     * 发送到赫拉迪克
     */
    fun toHoradric(enable: Boolean)

    /**
     * 发送到服务端
     */
    fun toServer(enable: Boolean)

    /**
     * 发送到服务端(老版)
     */
    fun toServerOld(enable: Boolean)

    /**
     * 执行跟踪
     */
    fun track()

    /**
     * 缓存事件
     */
    fun cache()

    /**
     * 直接跟踪Cache事件
     */
    fun trackCache()

    /**
     * 是否记录页面信息
     */
    fun recordPageInfo(record: Boolean)
}
