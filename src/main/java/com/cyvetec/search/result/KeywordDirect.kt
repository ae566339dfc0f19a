/*
 * Gson model that reads operation_id and action_type from JSON. operationId defaults to 0 but may
 * be null, while actionType has no default and must be passed.
 */
package com.cyvetec.search.result

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.library.net.model.BaseModel

data class KeywordDirect(
    @SerializedName("operation_id")
    var operationId: Long? = 0,
    @SerializedName("action_type")
    var actionType: ParcelableNavActionModel?,
): BaseModel()
