/*
 * Catalog response body that Gson fills with a list of feed models, an optional continue-play
 * entry and an optional album intro, each null when absent.
 */
package com.cyvetec.community.bean.local

import com.google.gson.annotations.SerializedName
import com.cyvetec.community.consume.feed.model.KUniversalModel
import com.cyvetec.library.net.model.BaseModel

class ComicVideoCatalogResponse : BaseModel() {
    @SerializedName("universalModels")
    var universalModels: List<KUniversalModel>? = null
    @SerializedName("continuePlay")
    var continuePlay: ComicVideoContinuePlay? = null
    @SerializedName("comicVideoAlbumIntro")
    var comicVideoAlbumIntro: ComicVideoAlbumIntro? = null
}
