/*
 * Holds a device's hardware profile and a computed tier, and sends them as one analytics event.
 * Callers fill fields through the setters, then call reportDeviceLevel. Gson serializes the
 * object, and the SerializedName values become the event's property keys. Strings start empty and
 * the tier starts at -1, so any field never set goes out with that initial value.
 */
package com.cyvetec.librarybase.devicelevelreport

import com.google.gson.annotations.SerializedName
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.tracker.api.TrackerApi

/**
 * 设备档次
 */
class DeviceLevelModel {
    /**
     * 手机厂商
     */
    @SerializedName("DLBrand")
    private var brand: String? = ""

    /**
     * 手机型号
     */
    @SerializedName("DLModel")
    private var model: String? = ""

    /**
     * IMEI
     */
    @SerializedName("DLImei")
    private var imei: String? = ""

    /**
     * 总RAM
     */
    @SerializedName("DLTotalMemory")
    private var totalMemory: String? = ""

    /**
     * 可用RAM
     */
    @SerializedName("DLAvailMemory")
    private var availMemory: String? = ""

    /**
     * CPU型号
     */
    @SerializedName("DLCPUName")
    private var cpuName: String? = ""

    /**
     * CPU主频 KHZ
     */
    @SerializedName("DLCPUMaxFreqKHZ")
    private var cpuMaxFreqKHz: String? = ""

    /**
     * 设备档位
     */
    @SerializedName("DLevel")
    private var deviceLevel: Int = -1

    fun setBrand(brand: String?) {
        this.brand = brand
    }

    fun setModel(model: String?) {
        this.model = model
    }

    fun setImei(imei: String?) {
        this.imei = imei
    }

    fun setTotalMemory(totalMemory: String?) {
        this.totalMemory = totalMemory
    }

    fun setAvailMemory(availMemory: String?) {
        this.availMemory = availMemory
    }

    fun setCpuName(cpuName: String?) {
        this.cpuName = cpuName
    }

    fun setCpuMaxFreqKHz(cpuMaxFreqKHz: String?) {
        this.cpuMaxFreqKHz = cpuMaxFreqKHz
    }

    /**
     * Until this is called, the tier serializes as its initial -1.
     */
    fun setDeviceLevel(deviceLevel: Int) {
        this.deviceLevel = deviceLevel
    }

    /**
     * 上传设备档位信息到神策
     */
    fun reportDeviceLevel() {
        // The pretty JSON is built only when logging is on, which avoids a second serialization
        // otherwise. The tracker service is looked up on every report. If the lookup returns null,
        // the ?. call skips tracking without error.
        if (LogUtils.enabled) {
            LogUtils.trace(TAG, GsonUtil.toPrettyJson(this))
        }
        //上报神策
        ARouter.getInstance().navigation(
            TrackerApi::class.java
        )?.track2Sensor("DeviceLevel", GsonUtil.toJsonObject(this))
    }


    companion object {
        private const val TAG = "DeviceLevelModel"
    }
}
