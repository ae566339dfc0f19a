/*
 * Binds the first card of a card group into a view with a cover image, a title, a subtitle, up to
 * two icon rows, a follow button and a recommendation label. refresh() picks the model and stores
 * it in a field. It then registers exposure, loads the cover and fills the views. The click
 * listeners set up in init read that field, so they act on whatever refresh last bound. The follow
 * button sends a favourite request through FavTopicHelper. Its callback then flips the shared
 * FavouriteDetail flag and redraws the button through updateFollowButton. Animated covers start
 * and stop playing as the image view attaches to and detaches from the window.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.cyvetec.comic.business.find.FindModuleClickPresent
import com.cyvetec.comic.business.find.recmd2.ICardViewModel
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.KCardVHManager
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.business.find.recmd2.model.FavouriteDetail
import com.cyvetec.comic.business.find.recmd2.track.FindTracker
import com.cyvetec.comic.topic.fav.BeforeCallback
import com.cyvetec.comic.topic.fav.FavTopicHelper
import com.cyvetec.comic.track.content.FindContentTracker
import com.cyvetec.comic.ui.view.TopicRecommendView
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.account.track.entity.LoginSceneModel
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.collector.exposure.Exposure
import com.cyvetec.library.collector.exposure.Section
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.ui.view.LineSpaceExtraCompatTextView
import com.cyvetec.track.horadric.CommonClickTracker

/**
 *
 * 这里封装了卡片中的内容控件
 */
class NewCardVH constructor(container: IKCardContainer, context: Context, itemView: View) : ICardVH(container, context, itemView) {
    /**
     * Set only by refresh to the first card's view model. It stays null until refresh runs, and it
     * is null when the group has no cards.
     */
    private var model: CardViewModel? = null

    init {
        // The whole-item click runs four steps in this order: it reports the group click, tracks
        // the tab click with the container's tracking settings, asks the presenter to perform the
        // cover action, then tracks the child click.
        itemView.setOnClickListener {
            FindModuleClickPresent.reportGroupClick(cardData.groupViewModel, model as CardChildViewModel?, container)
            FindTracker.trackTabClick(model as ICardViewModel, null, container.findTrack?.pageNameOrNone, Utility.isTrue(container.findTrack?.isTrackEnabled), container.findTrack?.thirdTabName)
            container.findPresent?.performCoverAction(context, model as ICardViewModel)
            FindTracker.trackChildItemClick(model as ICardViewModel)
        }
        // The follow button reads favouriteDetail at click time, so it always acts on the model
        // from the latest refresh.
        itemView.findViewById<TextView>(R.id.followBtn).setOnClickListener {
            model?.run {
                model?.favouriteDetail?.run {
                    // A missing targetId leaves no topic to follow. The handler returns before any
                    // login scene is set or any request is built.
                    if (this.targetId == null) {
                        return@run
                    }
                    // The login scene is set before the request is built, and onCallback clears it
                    // again with removeModel.
                    LoginSceneModel.obtain().sceneFavTopic().setTriggerPage("FindNewPage")
                    FavTopicHelper.create(itemView.findViewById<TextView>(R.id.followBtn).context)
                            .setTopicId(targetId!!)
                            .setSubscribe(this.favourite == false)
                            .setSource(UIUtil.getStringById(R.string.login_layer_title_subscribe_topic))
                            .setPageType(this@NewCardVH.pageType)
                            .setUseFavouriteText(true)
                            .setCallback(object : BeforeCallback {
                                // Runs before the favourite action. A follow also records the
                                // group's recommendSource, which the unfollow event does not take.
                                override fun onBeforeAction(favorite: Boolean) {
                                    if (favorite) {
                                        FindTracker.trackFavTopic(targetId,
                                                model?.groupViewModel?.title,
                                                model?.title, model?.groupViewModel?.recommendSource, container.findDataProvider?.sourceName)
                                    } else {
                                        FindTracker.trackRemoveFavTopic(targetId,
                                                model?.groupViewModel?.title,
                                                model?.title, container.findDataProvider?.sourceName)
                                    }
                                }

                                // The update is judged against the flag held when the button was
                                // clicked. For example, favourite false with currFav true sets the
                                // flag to true and redraws. Favourite true or null with currFav
                                // false sets it to false. Any other result leaves the button as it
                                // is.
                                override fun onCallback(originFav: Boolean, currFav: Boolean) {
                                    LoginSceneModel.removeModel()
                                    if(favourite == false) {
                                        if (currFav) {
                                            // This writes into the FavouriteDetail held by the
                                            // model, so a later refresh of the same model shows
                                            // the new state.
                                            this@run.favourite = true
                                            updateFollowButton(this@run)
                                        }
                                    }else{
                                        if (!currFav) {
                                            this@run.favourite = false
                                            updateFollowButton(this@run)
                                        }
                                    }
                                }
                            })
                            .execute()
                }
            }
        }
        // Fake bold is set on the title's paint once, since the holder is reused across binds.
        // postInvalidate then redraws the title with the new paint.
        itemView.findViewById<LineSpaceExtraCompatTextView>(R.id.titleTv).paint.isFakeBoldText = true
        itemView.findViewById<LineSpaceExtraCompatTextView>(R.id.titleTv).postInvalidate()
    }

    /**
     * Takes the first entry of cardList. When the list is null or empty, model becomes null and no
     * view is touched, but the tracking calls at the end still run.
     */
    override fun refresh() {
        model = cardData.cardList?.firstOrNull()?.cardViewModel?.apply {
            // A cardPosition of -1 skips exposure registration, while the rest of the bind still
            // runs.
            if (cardPosition != -1) {
                // expPos is one-based. A card at index 0 in its group gets 1.
                expPos = cardData.groupViewModel.indexOfCard(this) + 1
                val section = Section.create(adapterPosition).exposure(cardViewModel as Exposure?)
                        .addView(itemView).isTotalHolder(true)
                exposureHandler?.register(section, true, cardPosition)
            }
            // The cover is requested at one third of the screen width, using the group's aspect
            // ratio.
            KCardVHManager.loadCardCover(this, ImageWidth.ONE_THIRD_SCREEN, groupViewModel?.aspect, itemView.findViewById(R.id.draweeView))

            // The listener is removed before it is added, so rebinding the same view never stacks
            // a second copy.
            if(isGifDynamicUrl()) {
                itemView.findViewById<KKSimpleDraweeView>(R.id.draweeView).removeOnAttachStateChangeListener(mAttachListener)
                itemView.findViewById<KKSimpleDraweeView>(R.id.draweeView).addOnAttachStateChangeListener(mAttachListener)
            }

            itemView.findViewById<LineSpaceExtraCompatTextView>(R.id.titleTv).text = title
            itemView.findViewById<TextView>(R.id.descTv).text = subTitle
            // 列表存在但缺少对应位置的图标时隐藏该图标
            val icon = iconList?.getOrElse(0) {
                itemView.findViewById<KKSimpleDraweeView>(R.id.icon1).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.iconTv1).visibility = View.GONE
                null
            }
            // If iconList itself is null, getOrElse never runs. Neither branch changes the icon
            // views, so they keep the visibility from the previous bind.
            if (icon != null) {
                itemView.findViewById<KKSimpleDraweeView>(R.id.icon1).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.iconTv1).visibility = View.VISIBLE
                // Each icon is loaded at 12dp wide and shows the watch drawable until the image
                // arrives.
                KKImageRequestBuilder.newBuilder()
                        .setTag(ImageBizTypeUtils.buildImageBizType("recmd2", "new_card", "icon1"))
                        .setWidth(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_12dp))
                        .setPlaceholderResId(R.drawable.icon_find2_watch)
                        .setUriFromString(icon.icon)
                        .display(itemView.findViewById<KKSimpleDraweeView>(R.id.icon1))
                itemView.findViewById<TextView>(R.id.iconTv1).text = icon.message
            }
            // A list with exactly one entry shows the first icon row and hides the second through
            // this fallback.
            val icon2 = iconList?.getOrElse(1) {
                itemView.findViewById<KKSimpleDraweeView>(R.id.icon2).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.iconTv2).visibility = View.GONE
                null
            }
            if (icon2 != null) {
                itemView.findViewById<KKSimpleDraweeView>(R.id.icon2).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.iconTv2).visibility = View.VISIBLE
                KKImageRequestBuilder.newBuilder()
                        .setTag(ImageBizTypeUtils.buildImageBizType("recmd2", "new_card", "icon2"))
                        .setWidth(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_12dp))
                        .setPlaceholderResId(R.drawable.icon_find2_watch)
                        .setUriFromString(icon2.icon)
                        .display(itemView.findViewById<KKSimpleDraweeView>(R.id.icon2))
                itemView.findViewById<TextView>(R.id.iconTv2).text = icon2.message
            }
            // Drawn from the model's favouriteDetail on every bind, so a reused view never keeps
            // the previous card's follow state.
            updateFollowButton(favouriteDetail)
            // The label starts animating only when the strategy title is non-empty. Otherwise only
            // the animation is stopped, and the view's visibility is left as it was.
            labelDetail?.takeIf {
                !TextUtils.isEmpty(it.getStrategyTitle())
            }?.run {
                UIUtil.setViewVisibility(itemView.findViewById<TopicRecommendView>(R.id.recommendView), View.VISIBLE)
                itemView.findViewById<TopicRecommendView>(R.id.recommendView).showRecommend(getStrategyDescription(), getStrategyTitle(), getStrategyTextColor())
                itemView.findViewById<TopicRecommendView>(R.id.recommendView).startAnimation()
            } ?: itemView.findViewById<TopicRecommendView>(R.id.recommendView).stopAnimation()
        }
        // Runs after the apply block even when model is null, and both trackers are given the same
        // item view.
        FindContentTracker.trackFindContent(itemView, model, model as CardChildViewModel?)
        CommonClickTracker.clkBindData(itemView)
    }

    // 动图随视图附着/分离窗口开始或停止播放
    private val mAttachListener = object : View.OnAttachStateChangeListener{
        // Stops an animated cover once it leaves the window. Views that are not KKSimpleDraweeView
        // are ignored.
        override fun onViewDetachedFromWindow(v: View) {
            (v as? KKSimpleDraweeView)?.let {
                FrescoImageHelper.stopAnimatable(it)
            }
        }

        // Restarts the animation when the image view is attached again, for example when a
        // recycled item scrolls back into view.
        override fun onViewAttachedToWindow(v: View) {
            (v as? KKSimpleDraweeView)?.let {
                FrescoImageHelper.startAnimatable(it)
            }
        }
    }

    /**
     * The button shows only when showFavourite is exactly true. Favourite true gives the followed
     * text and background in normal weight. False or null gives the follow style in bold.
     */
    private fun updateFollowButton(favouriteDetail: FavouriteDetail?) {
        if (favouriteDetail?.showFavourite == true) {
            itemView.findViewById<TextView>(R.id.followBtn).visibility = View.VISIBLE
            if (favouriteDetail?.favourite == true) {
                itemView.findViewById<TextView>(R.id.followBtn).text = context.getString(R.string.kk_followed)
                itemView.findViewById<TextView>(R.id.followBtn).setBackgroundResource(R.drawable.shape_find2_followed)
                itemView.findViewById<TextView>(R.id.followBtn).setTextColor(UIUtil.getColorById(R.color.color_666666))
                itemView.findViewById<TextView>(R.id.followBtn).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            } else {
                itemView.findViewById<TextView>(R.id.followBtn).text = context.getString(R.string.kk_follow)
                itemView.findViewById<TextView>(R.id.followBtn).setBackgroundResource(R.drawable.shape_find2_follow)
                itemView.findViewById<TextView>(R.id.followBtn).setTextColor(UIUtil.getColorById(R.color.color_282028))
                itemView.findViewById<TextView>(R.id.followBtn).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
        } else {
            // A null favouriteDetail also ends up here and hides the button.
            itemView.findViewById<TextView>(R.id.followBtn).visibility = View.GONE
        }
    }

    companion object {
        /**
         * The layout the item view is inflated from. init and refresh look up their child views by
         * ID inside it.
         */
        val layoutId: Int = R.layout.listitem_find2_new_card
    }
}
