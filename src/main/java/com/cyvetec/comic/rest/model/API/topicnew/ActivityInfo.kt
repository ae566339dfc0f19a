/*
 * Holds an activity banner's fields parsed from JSON and exposes them through INavAction so
 * navigation code can act on it; several interface getters return fixed values instead of parsed
 * data.
 */
package com.cyvetec.comic.rest.model.API.topicnew

import com.google.gson.annotations.SerializedName
import com.cyvetec.navigation.action.INavAction
import com.cyvetec.navigation.adapter.NavShareInfoAdapter

data class ActivityInfo(
    @SerializedName("activity_action_type")
    var activityActionType: Int = 0,

    @SerializedName("activity_hybrid_url")
    var activityHybridUrl: String?,

    @SerializedName("activity_title_front")
    var activityTitleFront: String?,

    @SerializedName("activity_image_url")
    var activityImageUrl: String?,

    @SerializedName("activity_title_back")
    var activityTitleBack: String?,

    @SerializedName("activity_target_url")
    var activityTargetUrl: String?,

    @SerializedName("activity_target_id")
    var activityTargetId: String = "0",

    @SerializedName("activity_source_type")
    var activitySourceType: Int = 0
) : INavAction {
    override fun getId(): Long {
        return mId
    }

    /**
     * Declared outside the constructor, so the data class's equals, hashCode, copy and toString
     * ignore it; it stays 0 until setId is called.
     */
    var mId: Long = 0

    fun setId(id: Long) {
        this.mId = id
    }

    override fun getImageUrl(): String? {
        return activityImageUrl
    }

    override fun getTargetWebUrl(): String? {
        return activityTargetUrl
    }

    /**
     * Parses the string on every call: the default "0" gives 0, while a blank or non-numeric value
     * throws NumberFormatException.
     */
    override fun getTargetId(): Long {
        return activityTargetId.toLong()
    }

    override fun getActionType(): Int {
        return activityActionType
    }

    /**
     * Only the front title is used as the navigation title; no method here reads
     * activityTitleBack.
     */
    override fun getTargetTitle(): String? {
        return activityTitleFront
    }

    override fun getTargetString(): String? {
        return null
    }

    override fun getHybridUrl(): String? {
        return activityHybridUrl
    }

    override fun getParentTargetId(): Long {
        return 0
    }

    fun getRequestId(): String? {
        return null
    }

    fun getTargetAppUrl(): String? {
        return null
    }

    fun getTargetPackageName(): String? {
        return null
    }

    override fun getShareInfo(): NavShareInfoAdapter? {
        return null
    }

    fun getTargetTag(): String? {
        return ""
    }

    fun isNeedShare(): Boolean {
        return false
    }

    fun isShowTitle(): Boolean {
        return false
    }
}
