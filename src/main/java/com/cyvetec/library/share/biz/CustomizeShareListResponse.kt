/*
 * Gson-mapped reply carrying the customized share entries and a copy link; CustomizeShareManager
 * caches it only when the list is non-empty.
 */
package com.cyvetec.library.share.biz

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

class CustomizeShareListResponse(@SerializedName("list")
                                 var list: List<CustomizeShareModel>? = null,
                                 @SerializedName("copy_url")
                                 var copyUrl: String?) : BaseModel()
