/*
 * Gson wrapper for a click response, holding the data payload and a ret code that stays -1 when
 * JSON omits it.
 */
package com.cyvetec.library.ad.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.base.proguard.IKeepClass

class GDTClickResponseModel : IKeepClass {
    @SerializedName("data")
    var data: GDTClickData? = null

    @SerializedName("ret")
    var ret = -1
}
