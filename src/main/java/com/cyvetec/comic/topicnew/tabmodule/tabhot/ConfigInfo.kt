/*
 * Gson-mapped holder for the hotPostsDesc JSON field, which defaults to an empty string.
 */
package com.cyvetec.comic.topicnew.tabmodule.tabhot

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class ConfigInfo(
    @SerializedName("hotPostsDesc") var hotPostsDesc: String? = ""
) : BaseModel()
