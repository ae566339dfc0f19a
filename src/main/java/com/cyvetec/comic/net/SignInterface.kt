/*
 * Declares the endpoints on the DomainConfig.SERVER_API domain for posting comments, fetching a
 * comic's detail, uploading read durations and syncing reading records. One service object is
 * created through RestClient on the first access of inst and reused after that. The two form posts
 * take a prebuilt field map plus an App-Info header, and Retrofit leaves the header out when its
 * value is null.
 */
package com.cyvetec.comic.net

import com.cyvetec.comic.network.DomainConfig
import com.cyvetec.comic.rest.model.API.ComicDetailResponse
import com.cyvetec.comic.rest.model.API.EmptyDataResponse
import com.cyvetec.comic.rest.model.API.PostCommentResponse
import com.cyvetec.comic.rest.model.API.SyncDataResponse
import com.cyvetec.library.net.call.RealCall
import com.cyvetec.net.RestClient

import okhttp3.RequestBody

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface SignInterface {
    companion object {
        private val instLazy = lazy { RestClient.createService(SignInterface::class.java, DomainConfig.SERVER_API) }
        val inst: SignInterface
            get() = instLazy.value
    }

    /**
     * Every key and value in params must be non-null at call time, because Retrofit rejects a
     * FieldMap that holds a null entry.
     */
    @FormUrlEncoded
    @POST("/v2/comments/comment_add")
    fun addComment(@FieldMap params: Map<String?, String?>, @Header("App-Info") appInfo: String?): RealCall<PostCommentResponse>

    @GET("/v2/comic/{comic_id}")
    fun getComicDetail(@Path("comic_id") comicId: Long, @Query("is_preview") isPreview: Int, @Query("successive") successive: Int, @Query("converter") converter: Boolean): RealCall<ComicDetailResponse>

    /**
     * Multipart upload: read_duration_list is sent as the given RequestBody unchanged, while the
     * numeric parts go through the service's converter.
     */
    @Multipart
    @POST("/v1/checkin/api/read_duration/upload")
    fun pushReadDuration(@Part("upload_id") uploadId: Long, @Part("read_duration_list") content: RequestBody, @Part("now") now: Long, @Part("type") type: Int): RealCall<EmptyDataResponse>

    @FormUrlEncoded
    @POST("/v2/topic/record/sync")
    fun syncComicRead(@FieldMap params: Map<String?, String?>, @Header("App-Info") appInfo: String?): RealCall<SyncDataResponse>
}
