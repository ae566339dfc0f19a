/*
 * Renders a VIP works group card: a title, an optional subtitle, a "more" button, a bottom button
 * and up to six cover cards. refresh() reads cardData.groupViewModel, fills the header and the two
 * buttons, sizes the card slots, then binds each card and registers exposure tracking. Child views
 * are looked up lazily on first access through Lazy delegates, which the private getter properties
 * near the end unwrap. Button clicks go to container.findPresent along with the group model and
 * getModuleType().
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.view.View
import androidx.core.view.isGone
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.model.ButtonViewModel
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.business.find.recmd2.view.KKCardView
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.comic.track.content.FindContentTracker
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.collector.exposure.Section
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.track.horadric.CommonClickTracker

class VipWorksVH(container: IKCardContainer,
                 context: Context,
                 itemView: View) : ICardVH(container, context, itemView) {
    private val titleLazy: Lazy<KKTextView> = bindView(R.id.tv_title)
    private val subtitleLazy: Lazy<KKTextView> = bindView(R.id.tv_subtitle)
    private val moreButtonLazy: Lazy<KKTextView> = bindView(R.id.btn_more)
    private val bottomButtonLazy: Lazy<KKTextView> = bindView(R.id.btn_bottom)

    /**
     * Slots are looked up by fixed ids, and a missing id yields a null entry; every later use goes
     * through safe calls, so null slots are skipped.
     */
    private val cardViewsLazy: Lazy<List<KKCardView?>> = lazy {
        listOf(
                itemView.findViewById(R.id.card0) as KKCardView?,
                itemView.findViewById(R.id.card1) as KKCardView?,
                itemView.findViewById(R.id.card2) as KKCardView?,
                itemView.findViewById(R.id.card3) as KKCardView?,
                itemView.findViewById(R.id.card4) as KKCardView?,
                itemView.findViewById(R.id.card5) as KKCardView?
        )
    }

    override fun refresh() {
        titleView.text = cardData.groupViewModel.title
        val subtitle = cardData.groupViewModel.subTitle
        subtitleView.text = subtitle
        // Whitespace-only text counts as empty: a subtitle of "  " trims to "" and is hidden, and
        // a null subtitle is hidden too.
        subtitleView.visibility = if (subtitle?.trim().isNullOrEmpty()) View.GONE else View.VISIBLE
        bindMoreButton()
        bindBottomButton()

        val cardModels = cardData.groupViewModel.bannerList
        // With no bannerList the card slots are neither resized nor rebound, but the holder-level
        // exposure below is still registered.
        if (cardModels != null) {
            applyCardRatio()
            bindCards(cardModels, cardPosition)
        }
        registerTotalHolderExposure()
    }

    /**
     * Only the button that getActiveButton() returns is acted on; if it returns null, the click
     * does nothing.
     */
    private fun performButtonAction(btnViewModel: ButtonViewModel) {
        btnViewModel.getActiveButton()?.run {
            container.findPresent?.performBtnAction(context, cardData.groupViewModel, this, getModuleType())
        }
    }

    private fun bindMoreButton() {
        val moreBtnModel = cardData.groupViewModel.moreButton
        val defaultText = ResourcesUtils.getString(R.string.action_more)
        // When the model's text is null, the label falls back to the "more" string, and the click
        // listener is set only when a model exists.
        moreBtnModel?.let { btnModel ->
            moreButton.text = btnModel.text ?: defaultText
            moreButton.setOnClickListener {
                container.findPresent?.performBtnAction(context, cardData.groupViewModel, btnModel, getModuleType())
            }
        }
        moreButton.run {
            visibility = if (moreBtnModel == null) View.GONE else View.VISIBLE
            // Tracking data are attached whether or not the button is shown, and ElementShowText
            // reads whatever text the view holds at this moment.
            ComicContentTracker.addData(this, "ElementName", defaultText)
            ComicContentTracker.addData(this, "ElementShowText", this.text);
            CommonClickTracker.elementClkBindData(this)
        }
    }

    private fun bindBottomButton() {
        // Only the first secondary button is used, so a null or empty list hides the bottom
        // button.
        val bottomBtnModel = cardData.groupViewModel.getSecondaryButtons()?.getOrNull(0)
        bottomBtnModel?.let {
            bottomButton.text = it.text
            bottomButton.setOnClickListener { _ ->
                performButtonAction(it)
            }
        }
        bottomButton.run {
            visibility = if (bottomBtnModel == null) View.GONE else View.VISIBLE
            val defaultText = ResourcesUtils.getString(R.string.track_button_buy_vip)
            ComicContentTracker.addData(this, "ElementName", defaultText)
            ComicContentTracker.addData(this, "ElementShowText", this.text);
            CommonClickTracker.elementClkBindData(this)
        }
    }

    private fun applyCardRatio() {
        val aspect = cardData.groupViewModel.aspect ?: 0f
        // fall back to the default cover ratio when no positive aspect is given
        val aspectRatio = if (aspect > 0) {
            aspect
        } else {
            0.7463768f
        }
        // Height is width divided by the width-to-height aspect and then truncated; for example, a
        // width of 300 with the default 0.7463768 gives 401.94, which becomes 401.
        val cardHeight = (cardWidth / aspectRatio).toInt()
        cardViews.forEach { cardView ->
            cardView?.setCardSize(cardWidth, cardHeight)
        }
    }

    private fun bindCards(cardModels: List<CardViewModel>, findPosition: Int) {
        // The range 0..5 matches the six slots: models beyond the sixth are ignored, and any slot
        // without a model is hidden.
        for (i in 0..5) {
            val cardModel = CollectionUtils.getOrNull(cardModels, i)
            val cardView = CollectionUtils.getOrNull(cardViews, i)
            if (cardModel == null) {
                cardView?.isGone = true
                continue
            }
            bindCard(cardView, cardModel, findPosition, i)
            cardView?.isGone = false
        }
    }

    private fun bindCard(cardView: KKCardView?, cardModel: CardViewModel, findPosition: Int, itemPosition: Int) {
        cardView?.run {
            this.container = this@VipWorksVH.container
            bindModel(cardModel)
            val textColor = ResourcesUtils.getColor(R.color.color_222222)
            val textColorBelow = ResourcesUtils.getColor(R.color.color_999999)
            coverBelowTxtContent.setTextsWithColor(cardModel.title, cardModel.subTitle, textColor, textColorBelow)
            refresh()
            // A findPosition of -1 skips exposure registration. Otherwise expPos is set to one
            // more than indexOfCard's result, and a Section keyed by the slot index is registered.
            if (findPosition != -1) {
                cardModel.expPos = cardData.groupViewModel.indexOfCard(cardModel) + 1
                val section = Section.create(itemPosition).addView(this).exposure(cardModel)
                exposureHandler?.register(section, findPosition, adapterPosition)
            }
            ComicContentTracker.addItemPos(this, itemPosition)
            FindContentTracker.trackFindContent(this, cardModel, cardModel as CardChildViewModel, false, cardModel.title)
        }
    }

    private val titleView: KKTextView get() = titleLazy.value

    private val subtitleView: KKTextView get() = subtitleLazy.value

    private val moreButton: KKTextView get() = moreButtonLazy.value

    private val bottomButton: KKTextView get() = bottomButtonLazy.value

    private val cardViews: List<KKCardView?> get() = cardViewsLazy.value

    companion object {
        /**
         * The layout this holder expects; it must contain the title, subtitle, button and card0 to
         * card5 ids used above.
         */
        private var layoutResId: Int = R.layout.listitem_vip_works_card

        fun getLayoutResId(): Int = layoutResId

        /**
         * Computed once, when the companion object is first used: screen width minus 64dp, split
         * three ways. For example, 1080px minus 192px (64dp at density 3) gives 296px.
         */
        private val cardWidth: Int =
                (Global.getContext().resources.displayMetrics.widthPixels - ResourcesUtils.dp2px(64f)) / 3
    }
}
