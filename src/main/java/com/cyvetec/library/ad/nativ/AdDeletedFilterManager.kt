package com.cyvetec.library.ad.nativ

import androidx.collection.ArrayMap
import com.cyvetec.library.ad.model.NativeAdResult
import com.cyvetec.library.base.utils.EncryptUtils
import com.cyvetec.library.base.utils.LogUtils

/**
 * Process-wide map from ad position id to the value recorded when that ad was deleted. Entries
 * are never removed here, and ArrayMap is not synchronized.
 */
object AdDeletedFilterManager {
    private val deletedAdMd5Map = ArrayMap<String, String>()
    /**
     * 记录删除的广告
     * @param adUrl 广告 url
     * @param md5Str 广告 md5
     */
    fun recordDeletedAd(adUrl: String?, md5Str: String?) {
        // Null, blank URL or blank value is ignored, so the map never holds an empty key or value.
        adUrl ?: return
        md5Str ?: return
        if (adUrl.isBlank() || md5Str.isBlank()) return
        // A second deletion for the same URL overwrites the earlier value.
        deletedAdMd5Map[adUrl] = md5Str
    }

    /**
     * 判断是否应该过滤掉广告：
     * 当前广告的广告位 id 在 deletedAdMd5Map 中，且其对应的记录值与素材链接一致
     */
    fun needFilterDeletedAd(result: NativeAdResult?): Boolean {
        LogUtils.errorFormat("AdDeletedFilterManager", "needFilterDeletedAd: ${result?.imageUrl}")
        // A null result or null imageUrl returns false with no report.
        result?.imageUrl?.let { imageUrl ->
            if (deletedAdMd5Map.containsKey(imageUrl)) {
                deletedAdMd5Map[imageUrl]?.let { md5Str ->
                    LogUtils.errorFormat("AdDeletedFilterManager", "needFilterDeletedAd: 0 $md5Str")
                    LogUtils.errorFormat("AdDeletedFilterManager", "needFilterDeletedAd: 1 ${result.sdkResourceInfo?.c}")
                    LogUtils.errorFormat("AdDeletedFilterManager", "needFilterDeletedAd: 2 ${result.nativeAdModel?.adLoadUnitModel?.imageUrl}")
                    // Filtering needs both matches: the lookup is keyed by imageUrl, but the
                    // stored value is compared against sdkResourceInfo.c. A URL hit alone is not
                    // enough.
                    if (md5Str == result.sdkResourceInfo?.c) {
                        // 上报被丢弃的广告，并返回需要过滤的结果
                        result.sdkResourceInfo?.c?.run {
                            // The raw c and its md5 are reported, which is the same format
                            // NativeAdFilterManager uses.
                            NativeAdFilterManager.reportAbandonedAd(
                                this,
                                EncryptUtils.md5String(this),
                                result
                            )
                        }
                        return true
                    }
                }
            }
        }
        return false
    }


}
