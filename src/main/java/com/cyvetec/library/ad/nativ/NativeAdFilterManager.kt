/*
 * Decides whether a native ad result should be dropped by hashing sdkResourceInfo.c with
 * EncryptUtils.md5String and looking the hash up in an in-memory set. A match uploads an
 * AD_ABANDON report, which AdDeletedFilterManager also triggers through reportAbandonedAd.
 */
package com.cyvetec.library.ad.nativ

import com.cyvetec.library.ad.model.AdReportEvent
import com.cyvetec.library.ad.model.NativeAdResult
import com.cyvetec.library.base.utils.EncryptUtils
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.keyValueStorage.sp.KvManager
import com.cyvetec.library.kv.api.KvMode
import java.util.concurrent.CopyOnWriteArraySet

object NativeAdFilterManager {
    /**
     * Holds md5 hashes rather than raw values, and is compared against the hash of
     * sdkResourceInfo.c.
     */
    private var deletedUrls = CopyOnWriteArraySet<String>()

    private val kvOperation by lazy {
        KvManager.getKeyValueOperation("com_cyvetec_lib_ad_shared_prefs", KvMode.SINGLE_PROCESS_MODE)
    }

    /**
     * 判断广告是否已经被删除
     * @param nativeAd [NativeAd] 当前广告
     * @param result 当前广告的结果
     */
    fun isFilteredAd(nativeAd: NativeAd, result: NativeAdResult?): Boolean {
        // Returns false when result or sdkResourceInfo.c is null. nativeAd is used only in the
        // trace log.
        var isFiltered = false
        if (result != null) {
            result.sdkResourceInfo?.c?.let {
                LogUtils.trace("NativeAdFilterManager", "nativeAd: $nativeAd, origin url is $it,  encode is -> ${EncryptUtils.md5String(it)}")
                val md5Url = EncryptUtils.md5String(it)
                isFiltered = deletedUrls.contains(md5Url)
                if (isFiltered) {
                    reportAbandonedAd(it, md5Url, result)
                }
            }
        }
        return isFiltered
    }

    /**
     * The report is filled from the result and adds both the raw value and its hash as debug info.
     * Callers must pass in a hash they have already computed.
     */
    fun reportAbandonedAd(url: String, md5Url: String, nativeAdResult: NativeAdResult) {
        AdReportEvent("AD_ABANDON")
                .fillFromNativeResult(nativeAdResult)
                .putDebugInfo("material_url",url)
                .putDebugInfo("material_url_md5",md5Url)
                .upload()
    }
}
