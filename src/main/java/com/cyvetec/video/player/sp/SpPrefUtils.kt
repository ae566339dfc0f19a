/*
 * Reads and writes the media player's settings in the key-value store named kk_lib_media, opened
 * in single-process mode. Every accessor asks KvManager for the store again instead of caching it.
 * The last-show time uses a fixed key. The debug, player-type and prefetch entries take their key
 * from the caller, so a setter and its getter must be given the same key string.
 */
package com.cyvetec.video.player.sp

import com.cyvetec.library.keyValueStorage.sp.KvManager
import com.cyvetec.library.kv.api.IKvOperation
import com.cyvetec.library.kv.api.KvMode

/**
 * sp配置存取
 **/
object SpPrefUtils{

    private fun getKvOperation(): IKvOperation {
        return KvManager.getKeyValueOperation("kk_lib_media", KvMode.SINGLE_PROCESS_MODE)
    }

    fun setLastShowTime(time:Long){
        // Only this setter calls apply; the others rely on the put call alone to persist.
        getKvOperation().putLong("mediaautoplay_postdetail_last_show_time", time).apply()
    }

    /**
     * Returns 0 when no time has been stored yet.
     */
    fun getLastShowTime() = getKvOperation().getLong("mediaautoplay_postdetail_last_show_time", 0L)

    fun setDebugMode(spVideoPlayerDebugMode: String, isDebug: Boolean){
        getKvOperation().putBoolean(spVideoPlayerDebugMode, isDebug)
    }

    /**
     * Returns false when the key was never written.
     */
    fun isDebugMode(spVideoPlayerDebugMode: String) = getKvOperation().getBoolean(spVideoPlayerDebugMode, false)

    fun setPlayerType(spVideoPlayerType: String, playerType: Int){
        getKvOperation().putInt(spVideoPlayerType, playerType)
    }

    /**
     * Returns the caller's default when the key was never written.
     */
    fun getPlayerType(spVideoPlayerType: String, defaultTYpe: Int) = getKvOperation().getInt(spVideoPlayerType, defaultTYpe)

    fun setPrefetchEnable(spVideoPlayerPrefetchEnable: String, prefetchEnable: Boolean){
        getKvOperation().putBoolean(spVideoPlayerPrefetchEnable, prefetchEnable)
    }

    fun isPrefetchEnable(spVideoPlayerPrefetchEnable: String, defaultEnable: Boolean) = getKvOperation().getBoolean(spVideoPlayerPrefetchEnable, defaultEnable)


}
