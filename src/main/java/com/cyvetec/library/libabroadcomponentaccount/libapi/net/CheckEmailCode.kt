/*
 * Reply of check_code and bind_email: whether the code was valid.
 */
package com.cyvetec.library.libabroadcomponentaccount.libapi.net

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class CheckEmailCode (
    @SerializedName("valid") var valid: Boolean = false) : BaseModel()
