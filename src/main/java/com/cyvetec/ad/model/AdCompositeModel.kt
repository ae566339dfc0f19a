/*
 * Wraps either an AdModel or an AdPosMetaModel behind one set of getters, so callers can read
 * position id, passback, content, images, title, display range, delay, display time and location
 * without knowing which source they have. The constructor used sets sourceType, and every getter
 * switches on it. AdModel values are read directly, while AdPosMetaModel values mostly come from
 * its programmatic block. Missing data falls back to null, -1 or 0.
 */
package com.cyvetec.ad.model

import com.cyvetec.ad.AdHelper
import com.cyvetec.library.ad.live.ILiveAdTaskInfo
import com.cyvetec.library.ad.model.AdLocation
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.ad.model.AdPosMetaModel

/**
 * 广告原子模型
 *
 * 合并 AdModel 与 AdPosMetaModel 两种来源的模型
 */
class AdCompositeModel {
    /**
     * Chooses which wrapped model every getter reads. Each constructor overwrites the -1 default,
     * and any value other than the two constants makes getters return their fallbacks.
     */
    var sourceType = -1
    var adModel: AdModel? = null
        /**
         * The setter is private, so only the AdModel constructor assigns this; an instance built
         * from AdPosMetaModel keeps it null.
         */
        private set
    /**
     * Public and settable, but assigning it does not change sourceType, so getters read it only
     * while sourceType is the position source.
     */
    var posMetaModel: AdPosMetaModel? = null
    val liveTaskInfo: ILiveAdTaskInfo? = null
    var isEnabled = false

    /** 浮标图片是否渐进式加载 */
    var progressive = false

    constructor(model: AdModel) {
        sourceType = SOURCE_TYPE_AD_MODEL
        adModel = model
    }

    constructor(model: AdPosMetaModel) {
        sourceType = SOURCE_TYPE_POS_MODEL
        posMetaModel = model
    }

    /**
     * 广告位ID
     */
    fun getAdPosId(): String? {
        return when (sourceType) {
            SOURCE_TYPE_AD_MODEL -> {
                adModel?.adPosId
            }
            SOURCE_TYPE_POS_MODEL -> {
                posMetaModel?.adPosId
            }
            else -> null
        }
    }

    /**
     * 回传字段
     */
    fun getAdPassback(): String? {
        return when (sourceType) {
            SOURCE_TYPE_AD_MODEL -> {
                adModel?.adPassback
            }
            SOURCE_TYPE_POS_MODEL -> {
                posMetaModel?.adPassback
            }
            else -> null
        }
    }

    /**
     * 广告内容
     */
    fun getContent(): String? {
        return when (sourceType) {
            SOURCE_TYPE_AD_MODEL -> {
                adModel?.content
            }
            SOURCE_TYPE_POS_MODEL -> {
                // For the position source the content comes from programmatic.floatContent, so it
                // is null whenever programmatic is absent.
                posMetaModel?.programmatic?.floatContent
            }
            else -> null
        }
    }

    /**
     * 浮标图片
     */
    fun getImageUrl(): String? {
        return when (sourceType) {
            SOURCE_TYPE_AD_MODEL -> {
                adModel?.imageUrl
            }
            SOURCE_TYPE_POS_MODEL -> {
                posMetaModel?.programmatic?.floatIconImg
            }
            else -> null
        }
    }

    /**
     * 广告标题
     */
    fun getTitle(): String? {
        return when (sourceType) {
            SOURCE_TYPE_AD_MODEL -> {
                adModel?.displayTitle
            }
            SOURCE_TYPE_POS_MODEL -> {
                posMetaModel?.programmatic?.floatTitle
            }
            else -> null
        }
    }

    /**
     * 展示时间区间起始点
     */
    fun getRangeStart(): Int {
        return when (sourceType) {
            SOURCE_TYPE_AD_MODEL -> {
                // -1 stands for no range start whenever the model or its programmatic block is
                // missing.
                adModel?.rangeStart ?: -1
            }
            SOURCE_TYPE_POS_MODEL -> {
                posMetaModel?.programmatic?.rangeStart ?: -1
            }
            else -> -1
        }
    }

    /**
     * 展示时间区间结束点
     */
    fun getRangeEnd(): Int {
        return when (sourceType) {
            SOURCE_TYPE_AD_MODEL -> {
                adModel?.rangeEnd ?: -1
            }
            SOURCE_TYPE_POS_MODEL -> {
                posMetaModel?.programmatic?.rangeEnd ?: -1
            }
            else -> -1
        }
    }

    /**
     * 广告倒计时秒数
     */
    fun getDelaySeconds(): Long {
        return when (sourceType) {
            SOURCE_TYPE_AD_MODEL -> {
                // 0 seconds is returned when no delay is available from either source.
                adModel?.delaySeconds ?: 0L
            }
            SOURCE_TYPE_POS_MODEL -> {
                posMetaModel?.programmatic?.delaySeconds ?: 0L
            }
            else -> 0L
        }
    }

    /**
     * 浮层图片
     */
    fun getHelperText(): String? {
        return when (sourceType) {
            SOURCE_TYPE_AD_MODEL -> {
                // The AdModel branch goes through AdHelper.getImageUrl rather than imageUrl, while
                // the position branch returns the same floatIconImg as getImageUrl.
                AdHelper.getImageUrl(adModel)
            }
            SOURCE_TYPE_POS_MODEL -> {
                posMetaModel?.programmatic?.floatIconImg
            }
            else -> null
        }
    }

    /**
     * 广告展示次数限制
     */
    fun getLoopCountLimit(): Int {
        // Only the AdModel source supplies a loop limit; the position source always yields 0.
        return when (sourceType) {
            SOURCE_TYPE_AD_MODEL -> {
                adModel?.loopCountLimit ?: 0
            }
            else -> 0
        }
    }

    /**
     * 广告浮层展示时长
     */
    fun getDisplayTime(): Long{
        return when (sourceType) {
            SOURCE_TYPE_AD_MODEL -> {
                adModel?.displayTime ?: 0
            }
            SOURCE_TYPE_POS_MODEL -> {
                // The position source supplies its duration as displayMs; 0 is the fallback in
                // every branch.
                posMetaModel?.programmatic?.displayMs ?: 0
            }
            else -> 0
        }
    }

    // 转换模型
    fun switchToAdModel(){
        // Only flips sourceType; adModel is not filled in, so an instance built from
        // AdPosMetaModel then reads a null adModel and every getter returns its fallback.
        sourceType = SOURCE_TYPE_AD_MODEL
    }

    fun getAdLocation(): AdLocation? {
        return when (sourceType) {
            SOURCE_TYPE_AD_MODEL -> {
                adModel?.adLocation
            }
            SOURCE_TYPE_POS_MODEL -> {
                // The position source answers with its adImpressionLocation.
                posMetaModel?.adImpressionLocation
            }
            else -> null
        }
    }

    companion object {
        /**
         * These two values are the only sourceType values with a matching branch in the getters.
         */
        private const val SOURCE_TYPE_AD_MODEL = 0
        private const val SOURCE_TYPE_POS_MODEL = 1
    }
}
