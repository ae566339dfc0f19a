package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.model.ActionViewModel
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.business.find.recmd2.model.getCardRatio
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.image.preload.PictureModel
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKAnimationInformation
import com.cyvetec.library.image.request.param.KKImageInfo
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.ui.carousel.KKCarouselView
import com.cyvetec.library.ui.carousel.KKCarouselViewParams
import com.cyvetec.library.ui.imageset.KKImageSetView
import com.cyvetec.track.entity.CarouselClkModel
import com.cyvetec.track.entity.CarouselExposureModel

/**
 * Base of the find-page banner carousels: binds the group's banner list to the [imageSetView]
 * pager, tracks the selected page and its colour, and lets each layout size the pager
 * ([refreshCarousel]) and adjust page and indicator params.
 */
abstract class SlideBannerCarouseVH(container: IKCardContainer, context: Context, itemView: View) :
    ICardVH(container, context, itemView) {

    /**
     * The layout must hold an imageSetView. Without it, building the holder fails.
     */
    val imageSetView: KKImageSetView = itemView.findViewById(R.id.imageSetView)

    /** Indicator params a subclass may adjust and hand back from [getPageIndicatorParams]. */
    val pagerIndicatorParams = createPageIndicatorParams()

    /** At most this many banners are shown. */
    var maxItems = Int.MAX_VALUE

    /**
     * Both follow the last onPageSelected. refresh resets the position to 0 when it lies past the
     * new list.
     */
    var currentPosition = 0
    var currentModel: CardViewModel? = null

    /** The banners currently bound to the pager. */
    var cardViewModels: List<CardViewModel> = emptyList()
        private set

    /** The selected banner's main colour, 0 while it has none. */
    val placeholderColor: Int
        get() = currentModel?.imageMainColor?.let { UIUtil.parseColorSafe(it) } ?: 0

    /**
     * Configuration runs on the first refresh only. Image width, ratio, auto-scroll and page
     * params are read once, so later changes to them have no effect.
     */
    private var configured = false

    /** The find page's ad models, handed in by the adapter before each bind; shown as banners. */
    private var adModels: List<AdModel>? = null

    /**
     * Must be set before refresh, which reads it.
     */
    fun setAdModels(models: List<AdModel>?) {
        adModels = models
    }

    /** Sizes the pager for the bound group; runs on every refresh before the data is set. */
    abstract fun refreshCarousel()

    /**
     * Returning null gives the library's default indicator params.
     */
    open fun getPageIndicatorParams(): KKCarouselViewParams.PageIndicatorParams? = pagerIndicatorParams

    /**
     * null gives the library's default page params.
     */
    open fun getPageParams(): KKCarouselViewParams.PageParams? = null

    /** Image height over width, used to size the image requests. */
    open fun getImageRatio(): Float = 1f / cardData.groupViewModel.getCardRatio()

    /**
     * Read once, at configuration, so a single banner never auto-scrolls.
     */
    open fun isAutoScroll(): Boolean = cardViewModels.size > 1

    /**
     * null falls back to FULL_SCREEN.
     */
    open fun getImageWidth(): ImageWidth? = ImageWidth.FULL_SCREEN

    override fun refresh() {
        // Ads are merged in before the cut, so they count against maxItems and can push banners
        // out.
        cardViewModels = withAds(cardData.groupViewModel.bannerList.orEmpty()).take(maxItems)
        // Runs before refreshCarousel and setData, so the converter and listeners are in place
        // when data arrives.
        configureIfNeeded()
        refreshCarousel()
        imageSetView.setData(cardViewModels)
        // A shorter list can leave the old position past its end.
        if (currentPosition >= cardViewModels.size) {
            currentPosition = 0
        }
        if (cardViewModels.isNotEmpty()) {
            // Re-reads the pager's position after new data and reports exposure again. Skipped on
            // empty data, since then no page exists.
            onPageSelected(imageSetView.getCurrentPos())
        }
    }

    /** The banners with each ad put in at its banner index (1 is the first page). */
    private fun withAds(banners: List<CardViewModel>): List<CardViewModel> {
        // Without ads, the banner list is used as it is.
        val ads = adModels ?: return banners
        // A copy, so the group's own banner list is left unchanged.
        val list = banners.toMutableList()
        // Sorted so each index counts the ads placed before it. Ads at 1 and 3 among banners A, B
        // give ad1, A, ad3, B.
        ads.sortedBy { it.bannerIndex }.forEach { ad ->
            list.add((ad.bannerIndex - 1).coerceIn(0, list.size), CardViewModel().also {
                it.id = ad.id
                it.image = ad.imageUrl
                it.title = ad.title
                it.action = ActionViewModel().apply {
                    actionType = ad.actionType
                    targetId = ad.targetId
                }
            })
        }
        return list
    }

    private fun configureIfNeeded() {
        if (configured) return
        configured = true
        // A null width choice falls back to FULL_SCREEN.
        val width = (getImageWidth() ?: ImageWidth.FULL_SCREEN).width
        imageSetView.configure()
            .withData2PictureModelConverter<CardViewModel> {
                // Width 1080 with ratio 0.5 requests images 540 px tall.
                PictureModel.create(false)
                    .setExpectedWidth(width)
                    .setResizeWidth(width)
                    .setResizeHeight((width * getImageRatio()).toInt())
                    .setUrl(it.image)
                    .setBizType("find_slide_banner")
            }
            .withImageParams(KKCarouselViewParams.ImageParams(KKScaleType.CENTER_CROP, imageCallback))
            .setScrollParams(
                KKCarouselViewParams.ScrollParams(
                    true,
                    if (isAutoScroll()) KKCarouselViewParams.ScrollParams.AutoScrollMode.MODE_AUTO_SCROLL_WITH_IMAGE_LOADED
                    else KKCarouselViewParams.ScrollParams.AutoScrollMode.MODE_NONE
                )
            )
            .setPageParams(getPageParams() ?: KKCarouselViewParams.PageParams.default)
            .setPageIndicatorParams(getPageIndicatorParams() ?: KKCarouselViewParams.PageIndicatorParams.default)
            .addPageClickListener<CardViewModel> { position, model ->
                trackItemClick(model, position)
                // When findPresent is null, the click is only tracked.
                container.findPresent?.performCoverAction(context, model)
            }
            .addOnPageChangeListener(object : KKCarouselView.OnPageChangeListener<CardViewModel> {
                override fun onPageScrolled(position: Int, positionOffset: Float, data: CardViewModel) {
                    this@SlideBannerCarouseVH.onPageScrolled(position, positionOffset, data)
                }

                override fun onPageSelected(position: Int, data: CardViewModel) {
                    // Qualified to reach the holder's onPageSelected(Int); the listener has its
                    // own method of that name.
                    this@SlideBannerCarouseVH.onPageSelected(position)
                }

                override fun onPageScrollStateChanged(position: Int, state: Int, data: CardViewModel) {
                    onPageChanged(position, state, data)
                }
            })
    }

    /**
     * Property initializers run at construction, so this exists before the first refresh
     * configures the pager.
     */
    private val imageCallback = object : KKImageSetView.LoadImageCallbackAdapter() {
        override fun onImageSet(position: Int, first: Boolean, imageInfo: KKImageInfo?, animatable: KKAnimationInformation?) {
            // Only the selected page's image counts; other pages loading don't trigger
            // onImageColorReady.
            if (position == currentPosition) {
                onImageColorReady()
            }
        }
    }

    /** Records the selected page and reports its exposure. */
    open fun onPageSelected(position: Int) {
        // Runs on every selection and on every refresh with data, so exposure is reported each
        // time.
        currentPosition = position
        currentModel = cardViewModels.getOrNull(position)
        trackCurrentExposure()
    }

    /** The selected banner's image has loaded. */
    open fun onImageColorReady() {
    }

    open fun onPageScrolled(position: Int, offset: Float, data: CardViewModel) {
    }

    open fun onPageChanged(position: Int, state: Int, data: CardViewModel) {
    }

    open fun trackCurrentExposure() {
        // No exposure is reported while no banner is selected.
        val model = currentModel ?: return
        // Tracking numbers pages from 1.
        CarouselExposureModel.create()
            .triggerOrderNumber(currentPosition + 1)
            .elementID(buildElementId(model))
            .contentName(model.title.orEmpty())
            .track()
    }

    open fun trackItemClick(model: CardViewModel, pos: Int) {
        CarouselClkModel.create()
            .triggerOrderNumber(pos + 1)
            .elementID(buildElementId(model))
            .contentName(model.title.orEmpty())
            .track()
    }

    /** The target web URL when set, else the target id. */
    private fun buildElementId(model: CardViewModel): String {
        val url = model.action?.targetWebUrl
        // An empty or null URL falls back to the target id.
        return if (TextUtils.isEmpty(url)) model.action?.targetId.toString() else url.orEmpty()
    }

    companion object {
        /** A new, enabled indicator each call, so a holder can change its margins alone. */
        fun createPageIndicatorParams() = KKCarouselViewParams.PageIndicatorParams(enable = true)
    }
}
