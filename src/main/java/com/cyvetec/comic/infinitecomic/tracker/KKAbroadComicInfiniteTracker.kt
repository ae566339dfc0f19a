/*
 * Binds a view to exposure tracking through KKVEManager, passing the comic id in an extras map
 * under the key held in comicIdKey, or unbinds the view when no tag is given. The callbacks
 * registered with the binding read a value back under that same key from the map they receive and
 * put it into a ReadComicTrackEvent2.
 */
package com.cyvetec.comic.infinitecomic.tracker

import android.view.View
import com.cyvetec.comic.event.ReadComicTrackEvent2
import com.cyvetec.library.view.exposure.api.IViewExposure
import com.cyvetec.library.view.exposure.manager.KKVEManager

/**
 *
 * KKAbroadComicInfiniteTracker
 */
object KKAbroadComicInfiniteTracker {

    /**
     * 漫画Id Key
     */
    private var comicIdKey = "COMIC_ID"

    /**
     * 获取漫画Id Key
     */
    fun getComicIdKey(): String {
        return comicIdKey
    }

    /**
     * 曝光事件埋点处理
     *
     * @param rootView 根布局
     * @param tag  设置的tag
     * @param comicId  漫画Id
     */

    fun trackCommonItemImp(rootView: View?, tag: Any?, comicId: Long) {
        //埋点数据
        if (rootView == null) {
            return
        }
        // The extras map and the callbacks use the same key from comicIdKey, so the lookups inside
        // the callbacks match what is stored here.
        val extras = HashMap<String, Any>()
        extras[comicIdKey!!] = comicId
        if (tag == null) {
            // A null tag removes any earlier binding from this view rather than binding a new one,
            // so a reused view drops its old exposure setup.
            KKVEManager.getInstance().unbindView(rootView)
            return
        } else {
            KKVEManager.getInstance()
                .bindExposure(rootView,
                    tag, 0.5f, extras, object : IViewExposure {
                        override fun onViewInVisible(
                            view: View?,
                            tag: Int,
                            duration: Long,
                            t: HashMap<String, Any?>?
                        ) {
                            // Leaving view builds event code 104 and entering view builds 103.
                            // Each reads the Long stored under the comic-id key and falls back to
                            // 0 when the map is null, the key is absent or the value is not a
                            // Long.
                            val event = ReadComicTrackEvent2(104)
                            event.setReadDuration(t?.get(getComicIdKey()) as? Long ?: 0L)
                            event.unregister()
                        }

                        override fun onViewVisible(
                            view: View?,
                            tag: Int,
                            t: HashMap<String, Any?>?
                        ) {
                            val event = ReadComicTrackEvent2(103)
                            event.setReadDuration(t?.get(getComicIdKey()) as? Long ?: 0L)
                            event.unregister()
                        }
                    })
        }
    }
}
