/*
 * Holds keys and ids shared across the module: the JSON field names read by
 * ExposureConfigReceiver, the broadcast action and extra key used by InnerConfigManager, and the
 * service id that getTrackerCommit uses to find IDataCommit.
 */
package com.cyvetec.library.collector.newexposure.constants

object ViewExposureConstants {

    const val VIEW_EXPOSURE_CONFIG_KEY = "viewExposureConfig"

    //是否开启曝光统计开关，默认开启
    var TRACK_EREXPOSURE_OPEN = "trackerExposureOpen"
        private set

    //时间阈值
    var TIME_THRESHOLD = "timeThreshold"
        private set

    //最大统计时间阈值, 默认1小时
    var MAX_TIME_THRESHOLD = "maxTimeThreshold"
        private set

    //面积阈值, 默认0.7
    var DIM_THRESHOLD = "dimThreshold"
        private set

    //批量上报开关
    var BATCH_OPEN = "batchOpen"
        private set

    //统计策略策略信息
    var USE_GLOBAL_STRATEGY = "useGlobalStrategy"
        private set
    var STRATEGY = "strategy"
        private set

    //动态更新配置action
    const val ACTION_CONFIG_CHANGED = "com.cyvetec.library.collector.newexposure.internal.config.changed"

    //获取IDataCommit实现所用的id
    const val COMMIT_IMPL_ID = "ViewExposureDataCommitImpl"
}
