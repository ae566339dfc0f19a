/*
 * Holds the event-collection cloud switches that Gson parses from JSON. Each switch is an Int and
 * counts as on only when it equals 1, so 0 or any other number means off. The page list is a
 * whitelist matched by exact string membership.
 */
package com.cyvetec.track.horadric.config

import com.google.gson.annotations.SerializedName

/**
 * 埋点收集相关云控
 */
data class TrackCloudConfig(
    @SerializedName("EventCollectMainSwitch")
    var eventCollectMainSwitch: Int = 0,
    @SerializedName("EventCollectAppSwitch")
    var eventCollectAppSwitch: Int = 0,
    @SerializedName("EventCollectPageSwitch")
    var eventCollectPageSwitch: Int = 0,
    @SerializedName("EventCollectClickSwitch")
    var eventCollectClickSwitch: Int = 0,
    @SerializedName("EventCollectRequestSwitch")
    var eventCollectRequestSwitch: Int = 0,
    @SerializedName("EventCollectExposureSwitch")
    var eventCollectExposureSwitch: Int = 0,
    //页面列表，参数contains()
    @SerializedName("EventCollectPageListSwitch")
    var pageList: List<String>? = null
) {
    fun mainSwitchOpen(): Boolean = eventCollectMainSwitch == 1

    fun appSwitchOpen(): Boolean = eventCollectAppSwitch == 1

    fun pageSwitchOpen(): Boolean = eventCollectPageSwitch == 1

    fun clickSwitchOpen(): Boolean = eventCollectClickSwitch == 1

    fun requestSwitchOpen(): Boolean = eventCollectRequestSwitch == 1

    fun exposureSwitchOpen(): Boolean = eventCollectExposureSwitch == 1

    /**
     * A null page or a missing page list gives false, so page collection stays off unless the page
     * name is listed exactly; for example, "Home" matches only the entry "Home".
     */
    fun collectorTrackThisPage(page: String?): Boolean {
        if (page == null) return false
        return pageList?.contains(page) ?: false
    }
}
