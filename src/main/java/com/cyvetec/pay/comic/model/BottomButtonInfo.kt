/*
 * Carries the bottom button's text, type and navigation action from JSON, with value equality over
 * all three.
 */
package com.cyvetec.pay.comic.model

import com.google.gson.annotations.SerializedName

class BottomButtonInfo {
    companion object {}
    //底部按钮文案
    @SerializedName("button_text")
    val buttonText: String? = null
    //底部按钮的类型
    @SerializedName("button_type")
    val buttonType: Int = 0
    //底部按钮的动作
    @SerializedName("action_target")
    val actionTarget: MemberNavActionModel? = null

    /**
     * Texts and actions are compared with ==, so two nulls count as equal and a missing
     * button_type matches another missing one as 0.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BottomButtonInfo) return false

        if (buttonText != other.buttonText) return false
        if (buttonType != other.buttonType) return false
        if (actionTarget != other.actionTarget) return false

        return true
    }

    /**
     * The type is added as a raw int: null text, type 2 and null action give 0, then 2, then 62.
     */
    override fun hashCode(): Int {
        var result = buttonText?.hashCode() ?: 0
        result = 31 * result + buttonType
        result = 31 * result + (actionTarget?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BottomButtonInfo(buttonText=$buttonText, buttonType=$buttonType, actionTarget=$actionTarget)"
    }
}
