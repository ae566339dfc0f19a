/*
 * Pairs the text of one entry in an interactive_bars list with the User object read from the
 * "user" key.
 */
package com.cyvetec.comic.rest.model.API.contribution

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.account.api.model.User

data class Bubble(
    @SerializedName("text")
    var bubbleTxt: String,
    @SerializedName("user")
    var targetType: User
)
