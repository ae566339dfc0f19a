/*
 * Shows one line of text at the bottom of a pay layer, coloured by the layer's popup type and
 * filled from a PriorityBanner loaded through ComicLayerBannerDbManager with code 2. initData must
 * run first. It stores the layer data and presenter, applies the colours, and then, inside the
 * load callback, stores the banner and binds its title. Only when the title is shown does it
 * report the display and possibly an ad exposure. Clicks pass the stored banner, layer data and
 * presenter to ComicBannerHelper with the same code 2.
 */
package com.cyvetec.pay.comic.layer.banner.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.pay.comic.layer.ad.contract.ComicLayerAdContract
import com.cyvetec.pay.comic.layer.banner.util.ComicBannerHelper
import com.cyvetec.pay.comic.layer.banner.util.ComicLayerBannerDbManager
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.consume.model.PriorityBanner

/**
 * 斜收费气泡底部横幅 View
 * 支持配置：文本、跳转、以及广告
 */
class ComicLayerBottomBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), View.OnClickListener {

    /**
     * Set only by the loadBanner callback; it stays null until then and is handed to the click
     * handler as it is.
     */
    private var banner: PriorityBanner? = null
    private var layerData: LayerData? = null
    private var presenter: ComicLayerAdContract.Presenter? = null

    init {
        View.inflate(context, R.layout.comic_pay_layer_bottom_banner, this)
        // The whole view is clickable and routes to onClick, so a click can arrive before any
        // banner has loaded.
        setOnClickListener(this)
    }

    fun initData(data: LayerData?, presenter: ComicLayerAdContract.Presenter? = null) {
        this.layerData = data
        // When presenter is left at its default of null, ad exposure is never reported and the
        // click handler receives null.
        this.presenter = presenter
        // The style is applied before the banner is loaded, so the colours do not depend on what
        // the callback returns.
        applyStyle(data)
        ComicLayerBannerDbManager.loadBanner(
            2,
            data
        ) { priorityBanner, _ ->
            this.banner = priorityBanner
            val isBannerDisplayed = bindBanner(priorityBanner)
            // Display and ad reporting run only when bindBanner returned true, which needs a
            // non-null banner with a non-empty title.
            if (isBannerDisplayed) {
                //上报控件展示
                ComicBannerHelper.showPriorityBanner(2, data, priorityBanner)
                //添加广告曝光埋点
                tryShowAd(priorityBanner, 2)
            }
        }
    }

    private fun applyStyle(layerData: LayerData?) {
        val bannerView = findViewById<TextView>(R.id.bottomBannerView)
        when {
            // popupType 3 hides the arrow and picks the text color from comicPayLayerType; values
            // other than 1 and 2 fall back to the default orange.
            layerData?.payPopupType == 3 -> {
                findViewById<ImageView>(R.id.arrow).visibility = View.GONE
                val colorRes = when (layerData.comicPayLayerType) {
                    1 -> {
                        R.color.color_ffff3377
                    }

                    2 -> {
                        R.color.color_6C01CF
                    }

                    else -> {
                        R.color.color_ffff751a
                    }
                }
                bannerView.setTextColor(UIUtil.getColorById(colorRes))
            }

            // popupType 1 uses the violet arrow and text; any other value, including a null
            // layerData, falls through to the orange default branch.
            layerData?.payPopupType == 1 -> {
                findViewById<ImageView>(R.id.arrow).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.arrow).setImageDrawable(UIUtil.getDrawableById(R.drawable.ic_arrow_violet))
                bannerView.setTextColor(UIUtil.getColorById(R.color.color_5B29F4))
            }

            else -> {
                findViewById<ImageView>(R.id.arrow).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.arrow).setImageDrawable(UIUtil.getDrawableById(R.drawable.ic_arrow_ff751a))
                bannerView.setTextColor(UIUtil.getColorById(R.color.color_ffff751a))
            }
        }

    }

    /**
     * Returns true only for a non-null banner with a non-empty title, for example "Read more"; a
     * null banner or a title of "" hides the whole view and returns false.
     */
    private fun bindBanner(banner: PriorityBanner?): Boolean {
        if (banner != null) {
            if (TextUtils.isEmpty(banner.title)) {//没有文本则不展示横幅
                visibility = View.GONE
                return false
            } else {
                visibility = View.VISIBLE
                val bannerView = findViewById<TextView>(R.id.bottomBannerView)
                bannerView.text = banner.title
            }
        } else {
            visibility = View.GONE
            return false
        }
        return true
    }

    /**
     * 尝试上报广告数据
     */
    private fun tryShowAd(priorityBanner: PriorityBanner?, type: Int) {
        // Only banners whose isTextTypeFive() is true forward their avdInfo; a null presenter
        // makes this a no-op.
        if (priorityBanner != null && priorityBanner.isTextTypeFive()) {
            presenter?.tryShowAd(layerData, priorityBanner.avdInfo, type)
        }
    }

    override fun onClick(view: View) {
        ComicBannerHelper.handleBannerDisplay(banner, 2, layerData, presenter)
    }
}
