/*
 * Banner template that creates a SelfDrawingBannerView, wraps its view in a shadowed, rounded
 * layout inside an AdBannerViewContainer, and drives that container through bind, show and the out
 * animation. decorateView stores the container, so onBannerDraw, onShow, dismiss and destroy do
 * nothing with it until decorateView has run. Full-screen builders skip the out animation: dismiss
 * reports the click at once and destroy returns early.
 */
package com.cyvetec.library.ad.nativ.view.feeddrawbanner

import android.view.View
import com.cyvetec.library.ad.nativ.NativeViewCreateBuilder
import com.cyvetec.library.ad.nativ.view.AbsNativeView
import com.cyvetec.library.ad.nativ.view.BaseNativeAdTemplate
import com.cyvetec.library.ad.utils.AdLogger
import com.cyvetec.library.ad.view.AdBannerViewContainer
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.ui.shadow.KKShadowLayout

class ViewFeedTemplateStyleBanner : BaseNativeAdTemplate(), View.OnAttachStateChangeListener {

    companion object {
        private const val TAG = "ViewFeedTemplateStyleBanner"
    }

    private var bannerContainer: AdBannerViewContainer? = null

    override fun createNativeView(builder: NativeViewCreateBuilder): AbsNativeView {
        return SelfDrawingBannerView(this@ViewFeedTemplateStyleBanner)
    }

    /**
     * Each call replaces bannerContainer with a new one; the shadow layout uses level 1 and a 6 dp
     * corner radius.
     */
    override fun decorateView(builder: NativeViewCreateBuilder, view: View): View {
        val layout = KKShadowLayout(builder.container.context)
            .apply {
                setShadowLevel(1)
                setCornerRadius(ResourcesUtils.dp2px(6).toFloat())
                addView(view)
            }
        bannerContainer = AdBannerViewContainer(builder.container.context).apply {
            setCountDownView(layout)
        }
        return bannerContainer!!
    }

    override fun onBannerDraw() {
        bannerContainer?.bind(builder, loader)
    }

    override fun onViewAttachedToWindow(v: View) {
        AdLogger.warning(TAG, "on attachToWindow")
        // Attachment to a window is reported to the loader as an exposure, when a loader is
        // present.
        loader?.onAdExposed()
    }

    override fun onViewDetachedFromWindow(v: View) {}

    override fun onShow() {
        bannerContainer?.show()
    }

    /**
     * The click is reported only when builder and its adResult are non-null; outside full screen
     * the report is handed to tryStartOutAnimation as its callback.
     */
    fun dismiss() {
        if (builder?.fullScreen == true) {
            builder?.adResult?.let { result ->
                builder?.actionCallback?.onAdClicked(result)
            }
        } else {
            bannerContainer?.tryStartOutAnimation {
                builder?.adResult?.let { result ->
                    builder?.actionCallback?.onAdClicked(result)
                }
            }
        }
    }

    override fun onClick() {
        super.onClick()
    }

    fun destroy() {
        if (builder?.fullScreen == true) {
            return
        }
        bannerContainer?.tryStartOutAnimation {

        }
    }

}
