/*
 * Builds and binds a templated native ad view. createView gets an AbsNativeView from the subclass
 * and lets the ad platform wrap it; the platform is looked up through ARouter at path ad_platform
 * by the result's adSubType. The result is then decorated and returned. bindView later wires click
 * targets through the subtype's AdViewBinder. The nativeView, dstView and bindView fields are set
 * by createView and read by bindView and the operation wrapper, so createView must run first;
 * bindView returns at once while nativeView is null. Exceptions from creating and binding go to
 * ErrorReporter instead of being thrown.
 */
package com.cyvetec.library.ad.nativ.view

import android.view.View
import android.view.ViewGroup
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.ad.AdViewBinder
import com.cyvetec.library.ad.IAdPlatform
import com.cyvetec.library.ad.R
import com.cyvetec.library.ad.model.NativeAdResult
import com.cyvetec.library.ad.model.ViewTemplateModel
import com.cyvetec.library.ad.nativ.INativeView
import com.cyvetec.library.ad.nativ.NativeAdCallback
import com.cyvetec.library.ad.nativ.NativeViewCreateBuilder
import com.cyvetec.library.ad.nativ.NativeViewOperation
import com.cyvetec.library.ad.nativ.sdk.BaseSdkNativeLoader
import com.cyvetec.library.ad.nativ.sdk.ISdkClickableFilterView
import com.cyvetec.library.ad.nativ.sdk.NativeAdFactory
import com.cyvetec.library.ad.utils.AdLogger
import com.cyvetec.library.base.utils.ErrorReporter

abstract class BaseNativeAdTemplate : View.OnAttachStateChangeListener, INativeView, NativeViewOperation {

    private var nativeView: AbsNativeView? = null
    protected var builder: NativeViewCreateBuilder? = null
    private var bindView: View? = null
    private var dstView: View? = null
    private var templateModel: ViewTemplateModel? = null
    protected var loader: BaseSdkNativeLoader? = null

    final override fun createView(builder: NativeViewCreateBuilder): View? {
        this.builder = builder
        // Registered before the try, so the action callback is attached even when view creation
        // fails or returns null.
        loader?.addAdCallback(builder.actionCallback)
        try {
            nativeView = createNativeView(builder)
            if (nativeView == null) return null
            val nativeView = nativeView!!
            nativeView.builder = builder
            nativeView.template = this
            // Closing the native view is reported to the loader as an ad close.
            nativeView.callback = {
                loader?.onAdClose()
            }
            loader?.addVideoPlayCallback(builder.videoPlayCallback)
            nativeView.applyTemplate()
            dstView = createPlatformView(builder, nativeView)
            // decorateView returns the view unchanged unless a subclass overrides it; its result
            // is what callers receive and what gets the attach listener.
            bindView = decorateView(builder, dstView!!)
            AdLogger.warning(TAG, "current dstView: ${dstView}, parent is : ${dstView?.parent}")
            bindView?.addOnAttachStateChangeListener(this)
            // When the ad loads, the loader is destroyed and the platform binds the nativeView
            // already created above.
            loader?.addAdCallback(object : NativeAdCallback {
                override fun onAdLoaded(result: NativeAdResult) {
                    loader?.destroy()
                    bindPlatformView(builder, this@BaseNativeAdTemplate.nativeView!!)
                }
            })
            // Only video ads are put into the container here, and they replace whatever it held.
            if (builder.videoAd) {
                builder.container.removeAllViews()
                builder.container.addView(bindView)
            }
        } catch (e: Exception) {
            ErrorReporter.getInstance().handle(e)
        }

        return bindView
    }

    final override fun bindView(list: List<View>?) {
        try {
            nativeView ?: return
            val nativeView = nativeView!!
            // Banner-drawing views only get the onBannerDraw hook. Every other type is recycled
            // and rebound through the template model, then drawn. It is then bound to clicks by
            // the subtype's AdViewBinder, if one exists.
            when (nativeView.getOperationType()) {
                    NativeViewOperationType.NATIVE_DRAWING_BANNER -> onBannerDraw()
                else -> {
                    nativeView.onRecycle()
                    templateModel?.onBindView?.invoke(nativeView.getRootView2())
                    onBannerDraw()
                    // A missing adResult throws here and is caught below, so nothing gets bound.
                    NativeAdFactory.getAdViewBinder(builder?.adResult!!.adSubType)?.also {
                        val param = AdViewBinder.BindViewParam().apply {
                            container = builder?.container
                            templateModel = this@BaseNativeAdTemplate.templateModel
                            view = this@BaseNativeAdTemplate.dstView
                            context = builder?.container?.context
                            // A list passed in is used as given; otherwise every clickable
                            // descendant of bindView is gathered.
                            views = list ?: collectBindableViews(this@BaseNativeAdTemplate.bindView, builder)
                        }
                        it.bind(param)
                    }
                }
            }
        } catch (e: Exception) {
            ErrorReporter.getInstance().handle(e)
        }
    }

    /**
     * Recursively collects the child views that take part in ad clicks,
     * leaving out filtered views and the close button.
     */
    private fun collectBindableViews(view: View?, builder: NativeViewCreateBuilder?): List<View> {
        // Children are collected depth-first, each before its descendants, and a filtered child is
        // skipped along with its whole subtree. For example, a group holding a TextView yields
        // [group, textView].
        if (view == null || builder == null) return listOf()
        val ret = mutableListOf<View>()
        (view as? ViewGroup)?.also {
            for (i in 0 until it.childCount) {
                val t = it.getChildAt(i)
                if (t is ISdkClickableFilterView || builder.views.contains(t) || t.id == R.id.adBannerClose) {
                    AdLogger.warning(TAG, "过滤掉关闭View: $t")
                    continue
                }
                ret.add(t)
                ret.addAll(collectBindableViews(t, builder))
            }
        }
        return ret
    }

    open fun decorateView(builder: NativeViewCreateBuilder, view: View): View {
        return view
    }

    /**
     * Returns an empty string when no platform is registered for the subtype.
     */
    fun getPlatformName(builder: NativeViewCreateBuilder): String {
        return ARouter.getInstance().navigation<Any>("ad_platform", builder.adResult?.adSubType.toString())
            ?.let { (it as IAdPlatform).displayName } ?: ""
    }

    /**
     * Without a platform for the subtype, the operation's own view is used unwrapped.
     */
    fun createPlatformView(builder: NativeViewCreateBuilder, operation: INativeViewOperation): View {
        return ARouter.getInstance().navigation<Any>("ad_platform", builder.adResult?.adSubType.toString())
            ?.let { (it as IAdPlatform).createView(builder, operation) }
            ?: operation.getView()
    }

    /**
     * Does nothing when no platform is registered for the subtype.
     */
    fun bindPlatformView(builder: NativeViewCreateBuilder, operation: INativeViewOperation) {
        ARouter.getInstance().navigation<Any>("ad_platform", builder.adResult?.adSubType.toString())
            ?.also { (it as IAdPlatform).bindNativeView(builder, operation) }
    }

    /**
     * Each call returns a new wrapper that forwards lifecycle events to this template's hooks and
     * reports them to the loader.
     */
    final override fun getViewOperation(): NativeViewOperation {
        return object : NativeViewOperation {
            override fun onShow() {
                super.onShow()
                this@BaseNativeAdTemplate.onShow()
                loader?.onAdExposed()
            }

            override fun onHide() {
                super.onHide()
                this@BaseNativeAdTemplate.onHide()
                builder?.also { builder ->
                    builder.adResult?.also { result ->
                        builder.actionCallback?.onAdClicked(result)
                    }
                }

            }

            /**
             * A click runs platform binding again on the current nativeView before the loader is
             * told of the click.
             */
            override fun onClick() {
                this@BaseNativeAdTemplate.onClick()
                builder?.also { builder ->
                    nativeView?.also {
                        bindPlatformView(builder, it)
                    }
                }
                loader?.onAdClicked()
                super.onClick()
            }

            /**
             * Release runs the template and default hooks first and destroys the loader last.
             */
            override fun onRelease() {
                this@BaseNativeAdTemplate.onRelease()
                super.onRelease()
                loader?.destroy()
            }
        }
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onHide() {
        super.onHide()
    }

    override fun onClick() {
        super.onClick()
    }

    override fun onRelease() {
        super.onRelease()
    }


    /**
     * Returning null stops createView before any platform or container work is done.
     */
    abstract fun createNativeView(builder: NativeViewCreateBuilder): AbsNativeView?

    open fun onBannerDraw() {

    }

    /**
     * Attach and detach events of bindView are received but ignored here.
     */
    override fun onViewAttachedToWindow(view: View) {
    }

    override fun onViewDetachedFromWindow(view: View) {
    }

    companion object {
        private const val TAG = "BaseNativeAdTemplate"
    }
}
