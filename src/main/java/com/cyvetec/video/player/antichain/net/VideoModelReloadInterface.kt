/*
 * Declares a Retrofit GET that sends post ids and returns a ReloadResponse call, and lazily builds
 * one shared service whose base URL is the chain token.
 */
package com.cyvetec.video.player.antichain.net

import com.cyvetec.library.net.call.RealCall
import com.cyvetec.video.player.antichain.AntiTheftChainManager
import com.cyvetec.video.player.antichain.net.client.KKVideoRestClient
import com.cyvetec.video.player.antichain.net.response.ReloadResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface VideoModelReloadInterface {
    @GET("/v1/graph/posts/refreshContent")
    fun reloadPostContent(@Query("postIds") postIds: List<Long>): RealCall<ReloadResponse>

    companion object {
        // 没有 chainToken 时为 null
        val inst: VideoModelReloadInterface? by lazy {
            AntiTheftChainManager.chainToken?.let { KKVideoRestClient.createService(VideoModelReloadInterface::class.java, it) }
        }
    }
}
