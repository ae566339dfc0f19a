/*
 * Shows a dress-up page's banner list as a horizontally paged carousel inside a RecyclerView row
 * and wires tracking and navigation for each page. bindData hides the row when there are no
 * banners and otherwise passes the list to the image set view. The view's paging, image
 * conversion, scroll, indicator and page-view settings are applied only once, on the first bind,
 * and are guarded by the initialized flag. Each page is built by the inner BannerVH, which records
 * exposure and click tracking data on its own view. A click on a page opens the banner's action
 * target.
 */
package com.cyvetec.pay.member.personaldressup.viewholder

import android.content.Context
import android.graphics.drawable.shapes.RectShape
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.comic.ui.view.BannerImageView
import com.cyvetec.comic.ui.viewpager.BaseCyclePagerVH
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.businessbase.util.dpToPx
import com.cyvetec.library.businessbase.util.intDpToPx
import com.cyvetec.library.image.preload.PictureModel
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.image.request.param.PlayPolicy
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.ui.carousel.KKCarouselViewParams
import com.cyvetec.library.ui.imageset.KKImageSetView
import com.cyvetec.pay.member.personaldressup.data.Banner
import com.cyvetec.pay.member.personaldressup.data.DressUpBannerData
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.CommonClickTracker
import com.cyvetec.track.horadric.aop.TrackAspect

class DressUpSlideBannerVH(private val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val imageSetView: KKImageSetView = itemView.findViewById(R.id.banner)
    /**
     * Built once, when the holder is created, from the page width ratio and two fixed dp sizes, so
     * later screen-width changes do not affect it.
     */
    private val pageParams: KKCarouselViewParams.PageParams = KKCarouselViewParams.PageParams.obtainSideBySideDirectorParams(16f.dpToPx(), calcPageWidthRatio(), ResourcesUtils.dpToPxFloat(6))
    /**
     * Set on every bind, but it reaches the scroll settings only on the first bind, because
     * initImageSetView runs only once.
     */
    private var autoScroll = false
    private var initialized = false

    /**
     * Gives the share of the screen width that remains after 24dp is taken off. For example, a
     * 1080px screen at density 3 gives (1080 - 72) / 1080 ≈ 0.933.
     */
    private fun calcPageWidthRatio(): Float {
        val screenWidth = UIUtil.getScreenWidth(context)
        val contentWidth = screenWidth - intDpToPx(24)
        return contentWidth.toFloat() / screenWidth
    }

    fun bindData(data: DressUpBannerData, position: Int) {
        val banners: Collection<Banner>? = data.banners
        // For a null or empty list the row stays in the adapter but takes no space. Every other
        // case makes it visible again, since holders are recycled.
        if (banners.isNullOrEmpty()) {
            itemView.visibility = View.GONE
            return
        }
        itemView.visibility = View.VISIBLE
        // Auto scrolling is on only when there are at least two banners.
        autoScroll = Utility.size(data.banners) > 1

        initImageSetViewIfNeeded()
        // The non-null assertion holds because null and empty lists returned early above.
        imageSetView.setData(data.banners!!)
        // Registers the row as a module for content tracking under the adapter position.
        ComicContentTracker.addModuleData(itemView, "banner运营位", "banner运营位", position)
    }

    /**
     * Calling this more than once has no further effect. Later binds keep the scroll mode chosen
     * on the first bind.
     */
    fun initImageSetViewIfNeeded() {
        if (!initialized) {
            initImageSetView()
        }
    }

    /**
     * 设置Image切换策略与分页滑动效果
     */
    fun initImageSetView() {
        // Setting the flag first means a repeated call through initImageSetViewIfNeeded skips all
        // of the configuration below.
        initialized = true;
        (imageSetView.configure()
                .setPageParams(pageParams) as KKImageSetView.Configuration)
                .withData2PictureModelConverter<Banner> {
                    // Converts each Banner into a full-screen-width picture request for its image
                    // URL, with animated images always playing and reset after they stop.
                    PictureModel.create(false)
                            .setExpectedWidth(ImageWidth.FULL_SCREEN.width)
                            .setUrl(it.image)
                            .setBizType("dress_up_banners")
                            .setPlayPolicy(PlayPolicy.Auto_Always)
                            .setResetAfterStop(true)
                }
                .withImageParams(KKCarouselViewParams.ImageParams(KKScaleType.FIT_CENTER))
                .setScrollParams(KKCarouselViewParams.ScrollParams(autoScroll,
                        if (autoScroll) KKCarouselViewParams.ScrollParams.AutoScrollMode.MODE_AUTO_SCROLL_ALWAYS
                        else KKCarouselViewParams.ScrollParams.AutoScrollMode.MODE_NONE,
                        5000))
                .setPageIndicatorParams(KKCarouselViewParams.PageIndicatorParams(
                        enable = true,
                        isInside = true,
                        hideIfOnlyOne = true,
                        bottomMargin = 4f.dpToPx(),
                        indicatorPadding = 4f.dpToPx().toFloat(),
                        selectedColor = ResourcesUtils.getColor(R.color.color_FFE120),
                        normalColor = ResourcesUtils.getColor(R.color.color_ffffff_50),
                        itemShape = RectShape().apply { this.resize(7f.dpToPx().toFloat(), 3f.dpToPx().toFloat()) }))
                .setViewCreator<Banner> { parent, data, position ->
                    val bannerVH = BannerVH(parent.context, parent)
                    // bindBanner records exposure data and returns the holder, so its root view
                    // becomes the page view.
                    val inflate = bannerVH.bindBanner(data, position).rootView
                    inflate.setOnClickListener {
                        // When isClickAllowed returns true, the handler returns before any
                        // tracking or navigation runs.
                        if (TeenageAspect.isClickAllowed(it)) {
                            return@setOnClickListener
                        }
                        // The click tracking calls wrap the navigation, one before it and one
                        // after it. Navigation is skipped when the banner has no action target.
                        TrackAspect.onViewClickBefore(it)
                        val actionTarget = data.actionTarget
                        if (actionTarget != null) {
                            NavActionHandler.Builder(itemView.context, actionTarget).execute()
                        }
                        TrackAspect.onViewClickAfter(it)
                    }
                    inflate
                }
    }

    /**
     * A page holder for a single banner. Its layout and view lookup come from BaseCyclePagerVH
     * through getLayoutId and initView.
     */
    inner class BannerVH(context: Context, container: ViewGroup) : BaseCyclePagerVH(context, container) {
        lateinit var imageView: BannerImageView

        override fun getLayoutId(): Int = R.layout.layout_topic_goods_banner_item

        override fun initView() {
            imageView = findItemViewById(R.id.pager_image_item)
        }

        /**
         * A null item still returns the holder, just without any tracking data attached.
         */
        fun bindBanner(item: Banner?, pos: Int): BannerVH {
            if (item != null) {
                trackBannerExposure(item, pos)
            }
            return this
        }

        /**
         * Stores the in-item position, the content data, exposure binding and click data on the
         * page view.
         */
        private fun trackBannerExposure(item: Banner, pos: Int) {
            ComicContentTracker.addData(itemView, "InItemPos", pos)
            ComicContentTracker.addContentData(itemView, "活动", item.bannerId, item.bannerTitle,
                    null, null)
            ComicContentTracker.bindExposure(itemView, item)
            CommonClickTracker.clkBindData(itemView)
        }
    }
}
