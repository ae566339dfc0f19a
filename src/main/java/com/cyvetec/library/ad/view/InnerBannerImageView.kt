/*
 * Shows an ad banner image with a watermark from the layout ad_template_banner_image. Nothing is
 * drawn at inflation. Rendering happens each time the view is attached to a window, using the
 * AdModel from adResult. Detaching does nothing, so each new attach requests the image again.
 */
package com.cyvetec.library.ad.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.ad.R
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.ad.model.NativeAdResult
import com.cyvetec.library.ad.utils.AdLogger
import com.cyvetec.library.ad.utils.AdUtils
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.image.request.param.PlayPolicy

class InnerBannerImageView: RelativeLayout, View.OnAttachStateChangeListener {

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private var adResult: NativeAdResult?= null


    private fun initView() {
        inflate(context, R.layout.ad_template_banner_image, this)
        addOnAttachStateChangeListener(this)
    }


    override fun onViewAttachedToWindow(v: View) {
        // Stops when there is no result, no native model, or the load unit is not an AdModel.
        val adModel = adResult?.nativeAdModel?.adLoadUnitModel as? AdModel ?: return
        AdLogger.info("InnerBannerImageView", "渲染图片: ${adModel.imageUrl}")
        findViewById<WaterMarkView>(R.id.waterMark).apply {
            // Turns off the mark and text flags on the model's own watermark object before
            // applying the ad style.
            adModel.waterMark?.showMark = false
            adModel.waterMark?.showText = false
            this.setAdStyle(adModel)
        }

        // The image URL must be non-null. Animated URLs skip suffix resolution, and the image is
        // loaded at full-screen width, center-cropped, and set to auto-play and replay.
        KKImageRequestBuilder
            .createForType(true)
            .setWidthOption(ImageWidth.FULL_SCREEN)
            .setSkipSuffixResolve(AdUtils.isAnimatedImageUrl(adModel.imageUrl!!))
            .setUriFromString(adModel.imageUrl)
            .setScaleType(KKScaleType.CENTER_CROP)
            .setAutoReplay(true)
            .setPlayPolicy(PlayPolicy.Auto_Always)
            .display(findViewById<KKSimpleDraweeView>(R.id.bannerView))
    }

    override fun onViewDetachedFromWindow(v: View) {}

}
