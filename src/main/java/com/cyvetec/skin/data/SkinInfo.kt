/*
 * Gson-mapped skin summary whose id, labelType and status are non-null Ints; isDefaultSkin
 * classifies the skin by labelType.
 */
package com.cyvetec.skin.data

import com.google.gson.annotations.SerializedName

data class SkinInfo(
    @SerializedName("id")
    val id: Int,
    @SerializedName("skin_code")
    val skinCode: String?,
    @SerializedName("skin_title")
    val title: String?,
    @SerializedName("skin_cover_url")
    val coverUrl: String?,
    @SerializedName("label_text")
    val labelText: String?,
    @SerializedName("label_icon")
    val labelIcon: String?,
    @SerializedName("skin_label")
    val labelType: Int,
    @SerializedName("skin_status")
    val status: Int
) {
    companion object {
        const val SKIN_TYPE_DEFAULT = 0
    }

    /**
     * labelType is a plain Int, so no null check is needed; if Gson leaves an absent skin_label at
     * 0, it counts as default.
     */
    fun isDefaultSkin(): Boolean {
        return labelType == SKIN_TYPE_DEFAULT
    }
}
