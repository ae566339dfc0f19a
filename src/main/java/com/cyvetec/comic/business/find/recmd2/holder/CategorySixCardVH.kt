/*
 * Binds a tabbed grid of up to six cards: each entry of the group's bannerList becomes one tab.
 * The selected tab's bannerChildren fill the fixed slots vCard0 to vCard5, and its type-2 buttons
 * fill the left and right buttons. refresh restores the stored tab (cardIndex, where -1 means
 * unset), rebuilds the tab strip and calls selectTab. Tab taps and updateModule also go through
 * selectTab. selectTab stores the index on the shared GroupViewModel, rebinds background, cards
 * and buttons, and drives exposure tracking; isEnabled and each tab's isBannerLoaded flag decide
 * whether events are sent again.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.model.ButtonViewModel
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.business.find.recmd2.model.GroupViewModel
import com.cyvetec.comic.business.find.recmd2.model.getTrackName
import com.cyvetec.comic.business.find.recmd2.model.updateGroup
import com.cyvetec.comic.business.find.recmd2.present.ExposurePresent
import com.cyvetec.comic.business.find.recmd2.track.FindTracker
import com.cyvetec.comic.business.find.recmd2.view.BtnCardView
import com.cyvetec.comic.business.find.recmd2.view.KKCardView
import com.cyvetec.comic.business.find.theme.FindThemeManager
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.comic.track.content.FindContentTracker
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.businessbase.callback.OnResultCallback
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dpToPx
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.search.data.PostTabSelectedModel
import com.cyvetec.search.view.widget.CommonTabLayout
import com.cyvetec.search.view.widget.SearchTabBean

/**
 * 备注：[6宫格]
 *
 */
class CategorySixCardVH(container: IKCardContainer, context: Context,itemView: View) : ICardVH(container,context,itemView) {

    /**
     * Index of the first card slot and the default tab when the group has no stored cardIndex;
     * getCardView also uses it as the key for vCard0.
     */
    private var startIndex = 0

    /**
     * Slot indices 1 to 5, which getCardView maps onto vCard1 to vCard5.
     */
    private val cardIndex1 = 1
    private val cardIndex2 = 2
    private val cardIndex3 = 3
    private val cardIndex4 = 4
    private val cardIndex5 = 5

    /**
     * Upper bound on bound slots; children past the sixth are not shown, though
     * cacheAndTrackExposure still reports them.
     */
    private val maxCards = 6

    /**
     * Shared by the rounded background fill and the blurred background image so their corners
     * match.
     */
    private val cornerRadius: Float = 8.dpToPx().toFloat()
    /**
     * Three columns share the screen width minus 64 dp, and integer math truncates; for example, a
     * 1080 px screen at 3 px per dp gives (1080 - 192) / 3 = 296 px.
     */
    private val cardWidth = (UIUtil.getScreenWidth(itemView.context) - 64.dpToPx()) / 3

    companion object {

        /**
         * 获取当前布局的资源文件
         */
        var layoutRes = R.layout.listitem_category_six_card
    }

    /**
     * buildTabBeans clears and refills this same list on each refresh, so the tab layout is handed
     * the same list instance every time.
     */
    private val tabBeans = mutableListOf<SearchTabBean>()

    init {
        // Styles the tab strip once per holder; taps route into selectTab with the tapped index,
        // falling back to 0.
        itemView.findViewById<CommonTabLayout>(R.id.vTabLayout).let {
            it.setSelectedTextColor(UIUtil.getColorById(R.color.color_ffffff))
            it.setNormalTextColor(UIUtil.getColorById(R.color.color_FFFFFF_60))
            it.setSelectedTextSize(15f)
            it.setNormalTextSize(15f)
            it.setSelectedStyle(2)
            it.setTabSelectedListener(object : OnResultCallback<PostTabSelectedModel> {
                override fun onResult(result: PostTabSelectedModel) {
                    val tapIndex = result?.tabIndex ?: 0
                    selectTab(tapIndex)
                }
            })
        }
    }

    override fun refresh() {

        // -1 marks a group that has not been shown yet, so it starts on tab 0; any other stored
        // index survives rebinding, so the previously chosen tab comes back.
        if (cardData.groupViewModel.cardIndex == -1) {
            cardData.groupViewModel.cardIndex = startIndex
        }

        // 刷新 tab
        cardData.groupViewModel.bannerList?.let { cards ->
            updateCardSize()
            // Card sizes and tabs are reset only when bannerList is non-null; a null list leaves
            // them as last bound.
            val items = buildTabBeans(cards)
            // A single tab hides the strip, but selectTab below still shows that tab's cards.
            if (!CollectionUtils.isEmpty(items) && items.size > 1) {
                itemView.findViewById<CommonTabLayout>(R.id.vTabLayout).visibility = View.VISIBLE
                itemView.findViewById<CommonTabLayout>(R.id.vTabLayout).setTabs(items)
            } else {
                itemView.findViewById<CommonTabLayout>(R.id.vTabLayout).visibility = View.GONE
            }
        }

        itemView.findViewById<TextView>(R.id.vCardTitle).text = cardData.groupViewModel.title // 标题
        // Selection and scroll are set before selectTab, which then sees position equal to
        // cardIndex, so exposure is sent again only while isEnabled is true.
        itemView.findViewById<CommonTabLayout>(R.id.vTabLayout).setSelectedPosition(cardData.groupViewModel.cardIndex)
        itemView.findViewById<CommonTabLayout>(R.id.vTabLayout).scrollToPosition(cardData.groupViewModel.cardIndex)
        selectTab(cardData.groupViewModel.cardIndex)
        registerTotalHolderExposure()
    }

    //跟随六宫格，强制设置宽高比
    private fun updateCardSize() {
        // A null or non-positive aspect falls back to the fixed ratio below.
        val aspect = cardData.groupViewModel.aspect ?: 0f
        val finalAspect = when {
            aspect > 0 -> {
                aspect
            }
            else -> {
                0.7410072f
            }
        }
        // Aspect is width over height; with the 296 px width and the fallback ratio, 296 /
        // 0.7410072 is about 399.46, truncated to 399 px.
        val cardHeight = (cardWidth / finalAspect).toInt()
        // All six slots get the same size, including those later hidden for lack of children.
        itemView.findViewById<KKCardView>(R.id.vCard0).setCardSize(cardWidth, cardHeight)
        itemView.findViewById<KKCardView>(R.id.vCard1).setCardSize(cardWidth, cardHeight)
        itemView.findViewById<KKCardView>(R.id.vCard2).setCardSize(cardWidth, cardHeight)
        itemView.findViewById<KKCardView>(R.id.vCard3).setCardSize(cardWidth, cardHeight)
        itemView.findViewById<KKCardView>(R.id.vCard4).setCardSize(cardWidth, cardHeight)
        itemView.findViewById<KKCardView>(R.id.vCard5).setCardSize(cardWidth, cardHeight)
    }


    private fun buildTabBeans(items: List<CardViewModel>): MutableList<SearchTabBean> {
        tabBeans.clear()
        items.forEach {
            val searchTabBean = SearchTabBean("${it.title}")
            tabBeans.add(searchTabBean)
        }
        return tabBeans
    }

    private fun selectTab(position: Int) {
        // Example: with stored index 0, a tap on tab 2 tracks tab 2; a refresh on tab 0 tracks
        // only while isEnabled is true, and clearing it here makes that a one-time re-send.
        val sameTab = position == cardData.groupViewModel.cardIndex
        val canEnable = cardData.groupViewModel.isEnabled
        if (!sameTab || canEnable) {
            // 切换 tab 或需要重新曝光时，把该 tab 的所有卡片曝光都 track 了
            cardData.groupViewModel.isEnabled = false
            cacheAndTrackExposure(position)
        }
        // Stored on the group model rather than the holder, so the choice survives recycling and
        // is what refresh restores.
        cardData.groupViewModel.cardIndex = position
        // An index outside bannerList yields null, which hides all cards and both buttons.
        val tabChild = CollectionUtils.getOrNull(cardData.groupViewModel.bannerList, position)

        bindCards(tabChild)

        // Only buttons of type 2 are used, and bindButtons takes at most the first two of them.
        val buttons = tabChild?.buttonList?.filter { it.buttonType == 2 }
        bindButtons(buttons)
        trackTabShow(position)
        // Tags the item view with the selected tab's title and index for content tracking.
        ComicContentTracker.addSubModuleData(
            itemView, "底色分类tab模块", tabChild?.title, position
        )
    }

    private fun bindButtons(buttons: List<ButtonViewModel>?) {
        // Each button is shown only when its index exists; it is bound to the whole card data,
        // then to its button model, then refreshed.
        val left = buttons?.getOrNull(0)
        if (left != null) {
            itemView.findViewById<BtnCardView>(R.id.vLeftBtn).visibility = View.VISIBLE
            itemView.findViewById<BtnCardView>(R.id.vLeftBtn).bindItem(cardData)
            itemView.findViewById<BtnCardView>(R.id.vLeftBtn)
                .bindData(container, left, getModuleType())
            itemView.findViewById<BtnCardView>(R.id.vLeftBtn).refresh()
        } else {
            itemView.findViewById<BtnCardView>(R.id.vLeftBtn).visibility = View.GONE
        }

        val right = buttons?.getOrNull(1)
        if (right != null) {
            itemView.findViewById<BtnCardView>(R.id.vRightBtn).visibility = View.VISIBLE
            itemView.findViewById<BtnCardView>(R.id.vRightBtn).bindItem(cardData)
            itemView.findViewById<BtnCardView>(R.id.vRightBtn).bindData(container, right, getModuleType())
            itemView.findViewById<BtnCardView>(R.id.vRightBtn).refresh()
        } else {
            itemView.findViewById<BtnCardView>(R.id.vRightBtn).visibility = View.GONE
        }
    }

    private fun bindCards(tabChild: CardViewModel?) {
        // Child count capped at maxCards.
        val cardSize = (tabChild?.bannerChildren?.size ?: 0).let {
            if (it > maxCards) maxCards else it
        }
        // Slots are filled up to min(children, 6); with 4 children, vCard4 and vCard5 are bound
        // with no model and hidden.
        for (i in startIndex until maxCards) {
            val childChild = if (i < cardSize) CollectionUtils.getOrNull(tabChild?.bannerChildren, i) else null
            // The background comes from the first child only, and only when the tab exists; with
            // no first child the previous background stays.
            if (i == startIndex && tabChild != null) {
                bindBackground(childChild, tabChild) // 背景刷新
            }
            getCardView(i)?.let { card ->
                ComicContentTracker.addItemPos(card, i)
                // Each child is converted into its own CardViewModel tied to the tab's
                // groupViewModel before binding.
                val cardModel = if (childChild != null && tabChild != null) childChild.toCardViewModel(tabChild.groupViewModel) else null
                bindCard(card, cardModel)
            }
        }
    }

    private fun bindBackground(child: CardChildViewModel?, cardModel: CardViewModel) {
        // The tab's backgroundColor drives the rounded fill, passed through limitColorBrightness
        // with 0.6, while the first child's image is drawn blurred in vBgImg.
        child?.let {
            val bgColor = UIUtil.limitColorBrightness(UIUtil.parseColorSafe(cardModel.backgroundColor), 0.6f)
            val contentLayout = itemView.findViewById<RelativeLayout>(R.id.contentLay)
            UIUtil.setRoundedBackground(contentLayout, bgColor, cornerRadius)
            val builder = KKImageRequestBuilder.newBuilder()
                .setTag(ImageBizTypeUtils.buildImageBizType("recmd2", "bg", "static"))
                .setCornersRadius(cornerRadius)
                .setWidthOption(ImageWidth.FULL_SCREEN)
                .setBlur(45, 0.2f)
                .setUriFromString(it.image)
            builder.display(itemView.findViewById<KKSimpleDraweeView>(R.id.vBgImg))
        }
    }

    /**
     * Fixed mapping from slot index to view; any index outside 0 to 5 gives null, and bindCards
     * then skips that slot.
     */
    private fun getCardView(index: Int): KKCardView? {
        return when (index) {
            startIndex -> {
                itemView.findViewById<KKCardView?>(R.id.vCard0)
            }
            cardIndex1 -> {
                itemView.findViewById<KKCardView?>(R.id.vCard1)
            }
            cardIndex2 -> {
                itemView.findViewById<KKCardView?>(R.id.vCard2)
            }
            cardIndex3 -> {
                itemView.findViewById<KKCardView?>(R.id.vCard3)
            }
            cardIndex4 -> {
                itemView.findViewById<KKCardView?>(R.id.vCard4)
            }
            cardIndex5 -> {
                itemView.findViewById<KKCardView?>(R.id.vCard5)
            }
            else -> null
        }
    }

    private fun bindCard(card: KKCardView, child: CardViewModel?) {
        // Only a non-null model is bound; a null one leaves the view's old content in place and
        // just hides the view.
        if (child != null) {
            card.container = container
            card.bindModel(child)
            // Title in white and subtitle in white at 60 percent alpha.
            val mainColor = UIUtil.getColorById(R.color.color_ffffff)
            val subColor = FindThemeManager.withAlpha(0.6f, mainColor)
            card.coverBelowTxtContent.setTextsWithColor(
                child.title, child.subTitle,mainColor, subColor
            )
            card.refresh()
        }
        card.visibility = if (child != null) View.VISIBLE else View.GONE
        // Content tracking also runs for hidden slots, with a null model.
        FindContentTracker.trackFindContent(card, child, child as CardChildViewModel?, false)
    }

    /** tab切换曝光*/
    private fun trackTabShow(tabPos:Int) {
        //主tab不重复统计
        if (tabPos == 0) return
        // isBannerLoaded lives on the tab model, so each tab after the first is reported once per
        // model, not once per tap.
        val tabChild = CollectionUtils.getOrNull(cardData.groupViewModel.bannerList, tabPos)
        if (tabChild != null && tabChild.isBannerLoaded) return
        tabChild?.isBannerLoaded = true
        // modulePos is 1-based, derived from the group's selectedIndex.
        FindTracker.trackModuleExposure(
            moduleId = cardData.groupViewModel.moduleId,
            moduleType = FindTracker.getModuleTypeName(cardData.groupViewModel.moduleType),
            moduleTitle = cardData.groupViewModel.getTrackName(),
            modulePos = cardData.groupViewModel.selectedIndex + 1,
            strategy = cardData.groupViewModel.strategy,
            slgorithmSource = cardData.groupViewModel.recommendSource,
            distributeType = FindTracker.joinCardTypes(cardData),
            tabName = container.findTrack?.pageNameOrNone,
            first = container.findTrack?.isTrackEnabled ?: false,
            posName = container.findTrack?.thirdTabName
        )
    }

    /** 将指定 Tab 的所有卡片曝光并做 track */
    private fun cacheAndTrackExposure(tabPos: Int) {
        // 将该 tab 所有卡片曝光
        CollectionUtils.getOrNull(cardData.groupViewModel.bannerList, tabPos)?.bannerChildren?.let {
            // All children of the tab are cached, not only the six shown, with 1-based positions;
            // children whose event model is null are skipped.
            for ((pos, value) in it.withIndex()) {
                // 组装卡片曝光埋点数据
                val eventModel = FindTracker.buildItemEventAt(value, pos + 1)
                if (eventModel != null) {
                    // If basePresent is not an ExposurePresent, nothing is cached or reported; the
                    // report call after the loop runs even when the tab has no children.
                    val exposurePresent = container.basePresent as? ExposurePresent
                    exposurePresent?.cacheItemImp(eventModel)
                }
            }
        }
        // 上报曝光数据
        (container.basePresent as? ExposurePresent)?.trackItemExp()
    }

    /**
     * 返回真正使用模块信息
     * @param newModuleInfo 新的模块信息
     * @return 是否最终使用
     * */
    fun updateModule(newModuleInfo: GroupViewModel): Boolean {
        // An empty or null incoming list is rejected, so the current tabs stay as they are.
        val isNewNull = newModuleInfo.bannerList.isNullOrEmpty()
        if (isNewNull) {
            return false
        }
        // New tabs are pointed at the group object this holder already uses, which remains the one
        // held by cardData after updateGroup runs on it.
        newModuleInfo.bannerList?.forEach { banner ->
            banner.group = cardData.groupViewModel
        }
        // Only a matching moduleId is merged; the stored cardIndex is then reselected and true is
        // returned, otherwise false.
        if (cardData.groupViewModel.moduleId == newModuleInfo.moduleId) {
            cardData.groupViewModel.updateGroup(newModuleInfo, true)
            selectTab(position = cardData.groupViewModel.cardIndex)
            return true
        }
        return false
    }
}
