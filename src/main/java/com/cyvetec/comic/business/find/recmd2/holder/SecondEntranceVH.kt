/*
 * Binds one secondary-entrance icon with its title inside a horizontal row, and handles taps on
 * it. bind stores the card model and container, and the click listener set up in init reads them
 * later. Each bind also sets this item's margins from the screen width, the item count and the
 * item's position. It then loads an animated or a static icon, tints the title and registers the
 * view for content and click tracking.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.business.find.recmd2.track.FindTracker
import com.cyvetec.comic.business.find.theme.FindThemeManager
import com.cyvetec.comic.topicnew.tabmodule.tabhot.TopicDetailHotRepository
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.comic.track.content.FindContentTracker
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.arch.rv.BaseArchViewHolder
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.image.request.param.PlayPolicy
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.search.view.ViewData
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.CommonClickTracker
import com.cyvetec.track.horadric.aop.TrackAspect
import kotlinx.android.extensions.LayoutContainer

/**
 * 二级入口模块
 */
class SecondEntranceVH(parent: ViewGroup, layoutId: Int) : BaseArchViewHolder<TopicDetailHotRepository>(parent, layoutId), LayoutContainer {
    /**
     * Exposes itemView as the LayoutContainer root.
     */
    override val containerView: View? get() = itemView
    /**
     * Set by bind and read by the click listener. The listener skips the action and the tracking
     * while this is null.
     */
    private var cardModel: CardViewModel? = null
    private var container: IKCardContainer? = null


    companion object {

        /**
         * @description 创建ViewHolder
         */
        fun create(parent: ViewGroup): SecondEntranceVH {
            return SecondEntranceVH(parent, R.layout.layout_second_entrance_vh)
        }
    }


    init {
        itemView.setOnClickListener {
            // When TeenageAspect.isClickAllowed returns true, the click is dropped before any
            // tracking call is made.
            if (TeenageAspect.isClickAllowed(it)) {
                return@setOnClickListener
            }
            // The before and after calls bracket the cover action and the tab tracking. The after
            // call runs even when no model is bound.
            TrackAspect.onViewClickBefore(it)
            cardModel?.let {
                // The cover action is skipped if the container or its findPresent is null.
                container?.findPresent?.performCoverAction(itemView.context, cardModel!!)

                // The group title is overwritten with a fixed label before tracking, so the
                // tracker reports that label. This changes the shared model.
                cardModel?.groupViewModel?.title = "二级入口"
                FindTracker.trackTabClick(
                    cardModel!!,
                    cardModel!!.title,
                    null,
                    true,
                    container?.findTrack?.thirdTabName
                )

            }
            TrackAspect.onViewClickAfter(it)
        }
    }


    /**
     * @描述 绑定数据
     */
    fun bind(cardModel: CardViewModel?, viewDatas: List<ViewData<*>>?, position: Int, container: IKCardContainer?) {
        // A null model returns at once, so the previous model, container and views stay as they
        // were.
        cardModel ?: return
        this.cardModel = cardModel
        this.container = container
        val entranceModel = cardModel
        // Margins are set before the content is bound and depend on the full widget list and this
        // item's position in it.
        layoutWidgets(viewDatas, position)
        itemView.findViewById<KKTextView>(R.id.mTvTitle).text = entranceModel.title
        // Animated path: it loops playTime times and falls back to the static image URL if the
        // dynamic one cannot be shown.
        if (entranceModel.isGifDynamicUrl()) {
            KKImageRequestBuilder.newBuilder(true)
                .setTag(ImageBizTypeUtils.buildImageBizType("recmd2", "secondary_function_entrance", "icon", "dynamic"))
                .setScaleType(KKScaleType.CENTER_INSIDE)
                .setPlayPolicy(PlayPolicy.Auto_Always)
                .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                .setAutoReplay(true)
                .setLoopCount(entranceModel.playTime)
                .setFallbackUriFromString(entranceModel.image)
                .setUriFromString(entranceModel.dynamicUrl)
                .display(itemView.findViewById<KKSimpleDraweeView>(R.id.mImageCover))
        } else {
            // Static path: it requests the image at a width of 32dp.
            KKImageRequestBuilder.newBuilder()
                .setWidth(UIUtil.dpToPx(32f))
                .setTag(ImageBizTypeUtils.buildImageBizType("recmd2", "secondary_function_entrance", "icon", "static"))
                .setScaleType(KKScaleType.CENTER_INSIDE)
                .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                .setUriFromString(entranceModel.image)
                .display(itemView.findViewById<KKSimpleDraweeView>(R.id.mImageCover))
        }
        FindThemeManager.applyTextColor(itemView.findViewById<KKTextView>(R.id.mTvTitle), UIUtil.getColorById(R.color.color_666666))

        // Stores the adapter position on the view for content tracking.
        ComicContentTracker.addItemPos(itemView, position)

        FindContentTracker.trackFindContent(itemView, cardModel, entranceModel, false)

        CommonClickTracker.clkBindData(itemView)
    }


    /**
     * Picks one of three spacing cases. The check screenWidth <= X && screenWidth != X means
     * screenWidth < X. If dpToPx gives 168, 36, 15 and 18: with 5 items on a 1080 screen, maxWidth
     * is 1020, which fits, so the 36 gap is used. With 8 items, the fit fails at both the 36 and
     * the 18 gap. availableWidth is 1065, count is 5, needWidth is 135 and betweenNeedWidth is 84,
     * so min_gap becomes 18 + 51/5 = 28 and becomes the right margin.
     */
    private fun layoutWidgets(widgetItems: List<ViewData<*>>?, pos: Int) {
        // A null or empty list leaves the margins unchanged, and this check makes the later !!
        // safe.
        if (CollectionUtils.isEmpty(widgetItems)) return
        val screenWidth = UIUtil.getScreenWidth(itemView.context)
        val item_width = UIUtil.dpToPx(56f)
        val max_gap = UIUtil.dpToPx(12f)
        val horizontal_padding = UIUtil.dpToPx(5f)
        val maxWidth = (item_width + max_gap) * widgetItems!!.size
        if (screenWidth <= maxWidth + horizontal_padding && screenWidth != maxWidth + horizontal_padding) {
            var min_gap = UIUtil.dpToPx(6f)
            val itemSpace = item_width + min_gap
            val minWidth = widgetItems.size * itemSpace
            // This case is reached only when the items do not fit even at the 6dp gap.
            if (screenWidth <= minWidth + horizontal_padding && screenWidth != minWidth + horizontal_padding) {
                val availableWidth = screenWidth - horizontal_padding
                var count = availableWidth / itemSpace
                val needWidth = availableWidth % itemSpace
                val betweenNeedWidth = item_width / 2
                // needWidth is the leftover pixels after count whole item slots. It is compared
                // with the literal values 20 and 36. Between those values, the 6dp gap is kept.
                if (needWidth < 20) {
                    // too little left over: fit one item less and spread the rest
                    count--
                    min_gap = (screenWidth - item_width * count - horizontal_padding - betweenNeedWidth) / count
                } else if (needWidth > 36) {
                    // The leftover beyond half an item width is shared evenly among the count
                    // gaps.
                    min_gap += (needWidth - betweenNeedWidth) / count
                }
                // In this case only the right margin is set, and it is set the same way for every
                // position.
                UIUtil.setViewRightMargin(itemView.findViewById<LinearLayout>(R.id.mLayoutWidget), min_gap)
            } else {
                applySpacing(screenWidth, horizontal_padding, minWidth, min_gap, pos, widgetItems)
            }
        } else {
            applySpacing(screenWidth, horizontal_padding, maxWidth, max_gap, pos, widgetItems)
        }
    }


    /**
     * Centres the row by giving the outer items extra margin. space is half of the screen width,
     * less padding on both sides, less the total row width, with one gap added back because the
     * total counts a gap after the last item. With 1080, 15, 1020 and 36, space is (1080 - 30 -
     * 1020 + 36) / 2 = 33.
     */
    private fun applySpacing(
        screenWidth: Int,
        horizontal_padding: Int,
        maxWidth: Int,
        gap: Int,
        pos: Int,
        widgets: List<ViewData<*>>?
    ) {
        val space = (screenWidth - horizontal_padding * 2 - maxWidth + gap) / 2
        // Only the first and last positions get a margin here; middle items are left as they are.
        // When the list has one item, position 0 matches the first branch, so only the left margin
        // is set.
        when (pos) {
            0 -> {
                UIUtil.setViewLeftMargin(itemView.findViewById<LinearLayout>(R.id.mLayoutWidget), space)
            }
            widgets!!.size - 1 -> {
                // The last item also gets the horizontal padding added to its right margin.
                UIUtil.setViewRightMargin(itemView.findViewById<LinearLayout>(R.id.mLayoutWidget), space + horizontal_padding)
            }
        }
    }
}
