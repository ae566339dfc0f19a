/*
 * Gson-parsed follow-up button that exposes its button_status, hit_param map and action_type
 * object through IBtnVModel as type, trackParams and action.
 */
package com.cyvetec.comic.business.find.recmd2.model

import com.google.gson.annotations.SerializedName

import java.util.HashMap

data class AfterButton(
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
    @SerializedName("hit_param")
    private val hitParam: HashMap<String, String>?,
    @SerializedName("action_type")
    private val actionViewModel: ActionViewModel?
) : IBtnVModel {
    /**
     * type is read from button_status, not button_type, which stays a separate public field.
     */
    override val type: Int?
        get() = buttonStatus

    override val trackParams: HashMap<String, String>?
        get() = hitParam

    override val action: ActionViewModel?
        get() = actionViewModel
}
