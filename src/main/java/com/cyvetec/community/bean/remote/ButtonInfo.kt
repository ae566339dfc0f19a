/*
 * A button's name, link type code and link URL, each read by Gson from the key of the same name.
 */
package com.cyvetec.community.bean.remote

import com.google.gson.annotations.SerializedName

data class ButtonInfo(@SerializedName("linkType")
                      var linkType: Int,
                      @SerializedName("name")
                      var name: String?,
                      @SerializedName("linkUrl")
                      var linkUrl: String?)
