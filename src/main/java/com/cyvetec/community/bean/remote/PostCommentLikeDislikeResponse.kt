package com.cyvetec.community.bean.remote

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.base.proguard.IKeepWholeClass
import com.cyvetec.library.net.model.BaseModel

class PostCommentLikeDislikeResponse: BaseModel(),IKeepWholeClass {

    /**
     * The server's "data" field is mapped to favState; it defaults to 0 when missing.
     */
    @SerializedName("data")
    val favState: Int = 0
}
