/*
 * Collects the settings used to build a native ad view: create wraps the container, chained
 * setters fill the fields, and the fields are then read through the public getters. Every property
 * except views has a private setter, so it changes only through its set method, and each such
 * method returns the same builder for chaining. hasBindViewStyle derives a template decision from
 * the attached ad result, so it depends on setAdResult having been called.
 */
package com.cyvetec.library.ad.nativ

import android.view.View
import android.view.ViewGroup
import com.cyvetec.library.ad.BindViewData
import com.cyvetec.library.ad.model.NativeAdResult
import com.cyvetec.library.ad.view.WaterMark
import com.cyvetec.library.image.callback.KKImageLoadCallback

/**
 *
 * 用于创建广告View所要用到的一些参数的Builder
 * 使用方法:
 * NativeViewCreateBuilder.create(viewContainer).
 * setFullScreen(true)
 */
class NativeViewCreateBuilder private constructor(val container: ViewGroup) {
    /**
     * Unset fields stay null, the flags stay false and the view style stays the default linear
     * one.
     */
    var layoutParams: ViewGroup.LayoutParams? = null
        private set
    var primaryView: View? = null
        private set
    var secondaryView: View? = null
        private set
    var viewStyle = AdViewStyle.AD_VIEW_STYLE_DEFAULT_LINEAR
        private set
    var adResult: NativeAdResult? = null
        private set
    var imageLoadCallback: KKImageLoadCallback? = null
        private set
    var videoPlayCallback: ISdkVideoPlayCallback? = null
        private set
    var imageStartLoadCallback: ((key: String) -> Unit)? = null
        private set
    var actionCallback: NativeAdCallback? = null
        private set
    /**
     * Extra views gathered by addView; being a set, adding the same view object twice keeps one
     * entry, and it is exposed as a mutable set.
     */
    val views = mutableSetOf<View>()

    var renderOnly = false
        private set
    var videoAd = false
        private set
    var watermark: WaterMark? = null
        private set

    var autoPlay = false
        private set
    var fullScreen = false
        private set

    /**
     * The only flag that defaults to true, so the view counts as visible unless setVisible(false)
     * is called.
     */
    var visible = true
        private set


    /**
     * Setters store the value as given without checks, and a later call overwrites an earlier one.
     */
    fun setAutoPlay(autoPlay: Boolean): NativeViewCreateBuilder {
        this.autoPlay = autoPlay
        return this
    }

    fun setVisible(visible: Boolean): NativeViewCreateBuilder {
        this.visible = visible
        return this
    }

    fun setWatermark(watermark: WaterMark?): NativeViewCreateBuilder {
        this.watermark = watermark
        return this
    }

    fun setVideoAd(videoAd: Boolean): NativeViewCreateBuilder {
        this.videoAd = videoAd
        return this
    }


    /**
     * Null views are skipped, so callers can pass optional views without checking them first.
     */
    fun addView(view: View?): NativeViewCreateBuilder {
        if (null != view) {
            views.add(view)
        }
        return this
    }

    fun setRenderOnly(renderOnly: Boolean): NativeViewCreateBuilder {
        this.renderOnly = renderOnly
        return this
    }

    /**
     * @param imageStartLoadCallback 图片开始加载的Callback
     */
    fun setImageStartLoadCallback(imageStartLoadCallback: (key: String) -> Unit): NativeViewCreateBuilder {
        this.imageStartLoadCallback = imageStartLoadCallback
        return this;
    }


    fun setActionCallback(actionCallback: NativeAdCallback): NativeViewCreateBuilder {
        this.actionCallback = actionCallback
        return this;
    }

    fun setVideoPlayCallback(videoPlayCallback: ISdkVideoPlayCallback): NativeViewCreateBuilder {
        this.videoPlayCallback = videoPlayCallback
        return this;
    }

    fun setImageLoadCallback(imageLoadCallback: KKImageLoadCallback): NativeViewCreateBuilder {
        this.imageLoadCallback = imageLoadCallback
        return this;
    }

    /**
     * Passing null clears a result set earlier, after which hasBindViewStyle returns false.
     */
    fun setAdResult(adResult: NativeAdResult?): NativeViewCreateBuilder {
        this.adResult = adResult
        return this;
    }

    fun setViewStyle(viewStyle: AdViewStyle): NativeViewCreateBuilder {
        this.viewStyle = viewStyle
        return this;
    }

    fun setSecondaryView(secondaryView: View?): NativeViewCreateBuilder {
        this.secondaryView = secondaryView
        return this;
    }

    fun setPrimaryView(primaryView: View?): NativeViewCreateBuilder {
        this.primaryView = primaryView
        return this;
    }

    fun setLayoutParams(layoutParams: ViewGroup.LayoutParams?): NativeViewCreateBuilder {
        this.layoutParams = layoutParams
        return this;
    }

    fun setFullScreen(fullScreen: Boolean): NativeViewCreateBuilder {
        this.fullScreen = fullScreen
        return this
    }

    /**
     * Returns false when no result, template or bind data is set. Otherwise it is true only when
     * the value equals BindViewData.getState().
     */
    fun hasBindViewStyle(): Boolean {
        val viewBindData = adResult?.viewTemplateModel?.bindViewData
        return viewBindData != null && viewBindData.getValue() == BindViewData.getState()
    }

    companion object {
        /**
         * The only way to get a builder, since the constructor is private; the parent becomes the
         * container.
         */
        fun create(parent: ViewGroup): NativeViewCreateBuilder {
            return NativeViewCreateBuilder(parent)
        }
    }
}
