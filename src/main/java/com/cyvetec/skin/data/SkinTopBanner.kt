/*
 * Gson-mapped top banner with a title, an icon URL and a nav action. Only the title decides
 * whether it can be shown.
 */
package com.cyvetec.skin.data

import com.google.gson.annotations.SerializedName
import com.cyvetec.pay.comic.model.MemberNavActionModel

data class SkinTopBanner(@SerializedName("title") val title: String?,
                         @SerializedName("icon") val iconUrl: String?,
                         @SerializedName("action_target") val action: MemberNavActionModel?) {

    /**
     * Valid whenever the title has text. A banner with a null icon or null action still passes.
     */
    fun isValid(): Boolean {
        return !title.isNullOrEmpty()
    }
}
