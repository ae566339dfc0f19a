/*
 * Models one entry of a mixed search-result list as Gson reads it from JSON: an integer `type`
 * plus many nullable payloads, each bound to its own JSON key through `@SerializedName`, so an
 * entry holds whichever payload objects its JSON carries and leaves the rest null.
 */
package com.cyvetec.search.result

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.API.search.Game
import com.cyvetec.comic.rest.model.API.search.LabelBean
import com.cyvetec.comic.rest.model.API.search.PointRecTopicBean
import com.cyvetec.comic.rest.model.API.search.PostBeanX
import com.cyvetec.comic.rest.model.API.search.ResultTopicStyleCard
import com.cyvetec.comic.rest.model.API.search.SearchComicTip
import com.cyvetec.comic.rest.model.API.search.SearchComicVideoListBean
import com.cyvetec.comic.rest.model.API.search.SearchIPCardBean
import com.cyvetec.comic.rest.model.API.search.SearchIPTopicModel
import com.cyvetec.comic.rest.model.API.search.SearchItemTopic
import com.cyvetec.comic.rest.model.API.search.SearchNoResultTipsBean
import com.cyvetec.comic.rest.model.API.search.SearchOneComicVideoBean
import com.cyvetec.comic.rest.model.API.search.SearchOneTopicBean
import com.cyvetec.comic.rest.model.API.search.SearchResultNovelBean
import com.cyvetec.comic.rest.model.API.search.SearchSixTopicBean
import com.cyvetec.comic.rest.model.API.search.SearchTopicBean
import com.cyvetec.comic.rest.model.API.search.SearchVipUserCardResponse
import com.cyvetec.library.net.model.BaseModel

data class MixedContentBean(
    @SerializedName("type")var type: Int = 0,
    @SerializedName("topic")var topic: SearchItemTopic? = null,
    @SerializedName("game")var game: Game? = null,
    @SerializedName("post")var post: PostBeanX? = null,
    @SerializedName("ip_topic_card")var searchIPTopicModel: SearchIPTopicModel? = null,
    @SerializedName("hot_label_card")var hotLabelCard: LabelBean.LabelHitBean? = null,
    @SerializedName("topic_card")var topicCard: SearchTopicBean? = null,
    @SerializedName("vip_user_card")var vipUserCard: SearchVipUserCardResponse? = null,
    @SerializedName("category_card")var categoryCard: SearchItemTopic? = null,
    @SerializedName("topic_tip")var topicTip: SearchComicTip? = null,
    @SerializedName("no_result_topic_card")var noResultTopicCard: ResultTopicStyleCard? = null,
    @SerializedName("novel")var novel: SearchResultNovelBean? = null,
    @SerializedName("six_topics")var sixTopics: SearchSixTopicBean? = null,
    @SerializedName("tip")var noResultTip: SearchNoResultTipsBean,
    @SerializedName("card_list")var composeCardList: List<SearchIPCardBean>? = null,
    @SerializedName("one_topic")var oneTopic: SearchOneTopicBean? = null,
    @SerializedName("one_comic_video")var oneComicVideo: SearchOneComicVideoBean? = null,
    @SerializedName("comic_videos")var comicVideos: SearchComicVideoListBean? = null,
    @SerializedName("comic_video_category")var comicVideoCategory: SearchComicVideoListBean? = null,
    @SerializedName("point_rec_topic")var pointRecTopic: PointRecTopicBean? = null,
    var singleColumn: Boolean = false,
    var card: SearchIPCardBean? = null
) : BaseModel()
