/*
 * Passes a finished exposure's parameters, visible size and time to the IDataCommit found by
 * KKViewExposureManager; when none is registered the event is dropped.
 */
package com.cyvetec.library.collector.newexposure.commit

import com.cyvetec.library.collector.newexposure.api.IDataCommit
import com.cyvetec.library.collector.newexposure.api.KKViewExposureManager

import java.util.HashMap

/**
 * DataProcess
 * 曝光成功或者取消统计的回调处理类，可在此处做业务的统计
 */
object DataProcess {

    fun commitExposureParams(serviceExtraParams: HashMap<String, Any?>, visibleSize: Int, visibleTime: Long) {
        //预留commitImpl 用作回调
        val commitImpl: IDataCommit? = KKViewExposureManager.instance.getTrackerCommit()
        commitImpl?.commitExposureEvent(serviceExtraParams, visibleSize, visibleTime)
    }
}
