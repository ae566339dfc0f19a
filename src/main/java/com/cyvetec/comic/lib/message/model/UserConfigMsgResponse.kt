/*
 * Response whose receiveMsgConfigs JSON array is parsed into a list of UserConfigMsg groups.
 */
package com.cyvetec.comic.lib.message.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class UserConfigMsgResponse(
        @SerializedName(value = "receiveMsgConfigs") var receiveMsgConfigs: MutableList<UserConfigMsg>,
) : BaseModel()
