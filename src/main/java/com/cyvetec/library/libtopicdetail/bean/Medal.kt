/*
 * Gson model holding an untyped list, which stays empty when the key is absent.
 */
package com.cyvetec.library.libtopicdetail.bean

import com.google.gson.annotations.SerializedName

data class Medal(
    @SerializedName("list")
    private val list: List<Any> = listOf()
)
