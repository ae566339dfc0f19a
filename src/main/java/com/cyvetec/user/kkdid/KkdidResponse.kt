/*
 * Response model whose kkdid comes from the "kkdid" JSON key.
 */
package com.cyvetec.user.kkdid

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

class KkdidResponse  : BaseModel() {
    @SerializedName("kkdid")
    var kkdid: String? = null
}
