/*
 * Share campaign config from getShareConfig: whether an incentive is offered and its text, a QR
 * code URL, and whether poster making is shown.
 */
package com.cyvetec.library.share.biz.net

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

class ShareConfigResponse(

    @SerializedName("whether_excite")
    var isExcite: Boolean? = false,

    @SerializedName("excite_text")
    var exciteText: String? = null,

    @SerializedName("qrcode_url")
    var qrCodeUrl: String? = null,

    @SerializedName("show_poster_function")
    var needMakePoster: Boolean? = false
) : BaseModel()
