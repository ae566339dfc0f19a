/*
 * Process-wide mutable singleton for device and app details. hasInit starts false and nothing here
 * sets it, so whoever fills the fields must flip it.
 */
package com.cyvetec.library.tracker.model

/**
 * 描述：设备静态信息，初始化一次即可，不做过多作用
 */
object DeviceStaticInfo {
    var hasInit: Boolean = false
    var deviceId: String? = null
    var imei: String? = null
    var osVersion: String? = null
    var androidId: String? = null
    var manufacturer: String? = null
    var model: String? = null
    var os: String? = null
    var screenWidth: Int = 0
    var screenHeight: Int = 0
    var versionName: String? = null
    var versionCode: Int = 0
    var logVersion: Int = 0
}
