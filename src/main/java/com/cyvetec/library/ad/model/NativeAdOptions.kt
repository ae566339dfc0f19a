/*
 * Bundles what a native ad load request needs: the Activity used to render, the ad position
 * config, the list of units to load, and settings such as callbacks, template, ad types, image
 * aspect, load strategy and count. Callers pass the three constructor values and then set the var
 * properties before handing the object on. Equality, hashing and toString use only the three
 * constructor values. So two options that differ only in callbacks, loadCount or strategy still
 * compare equal and print alike.
 */
package com.cyvetec.library.ad.model

import android.app.Activity

import com.cyvetec.library.ad.nativ.AdLoadUnitModel
import com.cyvetec.library.ad.nativ.NativeAdCallback
import com.cyvetec.library.ad.nativ.model.AdType
import com.cyvetec.library.ad.nativ.sdk.ISdkLoadEndCallback
import com.cyvetec.library.ad.nativ.sdk.LegalImageAspect
import com.cyvetec.library.ad.nativ.view.ViewTemplate

class NativeAdOptions(
    /**
     * 广告上下文,用于广告载体渲染数据
     */
    val context: Activity,
    /**
     * 广告位配置
     */
    var adPosMetaModel: AdPosMetaModel?,
    /**
     * 广告库存单元列表
     */
    val adUnitModels: List<AdLoadUnitModel>) {

    /**
     * 广告回调
     */
    var adCallback: NativeAdCallback? = null

    /**
     * 广告模板
     */
    var viewTemplate: ViewTemplate = ViewTemplate.TEMPLATE_FEED

    /**
     * 信息流广告类型
     */
    var adType: AdType = AdType.FEED

    var primaryAdType: AdType? = null
    var enabledFlag: Boolean = false

    /**
     * 信息流SDK广告类型
     */
    var secondaryAdType: AdType? = null

    /**
     * 广告sdk自渲染尺寸
     */
    var legalImageAspect: LegalImageAspect = LegalImageAspect.COMMON_FEED

    /**
     * 广告位加载策略
     */
    var loadStrategy: LoadStrategy = LoadStrategy.Concurrent

    /**
     * 广告位sdk加载监听
     */
    var sdkLoadEndCallback: ISdkLoadEndCallback? = null

    /**
     * 加载广告个数
     */
    var loadCount = 1

    var fallbackEnabled: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is NativeAdOptions) {
            return false
        }
        // Compares the same three fields that hashCode combines, so equal options always produce
        // equal hashes.
        return context == other.context && adPosMetaModel == other.adPosMetaModel && adUnitModels == other.adUnitModels
    }

    override fun hashCode(): Int {
        var hash = context.hashCode()
        // A null adPosMetaModel adds 0. This matches equals, which treats two null configs as
        // equal.
        hash = hash * 31 + (adPosMetaModel?.hashCode() ?: 0)
        hash = hash * 31 + adUnitModels.hashCode()
        return hash
    }

    override fun toString(): String {
        return "NativeAdOptions(context=$context, adPosMetaModel=$adPosMetaModel, adUnitModels=$adUnitModels)"
    }

}
