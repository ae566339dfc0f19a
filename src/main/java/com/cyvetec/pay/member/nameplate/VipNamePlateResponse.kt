/*
 * Gson model; its list field holds the plates that VipNamePlateManager stores.
 */
package com.cyvetec.pay.member.nameplate

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class VipNamePlateResponse(
        @SerializedName("list")
        val VipNamePlateList:ArrayList<VipNamePlate>?
) : BaseModel()
