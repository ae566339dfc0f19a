/*
 * Helpers for ad code. A Gson instance serializes report events into database rows, a signing
 * helper hashes an identifier with the time and a seed, and small checks cover image urls and
 * division.
 */
package com.cyvetec.library.ad.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.ad.model.AdReportEvent
import com.cyvetec.library.ad.storage.db.entity.AdUploadEntity
import com.cyvetec.library.ad.storage.kv.AdSharedPrefsUtil
import com.cyvetec.library.base.utils.EncryptUtils
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.common.cloudconfig.IAppStatusService
import com.cyvetec.library.common.deviceinfo.IDeviceInfoService

object AdUtils {

    /**
     * Built on first use. Disabling HTML escaping keeps characters such as < and = literal in the
     * stored JSON.
     */
    private val gson: Gson by lazy {
        GsonBuilder()
            .addSerializationExclusionStrategy(GsonUtil.SerializationExclusion())
            .addDeserializationExclusionStrategy(GsonUtil.DeserializationExclusion())
            .disableHtmlEscaping().create()
    }

    @JvmStatic
    fun toJson(src: Any) : String {
        return gson.toJson(src)
    }

    fun isEnabled(): Boolean {
        return AdSharedPrefsUtil.isPersonalForbidden()
    }

    fun AdReportEvent.toUploadEntity() : AdUploadEntity {
        return AdUploadEntity().apply {
            // Inside apply, this refers to the new entity, so the event is reached through
            // this@toUploadEntity. The whole event becomes eventContent, which batchUploadData
            // later parses back as a JSON object.
            this.eventContent = toJson(this@toUploadEntity)
            this.eventName = this@toUploadEntity.event
        }
    }

    /**
     * The hashed text is the first non-blank id among primary id, secondary id and device id,
     * followed by the current time in milliseconds and then the seed. Because of the time, the
     * sign differs on each call. A null id or seed is appended as the text "null".
     */
    fun buildSign(seed: String?): String {
        return EncryptUtils.md5String(buildString {
            // 依次取第一个非空的标识
            var id = ARouter.getInstance().navigation(IAppStatusService::class.java)?.getPrimaryId()
            if (id.isNullOrBlank()) {
                id = ARouter.getInstance().navigation(IAppStatusService::class.java)?.getSecondaryId()
            }
            if (id.isNullOrBlank()) {
                id = ARouter.getInstance().navigation(IDeviceInfoService::class.java)?.getDeviceId()
            }
            append(id)
            append(System.currentTimeMillis())
            append(seed)
        }.also {
            AdLogger.error("cuiRewardVideo",it)
        })
    }

    fun isAnimatedImageUrl(url: String): Boolean {
        // Only the end of the string is checked, so a query string after the extension makes this
        // false.
        return url.endsWith(".webp") || url.endsWith(".gif")
    }

    /**
     * Example: 7 / 2.5 gives 2.8, which is truncated to 2. A zero or negative denominator gives 0.
     */
    fun safeDivide(numerator: Int, denominator: Float): Int {
        return if (denominator <= 0) {
            0
        } else {
            (numerator / denominator).toInt()
        }
    }
}
