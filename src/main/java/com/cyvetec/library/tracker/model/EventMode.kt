package com.cyvetec.library.tracker.model

import java.io.Serializable

/**
 * 事件的应用与设备环境信息
 */
class EventMode : Serializable {
    /**
     * Serializable with no explicit serialVersionUID, so renaming or retyping fields breaks
     * previously serialized copies.
     */
    var versionName: String? = null
    var versionCode: Int = 0
    var channel: String? = null
    var os: String? = null
    var osVersion: String? = null
    var model: String? = null
    var manufacturer: String? = null
    var screenWidth: Int = 0
    var screenHeight: Int = 0
    var netWorkType: String? = null
    var mccMnc: String? = null
}
