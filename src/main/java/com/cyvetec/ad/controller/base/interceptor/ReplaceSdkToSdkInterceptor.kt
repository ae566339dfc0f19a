/*
 * Decides, for one ad item, whether its shown ad should give way to the newest loaded result for
 * the same position. The choice depends on the unit model types, ADV or SDK, of the current and
 * newest results. Replacing means notifying the ad operation that the item changed, while the
 * other cases pass the data down the chain. Once the controller's shown count reaches
 * replaceNumber, no replacement is tried.
 */
package com.cyvetec.ad.controller.base.interceptor

import com.cyvetec.ad.controller.base.AdInterceptorParam
import com.cyvetec.library.ad.nativ.UnitModelType
import com.cyvetec.library.base.inteceptor.Chain

/**
 * Module :
 *
 * 关于pos的SDK替换策略.
 */
class ReplaceSdkToSdkInterceptor : AdControllerInterceptor() {
    override fun intercept(chain: Chain<AdInterceptorParam>, data: AdInterceptorParam) {
        replaceSdkToSdk(chain, data)
    }

    private fun replaceSdkToSdk(
        chain: Chain<AdInterceptorParam>,
        data: AdInterceptorParam
    ) {
        // 已到达当前sdk的replace_limit
        if (!data.kkAdController.controllerDataInfo.isUnderLimit()) {
            // isUnderLimit is shownCount < replaceNumber, so with replaceNumber 0 this always
            // proceeds without replacing.
            chain.proceed(data)
            return
        }

        // 当前广告的单元类型
        val oldModelType = data.controllerDataItem.nativeAdResult?.nativeAdModel?.adLoadUnitModel?.unitModelType
        // 取出当前pos的最新广告结果
        val newestAdTrackModel = data.controllerDataItem.adPosMeta
        // The newest result is looked up by adPosId in the loader manager; missing pos meta or a
        // null adPosId leaves it null, which the branches below treat as no newer ad.
        val newestResult = if (newestAdTrackModel?.adPosId != null) {
            data.controllerDataItem.adLoaderManager.getNativeAdResult(newestAdTrackModel.adPosId!!)
        } else {
            null
        }
        when (oldModelType) {
            // NONE -> ADV
            null -> {

            }
            // ADV -> ADV
            // ADV -> SDK
            UnitModelType.ADV -> {
                val newestType = newestResult?.nativeAdModel?.adLoadUnitModel?.unitModelType
                // An ADV ad is replaced only when the newest result is SDK, and the chain stops
                // after removal; an ADV or missing newest result passes on.
                if (newestType == UnitModelType.SDK) {
                    // 删除之前旧的广告
                    removeAd(data)
                    return
                } else {
                    chain.proceed(data)
                    return
                }

            }
            //SDK -> ADV
            //SDK -> SDK
            UnitModelType.SDK -> {
                val newItem = data.controllerDataItem.nativeAdResult
                // 是新的广告，替换
                if (newestResult != null && newItem != null && newItem != newestResult) {
                    if (replaceIfExpired(data)) {
                        return
                    }
                    return
                }
                chain.proceed(data)
                return
            }
        }
        chain.proceed(data)
        return
    }

    /**
     * Removes the item according to its type. Type 2 is removed only once isReadyRender is true.
     * Type 3 is removed only after its age in milliseconds reaches leastRequiredDataCount, e.g.
     * with 30000 an ad stamped 20000 ms ago is kept. Other types are left alone.
     */
    private fun replaceIfExpired(data: AdInterceptorParam): Boolean {
        // The non-null assertion rests on the sole caller having checked newItem != null first.
        val item = data.controllerDataItem.nativeAdResult!!
        var minLeastCount =
            data.kkAdController.getFeedConfig().leastRequiredDataCount
        when (item.getType()) {
            2 -> {
                if (!item.isReadyRender) {
                    return false
                }
                removeAd(data)
            }
            3 -> {
                if (System.currentTimeMillis() - item.timestamp < minLeastCount) {
                    // 未超过配置的时长，不替换
                    return false
                }
                removeAd(data)
            }
            else -> {
                return false
            }
        }
        return false
    }

    private fun removeAd(data: AdInterceptorParam) {
        data.adOperation.notifyAdChanged(data.controllerDataItem)
    }

}
