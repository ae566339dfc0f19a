/*
 * Gson-mapped recommendation payload: a numeric type plus four nullable recommendation shapes
 * (next-comic, comic, social and mixed), any of which may be absent from the response.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.ComicRecommend
import com.cyvetec.library.net.model.BaseModel

data class RecommendInfoBean(
    @SerializedName("type")
    val type: Int = 0,
    @SerializedName("comic_next_recommend")
    val comicNextRecommend: ComicNextRecommend?,
    @SerializedName("comic_recommend")
    val comicRecommend: ComicRecommend?,
    @SerializedName("social_recommend")
    val socialRecommend: SocialRecommendBean?,
    @SerializedName("comic_recommend_mixed")
    val comicRecommendMixed: ComicRecommendPolyphyletic?
): BaseModel()
