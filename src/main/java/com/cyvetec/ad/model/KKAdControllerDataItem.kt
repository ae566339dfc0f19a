/*
 * Holds the state of one ad slot in a list: its load parameters, ad model, position config, and
 * its own AdLoaderManager, from which the loaded native ad is fetched by ad position ID. The slot
 * moves through a fixed lifecycle only via transitionTo: INITIAL, REQUESTING, a loaded success or
 * failure, SHOWED, then CLOSED. isReadyToRequest allows a request only in INITIAL and only when
 * some ad data is present. getAdResult, hasValidAd and canShowTransparentAd all look up the ad
 * through getAdPosId, so the position config takes precedence over the ad model.
 */
package com.cyvetec.ad.model

import com.cyvetec.ad.param.AdLoadParam
import com.cyvetec.ad.param.AdLoadType
import com.cyvetec.ad.utils.AdUnitModelState
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.ad.model.AdPosMetaModel
import com.cyvetec.library.ad.model.NativeAdResult
import com.cyvetec.library.ad.nativ.AdLoaderManager
import com.cyvetec.library.ad.utils.AdLogger
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.client.pay.api.provider.external.IKKMemberService

/**
 * 单元广告相关数据
 */
class KKAdControllerDataItem {
    /**
     * Must be assigned before adLoadType or matchesFirstParam is read; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adFeedParam: AdLoadParam
    /**
     * 在列表中的位置
     */
    var position = 0
    /**
     * 当前广告数据
     */
    var adModel: AdModel? = null
    /**
     * 广告位配置数据
     */
    var adPosMeta: AdPosMetaModel? = null
    /**
     * 获取当前请求类型
     */
    val adLoadType: AdLoadType
        get() = adFeedParam.loadType


    /**
     * 获取当前请求状态
     */
    var state: AdUnitModelState = AdUnitModelState.INITIAL
        /**
         * Changes only through transitionTo, so the lifecycle checks there cannot be bypassed from
         * outside.
         */
        private set
    /**
     * 获取当前请求广告时间
     */
    var requestTime: Long = 0L

    /**
     * 获取当前广告数据
     */
    var nativeAdResult: NativeAdResult? = null
        private set

    /**
     * 获取当前广告业务数据
     */
    var bizDataItem: AdBizDataItem? = null
    /**
     * 业务传入的其余参数
     */
    var extra: Any? = null
    /**
     * Each item owns its own loader; getAdResult asks it for an available ad keyed by
     * getAdPosId().
     */
    val adLoaderManager = AdLoaderManager()

    companion object {
        private const val TAG = "KKAdControllerDataItem"
    }

    /**
     * 判断是否有可用数据
     */
    private fun hasAdData() = !(adModel == null && CollectionUtils.isEmpty(adPosMeta?.sdkConfigList))

    /**
     * 广告加载是否准备好，可以请求广告
     */
    fun isReadyToRequest(): Boolean {
        // False once a request has started, and false when adModel is null and adPosMeta has no
        // SDK config list per CollectionUtils.isEmpty.
        return hasAdData() && isInState(AdUnitModelState.INITIAL)
    }

    /**
     * 广告的具体广告位ID，有广告位配置时只取配置中的ID
     */
    fun getAdPosId(): String? {
        // When adPosMeta exists, its adPosId is returned even if that is null; adModel is
        // consulted only when there is no config.
        return if (adPosMeta != null) adPosMeta?.adPosId else adModel?.adPosId
    }

    /**
     * 广告是否已设置 透明底部数据
     */
    fun isTransparentAd(): Boolean {
        return adModel?.hasTransparentInfo() ?: false
    }

    /**
     * 广告是否能展示透明底部
     */
    fun canShowTransparentAd(): Boolean {
        val showToVip = getAdResult()?.let {
            val service = ARouter.getInstance().navigation(IKKMemberService::class.java)
            // A member service that cannot be found counts as a non-member. For example, a member
            // viewing an ad with isDeliverUnvip true gets false here.
            service == null || !service.isMember(Global.getApplication()) || !it.isDeliverUnvip
        } ?: false
        // A model with transparent info can show the transparent bottom without an ad result,
        // but an ad limited to non-members is still kept from members.
        val model = adModel
        val hiddenFromMember = model?.isDeliverUNVIP() == true &&
            ARouter.getInstance().navigation(IKKMemberService::class.java)?.isMember(Global.getApplication()) == true
        // True if the loaded ad passes the member check, or if the model has transparent info and
        // is not a non-member-only ad being shown to a member.
        return (showToVip == true) || (model?.hasTransparentInfo() == true && !hiddenFromMember)
    }

    /**
     * 广告是否匹配首次配置参数
     */
    fun matchesFirstParam(firstAdParam: String?): Boolean {
        if (firstAdParam.isNullOrEmpty()) {
            return true
        }
        // A missing first arg becomes the string "null" through toString, so it does not match a
        // value such as "home". A null or empty firstAdParam matches any item.
        return adFeedParam.args?.getOrNull(0).toString() == firstAdParam
    }

    /**
     * 广告单元是否处于指定状态
     */
    fun isInState(adUnitState: AdUnitModelState): Boolean {
        return state == adUnitState
    }

    /**
     * 获取当前数据
     */
    fun getAdResult(): NativeAdResult? {
        return adLoaderManager.getAvailableAd(getAdPosId())
    }

    /**
     * 是否有可用的广告数据
     */
    fun hasValidAd(): Boolean = getAdResult() != null

    /**
     * 数据重置
     */
    fun reset() {
        adLoaderManager.onResume()
    }

    /**
     * 状态切换
     * @param newState 新的状态
     */
    @Synchronized
    fun transitionTo(newState: AdUnitModelState) {
        // Re-entering the current state is a silent no-op with no log.
        if (newState === state) {
            return
        }
        // Allowed edges are INITIAL→REQUESTING, REQUESTING→SUCCEED or FAILED, SUCCEED or
        // FAILED→SHOWED, and SHOWED→CLOSED. For example, INITIAL→SHOWED is logged as an error and
        // the state stays INITIAL.
        when (newState) {
            AdUnitModelState.REQUESTING -> {
                if (state === AdUnitModelState.INITIAL) {
                    AdLogger.info(TAG, "开始加载unitModel，from $state to $newState")
                } else {
                    AdLogger.error(TAG, "状态切换异常，无法切换 from $state to $newState")
                    return
                }
            }
            AdUnitModelState.DATA_LOADED_SUCCEED, AdUnitModelState.DATA_LOADED_FAILED -> {
                if (state === AdUnitModelState.REQUESTING) {
                    AdLogger.info(TAG, "开始加载unitModel，from $state to $newState")
                } else {
                    AdLogger.error(TAG, "状态切换异常，无法切换 from $state to $newState")
                    return
                }
            }
            AdUnitModelState.SHOWED -> {
                if (state === AdUnitModelState.DATA_LOADED_SUCCEED || state === AdUnitModelState.DATA_LOADED_FAILED) {
                    AdLogger.info(TAG, "开始加载unitModel，from $state to $newState")
                } else {
                    AdLogger.error(TAG, "状态切换异常，无法切换 from $state to $newState")
                    return
                }
            }
            AdUnitModelState.CLOSED -> {
                if (state === AdUnitModelState.SHOWED) {
                    AdLogger.info(TAG, "开始加载unitModel，from $state to $newState")
                } else {
                    AdLogger.error(TAG, "状态切换异常，无法切换 from $state to $newState")
                    return
                }
            }
            else -> {
            }
        }
        // Reached for the allowed edges and for any target not listed above, such as INITIAL,
        // which is accepted from any state.
        state = newState
    }
}
