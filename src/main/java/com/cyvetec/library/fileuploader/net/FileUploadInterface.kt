/*
 * Declares the Retrofit endpoints that fetch upload tokens and keys for each upload scene, and
 * exposes three ready-built instances of it. The companion builds primaryApi, secondaryApi and
 * fallbackApi through FileUploadRestClient, each bound to a different base URL from
 * INetEnvironmentService via ARouter, so callers choose a host by choosing an instance. Every
 * method returns a RealCall that the caller still has to run. Paths starting with "/" resolve from
 * the host root, while the others resolve relative to the base URL's path.
 */
package com.cyvetec.library.fileuploader.net

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.common.netenvironment.INetEnvironmentService
import com.cyvetec.library.net.call.RealCall
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 文件上传token获取接口
 */

interface FileUploadInterface {
    /**
     * 根据上传文件的类型获取上传token
     *
     * @param scene 文件类型
     */
    @GET("/v2/app/get_media_token")
    fun getFileUploadToken(@Query("scene") scene: Int): RealCall<Any>

    /**
     * 获取七牛的upload token
     *
     * @return 七牛的upload token
     */
    @GET("/v2/qiniu_key")
    fun getAvatarQiniuKey(): RealCall<QiniuKeyResponse>


    /**
     * 获取直播图片的七牛token
     *
     * @return 七牛key和token
     *
     */
    @POST("v1/live/get_qiniu_key")
    fun getLiveQiniuKey(): RealCall<QiniuKeyResponse>


    /**
     * 根据scene获取七牛token
     *
     * @param scene 上传的场景
     * @param space 上传空间
     */
    @GET("v2/app/get_media_token")
    fun getMediaToken(@Query("scene") scene: Int, @Query("space") space: String): RealCall<QiniuKeyResponse>


    /**
     * 根据type获取评论的七牛token
     *
     * @param type 上传类型
     */
    @GET("v2/comments/cruel/upload_token/get")
    fun getCommentQiniuKey(@Query("type") type: Int): RealCall<QiniuKeyResponse>

    /**
     * 获取私有空间token
     *
     * @param type 上传类型
     */
    @GET("v1/graph/partner/qiniuUploadToken")
    fun getPrivateQiniuToken(@Query("type") type: Int): RealCall<QiniuKeyResponse>

    /**
     * 获取crash文件日志的七牛token
     */
    @GET("v1/feedback/upload_log/token")
    fun getQiniuTokenForCrashFileUpload(): RealCall<QiniuKeyResponse>


    /**
     * All three services are built together the first time the companion is touched, so ARouter
     * must be able to serve INetEnvironmentService by then. If it returns null, the base URL
     * becomes an empty string.
     */
    companion object {

        val primaryApi: FileUploadInterface =
            FileUploadRestClient.createService(FileUploadInterface::class.java,
                    ARouter.getInstance().navigation(INetEnvironmentService::class.java)?.getPrimaryBaseUrl() ?: "")

        val secondaryApi: FileUploadInterface =
            FileUploadRestClient.createService(FileUploadInterface::class.java,
                    ARouter.getInstance().navigation(INetEnvironmentService::class.java)?.getSecondaryBaseUrl() ?: "")

        val fallbackApi: FileUploadInterface =
            FileUploadRestClient.createService(FileUploadInterface::class.java,
                    ARouter.getInstance().navigation(INetEnvironmentService::class.java)?.getFallbackBaseUrl() ?: "")
    }
}
