/*
 * Holds one wallet menu entry, mapped by Gson from the JSON fields name, img, type and
 * action_target; type defaults to 0, which the debug-build filter keeps.
 */
package com.cyvetec.pay.kkb.wallet.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.pay.comic.model.VipBannerActionModel

data class WalletMenuItem(@SerializedName("name") val menuItemName: String? = null,
                          @SerializedName("img") var menuImg: String?= null,
                          @SerializedName("type") var menuType: Int = 0,
                          @SerializedName("action_target") var actionTarget: VipBannerActionModel? = null
) {
    companion object {}
}
