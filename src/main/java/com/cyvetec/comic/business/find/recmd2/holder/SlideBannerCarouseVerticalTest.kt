/*
 * Sizes a vertical-slide banner carousel and its background layers from the screen width, then
 * crossfades two blurred copies of the current banner image behind the pages each time a page is
 * selected. Each refreshCarousel first runs the sizing in loadCards and then sets the gradient
 * colors. Page selection calls refreshBanners, which alternates which of the two image views gets
 * the new picture. While the user drags, onPageScrolled blends neighbouring page colors into the
 * gradient and posts a tab-background event, and onPageChanged posts one more when the state
 * becomes 0.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import com.cyvetec.comic.business.find.FindTabManager
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.business.find.recmd2.view.ColorGradientView
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.ui.carousel.KKCarouselViewParams
import com.cyvetec.library.ui.manager.IViewAnimStream
import com.cyvetec.library.ui.manager.ViewAnimStream
import com.cyvetec.main.home.event.UpdateHomeTabBackgroundEvent

class SlideBannerCarouseVerticalTest(container: IKCardContainer, context: Context, itemView: View) : SlideBannerCarouseVH(container, context, itemView) {

    private val sideMarginPx = dp2px(74)
    private val bannerGapPx = dp2px(12)
    private val gradientOffsetPx = dp2px(16)

    private val bgGradientView: ColorGradientView = itemView.findViewById(R.id.bgGradient)
    private val bannerBgView: KKSimpleDraweeView = itemView.findViewById(R.id.bannerBg)
    private val bannerBgView2: KKSimpleDraweeView = itemView.findViewById(R.id.bannerBg2)

    /**
     * Width-to-height ratio of 140 to 169 dp; converting the divisor to Float keeps the division
     * from truncating to an integer.
     */
    private val aspectRatio = dp2px(140) / dp2px(169).toFloat()
    private val screenWidth: Float = UIUtil.getScreenWidth(context).toFloat()
    /**
     * Page width in px is the screen width less the side margin; for example 1080 - 222 = 858 when
     * 74 dp is 222 px.
     */
    private val bannerWidth: Float = screenWidth - sideMarginPx
    private val pageIndicatorParams = SlideBannerCarouseVH.createPageIndicatorParams().apply {
        bottomMargin = dp2px(12)
    }
    /**
     * The first argument is the page-to-screen width ratio, 858 / 1080 ≈ 0.79 in the example
     * above.
     */
    private val pageParams4: KKCarouselViewParams.PageParams = KKCarouselViewParams.PageParams(
        bannerWidth / screenWidth,
        ResourcesUtils.dpToPx(5).toFloat(),
        dp2px(8f),
        0,
        aspectRatio
    )

    override fun getPageIndicatorParams(): KKCarouselViewParams.PageIndicatorParams? = pageIndicatorParams

    override fun getPageParams(): KKCarouselViewParams.PageParams? = pageParams4

    // 背景 渐变动画
    private var bg1FadeOutAnim: IViewAnimStream? = null
    private var bg1FadeInAnim: IViewAnimStream? = null
    private var bg2FadeOutAnim: IViewAnimStream? = null
    private var bg2FadeInAnim: IViewAnimStream? = null

    /**
     * Resizes the views first, then colors the gradient from placeholderColor; a value of 0 hides
     * the gradient instead of drawing it.
     */
    override fun refreshCarousel() {
        loadCards()

        val bgColor = placeholderColor
        if (bgColor != 0) {
            bgGradientView.setColors(
                UIUtil.limitColorBrightness(bgColor, 1f),
                UIUtil.limitColorBrightness(bgColor, 0f),
            )
            bgGradientView.visibility = View.VISIBLE
        } else {
            bgGradientView.visibility = View.GONE
        }
    }

    /**
     * Sets every width to the full screen so the carousel, both background layers and the gradient
     * line up horizontally.
     */
    private fun loadCards() {
        val layoutParams = imageSetView.layoutParams

        // banner的高度
        val aspect = cardData.groupViewModel.aspect ?: 1.7751479f
        layoutParams.width = screenWidth.toInt()
        // Height follows the page width, not the screen width: bannerWidth 858 with aspect 1.716
        // gives 500 px. The fallback constant applies only when the group has no aspect.
        layoutParams.height = (bannerWidth / aspect).toInt()
        imageSetView.layoutParams = layoutParams

        // 刷新动画背景
        val bgParams = bannerBgView.layoutParams
        bgParams.width = screenWidth.toInt()
        // The background layers extend bannerGapPx below the carousel, and the gradient below
        // stops gradientOffsetPx short of their bottom edge.
        bgParams.height = imageSetView.layoutParams.height + bannerGapPx
        bannerBgView.layoutParams = bgParams
        // Both layers receive the same LayoutParams instance, so they always share one size.
        bannerBgView2.layoutParams = bgParams

        // 渐变梯度背景
        val gradientParams = bgGradientView.layoutParams
        gradientParams.width = screenWidth.toInt()
        gradientParams.height = bgParams.height - gradientOffsetPx
        bgGradientView.layoutParams = gradientParams
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)

        // 轮播卡片选择时刷新背景
        refreshBanners()
    }

    /**
     * Fades bannerBgView from opaque to transparent over 500 ms. The stream is built on first use;
     * later calls cancel the running animation and restart it, so a quick run of page changes
     * starts again from the first alpha.
     */
    private fun getMaxItems() {
        if (bg1FadeOutAnim != null) {
            bg1FadeOutAnim!!.cancelAnimations()
        } else {
            bg1FadeOutAnim = ViewAnimStream.create(bannerBgView).alpha(1f, 0f).duration(500L)
        }

        bg1FadeOutAnim!!.startAnimations()
    }

    /**
     * Fades bannerBgView in from 0 to 1, with the same create-once, cancel-and-restart pattern.
     */
    private fun refreshCurrentItem() {
        if (bg1FadeInAnim != null) {
            bg1FadeInAnim!!.cancelAnimations()
        } else {
            bg1FadeInAnim = ViewAnimStream.create(bannerBgView).alpha(0f, 1f).duration(500L)
        }

        bg1FadeInAnim!!.startAnimations()
    }

    /**
     * Same pattern on bannerBgView2, fading it out.
     */
    private fun startBg2FadeOut() {
        if (bg2FadeOutAnim != null) {
            bg2FadeOutAnim!!.cancelAnimations()
        } else {
            bg2FadeOutAnim = ViewAnimStream.create(bannerBgView2).alpha(1f, 0f).duration(500L)
        }

        bg2FadeOutAnim!!.startAnimations()
    }

    /**
     * Same pattern on bannerBgView2, fading it in.
     */
    private fun startBg2FadeIn() {
        if (bg2FadeInAnim != null) {
            bg2FadeInAnim!!.cancelAnimations()
        } else {
            bg2FadeInAnim = ViewAnimStream.create(bannerBgView2).alpha(0f, 1f).duration(500L)
        }

        bg2FadeInAnim!!.startAnimations()
    }

    /**
     * Alternates the two layers by page parity: even positions load into bannerBgView2 and fade it
     * in while bannerBgView fades out, and odd ones do the reverse. For position 3, 3 % 2 = 1, so
     * bannerBgView gets the image and bannerBgView2 fades out. The layer just loaded is always the
     * one fading in.
     */
    private fun refreshBanners() {
        when (currentPosition % 2) {
            0 -> {
                loadBanner(bannerBgView2, currentModel?.image, "bg2")
                startBg2FadeIn()
                getMaxItems()
            }
            else -> {
                loadBanner(bannerBgView, currentModel?.image, "bg1")
                refreshCurrentItem()
                startBg2FadeOut()
            }
        }
    }

    /**
     * Loads a blurred, center-cropped, full-screen-width image into drawView, with code in the tag
     * so the two layers are labelled separately. A null backImg loads nothing and leaves the
     * previous image in place, while the fades still run.
     */
    private fun loadBanner(drawView: KKSimpleDraweeView, backImg: String?, code: String) {
        backImg?.let {
            KKImageRequestBuilder.newBuilder()
                .setTag(ImageBizTypeUtils.buildImageBizType("recmd2", "vertical_slide_banner", code))
                .setWidthOption(ImageWidth.FULL_SCREEN)
                .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                .setUriFromString(it)
                .setBlurRadius(10)
                .setScaleType(KKScaleType.CENTER_CROP)
                .display(drawView)
        }
    }

    override fun onPageChanged(
        position: Int,
        state: Int,
        data: CardViewModel
    ) {
        // Acts only when the state is 0. It clears lastReportedState, then posts the tab
        // background event with the settled page's color, or white when that color cannot be
        // parsed.
        if (state == 0) {
            lastReportedState = null
            if (Utility.isTrue(data.group?.isLinkedToTabBackground)) {
                // Posts only while some part of the carousel is on screen, as getLocalVisibleRect
                // reports.
                if (isBannerVisible()) {
                    val tabIndex = FindTabManager.getInstance()
                        .findTabIndexById(data.group?.tabId ?: 0L).toInt()
                    UpdateHomeTabBackgroundEvent.create()
                        .setIconColor(UIUtil.parseColorOrDefault(cardViewModels[position].backgroundColor, Color.WHITE))
                        .setTabIndex(tabIndex)
                        .markReset()
                        .markForced()
                        .post()
                }
            }
        }
    }

    override fun onPageScrolled(position: Int, offset: Float, data: CardViewModel) {
        val selectedTab = FindTabManager.getInstance().selectedTab
        val selectedTabId = selectedTab?.id
        // Ignores scrolls unless this card's group belongs to the selected tab, and also when no
        // tab is selected.
        if (selectedTabId == null || cardData.groupViewModel.tabId != selectedTabId) return

        if (Utility.isTrue(data.group?.isLinkedToTabBackground)) {
            val startColor = UIUtil.parseColorOrDefault(cardViewModels[position].backgroundColor, Color.WHITE)
            // The next index wraps, so on the last of 5 pages (position 4) the blend moves toward
            // page 0.
            val endColor = UIUtil.parseColorOrDefault(cardViewModels[(position + 1) % cardViewModels.size].backgroundColor, Color.WHITE)

            // An offset of 0.5 gives the midpoint of the two ARGB colors. If the evaluator is
            // null, the gradient falls back to placeholderColor while the tab icon falls back to
            // white.
            val evaluatedColor = argbEvaluator?.evaluate(offset, startColor, endColor) as Int?
            val color = evaluatedColor ?: placeholderColor

            // The top and bottom gradient colors are brightness-limited versions of the blended
            // color, the same pair refreshCarousel uses.
            bgGradientView.setColors(
                UIUtil.limitColorBrightness(color, 1f),
                UIUtil.limitColorBrightness(color, 0f),
            )

            val tabIndex = FindTabManager.getInstance()
                .findTabIndexById(data.group?.tabId ?: 0L).toInt()
            // Posted on every scroll callback for a linked group, so the tab background follows
            // the drag continuously.
            UpdateHomeTabBackgroundEvent.create()
                .setIconColor(evaluatedColor ?: Color.WHITE)
                .setTabIndex(tabIndex)
                .markReset()
                .markForced()
                .post()
        }
    }

    private var argbEvaluator: ArgbEvaluator? = ArgbEvaluator()
    private var lastReportedState: Boolean? = null
    /**
     * True when any part of the carousel lies inside its visible bounds.
     */
    private fun isBannerVisible(): Boolean = imageSetView.getLocalVisibleRect(Rect())

    companion object {
        private var layoutId = R.layout.slide_rotation_banner_vertical_test
        fun getLayoutId() = layoutId
    }
}
