/*
 * Gson model for one award shown after a recharge, with its title, description, button text and
 * target action.
 */
package com.cyvetec.library.pay.api

import com.google.gson.annotations.SerializedName
import com.cyvetec.pay.comic.model.MemberNavActionModel

data class KkbAward(
    @SerializedName("award_title")
    val title: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("button_text")
    val buttonText: String? = null,
    @SerializedName("action_target")
    val actionModel: MemberNavActionModel? = null
) {

    /**
     * Uses the shorter labels desc and btnText instead of the labels the data class would
     * generate.
     */
    override fun toString(): String {
        return "KkbAward(title=$title, desc=$description, btnText=$buttonText, actionModel=$actionModel)"
    }
}
