package com.cyvetec.library.tracker.model

import java.io.Serializable

/**
 * 事件的用户与设备标识
 */
class UserInfo : Serializable {
    var deviceId: String? = null
    var userId: Long = 0
    /**
     * A null gender is left out of the protobuf user record.
     */
    var genderTypeEnum: GenderTypeEnum? = null
    var kkdid: String? = null
    var androidId: String? = null
    var imei: String? = null
    var uuid: String? = null
}
