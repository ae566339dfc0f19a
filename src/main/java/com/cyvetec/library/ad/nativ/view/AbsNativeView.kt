/*
 * Base for native ad views. Subclasses supply a layout id or a hand-built root, plus the video
 * container and the cover view. The base class builds the root lazily from builder and sizes the
 * media views. applyTemplate reads the ad result's view template to choose which media view is
 * visible and whether each one is resized. adjustViewSize then picks an aspect ratio by view style
 * and writes a new width and height into the view's margin layout params.
 */
package com.cyvetec.library.ad.nativ.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.cyvetec.library.ad.R
import com.cyvetec.library.ad.model.ViewTemplateModel
import com.cyvetec.library.ad.nativ.AdViewStyle
import com.cyvetec.library.ad.nativ.NativeViewCreateBuilder
import com.cyvetec.library.ad.utils.AdLogger
import com.cyvetec.library.ad.utils.AdUtils
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.ui.util.ViewUtils

/**
 * NativeAd View抽象类
 *
 */
abstract class AbsNativeView : INativeViewOperation {

    /**
     * Must be assigned before templateModel, rootView or any view getter is first read, because
     * those lazy values read it.
     */
    lateinit var builder: NativeViewCreateBuilder

    lateinit var template: BaseNativeAdTemplate

    /**
     * Read once on first access, so a later change to builder.adResult is not seen here.
     */
    val templateModel: ViewTemplateModel? by lazy {
        builder.adResult?.viewTemplateModel
    }

    /**
     * A layout id of 0 selects createRootView(), and the !! makes a null root throw. Otherwise the
     * layout is inflated with the container's context and params but is not attached to it.
     */
    val rootView: ViewGroup by lazy {
        if (getLayoutId() == 0) {
            createRootView()!!
        } else {
            LayoutInflater.from(builder.container.context)
                .inflate(getLayoutId(), builder.container, false) as ViewGroup
        }
    }

    /**
     * All three getters return the same lazily built root, so the first call of any of them
     * creates it.
     */
    override fun getView(): View = rootView

    override fun getRootViewGroup(): ViewGroup = rootView

    override fun getRootView2(): View = rootView

    override fun getOperationType(): NativeViewOperationType = getViewOperationType()

    abstract fun getViewOperationType(): NativeViewOperationType

    /** 视频素材的容器 */
    abstract fun getVideoContainer(): ViewGroup?

    /** 图片素材(封面)的 View */
    abstract fun getCoverView(): View?

    var dimension = 0f
        private set

    @LayoutRes
    abstract fun getLayoutId(): Int

    open fun createRootView(): ViewGroup? = null

    open fun onRecycle() {
    }

    var callback: (() -> Unit)? = null

    /**
     * If the template asks for both the media container and the media view, the second block runs
     * last, so the cover stays visible and the video container ends up gone. Without a template
     * nothing changes.
     */
    open fun applyTemplate() {
        builder.adResult?.viewTemplateModel?.let { templateModel ->
            if (templateModel.showMediaContainer()) {
                getVideoContainer()?.visibility = View.VISIBLE
                getCoverView()?.visibility = View.GONE
            }
            if (templateModel.showMediaView()) {
                getCoverView()?.visibility = View.VISIBLE
                getVideoContainer()?.visibility = View.GONE
            }
            if (templateModel.needResizeMediaContainer()) {
                getVideoContainer().adjustViewSize(builder.viewStyle)
            }
            if (templateModel.needResizeMediaView()) {
                getCoverView().adjustViewSize(builder.viewStyle)
            }
        }
    }

    open fun View?.adjustViewSize(viewStyle: AdViewStyle) {
        this ?: return
        // The social grid style uses the template's width/height when both are non-zero; otherwise
        // it uses 1.3333 with a bound view style and 0.5625 without one. Every other style uses
        // 1.77.
        val screenRatio =
            if (viewStyle == AdViewStyle.AD_VIEW_STYLE_SOCIAL_GRID) {
                val defaultRatio = if (builder.hasBindViewStyle()) 1.3333f else 0.5625f
                builder.adResult?.viewTemplateModel?.let { templateModel ->
                    if (templateModel.width != 0 && templateModel.height != 0) {
                        templateModel.width.toFloat() / templateModel.height
                    } else defaultRatio
                } ?: defaultRatio
            } else 1.77f

        // Resizing happens only with a template, and only when the view's current layout params
        // are MarginLayoutParams; otherwise the view is left unchanged.
        builder.adResult?.viewTemplateModel?.let { templateModel ->
            // 如果是线性信息流类型的我们全部开启宽度占满，其他是宽开高定
            when (viewStyle) {
                // Linear styles always fill the screen width and take the height from
                // AdUtils.safeDivide(screenWidth, screenRatio).
                AdViewStyle.AD_VIEW_STYLE_DEFAULT_LINEAR, AdViewStyle.AD_VIEW_STYLE_SOCIAL_LINEAR -> {
                    (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                        val adjustWidth = ScreenUtils.getScreenWidth()
                        val adjustHeight = AdUtils.safeDivide(adjustWidth, screenRatio)
                        width = ScreenUtils.getScreenWidth()
                        height = adjustHeight
                        AdLogger.debug("ZMW", "====: width: $adjustWidth, height: $adjustHeight")
                        this@adjustViewSize.layoutParams = this
                    }
                }
                // Here the template's own ratio is compared with the screen ratio; a zero image
                // side gives 0.5625, and a zero screen side gives a screen ratio of 0.5625.
                AdViewStyle.AD_VIEW_STYLE_ASPECT_WITH_IMAGE -> {
                    val imageRatio = if (templateModel.width != 0 && templateModel.height != 0) {
                        templateModel.width * 1f / templateModel.height
                    } else 0.5625f
                    var screenWidth = ScreenUtils.getScreenWidth()
                    var screenHeight = ScreenUtils.getScreenHeight()
                    val screenWithHeightRatio = if (screenHeight == 0 || screenWidth == 0) {
                        0.5625f
                    } else screenWidth * 1f / screenHeight
                    val imgWidth = templateModel.width
                    val imgHeight = templateModel.height
                    AdLogger.info(
                        "NativeFeedViewOperation", "屏幕宽高：$screenWidth, $screenHeight" +
                                " 屏幕宽高比为：$screenWithHeightRatio, " +
                                "图片宽高： $imgWidth, $imgHeight, 计算出来的图片宽高比为：$imageRatio"
                    )
                    val adjustWidth: Int
                    val adjustHeight: Int
                    // Example: a 1080x1920 image (0.5625) on a 1080x2340 screen (about 0.4615)
                    // takes this branch, with width adWidth or 1080 and height 1080 / 0.5625 =
                    // 1920.
                    if (imageRatio >= screenWithHeightRatio) {
                        // 图片宽>屏幕宽
                        adjustWidth = templateModel.adWidth ?: screenWidth
                        adjustHeight = (adjustWidth / imageRatio).toInt()
                        AdLogger.info(
                            "NativeFeedViewOperation",
                            "当前宽度大于屏幕宽度，矫正宽高为: $adjustWidth, $adjustHeight"
                        )
                    } else {
                        // 图片高>屏幕高
                        AdLogger.info(
                            "NativeFeedViewOperation",
                            "当前高度大于屏幕高度，矫正宽高为: $imgWidth, $imgHeight"
                        )
                        // Example: a 720x1600 image (0.45) on a 1080x2340 screen gets height 2340
                        // and width 2340 * 0.45 = 1053.
                        adjustHeight = screenHeight
                        adjustWidth = (adjustHeight * imageRatio).toInt()
                    }
                    AdLogger.debug(
                        "ZMW",
                        "====: width: $adjustWidth, height: $adjustHeight"
                    )
                    (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                        width = adjustWidth
                        height = adjustHeight
                        this@adjustViewSize.layoutParams = this
                    }
                }
                else -> {
                    // dimension is set only in this branch, from 2dp for the social detail and fav
                    // small styles and from 0dp for the rest.
                    val padding = ViewUtils.getDimensionPixelSize(
                        if (viewStyle == AdViewStyle.AD_VIEW_STYLE_SOCIAL_DETAIL
                            || viewStyle == AdViewStyle.AD_VIEW_STYLE_FAV_SMALL
                        ) {
                            R.dimen.dimens_2dp
                        } else {
                            R.dimen.dimens_0dp
                        }
                    )
                    dimension = ResourcesUtils.toFloatValue(padding)
                    (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                        // With no adWidth the size is left as it is. Otherwise the width is
                        // adWidth and the height is AdUtils.safeDivide(adWidth, screenRatio).
                        templateModel.adWidth?.let { adWidth ->
                            width = adWidth
                            height = AdUtils.safeDivide(adWidth, screenRatio)
                            AdLogger.debug("ZMW", "====: width: $width, height: $height")
                            this@adjustViewSize.layoutParams = this
                        }
                    }
                }
            }
        }
    }
}
