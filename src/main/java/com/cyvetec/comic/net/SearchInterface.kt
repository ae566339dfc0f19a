/*
 * Declares the Retrofit endpoints for search: suggestions, hot words, result tabs for comics,
 * posts, users and labels, click and hit reporting, and video-material and contact lookups. The
 * companion builds implementations through SearchRestClient.createService, so every request goes
 * to the search host that client resolves, and each method returns a RealCall for the caller to
 * run. Where the query text is marked encoded, Retrofit inserts it into the URL unchanged, so
 * callers must URL-encode it themselves. Parameters declared nullable are left out of the URL when
 * null.
 */
package com.cyvetec.comic.net

import com.cyvetec.comic.rest.model.API.EmptyDataResponse
import com.cyvetec.comic.rest.model.API.HotSearchHitResponse
import com.cyvetec.comic.rest.model.API.HotWordsResponse
import com.cyvetec.comic.rest.model.API.SearchRecommendWordResponse
import com.cyvetec.comic.rest.model.API.SearchResultComicResponse
import com.cyvetec.comic.rest.model.API.SearchResultPostResponse
import com.cyvetec.comic.rest.model.API.SearchResultRecommendComicResponse
import com.cyvetec.comic.rest.model.API.SearchResultUserResponse
import com.cyvetec.comic.rest.model.API.SubListResponse
import com.cyvetec.comic.rest.model.API.search.LabelBean
import com.cyvetec.comic.rest.model.API.search.SearchResponse
import com.cyvetec.comic.rest.model.API.search.SearchResultAllResponse
import com.cyvetec.comic.rest.model.API.search.SearchRltResponse
import com.cyvetec.comic.rest.model.API.search.SearchSugResponse
import com.cyvetec.community.bean.remote.SearchContactsResponse
import com.cyvetec.community.bean.remote.SearchMaterialResponse
import com.cyvetec.library.net.call.RealCall
import com.cyvetec.library.net.model.EmptyResponse
import com.cyvetec.search.result.SearchResultLabelResponse
import com.cyvetec.search.result.SearchResultResponse
import com.cyvetec.search.result.SearchResultUserV2Response

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url

interface SearchInterface {
    companion object {
        /**
         * Both lazy holders call the same factory with the same interface, so searchInst and
         * comicInst are two separate service objects with identical configuration. Each is created
         * on first access under the default synchronized lazy, and reads the search host at that
         * moment.
         */
        private val searchInstLazy = lazy { SearchRestClient.createService(SearchInterface::class.java) }
        val searchInst: SearchInterface
            get() = searchInstLazy.value
        private val comicInstLazy = lazy { SearchRestClient.createService(SearchInterface::class.java) }
        val comicInst: SearchInterface
            get() = comicInstLazy.value
    }

    /**
     * Paths beginning with a slash are resolved against the root of the base URL's host, dropping
     * any path the base URL carries.
     */
    @GET("/v1/search/suggestion_topic_author")
    fun getSearchRecommendWord(@Query("q", encoded = true) query: String, @Query("uuid") uuid: String, @Query("f") source: Int, @Query("type") type: Int): RealCall<SearchRecommendWordResponse>

    /**
     * Sent as a multipart body whose only part is topic_id; the Long is turned into a part body by
     * the converter the service was built with.
     */
    @Multipart
    @POST("/v2/topic/search/hit")
    fun hintSearchTopicResult(@Part("topic_id") topicId: Long): RealCall<EmptyResponse>

    @GET("/v2/search/complex")
    fun getSearchRltAll(@Query("q", encoded = true) query: String, @Query("uuid") uuid: String, @Query("entrance") entrance: Int): RealCall<SearchRltResponse>

    @GET("/v1/search/topic")
    fun getSearchResultComic(@Query("q", encoded = true) query: String?, @Query("uid") uid: Long, @Query("f") source: Int, @Query("uuid") uuid: String, @Query("since") since: Int, @Query("scene") scene: Int): RealCall<SearchResultComicResponse>

    @GET("/v1/search/post")
    fun getSearchResultPost(@Query("q", encoded = true) query: String, @Query("uid") uid: Long, @Query("f") source: Int, @Query("since") since: Int, @Query("sort") sort: Int, @Query("size") size: Int, @Query("uuid") uuid: String
                            , @Query("label") label: String, @Query("contentType") contentType: Int): RealCall<SearchResultPostResponse>

    @GET("/v1/search/user")
    fun getSearchResultUser(@Query("q", encoded = true) query: String, @Query("uid") uid: Long, @Query("f") source: Int, @Query("since") since: Int, @Query("uuid") uuid: String): RealCall<SearchResultUserResponse>

    /**
     * Hits the same path as getSearchResultUser and differs only in the width of since (Long
     * instead of Int) and in the response type the body is parsed into.
     */
    @GET("/v1/search/user")
    fun getSearchResultUserV2(@Query("q", encoded = true) query: String, @Query("uid") uid: Long, @Query("f") source: Int, @Query("since") since: Long, @Query("uuid") uuid: String): RealCall<SearchResultUserV2Response>

    @GET("/v1/search/label")
    fun getSearchResultLabel(@Query("q", encoded = true) query: String, @Query("size") size: Int, @Query("f") source: Int, @Query("uuid") uuid: String, @Query("since") since: Int): RealCall<LabelBean>

    /**
     * Same endpoint as getSearchResultLabel, but since is a Long and uuid is nullable; a null uuid
     * drops that parameter from the URL.
     */
    @GET("/v1/search/label")
    fun getSearchResultLabelV2(@Query("q", encoded = true) query: String, @Query("size") size: Int, @Query("f") source: Int, @Query("uuid") uuid: String?, @Query("since") since: Long): RealCall<SearchResultLabelResponse>

    @GET("/search/app/hot_word")
    fun getHotWords(@Query("since") since: Long, @Query("count") count: Int, @Query("scene") scene: Int, @Query("topic_ids") topicIds: String): RealCall<HotWordsResponse>

    /**
     * @param since 分页偏移量
     */
    @GET("/v1/search/tag_label")
    fun getSearchResultCategory(@Query("q", encoded = true) keyWord: String, @Query("uid") uid: Long, @Query("f") source: Int, @Query("uuid") uuid: String, @Query("since") since: Int, @Query("sort") sort: Int): RealCall<SearchResultComicResponse>

    @GET("/search/complex")
    fun getSearchResultAll(@Query("q", encoded = true) query: String, @Query("uuid") uuid: String, @Query("entrance") entrance: Int): RealCall<SearchResultAllResponse>

    @GET("/search/show")
    fun getSearchData(@Query("topic_ids") topicIds: String, @Query("uuid") uuid: String, @Query("scene") scene: Int,
                      @Query("tab_type") tabType: Int, @Query("since") since: Long, @Query("gender") genderType: Int): RealCall<SearchResponse>

    /**
     * type and since are nullable, so passing null omits them; for example getSearchDataV2(1, 0,
     * null, null) requests /v2/search/show?scene=1&gender=0.
     */
    @GET("/v2/search/show")
    fun getSearchDataV2(@Query("scene") scene: Int, @Query("gender") genderType: Int, @Query("type") type: Int?, @Query("since") since: Int?): RealCall<SearchResponse>

    @GET
    fun getHotSearchHit(@Url url: String, @Query("since") since: Int, @Query("size") size: Int): RealCall<HotSearchHitResponse>

    @GET("/v2/search/sug")
    fun getSearchSugListData(@Query("q", encoded = true) query: String, @Query("uuid") uuid: String): RealCall<SearchSugResponse>

    @FormUrlEncoded
    @POST("/v1/search/app/hit")
    fun postSearchResultClk(@Field("q") q: String, @Field("type") type: Int, @Field("title") title: String, @Field("id") id: Long, @Field("position") position: Int, @Field("entrance") entrance: Int,
                            @Field("f") f: Int, @Field("gender") gender: Int): RealCall<EmptyDataResponse>

    @GET("/search/recommend")
    fun getSearchResultRecommendComic(@Query("q", encoded = true) query: String, @Query("since") since: Int, @Query("size") size: Int, @Query("uuid") uuid: String, @Query("type") type: Int): RealCall<SearchResultRecommendComicResponse>

    /**
     * Shares the tag_label path with getSearchResultCategory, but q is not marked encoded here, so
     * Retrofit URL-encodes the label id and callers should pass it raw.
     */
    @GET("/v1/search/tag_label")
    fun getComicsOfLabel(@Query("since") offset: Int,
                         @Query("size") size: Int,
                         @Query("sort") sort: Int,
                         @Query("q") labelId: String): RealCall<SubListResponse>

    @GET("/v2/search/complex2")
    fun getSearchResultData(@Query("q", encoded = true) query: String, @Query("uuid") uuid: String, @Query("entrance") entrance: Int, @Query("gender") gender: Int): RealCall<SearchResultResponse>

    @GET("/v2/search/complex3")
    fun getSearchResultForV3(@Query("q", encoded = true) query: String , @Query("uuid") uuid: String, @Query("entrance") entrance: Int, @Query("gender") gender: Int): RealCall<SearchResultResponse>

    /**
     * This path has no leading slash, so it is resolved relative to the base URL's path instead of
     * the host root; uuid is dropped when null.
     */
    @GET("search/video-materials/materials")
    fun searchMaterial(@Query("q") keyworld: String, @Query("size") size: Int, @Query("since") since: Long, @Query("uuid") uuid: String?): RealCall<SearchMaterialResponse>

    /**
     * @param offset 分页偏移量
     * @param pageSize 条数
     */
    @GET("/v1/search/at/user")
    fun getSearchUser(@Query("page") offset: Int, @Query("size") pageSize: Int, @Query("q") keyword: String): RealCall<SearchContactsResponse>
}
