/*
 * Gson-parsed button that can swap itself for its after_button. Callers call
 * setAfterButtonEnabled, then getActiveButton to get the IBtnVModel that should be shown.
 * appendTargetUrl builds a web address from the action's targetWebUrl. hit_param can be replaced
 * after parsing.
 */
package com.cyvetec.comic.business.find.recmd2.model

import android.text.TextUtils

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cyvetec.library.businessbase.util.LogUtil

import java.util.HashMap

data class ButtonViewModel(
        @SerializedName("button_status")
        private val buttonStatus: Int?,
        @SerializedName("button_type")
        val buttonType: Int?,
        @SerializedName("background_color")
        val backgroundColor: String?,
        @SerializedName("font_color")
        val fontColor: String?,
        @SerializedName("text")
        override val text: String?,
        @SerializedName("label")
        val vipButtonLabel: VipLabel?,
        @SerializedName("hit_param")
        private var hitParam: HashMap<String, String>?,
        @SerializedName("action_type")
        private val actionViewModel: ActionViewModel?,
        @SerializedName("after_button")
        val afterButton: AfterButton?
) : IBtnVModel {
    override val type: Int?
        get() = buttonStatus

    @Expose(serialize = false, deserialize = false)
    private var afterButtonEnabled: Boolean = false

    val isAfterButtonEnabled: Boolean
        get() = afterButtonEnabled

    fun setAfterButtonEnabled(afterButtonEnabled: Boolean) {
        this.afterButtonEnabled = afterButtonEnabled
    }

    fun setHitParam(hitParam: HashMap<String, String>?) {
        this.hitParam = hitParam
    }

    override val trackParams: HashMap<String, String>?
        get() = hitParam

    override val action: ActionViewModel?
        get() = actionViewModel

    /**
     * When enabled but no after_button was parsed, this returns null, so callers must handle a
     * missing button.
     */
    fun getActiveButton(): IBtnVModel? {
        return if (isAfterButtonEnabled) afterButton else this
    }

    /**
     * type is button_status, so this checks that the status equals 5.
     */
    val isStatusFive: Boolean
        get() = type != null && type == 5

    // Joins the given base url and the action's target web url with exactly one '/' between them.
    fun appendTargetUrl(url: String?): String? {
        if (TextUtils.isEmpty(url)) {
            return null
        }
        val builder = StringBuilder(url)
        // Adds a trailing slash only if one is missing: "a.com" becomes "a.com/", and "a.com/"
        // stays as it is.
        if ('/' != url!![url.length - 1]) {
            builder.append('/')
        }

        // A missing action or an empty targetWebUrl logs a warning and returns null rather than
        // the bare base url.
        if (null == action) {
            LogUtil.logCallerWarn("getFindAutoRefreshModule actionViewModel is null")
            return null
        }
        val targetUrl = action!!.targetWebUrl
        if (TextUtils.isEmpty(targetUrl)) {
            LogUtil.logCallerWarn("getFindAutoRefreshModule target web url is null or empty")
            return null
        }
        // The builder already ends in '/', so a leading slash is dropped: "a.com/" plus "/x" gives
        // "a.com/x".
        if ('/' == targetUrl!![0]) {
            builder.append(targetUrl.substring(1))
        } else {
            builder.append(targetUrl)
        }

        return builder.toString()
    }
}
