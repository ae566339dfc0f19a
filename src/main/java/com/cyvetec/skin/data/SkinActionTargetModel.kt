/*
 * Gson-mapped button text, action target and tips; each is nullable, so any may be absent in the
 * JSON.
 */
package com.cyvetec.skin.data

import com.google.gson.annotations.SerializedName
import com.cyvetec.pay.comic.model.MemberNavActionModel

data class SkinActionTargetModel(
    @SerializedName("button_text")
    val buttonText: String?,
    @SerializedName("action_target")
    val action: MemberNavActionModel?,
    @SerializedName("action_tips")
    val tips: String?
)
