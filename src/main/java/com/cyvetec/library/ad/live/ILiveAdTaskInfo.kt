package com.cyvetec.library.ad.live

/**
 * 互动任务相关信息定制
 *
 */
interface ILiveAdTaskInfo {

    /**
     * 获取任务名称
     */
    fun getTaskName() : String

    /**
     * 获取任务描述
     */
    fun getTaskDesc() : String

    /**
     * 获取额外扩展
     */
    fun getTaskExtra() : Any?
}
