/*
 * Draws a compact banner ad. applyTemplate binds the title, description and logo views and sizes
 * the left cover container, and onRecycle fills them from templateModel and loads the cover image.
 * The template passed in supplies the platform name shown in the logo. Because the text views are
 * set only in applyTemplate, onRecycle must run after it.
 */
package com.cyvetec.library.ad.nativ.view.feeddrawbanner

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.ad.R
import com.cyvetec.library.ad.nativ.AdViewStyle
import com.cyvetec.library.ad.nativ.view.AbsNativeView
import com.cyvetec.library.ad.nativ.view.BaseNativeAdTemplate
import com.cyvetec.library.ad.nativ.view.INativeViewOperation
import com.cyvetec.library.ad.nativ.view.NativeViewOperationType
import com.cyvetec.library.ad.utils.AdUtils
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.PlayPolicy

class SelfDrawingBannerView(private var absNativeView: BaseNativeAdTemplate) : AbsNativeView(), INativeViewOperation {

    private val videoViewLazy: ViewGroup by lazy { rootView.findViewById(R.id.videoContainer) }

    private val leftContainerLazy: ViewGroup by lazy { rootView.findViewById(R.id.leftContainer) }

    private val imageViewLazy: KKSimpleDraweeView by lazy { rootView.findViewById(R.id.coverImage) }

    /**
     * Assigned in applyTemplate; reading any of these three before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var titleView: TextView

    lateinit var descView: TextView

    lateinit var logoView: TextView

    override fun applyTemplate() {
        super.applyTemplate()
        titleView = rootView.findViewById(R.id.title)
        descView = rootView.findViewById(R.id.desc)
        logoView = rootView.findViewById(R.id.logo)
        updateCoverSize()
    }

    /**
     * Height is fixed at 38 dp and width follows the model's aspect ratio, defaulting to 1.77
     * times the height. With 38 dp as 114 px, a 640x360 image gives about 114*640/360 = 202 px,
     * while text-only models or a zero width or height keep 1.77*114, truncated to 201 px.
     */
    private fun updateCoverSize() {
        val resizeHeight = ResourcesUtils.dp2px(38)
        var targetWidth = 1.77F * resizeHeight
        // The builder returned by setLayoutParams is stored back, so later reads of builder see
        // these fixed layout params.
        builder = builder.setLayoutParams(FrameLayout.LayoutParams(ResourcesUtils.dp2px(135F / 2), ResourcesUtils.dp2px(76 / 2)))
        if (templateModel != null && !templateModel!!.isTextOnly() && templateModel!!.width > 0 && templateModel!!.height > 0) {
            targetWidth = (resizeHeight * templateModel!!.width / templateModel!!.height).toFloat()
        }
        setCoverSize(targetWidth.toInt(), resizeHeight)
    }

    private fun setCoverSize(width: Int, heigh: Int) {
        // Assigning the params back through the setter makes the container take the new size.
        getLeftContainer().layoutParams.apply {
            this.width = width
            this.height = heigh
            getLeftContainer().layoutParams = this
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.ad_template_banner_style
    }

    /**
     * Does nothing without a templateModel; logo visibility follows builder.visible.
     */
    override fun onRecycle() {
        templateModel?.let { model ->
            titleView.text = model.getTitle()
            descView.text = model.getDescription()
            logoView.text = absNativeView.getPlatformName(builder)
            if (builder.visible) {
                logoView.visibility = View.VISIBLE
            } else {
                logoView.visibility = View.GONE
            }

            Log.e("PQR", "=========> ${model.isTextOnly()}, imageView: ${builder.adResult!!.nativeAdModel.imageUrl}")
            // 仅文案
            if (!model.isTextOnly()) {
                // Decoded at quarter screen width; auto replay with the Auto_Always policy keeps
                // animated covers playing.
                KKImageRequestBuilder.createForType(true)
                    .setUriFromString(builder.adResult!!.nativeAdModel.imageUrl)
                    .setWidthOption(ImageWidth.QUARTER_SCREEN)
                    .setSkipSuffixResolve(AdUtils.isAnimatedImageUrl(builder.adResult!!.nativeAdModel.imageUrl))
                    .setFadeEnabled(true)
                    .setCallback(builder.imageLoadCallback)
                    .setAutoReplay(true)
                    .setPlayPolicy(PlayPolicy.Auto_Always)
                    .display(getImageView())
            }
        }
    }

    override fun getVideoContainer(): ViewGroup = getVideoView()

    override fun getCoverView(): View = getImageView()

    private fun getVideoView(): ViewGroup = videoViewLazy

    /**
     * Left empty: this view applies no size change for any viewStyle.
     */
    override fun View?.adjustViewSize(viewStyle: AdViewStyle) {
        // no-op
    }

    override fun getViewOperationType(): NativeViewOperationType {
        return NativeViewOperationType.FEED_DRAWING_BANNER
    }

    fun getLeftContainer(): ViewGroup = leftContainerLazy

    fun getImageView(): KKSimpleDraweeView = imageViewLazy

}
