/*
 * Fetches pay-side common info for tracking and returns it through a FutureTaskCompat that the
 * caller reads later. Topic and comic ids come from the track context. Without a topic id,
 * comic_pay_common is removed from the caller's list in place. The remaining key names become
 * numeric codes for one silent network call. The callback completes the task with a map of
 * requested key name to JSON, or with null.
 */
package com.cyvetec.comic.business.tracker.horadric

import android.text.TextUtils
import com.cyvetec.comic.rest.track.PayCommonResponse
import com.cyvetec.library.base.utils.FutureTaskCompat
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.businessbase.util.isEmptyOrNull
import com.cyvetec.library.collector.trackcontext.TrackContextFinder
import com.cyvetec.library.net.callback.Callback
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.tracker.TrackContext
import com.cyvetec.pay.net.PayInterface

/**
 * PayCommon管理类
 */
object PayCommonManager {

    /**
     * 获取pay common相关数据
     *
     * @param trackContext  用于获取TopicId/ComicId等信息
     * @param commonKeys    需要返回什么commonInfo
     */
    fun getPayCommonData(trackContext: TrackContext, commonKeys: MutableList<String>): FutureTaskCompat<Map<String, String>> {
        val task = FutureTaskCompat<Map<String, String>>()
        if (commonKeys.isEmptyOrNull()) {
            task.set(null)
        }
        // 从上下文中获取topicId和comicId
        val topicId = getContextLong(trackContext, commonKeys, "TopicId")
        val comicId = getContextLong(trackContext, commonKeys, "ComicId")

        // This runs before the request, so with no positive topic id comic_pay_common is neither
        // encoded nor asked for. The caller's list loses that key for good.
        removeUnmatchedPayKey(commonKeys, topicId)
        requestPayCommon(commonKeys, topicId, comicId, task)
        return task
    }

    /**
     * Returns the value only when the list holds comic_pay_common and the value is a positive
     * Long. A zero, negative or non-Long value, or a list without that key, gives null.
     */
    private fun getContextLong(trackContext: TrackContext, list: List<String>, key: String): Long? {
        list.forEach { tag ->
            when (tag) {
                "comic_pay_common" -> {
                    val value = TrackContextFinder.getValueByContext(trackContext, key)
                    if (value is Long && value > 0) return value
                }
            }
        }
        return null
    }

    private fun removeUnmatchedPayKey(commonKeys: MutableList<String>, topicId: Long?) {
        val iterator = commonKeys.iterator()
        while (iterator.hasNext()) {
            val key = iterator.next()
            if (TextUtils.equals(key, "comic_pay_common")) {
                if (topicId == null) {
                    iterator.remove()
                }
            }
        }
    }

    /**
     * Completes the task later from the enqueued callback, or at once with null when no key maps
     * to a code.
     */
    private fun requestPayCommon(list: List<String>, topicId: Long?, comicId: Long?, task: FutureTaskCompat<Map<String, String>>) {
        // 先将需要获得的comminKey进行转换
        val commonKeyCodes = buildCommonKeyCodes(list)
        if (TextUtils.isEmpty(commonKeyCodes)) {
            task.set(null)
            return
        }

        PayInterface
            .inst
            .getPayCommon(commonKeyCodes, topicId, comicId)
            .setSilent(true)
            .enqueueCallback(object : Callback<PayCommonResponse> {
                override fun onSuccessful(response: PayCommonResponse) {
                    // Entries follow the order of the calls below. A part is added only if its key
                    // was requested and its field is not null.
                    val map = LinkedHashMap<String, String>()
                    //需要为不同类型的common info分别转换库中的json格式
                    map.putIfInCommonKeys(list, "kkb_common", response.kkbCommon)
                    map.putIfInCommonKeys(list, "vip_common", response.vipCommon)
                    map.putIfInCommonKeys(list, "comic_buy_common", response.comicBuyCommon)
                    map.putIfInCommonKeys(list, "comic_pay_common", response.comicPayCommon)
                    map.putIfInCommonKeys(list, "pay_user_common", response.payUserCommon)
                    task.set(map)
                }

                override fun onFailure(e: NetException) {
                    task.set(null)
                }
            })
    }

    /**
     * 将commonKeys转为int类型，中间用逗号分隔
     */
    private fun buildCommonKeyCodes(list: List<String>): String {
        // Unknown keys add nothing and duplicates repeat. For example, [vip_common, foo,
        // comic_pay_common, vip_common] gives "2,4,2," and the last comma is trimmed below to
        // "2,4,2". An all-unknown list gives an empty string.
        val sb = StringBuilder()
        list.forEach {
            val code = mapCommonKeyToCode(it)
            code?.apply {
                sb.append(code)
                sb.append(',')
            }
        }
        if (sb.endsWith(',')) {
            sb.deleteCharAt(sb.length - 1)
        }
        return sb.toString()
    }

    private fun mapCommonKeyToCode(commonKey: String): Int? {
        return when (commonKey) {
            "kkb_common" -> 1
            "vip_common" -> 2
            "comic_buy_common" -> 3
            "comic_pay_common" -> 4
            "pay_user_common" -> 5
            else -> null
        }
    }

    /**
     * Stores the field as GsonUtil JSON under its key name.
     */
    private fun MutableMap<String, String>.putIfInCommonKeys(list: List<String>, key: String, value: Any?) {
        if (!list.contains(key)) {
            return
        }
        value ?: return
        val jsonStr = GsonUtil.toJson(value)
        put(key, jsonStr)
    }
}
