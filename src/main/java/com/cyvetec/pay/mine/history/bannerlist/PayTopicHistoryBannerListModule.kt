/*
 * Shows the response's banner list in a carousel. onViewCreated sizes the view from the screen
 * width. updateBanners reads the banners from the data provider and hides the view when there are
 * none; otherwise it configures the carousel once and hands it the list. Each banner becomes a
 * picture model for its image URL and a BannerItemView page. That page carries tracking data and a
 * click that runs the banner's navigation action.
 */
package com.cyvetec.pay.mine.history.bannerlist

import android.graphics.drawable.shapes.RectShape
import android.view.View
import android.view.ViewGroup
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.arch.base.BaseModule
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dpToPx
import com.cyvetec.library.image.preload.PictureModel
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.image.request.param.PlayPolicy
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.ui.carousel.KKCarouselViewParams
import com.cyvetec.library.ui.imageset.KKImageSetView
import com.cyvetec.pay.mine.history.PayTopicBannerInfo
import com.cyvetec.pay.mine.history.PayTopicHistoryDataProvider
import com.cyvetec.pay.mine.history.PayTopicHistoryMainController

class PayTopicHistoryBannerListModule :
    BaseModule<PayTopicHistoryMainController, PayTopicHistoryDataProvider>(),
    IPayTopicHistoryBannerListModule {

    private lateinit var imageSetView: KKImageSetView

    /**
     * Makes configuration happen only once, on the first non-empty update; later updates only
     * replace the data.
     */
    private var initialized = false

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        imageSetView = view.findViewById(R.id.bannerListView)
        val layoutParams = imageSetView.layoutParams
        // Height is 139/375 of the screen width; for example, a 1080 px wide screen gives 1080 *
        // 139 / 375 = 400.32, truncated to 400 px.
        layoutParams.height = (ScreenUtils.getScreenWidth() * 139f / 375).toInt()
        imageSetView.layoutParams = layoutParams
    }

    /**
     * isSingle takes effect only on the first call, because later calls return early; a list that
     * grows from one banner to several keeps the scroll setting of the first call.
     */
    private fun initImageSetView(isSingle: Boolean) {
        if (initialized) return
        // The flag is set before the context check, so if getContext() returns null on this first
        // call, the carousel is never configured.
        initialized = true
        getContext()?.let { theContext ->
            imageSetView.configure()
                .apply { setPageParams(KKCarouselViewParams.PageParams.default) }
                .withData2PictureModelConverter { payActivityInfo: PayTopicBannerInfo ->
                    return@withData2PictureModelConverter PictureModel.create(true)
                        .setExpectedWidth(ImageWidth.FULL_SCREEN.width)
                        .setUrl(payActivityInfo.imageUrl)
                        .setBizType("pay_topic_history_banner")
                        .setPlayPolicy(PlayPolicy.Auto_Always)
                        .setResetAfterStop(true)
                }
                .withImageParams(KKCarouselViewParams.ImageParams(KKScaleType.CENTER_CROP))
                .setScrollParams(KKCarouselViewParams.ScrollParams().apply {
                    // Infinite scroll is on only when the first non-empty list held more than one
                    // banner.
                    enableInfiniteScroll = !isSingle
                    autoScrollMode =
                        KKCarouselViewParams.ScrollParams.AutoScrollMode.MODE_AUTO_SCROLL_ALWAYS
                    autoScrollInterval = 3000
                })
                .setPageIndicatorParams(
                    KKCarouselViewParams.PageIndicatorParams(
                        true,
                        true,
                        true,
                        16f.dpToPx(),
                        KKCarouselViewParams.PageIndicatorParams.INVALID_POS,
                        4f.dpToPx().toFloat(),
                        ResourcesUtils.getColor(R.color.color_FFE120),
                        ResourcesUtils.getColor(R.color.color_ffffff_50),
                        0,
                        RectShape().apply {
                            // Indicator marks are drawn as 7 dp by 3 dp rectangles.
                            resize(7f.dpToPx().toFloat(), 3f.dpToPx().toFloat())
                        }
                    )
                )
                .setViewCreator { container: ViewGroup, data: PayTopicBannerInfo, index: Int ->
                    return@setViewCreator BannerItemView(theContext, container).apply {
                        bindData(data, index)

                        rootView.setOnClickListener {
                            // Returns early unless UIUtil reports that the 1000 ms click interval
                            // has elapsed, which limits repeated navigation from quick taps.
                            if (!UIUtil.isClickIntervalElapsed(1000L)) return@setOnClickListener
                            // Navigation uses the same actionType that bindData reported to
                            // tracking.
                            NavActionHandler.Builder(theContext, data.actionType).execute()
                        }
                    }.rootView
                }
        }
    }

    override fun updateBanners(){
        val list = dataProvider.listResponse?.payTopicBannerInfo

        // A null response, a null banner list and an empty list all hide the carousel and skip
        // both configuration and setData.
        if (list.isNullOrEmpty()) {
            imageSetView.visibility = View.GONE
            return
        }
        imageSetView.visibility = View.VISIBLE
        // A one-item list disables infinite scroll; for example, one banner gives isSingle true,
        // while three give false.
        initImageSetView(list.size == 1)
        // Data is set on every non-empty update, not only the first, and replaces the carousel's
        // current pages.
        imageSetView.setData(list)
    }

}
