/*
 * Popup content read by Gson from JSON: title, description, an action target and two button
 * labels. Every field is nullable, so absent keys stay null.
 */
package com.cyvetec.skin.data

import com.google.gson.annotations.SerializedName
import com.cyvetec.pay.comic.model.MemberNavActionModel

data class PopupsInfo(
    @SerializedName("popups_title") val title: String?,
    @SerializedName("popups_desc") val desc: String?,
    @SerializedName("action_target") val actionTarget: MemberNavActionModel?,
    @SerializedName("button_left") val buttonLeftText: String?,
    @SerializedName("button_right") val buttonRightText: String?
)
