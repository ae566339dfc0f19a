/*
 * Holds the server's task-center toast fields as a Gson-mapped model, with validity, equality and
 * hashing defined over those fields.
 */
package com.cyvetec.game.uninstallgametip

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel

class ComicUnPayToastInfo {
    /**
     * The fields are vals initialised to null; Gson sets them by reflection from the JSON keys.
     */
    @SerializedName("toast_type")
    val toastType: String? = null

    @SerializedName("button_text")
    val buttonText: String? = null

    @SerializedName("toast_text")
    val toastText: String? = null

    @SerializedName("action_info")
    val actionInfo: ParcelableNavActionModel? = null
    /**
     * toastType is not checked. Whitespace-only text passes, because TextUtils.isEmpty only tests
     * for null or zero length.
     */
    fun isValid(): Boolean {
        return !TextUtils.isEmpty(buttonText) && !TextUtils.isEmpty(toastText) && actionInfo != null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ComicUnPayToastInfo) return false
        return toastType == other.toastType &&
                buttonText == other.buttonText &&
                toastText == other.toastText &&
                actionInfo == other.actionInfo
    }

    /**
     * Combines the same four fields as equals, so equal objects hash alike. With every field null,
     * the result is 0.
     */
    override fun hashCode(): Int {
        var result = toastType?.hashCode() ?: 0
        result = 31 * result + (buttonText?.hashCode() ?: 0)
        result = 31 * result + (toastText?.hashCode() ?: 0)
        result = 31 * result + (actionInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ComicUnPayToastInfo(toastType=$toastType, buttonText=$buttonText, toastText=$toastText, actionInfo=$actionInfo)"
    }

}
