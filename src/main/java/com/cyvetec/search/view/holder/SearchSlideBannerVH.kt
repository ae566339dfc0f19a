/*
 * Shows a list of BannerData as a swipeable image carousel inside a search list row. bindBanners
 * decides auto-scroll and looping from the banner count. showBanners then sizes the view,
 * configures the carousel and hands it the data, in that order. Each page is built by
 * SearchBannerVH, and a tap on a page goes to the presenter that the binding class attaches during
 * init.
 */
package com.cyvetec.search.view.holder

import android.graphics.drawable.shapes.RectShape
import android.view.ViewGroup
import butterknife.BindView
import com.cyvetec.comic.rest.model.API.search.BannerData
import com.cyvetec.image.ImageUrlHelper
import com.cyvetec.library.arch.rv.BaseArchViewHolder
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.image.preload.PictureModel
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.image.request.param.PlayPolicy
import com.cyvetec.library.search.R
import com.cyvetec.library.search.R2
import com.cyvetec.library.ui.carousel.KKCarouselViewParams
import com.cyvetec.library.ui.imageset.ImageLoadInterceptor
import com.cyvetec.library.ui.imageset.KKImageSetView
import com.cyvetec.search.refactor.presenter.ISearchSlideBannerVHPresent

class SearchSlideBannerVH(
    parent: ViewGroup,
    layoutRes: Int
) : BaseArchViewHolder<List<BannerData>>(parent, layoutRes), ISearchSlideBannerVH {

    /**
     * Set by SearchSlideBannerVH_arch_binding from init(). Page clicks read it, so it must be
     * assigned before any page is tapped.
     */
    lateinit var present: ISearchSlideBannerVHPresent


    @BindView(R2.id.list)
    lateinit var banner: KKImageSetView

    /**
     * Both flags are rewritten on every bindBanners call and read when the scroll params are
     * built.
     */
    private var autoScroll = true
    private var loop = true

    /**
     * Built once per holder, on first read through indicatorParams. hideIfOnlyOne hides the
     * indicator when there is a single banner.
     */
    private val indicatorParamsLazy: Lazy<KKCarouselViewParams.PageIndicatorParams> = lazy {
        KKCarouselViewParams.PageIndicatorParams(
            enable = true,
            isInside = true,
            hideIfOnlyOne = true,
            bottomMargin = 6f.dp2px(),
            indicatorPadding = 4f.dp2px().toFloat(),
            selectedColor = ResourcesUtils.getColor(R.color.color_fde23d),
            normalColor = ResourcesUtils.getColor(R.color.color_FFFFFF_80),
            itemShape = RectShape().apply {
                resize(7f.dp2px().toFloat(), 3f.dp2px().toFloat())
            }
        )
    }

    private val screenWidth = ScreenUtils.getScreenWidth().toFloat()
    /**
     * Screen width less 24dp, given to each picture as its expected width.
     */
    private val contentWidth = screenWidth - UIUtil.dpToPx(24f)
    private val pageParams = KKCarouselViewParams.PageParams(
        1f,
        ResourcesUtils.dp2px(8).toFloat(),
        12f.dp2px()
    )

    companion object {
        fun create(parent: ViewGroup): SearchSlideBannerVH {
            return SearchSlideBannerVH(parent, R.layout.layout_search_slide_banner)
        }
    }

    override fun bindBanners(banners: List<BannerData>?) {
        // A null list leaves the carousel as it was.
        if (banners == null) return
        // One banner means no auto-scroll and no wrap-around, while two or more turn both on. This
        // must run before showBanners because initImageSetView reads these flags.
        autoScroll = banners.size > 1
        loop = banners.size > 1
        showBanners(banners)
    }

    /**
     * 根据screen width 更新banner view的高度
     */
    private fun updateBannerHeight() {
        // Keeps a 351:115 width-to-height ratio using integer maths. For example, a 1080px screen
        // at density 3 gives width 1080 - 72 = 1008 and height 115 * 1008 / 351 = 330.
        val width = ScreenUtils.getScreenWidth() - 24.dp2px()
        val height = 115 * width / 351
        val layoutParams = banner.layoutParams
        // If the view has no layout params yet, no height is set.
        layoutParams?.let {
            it.height = height
        }
        banner.layoutParams = layoutParams
    }

    private fun showBanners(bannerData: List<BannerData>) {
        updateBannerHeight()
        // The configuration is rebuilt on every bind, so the scroll mode follows the latest banner
        // count.
        initImageSetView()
        banner.setData(bannerData)
    }

    private fun initImageSetView() {
        val configuration = banner.configure()
        configuration.setPageParams(pageParams)
        // Maps each BannerData to a PictureModel, taking the GIF/WebP flag from imageType and
        // using an empty URL when bannerUrl is null. The same URL serves as the thumbnail. The
        // later ?. calls are skipped if withImageParams returns null.
        configuration.withData2PictureModelConverter<BannerData> { data ->
                PictureModel.create(ImageUrlHelper.isGifOrWebp(data.imageType))
                    .setExpectedWidth(contentWidth.toInt())
                    .setUrl(data.bannerUrl ?: "")
                    .setBizType("comic_slide_banner")
                    .setPlayPolicy(PlayPolicy.Auto_Always)
                    .setThumbUrl(data.bannerUrl ?: "")
                    .setResetAfterStop(true)
            }
            .withImageParams(
                KKCarouselViewParams.ImageParams(
                    scaleType = KKScaleType.CENTER_CROP,
                    imageLoadInterceptor = object : ImageLoadInterceptor {
                        override fun intercept(
                            position: Int,
                            pictureModel: PictureModel,
                            requestBuilder: KKImageRequestBuilder
                        ) {
                            // Runs for each page's image request, forcing center crop and the
                            // common placeholder.
                            requestBuilder.setScaleType(KKScaleType.CENTER_CROP)
                            requestBuilder.setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                        }
                    }
                )
            )
            ?.setScrollParams(
                KKCarouselViewParams.ScrollParams(
                    enableInfiniteScroll = loop,
                    autoScrollMode = if (autoScroll) KKCarouselViewParams.ScrollParams.AutoScrollMode.MODE_AUTO_SCROLL_ALWAYS else KKCarouselViewParams.ScrollParams.AutoScrollMode.MODE_NONE,
                    autoScrollInterval = 4000
                )
            )
            ?.setPageIndicatorParams(indicatorParams)
            ?.setViewCreator<BannerData> { parent, data, position ->
                val view = SearchBannerVH(itemView.context, parent)
                    .bind(data, position)
                    .rootView
                // Each page's handler captures that page's own data.
                view.setOnClickListener {
                    present.bindBanner(data)
                }
                view
            }

    }

    private val indicatorParams: KKCarouselViewParams.PageIndicatorParams
            get() = indicatorParamsLazy.value

    override fun init() {
        super.init()
        // Runs after the base init and wires in the presenter that page clicks use.
        SearchSlideBannerVH_arch_binding(this)
    }
}
