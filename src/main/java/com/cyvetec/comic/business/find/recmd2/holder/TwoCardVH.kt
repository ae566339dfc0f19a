/*
 * Binds a recommendation row of two cover cards: the view holder collects a left and a right card
 * view and the matching favourite and free buttons, then pairs them by position with entries in
 * cardData.cardList. For non-video groups, refresh calls the base refresh and then refreshOldWay,
 * which resets each card and binds a typed cover label, a favourite button and a free button. For
 * comic-video groups it installs a shared label-style delegate before the base refresh. All
 * favourite actions go through doFav, whose callback writes the new state into the card's
 * FavouriteDetail and, when one was given, onto the button.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import com.cyvetec.comic.business.find.FindTabManager
import com.cyvetec.comic.business.find.recmd2.ICardViewModel
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.business.find.recmd2.model.FavouriteDetail
import com.cyvetec.comic.business.find.recmd2.track.FindTracker
import com.cyvetec.comic.business.find.recmd2.view.KKCardView
import com.cyvetec.comic.librarybusinesscomicbase.CoverLabelPosition
import com.cyvetec.comic.librarybusinesscomicbase.IKKCardViewLabelImpl
import com.cyvetec.comic.librarybusinesscomicbase.KKCardViewLabelStyle
import com.cyvetec.comic.librarybusinesscomicbase.LabelDetail
import com.cyvetec.comic.topic.fav.BeforeCallback
import com.cyvetec.comic.topic.fav.FavTopicHelper
import com.cyvetec.comic.topic.view.widget.FavTopicButton
import com.cyvetec.comic.topic.view.widget.FreeButton
import com.cyvetec.library.account.track.entity.LoginSceneModel
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.client.homefind.R

class TwoCardVH(container: IKCardContainer, context: Context, itemView: View) : VariableNumCardVH(
    container,
    context,
    itemView
) {
    /**
     * Filled by collectCardViews and added to cardViews left first, so index 0 of cardViews is the
     * left card.
     */
    private var leftCard: KKCardView? = null
    private var rightCard: KKCardView? = null

    private var leftFavButton: FavTopicButton? = null
    private var rightFavButton: FavTopicButton? = null
    /**
     * Holds only the fav button views actually found in the layout, left then right; refreshOldWay
     * pairs them with cardList entries by position.
     */
    private val favButtons = mutableListOf<FavTopicButton>()

    private var leftFreeButton: FreeButton? = null
    private var rightFreeButton: FreeButton? = null
    private val freeButtons = mutableListOf<FreeButton>()

    /**
     * Two dp converted to pixels once; every label style built in setupLabelStyle reuses it.
     */
    private val spacing: Int

    /**
     * Button lookups need itemView, so both button lists are filled here, before any refresh can
     * read them.
     */
    init {
        spacing = 2.dp2px()
        initFavButtons()
        initFreeButtons()
    }

    override fun refresh() {
        if (!cardData.groupViewModel.isComicVideo) {
            super.refresh()
            refreshOldWay()
        } else {
            //设置标签样式
            setupLabelStyle()
            super.refresh()
        }
    }

    /**
     * One anonymous delegate is shared by all cards and always yields a LEFT_TOP style carrying
     * the spacing value, whichever side the label is on.
     */
    private fun setupLabelStyle() {
        val labelDelegate = object : IKKCardViewLabelImpl() {
            override fun createLabelStyle(
                isLeftLabel: Boolean,
                labelDetail: LabelDetail?
            ): KKCardViewLabelStyle {
                return KKCardViewLabelStyle(
                    isLeftLabel,
                    labelDetail,
                    spacing,
                    CoverLabelPosition.LEFT_TOP
                )
            }
        }
        // Runs before super.refresh() in refresh, so each card already holds the delegate when the
        // base binding runs.
        cardViews.forEach {
            it.setLabelStyleDelegate(labelDelegate)
        }
    }

    private fun refreshOldWay() {
        cardViews.forEachIndexed { index, v ->
            val cardItem = cardData.cardList?.getOrNull(index)
            // Hiding and resetting first clears what a previous binding left on a reused holder,
            // so a card with no cardList entry at its index stays blank.
            v.hideLabel()
            v.reset()
            if (cardItem == null) {
                return@forEachIndexed
            }
            bindLabel(v, cardItem.cardViewModel)

            // getOrNull allows fewer buttons than cards; a null button goes to bindFavButton,
            // which takes its early hide-and-return branch.
            val favButton = favButtons.getOrNull(index)
            bindFavButton(cardItem, favButton)

            val freeButton = freeButtons.getOrNull(index)
            // The click callback only tracks the coupon click when isFree is true; onResult runs
            // doFav with no button, which makes a silent subscribe, and forwards its afterFav
            // result to the button's callback.
            freeButton?.bindCard(
                cardItem,
                onClickCallback = { isFree ->
                    if (isFree) {
                        // 领券按钮点击
                        FindTracker.trackTabClickSimple(
                            cardItem,
                            "领券按钮",
                            container.findTrack?.pageNameOrNone,
                            Utility.isTrue(container.findTrack?.isTrackEnabled),
                            container.findTrack?.thirdTabName
                        )
                    }
                },
                onResult = { callback ->
                    val favViewModel = cardItem.cardViewModel
                    this.doFav(
                        null,
                        favViewModel,
                        container.findTrack?.trackPage,
                        container.findDataProvider?.sourceName
                    ) {
                        callback?.invoke(it)
                    }
                }
            )
        }
    }

    /**
     * Each button found is set to bold and added to favButtons in left-then-right order.
     */
    private fun initFavButtons() {
        leftFavButton = itemView.findViewById(R.id.fav_topic_left)
        rightFavButton = itemView.findViewById(R.id.fav_topic_right)
        leftFavButton?.let {
            it.setBold()
            favButtons.add(it)
        }
        rightFavButton?.let {
            it.setBold()
            favButtons.add(it)
        }
    }

    private fun initFreeButtons() {
        leftFreeButton = itemView.findViewById(R.id.tv_free_left)
        rightFreeButton = itemView.findViewById(R.id.tv_free_right)
        leftFreeButton?.let(freeButtons::add)
        rightFreeButton?.let(freeButtons::add)
    }

    /**
     * A non-empty leftBottom always wins. Otherwise rightBottom is used, placed at RIGHT_BOTTOM
     * only for type 6 and at LEFT_BOTTOM for other types. Example: leftBottom empty, rightBottom
     * "x" with type 2 gives a fire label at LEFT_BOTTOM. When both texts are empty nothing is
     * bound, and the card keeps the hidden label set in refreshOldWay.
     */
    private fun bindLabel(card: KKCardView, cardViewModel: CardViewModel?) {
        cardViewModel?.labelDetail?.run {
            if (!TextUtils.isEmpty(leftBottom)) {
                bindLabelByType(leftBottomType, card, leftBottom, CoverLabelPosition.LEFT_BOTTOM)
            } else if (!TextUtils.isEmpty(rightBottom)) {
                if (rightBottomType == 6) {
                    bindLabelByType(rightBottomType, card, rightBottom, CoverLabelPosition.RIGHT_BOTTOM)
                } else {
                    bindLabelByType(rightBottomType, card, rightBottom, CoverLabelPosition.LEFT_BOTTOM)
                }
            }
        } ?: card.hideLabel()
    }

    /**
     * Type 1 maps to the heart icon, 2 and 3 to the fire icon, 6 to a plain label; null or any
     * other type hides the label.
     */
    private fun bindLabelByType(labelType: Int?, card: KKCardView, labelText: String?, position: CoverLabelPosition) {
        when (labelType) {
            1 -> showFollowLabel(card, labelText, position)
            2, 3 -> showFireLabel(card, labelText, position)
            6 -> showPlainLabel(card, labelText, position)
            else -> card.hideLabel()
        }
    }

    private fun showFollowLabel(card: KKCardView, labelText: String?, position: CoverLabelPosition) {
        val followIcon: Drawable = context.resources.getDrawable(R.drawable.find_two_card_follow_heart_icon)
        // The bounds start at 2dp left of and 0.5dp above the origin, so the icon box is
        // 12-(-2)=14dp wide and 13.5-(-0.5)=14dp tall.
        followIcon.setBounds((-2).dp2px(), (-0.5f).dp2px(), 12.dp2px(), (13.5f).dp2px())
        card.setLabelDrawable(followIcon, position)
        card.setLabelMargins(10f, 10.5f, position)
        card.setLabelBackgroundResource(R.drawable.shape_bg_four_card_bottom, position)
        card.setLabelTextSize(2, 12f, position)
        card.setLabelText(labelText, position)
    }

    /**
     * Same styling as showFollowLabel; only the icon drawable differs.
     */
    private fun showFireLabel(card: KKCardView, labelText: String?, position: CoverLabelPosition) {
        val fireIcon: Drawable = context.resources.getDrawable(R.drawable.find_two_card_fire_icon)
        fireIcon.setBounds((-2).dp2px(), (-0.5f).dp2px(), 12.dp2px(), (13.5f).dp2px())
        card.setLabelDrawable(fireIcon, position)
        card.setLabelMargins(10f, 10.5f, position)
        card.setLabelBackgroundResource(R.drawable.shape_bg_four_card_bottom, position)
        card.setLabelTextSize(2, 12f, position)
        card.setLabelText(labelText, position)
    }

    /**
     * Sets smaller margins than the icon labels and the text, with no icon or background, and
     * calls hideLabel between the two.
     */
    private fun showPlainLabel(card: KKCardView, labelText: String?, position: CoverLabelPosition) {
        card.setLabelMargins(6f, 7f, position)
        card.hideLabel()
        card.setLabelText(labelText, position)
    }

    private fun setFavState(favButton: FavTopicButton, isFav: Boolean?) {
        // A null state is shown as not favourited.
        favButton.isSelected = isFav ?: false
    }

    private fun bindFavButton(cardItem: ICardViewModel, favButton: FavTopicButton?) {
        // The button is shown only when a favourite detail exists and the group's interactionType
        // is 2; every other case sets it GONE.
        if (favButton == null || cardItem.cardViewModel?.favouriteDetail == null) {
            UIUtil.setViewVisibility(favButton, View.GONE)
            return
        }
        if (cardItem.groupViewModel?.interactionType == 2) {
            val favouriteDetail: FavouriteDetail? = cardItem.cardViewModel?.favouriteDetail
            setFavState(favButton, favouriteDetail?.isFavourite)
            setFavClickListener(cardItem, favButton)
            UIUtil.setViewVisibility(favButton, View.VISIBLE)
        } else {
            UIUtil.setViewVisibility(favButton, View.GONE)
        }
    }

    private fun setFavClickListener(cardItem: ICardViewModel, favButton: FavTopicButton) {
        // Passing the button makes doFav a visible toggle; the two tracking calls then run
        // straight away, without waiting for the favourite result.
        favButton.setOnClickListener {
            doFav(favButton, cardItem.cardViewModel, container.findTrack?.trackPage, container.findDataProvider?.sourceName)
            FindTracker.trackTabClick(
                cardItem,
                "关注按钮",
                container.findTrack?.pageNameOrNone,
                Utility.isTrue(container.findTrack?.isTrackEnabled),
                container.findTrack?.thirdTabName
            )
            FindTracker.trackChildItemClick(cardItem)
        }
    }

    companion object {
        /**
         * Only read through getLayoutId.
         */
        private var layoutRes = R.layout.listitem_find2_two_card

        fun getLayoutId(): Int = layoutRes
    }

    override fun showCoverBelowText() = true

    override fun getAspectRatio() = 1f

    /**
     * Both ids must be present in the layout, because the non-null assertions throw
     * NullPointerException otherwise. The returned count of 2 matches the two cards added.
     */
    override fun collectCardViews(cardContainer: View): Int {
        leftCard = cardContainer.findViewById(R.id.kkCardView_left)
        rightCard = cardContainer.findViewById(R.id.kkCardView_right)
        cardViews.add(leftCard!!)
        cardViews.add(rightCard!!)
        return 2
    }

    /**
     * Returns without doing anything if the view model, its favourite detail or the target id is
     * null. function receives afterFav from the helper callback.
     */
    private fun doFav(
        favButton: FavTopicButton?,
        viewModel: CardViewModel?,
        sourceDetail: String?,
        sourceName: String?,
        function: ((Boolean) -> Unit)? = null,
    ) {
        viewModel ?: kotlin.run {
            return
        }
        val favouriteDetail = viewModel.favouriteDetail ?: return
        val topicId = favouriteDetail.targetId ?: return
        // The default value stays unless a non-empty sourceName is mapped through FindTabManager.
        var triggerPage = "无"
        if (!TextUtils.isEmpty(sourceName)) {
            triggerPage = FindTabManager.getTriggerFind2TabPlaceholder(sourceName)
        }
        // A login scene is registered before the request and removed again in onCallback.
        LoginSceneModel.obtain()
            .sceneFavTopic()
            .setTriggerPage("FindNewPage")
        val builder = FavTopicHelper.create(itemView.context)
            .setTopicId(topicId)
            .setSource(UIUtil.getStringById(R.string.login_layer_title_subscribe_topic))
            .setSourceDetail(sourceDetail)
            .setCallback(object : BeforeCallback {
                override fun onCallback(
                    silent: Boolean,
                    afterFav: Boolean
                ) {
                    LoginSceneModel.removeModel()
                    // State changes only when it actually flips: false becomes true when afterFav
                    // is true, and any other stored value, including null, becomes false when
                    // afterFav is false. For example, favourite null with afterFav true changes
                    // nothing.
                    if (favouriteDetail.favourite == false) {
                        if (afterFav) {
                            favouriteDetail.favourite = true
                            favButton?.let { setFavState(it, true) }
                        }
                    } else if (!afterFav) {
                        favouriteDetail.favourite = false
                        favButton?.let { setFavState(it, false) }
                    }
                    function?.invoke(afterFav)
                }

                override fun onBeforeAction(afterFav: Boolean) {
                    // Tracks the intended action before it runs, sending a subscribe or an
                    // unsubscribe event that carries the trigger page worked out above.
                    if (afterFav) {
                        FindTracker.trackFavTopic(
                            favouriteDetail.targetId,
                            viewModel.groupViewModel?.title,
                            viewModel.title,
                            viewModel.groupViewModel?.recommendSource,
                            triggerPage,
                            "四图模块"
                        )
                    } else {
                        FindTracker.trackRemoveFavTopic(
                            favouriteDetail.targetId,
                            viewModel.groupViewModel?.title,
                            viewModel.title,
                            triggerPage
                        )
                    }
                }

            })
        // With a button, the request is visible and toggles: it subscribes when favourite is false
        // and unsubscribes when favourite is true or null. Without a button (the free-button
        // path), it always makes a silent subscribe.
        if (favButton != null) {
            builder
                .setUseFavouriteText(true)
                .setSilent(false)
                .setSubscribe(favouriteDetail.favourite == false)
        } else {
            builder
                .setSilent(true)
                .setSubscribe(true)
        }
        builder
            .execute()
    }

    /**
     * Always asks to keep the placeholder.
     */
    override fun keepsPlaceholder() = true
}
