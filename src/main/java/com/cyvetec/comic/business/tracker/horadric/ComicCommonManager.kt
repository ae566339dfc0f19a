/*
 * Fetches the "comic_common" part of the tracking common properties from the server and returns a
 * future that later holds a key-to-JSON map or null. It first looks for a positive Long comic id
 * in the track context. If none is found, it drops "comic_common" from the key list, which is
 * changed in place, and then turns the remaining recognised keys into an id string for the
 * request. The callback fills the future with the Gson JSON of the response's comicCommon, or with
 * null on failure or when no key maps to an id.
 */
package com.cyvetec.comic.business.tracker.horadric

import android.text.TextUtils
import com.cyvetec.comic.net.ComicInterface
import com.cyvetec.comic.rest.track.ComicCommonResponse
import com.cyvetec.library.base.utils.FutureTaskCompat
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.businessbase.util.isNullOrEmpty
import com.cyvetec.library.collector.trackcontext.TrackContextFinder
import com.cyvetec.library.net.callback.Callback
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.tracker.TrackContext

/**
 * 漫画公共属性获取管理器
 *
 */

internal object ComicCommonManager {

    /**
     * 获取漫画common信息
     *
     * @param trackContext 根据需要name field增加被跟踪对象的id
     * @param commonKeys   仅包含公共属性list
     *
     * @return 公共属性
     */
    fun getComicCommonData(trackContext: TrackContext,
                           commonKeys: MutableList<String>
    ): FutureTaskCompat<Map<String, String>> {
        val future: FutureTaskCompat<Map<String, String>> = FutureTaskCompat<Map<String, String>>()
        if (commonKeys.isNullOrEmpty()) {
            future.set(null)
        }

        val comicId = findComicId(trackContext, commonKeys, "ComicId")

        removeUnresolvedComicCommon(commonKeys, comicId)
        requestComicCommon(commonKeys, comicId, future)

        return future
    }

    private fun findComicId(
            context: TrackContext, list: List<String>, comicIdKey: String
    ): Long? {

        list.forEach { key ->
            if (key == "comic_common") {
                val realComicId = TrackContextFinder.getValueByContext(context, comicIdKey)
                // A missing, non-Long or non-positive value skips this key and scanning continues;
                // the first valid id found is returned.
                if (realComicId !is Long || realComicId <= 0) {
                    return@forEach
                }
                return realComicId
            }
        }
        return null
    }

    private fun removeUnresolvedComicCommon(list: MutableList<String>, comicId: Long?) {

        // Removes every "comic_common" entry, but only when comicId is null; with an id, the list
        // is left unchanged.
        list.iterator().let {
            while (it.hasNext()) {
                if (TextUtils.equals(it.next(),"comic_common")){
                    if (comicId == null) {
                        it.remove()
                    }
                }
            }
        }




    }

    private fun requestComicCommon(
            list: List<String>, comicId: Long?, compat: FutureTaskCompat<Map<String, String>>
    ) {
        val ids: String = buildCommonKeyIds(list)
        // Example: with no id the list lost its only key, so ids is "" and the future gets null
        // without any request being sent.
        if (TextUtils.isEmpty(ids)) {
            compat.set(null)
            return
        }
        // The request is silent. Both the success and failure paths complete the future, so a
        // waiter receives a value either way.
        ComicInterface.getInstance().getComicCommon(ids, comicId).setSilent(true).enqueueCallback(object : Callback<ComicCommonResponse> {
            override fun onSuccessful(obj: ComicCommonResponse) {
                handleResponse(obj)

            }

            fun handleResponse(response: ComicCommonResponse) {
                val map = LinkedHashMap<String, String>()
                response?.apply {
                    putCommonValue(list, map, "comic_common", comicCommon)
                }
                compat.set(map)
            }

            override fun onFailure(e: NetException) {
                compat.set(null)

            }

        })


    }

    /**
     * Example: ["comic_common", "x"] appends "1," for the first key and nothing for the unknown
     * one; the trailing comma is then dropped, giving "1".
     */
    private fun buildCommonKeyIds(list: List<String>): String {


        val builder = StringBuilder()
        list.forEach {
            it.toCommonKeyId()?.let {
                builder.append(it).append(',')
            }
        }
        if (builder.endsWith(',')) {
            builder.deleteCharAt(builder.length - 1)
        }
        return builder.toString()
    }

    /**
     * Only "comic_common" has a server id (1). Every other key returns null and is left out of the
     * request.
     */
    private fun String.toCommonKeyId(): Int? {

        return when (this) {
            "comic_common" -> 1
            else -> null
        }

    }


    private fun putCommonValue(
            list: List<String>, map: MutableMap<String, String>, key: String, value: Any?
    ) {
        // Keys the caller did not ask for, and null values, add no entry, so the result can be an
        // empty map rather than null.
        if (!list.contains(key)) return

            if (value != null) {
                val json: String = GsonUtil.toJson(value)
                map.put(key, json)
            }

    }


}
