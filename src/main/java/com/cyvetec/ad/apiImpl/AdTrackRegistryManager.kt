/*
 * Forwards ad show and click events to listeners found through KKServiceLoader, one listener per
 * business key. The key-to-listener map is built once, on the first notify call, through
 * LazyObject. Each notify call is queued with ThreadPoolUtils.execute. It asks the AdModel for
 * that key's transparent JSON string, skips keys with no data, and hands the parsed JSONObject to
 * that key's listener.
 */
package com.cyvetec.ad.apiImpl

import android.text.TextUtils
import com.cyvetec.ad.api.IAdTrackListener
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.ad.utils.AdLogger
import com.cyvetec.library.base.KKServiceLoader
import com.cyvetec.library.base.utils.LazyObject
import com.cyvetec.library.base.utils.ThreadPoolUtils
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

/**
 * Description: 广告透出通知，分发给业务方注册的监听器
 */
object AdTrackRegistryManager {

    private val adTrackClazzMap = object : LazyObject<ConcurrentHashMap<String, IAdTrackListener?>>() {
        override fun onInit(): ConcurrentHashMap<String, IAdTrackListener?> {
            return loadListeners()
        }

        // Keys come from KKServiceLoader's biz class map for this interface's canonical name, and
        // a key is kept only if a listener instance is returned for it. If an exception is thrown
        // partway, the entries added so far are kept and returned.
        private fun loadListeners(): ConcurrentHashMap<String, IAdTrackListener?> {
            val concurrentHashMap = ConcurrentHashMap<String, IAdTrackListener?>()
            try {
                for (entry in KKServiceLoader.getBizClassMap(IAdTrackListener::class.java.canonicalName?:"").entries) {
                    val service = KKServiceLoader.getServiceByClass(IAdTrackListener::class.java, entry.key)
                    if (service != null) {
                        concurrentHashMap[entry.key] = service
                    }
                }
            } catch (e: Exception) {
                AdLogger.error("AdTrackRegistryManager", "初始化业务方监听器异常！！")
            }
            return concurrentHashMap
        }
    }

    /**
     * A null model does nothing. Listeners are called inside the queued task, not directly on the
     * caller's thread.
     */
    @JvmStatic
    fun notifyAdShow(adModel: AdModel?) {
        ThreadPoolUtils.execute {
            adModel?.let { model ->
                val adTrackListeners = adTrackClazzMap.get()
                for (key in adTrackListeners.keys) {
                    val desc = model.getTransparentJson(key)
                    // A null or empty string skips that key, so a listener only hears about ads
                    // that carry data for its own key.
                    if (TextUtils.isEmpty(desc)) {
                        continue
                    }

                    AdLogger.info(
                        "AdTrackRegistryManager",
                        "onAdShow， 回调给监听方：" + adTrackListeners[key] + ", " +
                                desc
                    )

                    adTrackListeners[key]?.onAdShow(toJsonObject(desc))
                }
            }
        }
    }

    /**
     * Works the same way as notifyAdShow, except that it calls onAdClick.
     */
    @JvmStatic
    fun notifyAdClick(adModel: AdModel?) {
        ThreadPoolUtils.execute {
            adModel?.let { model ->
                val adTrackListeners = adTrackClazzMap.get()
                for (key in adTrackListeners.keys) {
                    val desc = model.getTransparentJson(key)
                    if (TextUtils.isEmpty(desc)) {
                        continue
                    }
                    AdLogger.info(
                        "AdTrackRegistryManager",
                        "onAdClick， 回调给监听方：" + adTrackListeners[key] + ", " +
                                desc
                    )

                    adTrackListeners[key]?.onAdClick(toJsonObject(desc))
                }
            }
        }
    }

    /**
     * Always returns a non-null object: "{\"a\":1}" yields an object with a=1, while an empty or
     * malformed string such as "abc" yields an empty JSONObject.
     */
    private fun toJsonObject(jsonString: String?): JSONObject {
        var jsonObject = JSONObject()
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                jsonObject = JSONObject(jsonString)
            } catch (e: Exception) {

            }
        }
        return jsonObject
    }
}
