package com.cyvetec.library.collector.newexposure.api

import java.util.HashMap

/**
 * 上报数据实现的抽象接口
 *
 * 具体业务需要自己implement该接口，通过KKServiceLoader以id "ViewExposureDataCommitImpl" 获取
 *
 */
interface IDataCommit {
    /**
     * 曝光事件成功回调的接口
     */
    fun commitExposureEvent(params: HashMap<String, Any?>, visibleSize: Int, visibleTime: Long)
}
