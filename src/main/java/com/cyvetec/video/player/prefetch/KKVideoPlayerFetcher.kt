/*
 * Hands out KKAsyncVideoPlayer instances from four LRU caches keyed by PreLoadModel, so equal
 * models reuse one player. getCacheType turns businessType into a common or short route, and each
 * route splits by bizPlayerType: ALI goes to a single cache, and every other type, null included,
 * goes to a multi cache. obtainPlayer searches the routed cache and, on a miss, creates a player
 * and stores it there before returning it. recyclePlayer and cachePlayer store players along the
 * same routes, and a player-type listener empties all four caches.
 */
package com.cyvetec.video.player.prefetch

import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.video.player.core.KKAsyncVideoPlayer
import com.cyvetec.video.player.core.KKVideoPlayerManager
import com.cyvetec.video.player.core.KKVideoPlayerType
import com.cyvetec.video.player.lru.KKVideoLruCache

/**
 * Reuses async video players through LRU caches keyed by [PreLoadModel].
 */
object KKVideoPlayerFetcher {
    /**
     * Short-route players whose bizPlayerType is ALI.
     */
    private val shortSinglePlayerLruCache =
            KKVideoLruCache<KKAsyncVideoPlayer>(6, 1)

    /**
     * Short-route players of any other bizPlayerType, null included.
     */
    private val shortMultiPlayerLruCache =
            KKVideoLruCache<KKAsyncVideoPlayer>(3, 1)

    /**
     * Common-route players of non-ALI or null types.
     */
    private val commonMultiPlayerLruCache =
            KKVideoLruCache<KKAsyncVideoPlayer>(3, 2)

    /**
     * Common-route players of ALI type; routes 1 and 3 both use it.
     */
    private val commonSinglePlayerLruCache =
            KKVideoLruCache<KKAsyncVideoPlayer>(6, 1)


    /**
     * Runs once, on the object's first use, before any cache is read; any player type change
     * releases every cached player, so none made under the previous type is handed out again.
     */
    init {
        KKVideoPlayerManager.addListener(object: KKVideoPlayerManager.KKVideoPlayerTypeChangeListener {
            override fun onPlayerTypeChanged(type: KKVideoPlayerType) {
                clearAllCaches()
            }
        })
    }

    // 1 and 3 select the common caches, 2 the short video caches
    private fun getCacheType(model: PreLoadModel): Int {
        // businessType is nullable, and null matches none of these values, so null, 7 or -1 all
        // yield 3 and the common caches; 5 yields 2 and the short caches, and 4 yields 1.
        val integer = model.businessType
        if (integer == 0 || integer == 4 || integer == 6 || integer == 2) {
            return 1
        } else if (integer == 1 || integer == 3 || integer == 5) {
            return 2
        } else {
            return 3
        }
    }

    /**
     * A null player returns at once without logging; otherwise the player is stored in the cache
     * its model routes to, where a later obtainPlayer with an equal model searches.
     */
    fun recyclePlayer(videoModel: PreLoadModel, player: KKAsyncVideoPlayer?) {
        val surplusPlayer = player ?: return
        LogUtils.info("KKVideoPlayerFetcher", "recycleAsyncVodPlayer")
        // Routes 1 and 3 and the else branch all end in the common caches; only route 2 uses the
        // short ones.
        when (getCacheType(videoModel)) {
            1 -> {
                LogUtils.error("KKVideoPlayerFetcher 手动recycleAsyncVodPlayer eraseAsyncPlayerFromCommonLru bizPlayType = ${videoModel.bizPlayerType}")
                eraseFromCommonCache(videoModel, surplusPlayer)
            }
            2 -> {
                LogUtils.error("KKVideoPlayerFetcher 手动recycleAsyncVodPlayer eraseAsyncPlayerFromShortLru bizPlayType = ${videoModel.bizPlayerType}")
                eraseFromShortCache(videoModel, surplusPlayer)
            }
            3 -> {
                LogUtils.error("KKVideoPlayerFetcher 手动recycleAsyncVodPlayer eraseAsyncPlayerFromCommonLru bizPlayType = ${videoModel.bizPlayerType}")
                eraseFromCommonCache(videoModel, surplusPlayer)
            }
            else -> {
                LogUtils.error("KKVideoPlayerFetcher else 手动recycleAsyncVodPlayer eraseAsyncPlayerFromCommonLru bizPlayType = ${videoModel.bizPlayerType}")
                eraseFromCommonCache(videoModel, surplusPlayer)
            }
        }
    }

    /**
     * Stores the player under the model: ALI goes to the single cache, any other or null type to
     * the multi cache.
     */
    private fun eraseFromShortCache(model: PreLoadModel, player: KKAsyncVideoPlayer) {
        if (model.bizPlayerType == KKVideoPlayerType.ALI) {
            shortSinglePlayerLruCache.put(model, player)
        } else {
            shortMultiPlayerLruCache.put(model, player)
        }
    }

    /**
     * Same ALI split as eraseFromShortCache, applied to the common caches.
     */
    private fun eraseFromCommonCache(model: PreLoadModel, player: KKAsyncVideoPlayer) {
        if (model.bizPlayerType == KKVideoPlayerType.ALI) {
            commonSinglePlayerLruCache.put(model, player)
        } else {
            commonMultiPlayerLruCache.put(model, player)
        }
    }

    /**
     * Routing is computed twice, once for the lookup and once for the store, and both times from
     * the same model.
     */
    fun obtainPlayer(
        preLoadModel: PreLoadModel
    ): KKAsyncVideoPlayer {
        // Lookup relies on PreLoadModel equals and hashCode, so models with the same videoId, type
        // and compatible view keys match even when their urls differ.
        val checkFromCache = when (getCacheType(preLoadModel)) {
            1 -> {
                takeFromCommonCache(preLoadModel)
            }
            2 -> {
                takeFromShortCache(preLoadModel)
            }
            3 -> {
                takeFromCommonCache(preLoadModel)
            }
            else -> {
                LogUtils.error("KKVideoPlayerFetcher 都不满足情况，一般不会出现")
                takeFromCommonCache(preLoadModel)
            }
        }
        if (checkFromCache != null) {
            return checkFromCache
        }

        val createKKAsyncVideoPlayer = KKAsyncVideoPlayer()
        LogUtils.errorFormat("KKVideoPlayerFetcher", "getAsyncVodPlayer by create New")
        LogUtils.error("KKVideoPlayerFetcher cache not have createKKAsyncVideoPlayer")

        // Repeats the lookup routing, so the new player lands in the cache that the next
        // obtainPlayer for an equal model will search.
        when (getCacheType(preLoadModel)) {
            1 -> {
                putIntoCommonCache(preLoadModel, createKKAsyncVideoPlayer)
            }
            2 -> {
                putIntoShortCache(preLoadModel, createKKAsyncVideoPlayer)
            }
            3 -> {
                putIntoCommonCache(preLoadModel, createKKAsyncVideoPlayer)
            }
            else -> {
                LogUtils.error("KKVideoPlayerFetcher set 都不满足情况，一般不会出现")
                putIntoCommonCache(preLoadModel, createKKAsyncVideoPlayer)
            }
        }
        return createKKAsyncVideoPlayer
    }

    /**
     * The logged size is read before this put.
     */
    private fun putIntoShortCache(
        preLoadModel: PreLoadModel,
        createKKAsyncVideoPlayer: KKAsyncVideoPlayer
    ) {
        if (preLoadModel.bizPlayerType == KKVideoPlayerType.ALI) {
            LogUtils.error(
                "KKVideoPlayerFetcher setAsyncVideoPlayerToShortLru preLoadModel.bizPlayerType=${preLoadModel.bizPlayerType.toString()} {" +
                        "shortVideoSinglePlayerLruCache size = ${shortSinglePlayerLruCache.size()}"
            )
            shortSinglePlayerLruCache.put(preLoadModel, createKKAsyncVideoPlayer)
        } else {
            LogUtils.error(
                "KKVideoPlayerFetcher setAsyncVideoPlayerToShortLru preLoadModel.bizPlayerType=${preLoadModel.bizPlayerType.toString()} {" +
                        "shortVideoMultiPlayerLruCache size = ${shortMultiPlayerLruCache.size()}"
            )
            shortMultiPlayerLruCache.put(preLoadModel, createKKAsyncVideoPlayer)
        }
    }

    private fun putIntoCommonCache(
        preLoadModel: PreLoadModel,
        createKKAsyncVideoPlayer: KKAsyncVideoPlayer
    ) {
        if (preLoadModel.bizPlayerType == KKVideoPlayerType.ALI) {
            LogUtils.error(
                "KKVideoPlayerFetcher setAsyncVideoPlayerToCommonLru preLoadModel.bizPlayerType=${preLoadModel.bizPlayerType.toString()} {" +
                        "commonSinglePlayerLruCache size = ${commonSinglePlayerLruCache.size()}"
            )
            commonSinglePlayerLruCache.put(preLoadModel, createKKAsyncVideoPlayer)
        } else {
            LogUtils.error(
                "KKVideoPlayerFetcher setAsyncVideoPlayerToCommonLru preLoadModel.bizPlayerType=${preLoadModel.bizPlayerType.toString()} {" +
                        "commonMultiPlayerLruCache size = ${commonMultiPlayerLruCache.size()}"
            )
            commonMultiPlayerLruCache.put(preLoadModel, createKKAsyncVideoPlayer)
        }
    }

    /**
     * Only reads; returns null when the routed cache has no entry for an equal model, which makes
     * obtainPlayer create a player.
     */
    private fun takeFromCommonCache(model: PreLoadModel): KKAsyncVideoPlayer? {
        var checkFromCache: KKAsyncVideoPlayer?
        if (model.bizPlayerType == KKVideoPlayerType.ALI) {
            LogUtils.error(
                "KKVideoPlayerFetcher getAsyncVideoPlayerFromCommonLru preLoadModel.bizPlayerType=" +
                        "${model.bizPlayerType.toString()} {commonSinglePlayerLruCache size = ${commonSinglePlayerLruCache.size()}"
            )
            checkFromCache = commonSinglePlayerLruCache[model]
        } else {
            LogUtils.error(
                "KKVideoPlayerFetcher getAsyncVideoPlayerFromCommonLru preLoadModel.bizPlayerType=" +
                        "${model.bizPlayerType.toString()} {commonMultiPlayerLruCache size =" +
                        "${commonMultiPlayerLruCache.size()}"
            )
            checkFromCache = commonMultiPlayerLruCache[model]
        }
        return checkFromCache
    }

    /**
     * Short-route twin of takeFromCommonCache, choosing single or multi by whether bizPlayerType
     * is ALI.
     */
    private fun takeFromShortCache(model: PreLoadModel): KKAsyncVideoPlayer? {
        var checkFromCache: KKAsyncVideoPlayer?
        if (model.bizPlayerType == KKVideoPlayerType.ALI) {
            LogUtils.error(
                "KKVideoPlayerFetcher getAsyncVideoPlayerFromShortLru preLoadModel.bizPlayerType=${model.toString()} {" +
                        "shortVideoSinglePlayerLruCache size = ${shortSinglePlayerLruCache.size()}"
            )
            checkFromCache = shortSinglePlayerLruCache[model]
        } else {
            LogUtils.error(
                "KKVideoPlayerFetcher getAsyncVideoPlayerFromShortLru preLoadModel.bizPlayerType=${model.bizPlayerType.toString()} {" +
                        "shortVideoMultiPlayerLruCache size = ${shortMultiPlayerLruCache.size()}"
            )
            checkFromCache = shortMultiPlayerLruCache[model]
        }
        return checkFromCache
    }

    /**
     * Obtains a player for the model and starts prefetching, unless both of its urls are empty.
     */
    fun prefetch(preLoadModel: PreLoadModel) {
        if (preLoadModel.videoUrl.isEmpty() && preLoadModel.adaptiveDynamicStreamingUrl.isNullOrEmpty()) return
        // obtainPlayer runs before any readiness check, so even a player that startPrefetch then
        // skips is placed in the cache.
        startPrefetch(obtainPlayer(preLoadModel), preLoadModel)
    }

    private fun startPrefetch(
        player: KKAsyncVideoPlayer,
        preLoadModel: PreLoadModel
    ) {
        // Players already ready or completed, such as one reused from the cache, get no new
        // prefetch.
        if (!player.isReadyToPlay() && !player.isCompleted()) {
            // The callback checks readiness again, since state can change between the request and
            // the callback. With a non-null t, it prefetches the adaptive url only if one is set
            // and the player is playing; otherwise it prefetches videoUrl.
            player.prefetchWithCallback(preLoadModel.videoUrl, preLoadModel.bizPlayerType) { t ->
                if (t != null && !player.isReadyToPlay() && !player.isCompleted()) {
                    val adaptiveUrl = preLoadModel.adaptiveDynamicStreamingUrl
                    if (!adaptiveUrl.isNullOrEmpty()
                        && player.isVideoPlaying()
                    ) {
                        player.prefetchVideo(adaptiveUrl)
                    } else {
                        player.prefetchVideo(preLoadModel.videoUrl)
                    }
                }
            }
        }
    }

    /**
     * Prefetches the given model first, then walks the list in order, stopping at the given model
     * or after two list items. With list a, b, c, d and model d, it prefetches d, a, b and stops
     * at c. With model b, it prefetches b, a and stops at b. With null, it prefetches a, b.
     */
    fun prefetchAll(
        preLoadModels: List<PreLoadModel>,
        preLoadModel: PreLoadModel?
    ) {
        if (preLoadModel != null) prefetch(preLoadModel)
        var cellForMap = 0
        for (itemPreLoadModel in preLoadModels) {
            if (itemPreLoadModel == preLoadModel || cellForMap >= 2) {
                LogUtils.warn(
                    "KKVideoPlayerFetcher",
                    "防止加载过多的vodPlayer，停止预加载 videoUrl is " + itemPreLoadModel.videoUrl
                )
                break
            }
            prefetch(itemPreLoadModel)
            ++cellForMap
        }
    }

    /**
     * Stores a player the caller already holds, routed as in obtainPlayer, so a later obtainPlayer
     * with an equal model can return it instead of creating one.
     */
    fun cachePlayer(txPlayerKKVideo: KKAsyncVideoPlayer, mPreLoadModel: PreLoadModel) {
        when (getCacheType(mPreLoadModel)) {
            1 -> {
                putIntoCommonCache(mPreLoadModel, txPlayerKKVideo)
            }
            2 -> {
                putIntoShortCache(mPreLoadModel, txPlayerKKVideo)
            }
            3 -> {
                putIntoCommonCache(mPreLoadModel, txPlayerKKVideo)
            }
            else -> {
                putIntoCommonCache(mPreLoadModel, txPlayerKKVideo)
            }
        }
    }

    /**
     * Called only from the type-change listener; releases the common caches before the short ones.
     */
    private fun clearAllCaches() {
        commonSinglePlayerLruCache.releaseAll()
        commonMultiPlayerLruCache.releaseAll()
        shortSinglePlayerLruCache.releaseAll()
        shortMultiPlayerLruCache.releaseAll()
    }

}
