/*
 * Response extending BaseModel with a nullable list of CustomizeShareModel entries and a nullable
 * copy_url string.
 */
package com.cyvetec.library.libtopicdetail.bean

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

class CustomizeShareListResponse(
    @SerializedName("list") var list: MutableList<CustomizeShareModel>? = null,
    @SerializedName("copy_url") var copyUrl : String?
): BaseModel()
