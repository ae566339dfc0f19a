/*
 * Builds the interceptor lists that a KKAdController runs for replacing and showing ads. Each
 * interceptor is picked from the builder's replace, show and delete types, plus one feed config
 * flag. loadAfterResponse decides whether ads load as soon as a network response ends. Each call
 * returns a new list, and the show list puts a display gate before any deletion step.
 */
package com.cyvetec.ad.controller.base

import com.cyvetec.ad.controller.base.interceptor.BackwardScrollInterceptor
import com.cyvetec.ad.controller.base.interceptor.DelAllAdImpl
import com.cyvetec.ad.controller.base.interceptor.ReplaceSdkToSdkInterceptor
import com.cyvetec.ad.controller.base.interceptor.ScrollAlwaysInterceptor
import com.cyvetec.ad.controller.base.interceptor.ShowAdAutoAlwaysInterceptor
import com.cyvetec.ad.controller.base.interceptor.ShowAdInGapInterceptor
import com.cyvetec.ad.controller.base.interceptor.SingleDeleteAdImpl
import com.cyvetec.ad.controller.base.interceptor.SmoothScrollInterceptor
import com.cyvetec.library.ad.utils.AdLogger
import com.cyvetec.library.base.inteceptor.Interceptor

/**
 * Module : 广告填充策略，展示策略，替换策略，删除策略
 *
 * 注意： 根据不同的策略，确定应该添加的interceptors
 */
object KKAdStrategyManager {

    fun loadAfterResponse(builder: AdControllerBuilder, kkAdController: KKAdController) {

        // Only LoadImmediatelyAfterResponse triggers tryLoadAds here; every other load type logs
        // and returns.
        if (builder.getLoadDataType() != LoadDataType.LoadImmediatelyAfterResponse) {
            AdLogger.info("KKAdController", "当前的loadType不是ImmediatelyLoadAfterResponse， 不在网络结束时加载。")
            return
        }


        kkAdController.tryLoadAds()
    }

    /**
     * Returns one ReplaceSdkToSdkInterceptor for REPLACE_BY_SDK and an empty list for any other
     * replace type.
     */
    fun createReplaceInterceptors(builder: AdControllerBuilder): List<Interceptor<AdInterceptorParam>> {
        val replaceInterceptors = mutableListOf<Interceptor<AdInterceptorParam>>()

        when (builder.getReplaceType()) {
            ReplaceType.REPLACE_BY_SDK -> {
                replaceInterceptors.add(ReplaceSdkToSdkInterceptor())
            }
            else -> {}
        }
        return replaceInterceptors
    }


    /**
     * The first entry is ShowAdInGapInterceptor for ShowFromConfigGap and
     * ShowAdAutoAlwaysInterceptor otherwise, so exactly one gate leads the list.
     */
    fun createShowInterceptors(
        builder: AdControllerBuilder,
        kkAdController: KKAdController
    ): List<Interceptor<AdInterceptorParam>> {

        val showInterceptors = mutableListOf<Interceptor<AdInterceptorParam>>()
        if (builder.getShowType() == ShowType.ShowFromConfigGap) {
            showInterceptors.add(ShowAdInGapInterceptor())
        } else {
            showInterceptors.add(ShowAdAutoAlwaysInterceptor())
        }

        // DeletePrevSingle always adds a single-ad delete. For any other delete type, deleting all
        // earlier ads depends on isCleanHistoryAd from the controller's feed config, so the list
        // ends with one or two entries.
        when (builder.getDeleteType()) {
            DeleteType.DeletePrevSingle -> {
                showInterceptors.add(SingleDeleteAdImpl())
            }
            else -> {
                // 当前是否要删除之前刷广告的策略
                if (kkAdController.getFeedConfig().isCleanHistoryAd) {
                    AdLogger.info("KKAdController", "当前开启删除之前刷广告的策略～")
                    showInterceptors.add(DelAllAdImpl())
                } else {
                    AdLogger.info("KKAdController", "当前不开启删除之前刷广告的策略～")
                }

            }
        }

        val interceptor =
            when (builder.getScrollInterceptType()) {
                ScrollInterceptType.BackwardScrollIntercept ->
                    BackwardScrollInterceptor()
                ScrollInterceptType.AllScrollIntercept ->
                    ScrollAlwaysInterceptor()
                else ->
                    SmoothScrollInterceptor()
            }
        return showInterceptors
    }

}
