/*
 * Gson-mapped response with a skin list, a top banner and deleted skin IDs; each field is
 * nullable, so a missing key leaves it null.
 */
package com.cyvetec.skin.data

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class PersonalSkinResponse(
    @SerializedName("skin_list") val skinList: ArrayList<SkinInfo>?,
    @SerializedName("skin_top_banner") val topBanner: SkinTopBanner?,
    @SerializedName("skin_del_ids") val delIds: ArrayList<Int>?
) : BaseModel()
