/*
 * Describes a claim button: actions for before a successful tap, after it, and alongside it,
 * report parameters, a label and a status code. Only buttonStatus is mutable; isButtonActive reads
 * it, treating any value other than BUTTON_UI_HIDDEN as active.
 */
package com.cyvetec.pay.comic.model

import com.google.gson.annotations.SerializedName

class ButtonTarget (
    @SerializedName("before_hit")
    val beforeActionTarget: MemberCommonNavActionModel? = null, //标识按钮点击成功之前的事件
    @SerializedName("hit_param")
    val mapParam: Map<String, Any>? = null, //上报需要的参数
    @SerializedName("button_status")
    var buttonStatus: Int = BUTTON_UI_HIDDEN, // 按钮 UI 的状态
    @SerializedName("icon_text")
    val iconText: String? = null, //领取按钮上的文案
    @SerializedName("other_after_hit")
    val otherActionTarget: MemberCommonNavActionModel? = null, //按钮点击之后直接弹出的弹窗
    @SerializedName("after_hit")
    val afterActionTarget: MemberCommonNavActionModel? = null
) {
    companion object {
        /**
         * Default status when button_status is absent, so a button sent without a status is
         * hidden.
         */
        const val BUTTON_UI_HIDDEN = 0
    }
    /**
     * Example: status 0 gives false, while 1, 2 or -1 all give true.
     */
    val isButtonActive: Boolean
        get() = buttonStatus != BUTTON_UI_HIDDEN

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ButtonTarget) return false

        if (beforeActionTarget != other.beforeActionTarget) return false
        if (mapParam != other.mapParam) return false
        if (buttonStatus != other.buttonStatus) return false
        if (iconText != other.iconText) return false
        if (otherActionTarget != other.otherActionTarget) return false
        if (afterActionTarget != other.afterActionTarget) return false

        return true
    }

    /**
     * buttonStatus takes part in hashing although it can be reassigned, so changing it on an
     * instance held in a HashSet or used as a HashMap key leaves it filed under its old hash.
     */
    override fun hashCode(): Int {
        var result = beforeActionTarget?.hashCode() ?: 0
        result = 31 * result + (mapParam?.hashCode() ?: 0)
        result = 31 * result + buttonStatus
        result = 31 * result + (iconText?.hashCode() ?: 0)
        result = 31 * result + (otherActionTarget?.hashCode() ?: 0)
        result = 31 * result + (afterActionTarget?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ButtonTarget(beforeActionTarget=$beforeActionTarget, mapParam=$mapParam, buttonStatus=$buttonStatus, iconText=$iconText, otherActionTarget=$otherActionTarget, afterActionTarget=$afterActionTarget)"
    }
}
