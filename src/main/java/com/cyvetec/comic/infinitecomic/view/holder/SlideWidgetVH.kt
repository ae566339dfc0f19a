/*
 * Shows one image of a comic widget as a page in a cycling pager and routes taps to a navigation
 * action. The caller invokes bind with the widget, the banner to navigate to, the page index and
 * the topic id. bind stores those values in fields that imageUrl and trackClick read later, sizes
 * the image view, loads the image and installs the click handler. initView must have run before
 * bind, because bind uses the lateinit image view.
 */
package com.cyvetec.comic.infinitecomic.view.holder

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.comic.manager.DataCategoryManager
import com.cyvetec.comic.rest.model.Banner
import com.cyvetec.comic.rest.model.Widget
import com.cyvetec.comic.ui.viewpager.BaseCyclePagerVH
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.entity.CarouselClkModel
import com.cyvetec.track.horadric.aop.TrackAspect

class SlideWidgetVH(context: Context, container: ViewGroup) : BaseCyclePagerVH(context, container) {
    private lateinit var mBannerImage: KKSimpleDraweeView
    /**
     * These three fields are overwritten on every bind and read later by the click tracking, so
     * they always reflect the most recent binding.
     */
    private var comicWidget: Widget.ComicWidget? = null
    private var position = 0
    private var topicId: Long? = null
    /**
     * 获取图片的url
     */
    fun imageUrl(): String? {
        // The stored page index picks the image, so the URL changes with position even though
        // resizeBanner always measures images[0].
        return comicWidget?.images?.get(position)?.url
    }

    override fun getLayoutId(): Int {
        return R.layout.slide_widget_vh
    }

    override fun initView() {
        mBannerImage = findItemViewById<KKSimpleDraweeView>(R.id.mBannerImage)
        // The negative horizontal padding of 6dp per side lets the image draw slightly past the
        // view's edges.
        mBannerImage.setPadding(UIUtil.dpToPx(-6f), 0, UIUtil.dpToPx(-6f), 0)
        mBannerImage.hierarchy.setPlaceholderImage(R.drawable.ic_common_placeholder_192, KKScaleType.FIT_XY)
    }

    fun bind(comicWidget: Widget.ComicWidget?, banner: Banner?, position: Int, topicId: Long?): SlideWidgetVH {
        this.comicWidget = comicWidget
        this.position = position
        this.topicId = topicId
        // With a null widget, bind leaves the previous image and click handler in place and only
        // updates the fields.
        if (null != this.comicWidget) {
            resizeBanner()
            val imageUrl = imageUrl()
            if (!TextUtils.isEmpty(imageUrl)) {
                loadImage(imageUrl!!)
            }
            mBannerImage.setOnClickListener {
                // When the teen-mode check returns true, the tap is dropped before any tracking or
                // navigation happens.
                if (TeenageAspect.isClickAllowed(it)) {
                    return@setOnClickListener
                }
                TrackAspect.onViewClickBefore(it)
                trackClick()
                val navActionHandler = NavActionHandler.Builder(itemView.context, banner)
                // The navigation action is built from the banner passed to bind and is tagged with
                // the triggering page before it runs.
                navActionHandler.putExtra("nav_action_triggerPage", "IndividualHome").execute()
                TrackAspect.onViewClickAfter(it)
            }
        }
        return this
    }

    /**
     * 重新计算banner的大小
     */
    private fun resizeBanner() {
        val screenRatio = ScreenUtils.getScreenWidth() * 1.0f / ScreenUtils.getScreenHeight()
        // Worked example: on a 1080 px screen at density 3, dpToPx(66) is 198, so bannerWidth is
        // 1080 - 396 = 684. For a 1000x500 first image, the banner height is 500 * 684 / 1000 =
        // 342.
        val bannerWidth = ScreenUtils.getScreenWidth() - UIUtil.dpToPx(22f + 44f) * 2
        val orgImageWidth = comicWidget?.images?.getOrNull(0)?.width?.takeIf { it > 0 } ?: bannerWidth
        // When there is no first image, the height falls back to the banner width divided by the
        // screen ratio. Combined with the width fallback, the banner then takes the screen's
        // aspect ratio.
        val orgImageHeight = comicWidget?.images?.getOrNull(0)?.height ?: (bannerWidth / screenRatio).toInt()
        // Integer math: a zero image width falls back to the banner width above, so the divisor
        // is never zero.
        val bannerHeight = orgImageHeight * bannerWidth / orgImageWidth
        UIUtil.setViewHeight(mBannerImage, bannerHeight)
        UIUtil.setViewWidth(mBannerImage, bannerWidth)
    }

    private fun loadImage(url: String) {
        FrescoImageHelper.create()
                .scaleType(KKScaleType.CENTER_INSIDE)
                .load(url)
                .placeHolder(R.drawable.ic_common_placeholder_192)
                .into(mBannerImage)
    }

    private fun trackClick() {
        CarouselClkModel.create()
                .triggerPage("ComicPage")
                .genderType(DataCategoryManager.getInstance().currentEditionName)
                .triggerOrderNumber(position + 1)
                .elementID(comicWidget?.images?.get(position)?.id.toString())
                .comicID(comicWidget?.comicId ?: 0)
                .topicID(topicId ?: 0L)
                .track()
    }
}
