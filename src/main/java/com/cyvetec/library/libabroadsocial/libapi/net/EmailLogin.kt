/*
 * Wraps the email signup-or-signin reply, whose account object sits under the JSON key user.
 */
package com.cyvetec.library.libabroadsocial.libapi.net

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class EmailLogin(
    @SerializedName("user")
    var user: LoginResponse? = null
):BaseModel()
