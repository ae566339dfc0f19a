/*
 * Holds the menu response: the JSON field list contains groups of menu items, each group an inner
 * list.
 */
package com.cyvetec.pay.kkb.wallet.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class WalletMenuListResponse(
        @SerializedName("list") val menuList: List<List<WalletMenuItem>>?
) : BaseModel()
