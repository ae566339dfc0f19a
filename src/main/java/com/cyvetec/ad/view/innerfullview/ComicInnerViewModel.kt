/*
 * Holds the state and callbacks shared by an inner full-view ad: the native ad result, flags,
 * listener lambdas, watermark and video play position. Callers assign the fields directly, and the
 * two query methods read nativeAd's load unit to decide the ad style and whether a play icon is
 * needed.
 */
package com.cyvetec.ad.view.innerfullview

import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.ad.model.NativeAdResult
import com.cyvetec.library.ad.rewardvideo.RewardVideoAdShowCallback
import com.cyvetec.library.ad.view.WaterMark
import com.cyvetec.library.base.utils.ScreenUtils

/**
 * 图片广告展示动画相关信息
 */
class ComicInnerViewModel {

    var nativeAd: NativeAdResult? = null

    var cachedNativeAd: NativeAdResult? = null

    /**
     * 广告内容曝光时机，在第一帧，还是加载完成
     */
    var adExposed = false

    val resourceReady = false

    /**
     * 资源准备好，但是用户不在触发区，无法触发展示动画
     */
    val pendingShow = false

    /**
     * 启动来源
     */
    val startSource = StartSource.SCROLL

    var enabled = true

    var clickable = true

    var rewardCallback: RewardVideoAdShowCallback? = null

    /**
     * 广告所在数据列表的索引位置
     */
    var adPosition = 0

    var active = true

    var onShowListener: (() -> Unit)? = null

    var onEndListener: (() -> Unit)? = null

    var onDismissListener: (() -> Unit)? = null

    var onMuteChangedListener: ((Boolean) -> Unit)? = null

    var onErrorListener: ((String) -> Unit)? = null

    val shouldIntercept: (() -> Boolean)? = null

    var onRetryListener: (() -> Unit)? = null

    var waterMark: WaterMark? = null

    val initialState: Boolean? = true

    val lastState = initialState

    val prevState = lastState

    /**
     * Read once when the object is built, so it does not follow later screen-size or rotation
     * changes.
     */
    val screenWidth = ScreenUtils.getScreenWidth()

    /** 图片地址确定后回调，参数为实际加载的图片地址 */
    var imageUrlListener: ((String?) -> Unit)? = null

    /** 视频当前播放进度 */
    var playPosition = 0
        /**
         * Only updatePlayPosition can change it.
         */
        private set

    fun updatePlayPosition(position: Int) {
        playPosition = position
    }

    /**
     * Returns null when nativeAd, its nativeAdModel or the load unit is null, or when the unit is
     * not an AdModel. In those cases isNewStyleAd returns false.
     */
    private fun adModel(): AdModel? = nativeAd?.nativeAdModel?.adLoadUnitModel as? AdModel

    /** 大图文新样式广告 */
    fun isNewStyleAd(): Boolean = adModel()?.isFeedAdNewStyle() == true

    /** 视频素材显示播放图标 */
    fun isPlayIconVisible(): Boolean = nativeAd?.nativeAdModel?.adLoadUnitModel?.isVideo == true
}
