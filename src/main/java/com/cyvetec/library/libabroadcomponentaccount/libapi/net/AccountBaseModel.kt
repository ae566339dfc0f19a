/*
 * Common reply of the account endpoints, read by Gson. Fields missing from the reply keep the
 * defaults false, 0 and empty strings.
 */
package com.cyvetec.library.libabroadcomponentaccount.libapi.net

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class AccountBaseModel (
    @SerializedName("valid") var valid: Boolean = false,
    @SerializedName("code") var code: Int = 0,
    @SerializedName("nickname_suggest") var nickNameSuggest: String = "",
    @SerializedName("message") var message: String = "") : BaseModel()
