/*
 * Holds the popup shown before a chapter: toast text, popup title, comic name under it,
 * description and the button's navigation action. Every field is a nullable val defaulting to
 * null, so a key missing from the JSON leaves that field null.
 */
package com.cyvetec.pay.comic.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel

//话前弹窗
class BeforePopupsInfo {
    @SerializedName("toast_text")
    val toastText: String? = null //toast 文案
    @SerializedName("popups_title")
    val popupsTitle: String? = null //弹窗的Title
    @SerializedName("popups_topic_title")
    val popupsTopicTitle: String? = null //标题下面的漫画名
    @SerializedName("popups_desc")
    val popupsDesc: String? = null //弹窗的描述
    @SerializedName("action_target")
    val actionTarget: ParcelableNavActionModel? = null //按钮点击事件

    /**
     * Two instances are equal only when all five fields match; actionTarget is compared through
     * its own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BeforePopupsInfo) return false
        if (toastText != other.toastText) return false
        if (popupsTitle != other.popupsTitle) return false
        if (popupsTopicTitle != other.popupsTopicTitle) return false
        if (popupsDesc != other.popupsDesc) return false
        if (actionTarget != other.actionTarget) return false
        return true
    }

    /**
     * Folds the five fields in declaration order as 31 * result + hash, with null counting as 0,
     * so equal instances always hash alike.
     */
    override fun hashCode(): Int {
        var result = toastText?.hashCode() ?: 0
        result = 31 * result + (popupsTitle?.hashCode() ?: 0)
        result = 31 * result + (popupsTopicTitle?.hashCode() ?: 0)
        result = 31 * result + (popupsDesc?.hashCode() ?: 0)
        result = 31 * result + (actionTarget?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BeforePopupsInfo(toastText=$toastText, popupsTitle=$popupsTitle, popupsTopicTitle=$popupsTopicTitle, popupsDesc=$popupsDesc, actionTarget=$actionTarget)"
    }
}
