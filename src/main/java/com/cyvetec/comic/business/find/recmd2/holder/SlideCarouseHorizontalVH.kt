/*
 * Shows a horizontal carousel of cards over a blurred background picture, built on
 * SlideBannerCarouseVH. The constructor finds the views and fixes the page geometry from the
 * screen width. refreshCarousel sizes the carousel and backgrounds from the group's aspect and
 * fills in the module title and the more button. Each page change cross-fades between two stacked
 * background views, chosen by whether the position is odd or even, and updates the card title and
 * subtitle from the current model. Exposure is reported once per banner model, and the sent flag
 * is stored back into the group's banner list.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.cyvetec.comic.business.find.FindModuleClickPresent
import com.cyvetec.comic.business.find.recmd2.ICardViewModel
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.business.find.recmd2.present.ExposurePresent
import com.cyvetec.comic.business.find.recmd2.track.FindTracker
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.ui.carousel.KKCarouselViewParams
import com.cyvetec.library.ui.manager.IViewAnimStream
import com.cyvetec.library.ui.manager.ViewAnimStream
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

class SlideCarouseHorizontalVH(container: IKCardContainer, context: Context, itemView: View) : SlideBannerCarouseVH(container, context, itemView), View.OnClickListener {
    companion object {
        val layoutResId: Int = com.cyvetec.library.client.homefind.R.layout.slide_carouse_three_card
    }

    private var autoScroll = false

    /**
     * Ratio of 181dp to 214dp, about 0.846, passed to the carousel as the minimum height ratio for
     * pages other than the current one.
     */
    private val cardAspectRatio: Float

    private val cardSpacing: Int

    private val imgBg: KKSimpleDraweeView
    private val imgBg2: KKSimpleDraweeView
    private val colorBg: View
    private val moduleTitle: TextView
    private val cardTitle: TextView
    private val cardSubTitle: TextView
    private val moreText: TextView

    private val pageIndicatorParams: KKCarouselViewParams.PageIndicatorParams

    //    dynamic cal view height
    private val screenWidth: Float
    /**
     * Screen width less 133dp; for example, a 1080 px screen at 3x density gives 1080 - 399 = 681
     * px.
     */
    private val cardWidth: Float
    private val pageParams: KKCarouselViewParams.PageParams

    /**
     * The four fade streams are built on first use and then reused; each run cancels the stream's
     * running animation before starting it again.
     */
    private var imgBgFadeOutStream: IViewAnimStream? = null
    private var imgBgFadeInStream: IViewAnimStream? = null
    private var imgBg2FadeOutStream: IViewAnimStream? = null
    private var imgBg2FadeInStream: IViewAnimStream? = null

    init {
        cardAspectRatio = UIUtil.dpToPx(181f).toFloat() / UIUtil.dpToPx(214f)

        cardSpacing = UIUtil.dpToPx(8f)

        imgBg = itemView.findViewById<View>(com.cyvetec.library.client.homefind.R.id.imgBg) as KKSimpleDraweeView
        imgBg2 = itemView.findViewById<View>(com.cyvetec.library.client.homefind.R.id.imgBg2) as KKSimpleDraweeView
        colorBg = itemView.findViewById(com.cyvetec.library.client.homefind.R.id.colorBg)
        moduleTitle = itemView.findViewById(com.cyvetec.library.client.homefind.R.id.moduleTitle)
        cardTitle = itemView.findViewById(com.cyvetec.library.client.homefind.R.id.cardTitle)
        cardSubTitle = itemView.findViewById(com.cyvetec.library.client.homefind.R.id.cardSubTitle)
        moreText = itemView.findViewById(com.cyvetec.library.client.homefind.R.id.more)
        pageIndicatorParams = KKCarouselViewParams.PageIndicatorParams(false)
        screenWidth = UIUtil.getScreenWidth(context).toFloat()
        cardWidth = screenWidth - UIUtil.dpToPx(133f)
        // The page width fraction is cardWidth / screenWidth, about 681 / 1080 ≈ 0.63 in the
        // example above, with cardSpacing between pages.
        pageParams = KKCarouselViewParams.PageParams(cardWidth / screenWidth, ResourcesUtils.dpToPx(6).toFloat(), cardSpacing, nonCurrItemMinHeightRatio = cardAspectRatio)
        maxItems = 20
        moreText.setOnClickListener(this)
        // Fake bold is set on the paint directly, so each view is invalidated to redraw with it.
        moduleTitle.paint.isFakeBoldText = true
        moduleTitle.postInvalidate()
        cardTitle.paint.isFakeBoldText = true
        cardTitle.postInvalidate()
    }

    override fun isAutoScroll(): Boolean {
        return autoScroll
    }

    override fun getPageIndicatorParams(): KKCarouselViewParams.PageIndicatorParams {
        return pageIndicatorParams
    }

    override fun getPageParams(): KKCarouselViewParams.PageParams? {
        return pageParams
    }

    override fun getImageWidth(): ImageWidth? {
        return ImageWidth.HALF_SCREEN
    }

    /**
     * Only the more view acts: when the group has a more button, it is passed to the container's
     * find presenter with this module's type, and the click is wrapped in the tracking hooks.
     */
    override fun onClick(v: View?) {
        if (TeenageAspect.isClickAllowed(v)) {
            return
        }
        TrackAspect.onViewClickBefore(v)
        if (v?.id == com.cyvetec.library.client.homefind.R.id.more) {
            cardData.groupViewModel.moreButton?.let {
                container.findPresent?.performBtnAction(context, cardData.groupViewModel, it, getModuleType())
            }
        }
        TrackAspect.onViewClickAfter(v)
    }

    /**
     * Reports a card click to the tab tracker, to FindModuleClickPresent and as a child item
     * click; pos is used only in the debug log.
     */
    override fun trackItemClick(model: CardViewModel, pos: Int) {
        FindTracker.trackTabClick(model as ICardViewModel, null,
                container.findTrack?.pageNameOrNone, Utility.isTrue(container.findTrack?.isTrackEnabled),
                container.findTrack?.thirdTabName)
        if (LogUtil.enabled) {
            LogUtil.logObjectsIfEnabled("SlideBannerCarouseVH", "SlideCarouseHorizontalVH trackItemClick pos:", pos)
        }
        FindModuleClickPresent.reportCardClick(model, container)
        FindTracker.trackChildItemClick(model)
    }

    /**
     * The carousel and backgrounds are sized before the titles are filled in; the more text is
     * hidden with GONE when the group has no more button.
     */
    override fun refreshCarousel() {
        loadCards()
        moduleTitle.setText(cardData.groupViewModel.title)
        if (cardData.groupViewModel.moreButton != null) {
            moreText.visibility = View.VISIBLE
            moreText.text = cardData.groupViewModel.moreButton?.text
        } else {
            moreText.visibility = View.GONE
        }
    }

    private fun loadCards() {
        val imageSetViewLp = imageSetView.layoutParams
        // This local holds the group's aspect, not the field of the same name; when it is null,
        // 0.7610063 is used.
        val cardAspectRatio: Float? = cardData.groupViewModel.aspect
        val cardHeight: Float
        val cardAspectRatioVar = cardAspectRatio ?: 0.7610063f
        // Height is width divided by aspect, for example 681 px / 0.75 = 908 px.
        cardHeight = cardWidth / cardAspectRatioVar
        val infoHeight = UIUtil.dpToPx(130f)
        imageSetViewLp.width = screenWidth.toInt()
        imageSetViewLp.height = cardHeight.toInt()
        LogUtil.logTagged("hat_cloud", "imageSetViewLp ( " + imageSetViewLp.width + ", " + imageSetViewLp.height)
        imageSetView.setLayoutParams(imageSetViewLp)

        val imgBgLP = imgBg.layoutParams
        // Both background images and the colour layer get card height plus 130dp, so they reach
        // beyond the carousel; the two image views share one LayoutParams object.
        imgBgLP.height = cardHeight.toInt() + infoHeight
        imgBg.setLayoutParams(imgBgLP)
        imgBg2.setLayoutParams(imgBgLP)

        val colorBgLp = colorBg.layoutParams
        colorBgLp.height = cardHeight.toInt() + infoHeight
        colorBg.setLayoutParams(colorBgLp)
    }

    /**
     * Background and titles are refreshed after the base class handles the selection, and they
     * read currentPosition and currentModel.
     */
    override fun onPageSelected(pos: Int) {
        super.onPageSelected(pos)
        animateBackground()
        refreshCardTitle()
    }

    /**
     * Reports the current banner only once, with bannerLoaded marking it as sent. The event is
     * cached on the container's base presenter, which must be an ExposurePresent, and the model is
     * written back to bannerList at currentPosition, so bannerList must not be null. Nothing is
     * marked when no event can be built.
     */
    override fun trackCurrentExposure() {
        var model = currentModel ?: return
        if (model.bannerLoaded) {
            return
        }
        val item = FindTracker.buildChildItemEvent(model)
        if (item != null) {
            (container.basePresent as ExposurePresent).cacheItemImp(item)
            model.bannerLoaded = true
            if (LogUtil.enabled) {
                LogUtil.logObjectsIfEnabled("SlideBannerCarouseVH", "SlideCarouseHorizontalVH trackExp pos:", currentPosition)
            }
            cardData.groupViewModel.bannerList!!.set(currentPosition, model)
        }
    }

    /**
     * Needs a current model; a null title or subtitle leaves the previous page's text in place.
     */
    private fun refreshCardTitle() {
        currentModel!!.title?.let { cardTitle.text = it }
        currentModel!!.subTitle?.let { cardSubTitle.text = it }
    }

    /**
     * Fades imgBg out over 500 ms.
     */
    private fun refreshCurrentItem() {
        if (imgBgFadeOutStream != null) {
            imgBgFadeOutStream!!.cancelAnimations()
        } else {
            imgBgFadeOutStream = ViewAnimStream.createStreamItem(imgBg).alpha(1f, 0f).duration(500)
        }
        imgBgFadeOutStream!!.startAnimations()
    }

    private fun animateImgBgIn() {
        if (imgBgFadeInStream != null) {
            imgBgFadeInStream!!.cancelAnimations()
        } else {
            imgBgFadeInStream = ViewAnimStream.createStreamItem(imgBg).alpha(0f, 1f).duration(500)
        }
        imgBgFadeInStream!!.startAnimations()
    }

    private fun animateImgBg2Out() {
        if (imgBg2FadeOutStream != null) {
            imgBg2FadeOutStream!!.cancelAnimations()
        } else {
            imgBg2FadeOutStream = ViewAnimStream.createStreamItem(imgBg2).alpha(1f, 0f).duration(500)
        }
        imgBg2FadeOutStream!!.startAnimations()
    }

    private fun animateImgBg2In() {
        if (imgBg2FadeInStream != null) {
            imgBg2FadeInStream!!.cancelAnimations()
        } else {
            imgBg2FadeInStream = ViewAnimStream.createStreamItem(imgBg2).alpha(0f, 1f).duration(500)
        }
        imgBg2FadeInStream!!.startAnimations()
    }

    /**
     * Odd positions load the new image into imgBg and fade it in while imgBg2 fades out; even
     * positions do the reverse. Moving from page 2 to page 3 thus fades in imgBg with page 3's
     * image while imgBg2, still holding page 2's image, fades out.
     */
    private fun animateBackground() {
        val page = currentPosition % 2
        if (page != 0) {
            loadImage(imgBg, currentModel?.image, "bg")
            animateImgBgIn()
            animateImgBg2Out()
        } else {
            loadImage(imgBg2, currentModel?.image, "bg2")
            animateImgBg2In()
            refreshCurrentItem()
        }
    }

    /**
     * A null url loads nothing, so the view keeps its earlier image while it is still faded;
     * images are requested at full screen width, blurred with radius 15 and centre-cropped.
     */
    private fun loadImage(imageView: KKSimpleDraweeView, url: String?, bizName: String) {
        if (url != null)
            KKImageRequestBuilder.newBuilder()
                    .setTag(ImageBizTypeUtils.buildImageBizType("recmd2", "horizontal_slide_banner", bizName))
                    .setWidthOption(ImageWidth.FULL_SCREEN)
                    .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                    .setUriFromString(url)
                    .setBlurRadius(15)
                    .setScaleType(KKScaleType.CENTER_CROP)
                    .display(imageView)
    }
}
