/*
 * Renders a comic widget inside the infinite comic list in one of two forms, chosen by the widget
 * type. Type 1 lays out a row of images whose widths together fill the longer screen side. Type 2
 * builds a cycling carousel with a page indicator. bindBackground is the entry point: it runs the
 * base binding, caches the current comic detail from the controller's data provider, then
 * dispatches by type. The carousel path stores the widget, the page count and the selected index
 * in fields that the page-change listener and the exposure tracking read later, so those values
 * always reflect the carousel bound most recently.
 */
package com.cyvetec.comic.infinitecomic.view.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.comic.business.find.recmd2.CoverTransForm
import com.cyvetec.comic.business.find.recmd2.view.CyclePageIndicator
import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController
import com.cyvetec.comic.manager.DataCategoryManager
import com.cyvetec.comic.rest.model.API.ComicDetailResponse
import com.cyvetec.comic.rest.model.Banner
import com.cyvetec.comic.rest.model.Widget.ComicWidget
import com.cyvetec.comic.ui.viewpager.BaseCyclePagerVH
import com.cyvetec.comic.ui.viewpager.CyclePager
import com.cyvetec.comic.ui.viewpager.CyclePagerAdapter
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.entity.CarouselExposureModel
import com.cyvetec.track.horadric.aop.TrackAspect
import com.cyvetec.utils.BaseClient

class InfiniteMixedWidgetVH(itemView: View?, controller: IInfiniteAdapterController?) :
    InfiniteBaseWidgetVH(itemView, controller) {

    private var itemCount = 0
    /**
     * Index among the widget's images of the selected carousel page, updated on each page
     * selection and read by trackExposure.
     */
    private var currentIndex = 0
    private var detailResponse: ComicDetailResponse? = null
    private var comicWidget: ComicWidget? = null//当前轮播widget
    /**
     * Visibility source passed to setupPager that always reports the carousel as visible.
     */
    private val userVisible = object : CyclePager.UserVisible {
        override fun isUserVisible(): Boolean = true
    }
    /**
     * Ratio of 285dp to 357.5dp converted to pixels, about 0.797, passed as the first two
     * arguments of CoverTransForm for the carousel pages.
     */
    private val coverRatio: Float = UIUtil.dpToPx(285f).toFloat() / UIUtil.dpToPx(357.5f)

    override fun bindBackground(
        widgetContainer: LinearLayout?,
        widget: ComicWidget?,
        light: Boolean,
        context: Context?,
    ) {
        super.bindBackground(widgetContainer, widget, light, context)
        detailResponse = mAdapterController.infiniteDataProvider.currentComicDetail
        // A null widget, or any type other than 1 or 2, gets nothing beyond the base background.
        when (widget?.type) {
            1 -> bindImageList(
                widgetContainer, widget, light, context
            )
            2 -> bindSlideWidget(widgetContainer, widget, context)
        }
    }

    /**
     * 绑定轮播控件
     */
    private fun bindSlideWidget(
        widgetContainer: LinearLayout?,
        widget: ComicWidget?,
        context: Context?
    ) {
        if (widgetContainer == null || widget == null || context == null) return
        comicWidget = widget
        itemCount = widget.images.size
        val rootView: View = inflateSlideView(widgetContainer)
        // size the slide view from the aspect ratio of the first image
        if (!CollectionUtils.isEmpty(widget.images) && widget.images[0].width > 0 && widget.images[0].height > 0) {
            val pageLayoutParams = rootView.layoutParams
            // Width is set to the full screen, while height comes from the screen width minus 66dp
            // divided by the first image's width/height ratio. For example, a 1080px screen at
            // density 3 gives 882px, and a 2:1 image then gives a height of 441. Without valid
            // first-image dimensions, the inflated layout params are kept.
            val screenWidth: Float =
                UIUtil.getScreenWidth(context).toFloat() - UIUtil.dpToPx(66F)
            val ratio: Float = widget.images[0].width.toFloat() / widget.images[0].height
            pageLayoutParams.width = UIUtil.getScreenWidth(context)
            pageLayoutParams.height = (screenWidth / ratio).toInt()
            rootView.layoutParams = pageLayoutParams
        }
        widgetContainer.addView(rootView)
        // The indicator is shown only when there is more than one image.
        if (itemCount > 1) {
            rootView.findViewById<CyclePageIndicator>(R.id.mIndicator).visibility = View.VISIBLE
            rootView.findViewById<CyclePageIndicator>(R.id.mIndicator).setPageCount(itemCount, true)
        } else {
            rootView.findViewById<CyclePageIndicator>(R.id.mIndicator).visibility = View.GONE
        }
        val pagerView = rootView.findViewById<CyclePager>(R.id.mBanner)
        pagerView.setPageTransformer(
            true, CoverTransForm(
                coverRatio, coverRatio, 0f, 0f
            )
        )
        pagerView.setOnPageChangeListener(
            createPageChangeListener(
                pagerView,
                rootView.findViewById(R.id.mIndicator)
            )
        )
        // The pager receives the page count and the view-holder creator first, and is then started
        // with the same count.
        pagerView.setupPager(itemCount, false, userVisible, createPagerCreator(widget))
        pagerView.setItemAndRestart(itemCount, false)
    }

    private fun createPagerCreator(widget: ComicWidget): CyclePagerAdapter.CyclePagerVHCreator {
        return object : CyclePagerAdapter.CyclePagerVHCreator {
            override fun createViewHolder(container: ViewGroup?, viewType: Int): BaseCyclePagerVH {
                // viewType is used as the index into jumpFields, and the same index is passed on
                // to bind.
                val banner: Banner? = Utility.getOrNull(widget.jumpFields, viewType)
                val holder = SlideWidgetVH(container!!.context, container)
                return holder.bind(widget, banner, viewType, detailResponse?.topicId)
            }
        }
    }

    private fun inflateSlideView(widgetContainer: LinearLayout): View {
        return LayoutInflater.from(itemView.context)
            .inflate(R.layout.slide_widget_layout, widgetContainer, false)
    }

    /**
     * 绑定图片列表控件
     */
    private fun bindImageList(
        widgetContainer: LinearLayout?,
        widget: ComicWidget?,
        light: Boolean,
        context: Context?
    ) {
        if (widgetContainer == null || widget == null || context == null) return
        if (Utility.size(widget.images) == 0) return

        //总长度
        var maxLength = BaseClient.screenHeight.coerceAtLeast(BaseClient.screenWidth)
        var totalWidth = 0
        var index = 0
        var height = 0
        // sum up the image widths and remember the tallest image
        for (i in 0 until widget.images.size) {
            val image = widget.images[i]
            totalWidth += image.width
            if (height < image.height) {
                height = image.height
                index = i
            }
        }
        // Every image except the last gets its share of maxLength in proportion to its width,
        // truncated, and the last image takes the remainder so the widths sum exactly to
        // maxLength. For example, widths 100, 100, 100 with maxLength 1000 give 333, 333 and 334.
        if (totalWidth > 0) {
            var sum = 0
            for (i in widget.images.indices) {
                val image = widget.images[i]
                if (i != widget.images.size - 1) {
                    //按照该图的图片宽占总宽的百分比，计算在屏幕上的真实宽度
                    image._width = (image.width * maxLength * 1.0 / totalWidth).toInt()
                    sum += image._width
                } else {
                    image._width = (maxLength - sum)
                }
            }
        }
        // The tallest image's height is scaled by the ratio of its display width to its source
        // width, and that single height is used for every image in the row. For example, a 400x600
        // image given a _width of 800 yields a height of 1200. If that image's width is 0, the raw
        // tallest height is kept.
        val maxImage = widget.images[index]
        if (maxImage.width > 0) {
            maxImage._height = (maxImage._width * maxImage.height * 1.0 / maxImage.width).toInt()
            height = maxImage._height
        }
        var i = 0
        for (image: ComicWidget.Images in widget.images) {
            val frescoImageView = KKSimpleDraweeView(context)
            // An image with no computed width, or a zero height, falls back to wrap-content
            // sizing.
            val layoutParams =
                if (image._width > 0 && height > 0) LinearLayout.LayoutParams(
                    image._width,
                    height
                ) else LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            frescoImageView.adjustViewBounds = true
            frescoImageView.layoutParams = layoutParams
            frescoImageView.scaleType = ImageView.ScaleType.FIT_XY
            widgetContainer.addView(frescoImageView)
            bindImage(widget, light, context, image, frescoImageView, true)

            // A click handler is attached only when jumpFields has an entry at this image's
            // position.
            if (widget.jumpFields != null && i < widget.jumpFields!!.size) {
                // e copies the current value of the loop counter, because the lambda would
                // otherwise read i after later increments.
                val e = i
                frescoImageView.setOnClickListener { v ->
                    if (TeenageAspect.isClickAllowed(v)) return@setOnClickListener
                    TrackAspect.onViewClickBefore(v)
                    bindImageClick(frescoImageView, widget, image, e, light)
                    TrackAspect.onViewClickAfter(v)
                }
            }
            i++
        }
    }

    /**
     * Reports an exposure only for type 2 widgets. It uses a one-based order number and the id of
     * the image at currentIndex, and sends 0 when the comic or topic id is missing.
     */
    private fun trackExposure() {
        comicWidget?.apply {
            if (type == 2) {
                CarouselExposureModel.create().triggerPage("ComicPage")
                    .genderType(DataCategoryManager.getInstance().currentEditionName)
                    .triggerOrderNumber(currentIndex + 1)
                    .elementID(comicWidget?.images?.get(currentIndex)?.id.toString())
                    .comicID(comicWidget?.comicId ?: 0)
                    .topicID(detailResponse?.topicId ?: 0L).track()
            }
        }
    }

    private fun createPageChangeListener(
        viewPager: CyclePager,
        indicator: CyclePageIndicator
    ): CyclePager.CyclePagerChangeListener {
        return object : CyclePager.CyclePagerChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // The pager position is mapped through getRealPosition to an index among the
                // widget's images before the indicator and the tracking use it.
                currentIndex = viewPager.getRealPosition(position)
                indicator.setCurrentPage(currentIndex)
                trackExposure()
            }

            override fun onPageScrollStateChanged(state: Int) {
                // The scroll state is forwarded so the indicator can follow drags as well as
                // settled selections.
                indicator.setScrollState(state)
            }
        }
    }
}
