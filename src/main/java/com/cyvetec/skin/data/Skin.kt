/*
 * Gson-mapped skin record with every field nullable, so an absent JSON key yields null;
 * isDefaultSkin tests the label.
 */
package com.cyvetec.skin.data

import com.google.gson.annotations.SerializedName

data class Skin(
    @SerializedName("id")
    val id: Int?,

    @SerializedName("skin_code")
    val skinCode: String?,

    @SerializedName("title")
    val title: String?,

    @SerializedName("image")
    val image: String?,

    @SerializedName("icon")
    val icon: String?,

    @SerializedName("desc")
    val desc: String?,

    @SerializedName("status")
    val status: Int?,

    @SerializedName("label")
    val label: Int?
) {
    companion object {
        const val SKIN_TYPE_DEFAULT = 0
    }

    /**
     * A null label counts as not default, so only an explicit label of 0 returns true.
     */
    fun isDefaultSkin(): Boolean {
        return label != null && label == SKIN_TYPE_DEFAULT
    }
}
