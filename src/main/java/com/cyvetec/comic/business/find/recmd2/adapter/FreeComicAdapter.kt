/*
 * Feeds a RecyclerView with card child models and draws each one in one of two styles, chosen once
 * by the bigCard flag: a small card with a title and subtitle under the cover, or a big card with
 * a topic name, a follow button and an arrow. setCardModels swaps the list and redraws it.
 * onBindViewHolder turns each item into a card view model, binds it to the KKCardView in the row,
 * sizes the card and then reports position and exposure. On big cards the follow button subscribes
 * or unsubscribes through FavTopicHelper, and its callback flips the item's favourite flag and
 * redraws the button and arrow in place.
 */
package com.cyvetec.comic.business.find.recmd2.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.business.find.FindModuleClickPresent
import com.cyvetec.comic.business.find.recmd2.ICardViewModel
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.KCardVHManager
import com.cyvetec.comic.business.find.recmd2.OnBindViewHolderListener
import com.cyvetec.comic.business.find.recmd2.holder.SingleBigCardVH
import com.cyvetec.comic.business.find.recmd2.holder.SingleCardVH
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.business.find.recmd2.model.FavouriteDetail
import com.cyvetec.comic.business.find.recmd2.track.FindTracker
import com.cyvetec.comic.business.find.recmd2.view.KKCardView
import com.cyvetec.comic.topic.fav.BeforeCallback
import com.cyvetec.comic.topic.fav.FavTopicHelper
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.comic.track.content.FindContentTracker
import com.cyvetec.library.account.track.entity.LoginSceneModel
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.collector.exposure.ExposureContent
import com.cyvetec.utils.BaseClient

/**
 * 两种展示风格，大卡 小卡
 */
class FreeComicAdapter(val container: IKCardContainer,private var bigCard: Boolean): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var cardModels: List<CardChildViewModel>? = null
    /**
     * Width of one small card: the short screen side minus 28dp margins on both sides and an 8dp
     * gap, halved so that two cards fit side by side. For example, if dp gives pixels at 1:1 and
     * the short side is 360, the result is (360 - 56 - 8) / 2 = 148.
     */
    private val cardWidth = (BaseClient.getShortSide() - 28.dp * 2 - 8.dp) / 2
    /**
     * Told about each bound item that is ExposureContent; while this is null, no exposure callback
     * is made.
     */
    private var bindListener: OnBindViewHolderListener? = null
    fun setBindViewHolderListener(listener: OnBindViewHolderListener?) {
        bindListener = listener
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored, so every row uses the one holder type picked by bigCard, and only
        // one branch of the when block in onBindViewHolder ever runs.
        if (bigCard) {
            val contentView = LayoutInflater.from(parent.context).inflate(R.layout.listitem_find2_free_big_card_single, parent, false)
            return SingleBigCardVH(contentView)
        }
        val contentView = LayoutInflater.from(parent.context).inflate(R.layout.listitem_find2_horizontal_scroll_item, parent, false)
        return SingleCardVH(contentView)
    }

    override fun getItemCount() = Utility.size(cardModels)


    fun setCardModels(cardModels: List<CardChildViewModel>?) {
        this.cardModels = cardModels
        // Refreshes the whole list with no diffing, so every visible card rebinds and sends its
        // tracking again.
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Relies on setCardModels having set a non-null list; positions come from getItemCount,
        // which reads the same list.
        val item = cardModels!![position]
        if (item is ExposureContent) {
            bindListener?.onViewBound(holder.itemView, item, position)
        }

        val cardView = holder.itemView.findViewById<KKCardView>(R.id.kkCardView)
        // The item converts itself using its own group; the result is cast to ICardViewModel,
        // which the binding below needs.
        val cardViewModel = item.toCardViewModel(item.group) as ICardViewModel

        cardView.bindModel(cardViewModel)

        // The card keeps the container so that its click handling can reach container state, as
        // HorizontalScrollKKCardView does when it reads findDataProvider.
        cardView.container = container

        when(holder) {
            is SingleCardVH -> {
                // Height comes from the computed width and a ratio of 1.68, so all small cards
                // share one width and their height follows the ratio.
                cardView.setCardSize(cardWidth, KCardVHManager.computeHeightByRatio(cardWidth, cardViewModel, 1.68f))
                cardView.coverBelowTxtContent.setTexts(cardViewModel.cardViewModel?.title, cardViewModel.cardViewModel?.subTitle)
            }
            is SingleBigCardVH -> {
                // -1 is the value Android uses for MATCH_PARENT, and the height is fixed at 180dp.
                cardView.setCardSize(-1, 180.dp)
                holder.itemView.findViewById<TextView>(R.id.topicName).text = cardViewModel.cardViewModel?.title
                val detail = cardViewModel.cardViewModel?.favouriteDetail
                val followTv = holder.itemView.findViewById<TextView>(R.id.followBtn)
                val arrowView = holder.itemView.findViewById<ImageView>(R.id.arrow_right)
                val bottomView = holder.itemView.findViewById<View>(R.id.bottom_content)
                // Recycled rows may still show another item's follow state, so the state is
                // applied again on every bind.
                applyFollowState(followTv, arrowView, detail)
                // Listeners are set again on each bind so that their closures capture this
                // position's model and views.
                initListener(bottomView, followTv, arrowView, cardViewModel)
            }
        }

        // Called only after the size and texts are set, so the refresh uses them.
        cardView.refresh()
        ComicContentTracker.addItemPos(cardView, position)
        // Casts the inner model to CardChildViewModel, so the tracking call expects the inner
        // model to be of that type.
        FindContentTracker.trackFindContent(cardView, cardViewModel, cardViewModel.cardViewModel as CardChildViewModel, false)
    }

    /**
     * 根据关注状态显示
     * @param followTv 关注Button
     * @param arrowView 右侧箭头
     * @param detail 关注详情
     */
    private fun applyFollowState(followTv: TextView, arrowView: View, detail: FavouriteDetail?) {
        // A null detail or a false or null favourite all show the follow button.
        if (detail?.favourite == true) {
            followTv.visibility = View.GONE
            arrowView.visibility = View.VISIBLE
        } else {
            arrowView.visibility = View.GONE
            followTv.visibility = View.VISIBLE
            // Every style property is set again because the view may be reused from another row.
            followTv.text = UIUtil.getStringById(R.string.kk_follow)
            followTv.setBackgroundResource(R.drawable.shape_find2_follow)
            followTv.setTextColor(UIUtil.getColorById(R.color.color_282028))
            followTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
    }

    /**
     * 添加监听
     * @param container 整体容器
     * @param followBtn 关注按钮
     * @param arrowView 右侧箭头
     * @param cardModel 实体
     */
    private fun initListener(container: View, followBtn: TextView, arrowView: View, cardModel: ICardViewModel) {
        // The container parameter here is the row view, while this.container is the adapter's
        // IKCardContainer.
        container.setOnClickListener {
            FindModuleClickPresent.reportCardClick(cardModel, this.container)
            this.container.findPresent?.performCoverAction(container.context, cardModel)
        }

        followBtn.setOnClickListener {
            val data = cardModel.cardViewModel
            val detail = data?.favouriteDetail
            // Taps do nothing when there is no data or target id.
            if (data != null && detail?.targetId != null) {
                LoginSceneModel.obtain().sceneFavTopic().setTriggerPage("FindNewPage")
                // Asks to subscribe only when favourite is exactly false, so a null favourite
                // sends an unsubscribe request.
                FavTopicHelper.create(followBtn.context)
                    .setTopicId(detail.targetId!!)
                    .setSubscribe(detail.favourite == false)
                    .setSource(UIUtil.getStringById(R.string.login_layer_title_subscribe_topic))
                    .setSourceDetail(FindTracker.getModuleTypeName(cardModel.groupViewModel?.moduleType))
                    .setUseFavouriteText(true)
                    .setCallback(object : BeforeCallback {
                        // Sends the tracking event before the action runs, choosing between the
                        // follow and unfollow event by subs.
                        override fun onBeforeAction(subs: Boolean) {
                            if (subs) {
                                FindTracker.trackFavTopic(detail.targetId, data.groupViewModel?.title,
                                    data.title, data.groupViewModel?.recommendSource, this@FreeComicAdapter.container.findDataProvider?.sourceName)
                            } else {
                                FindTracker.trackRemoveFavTopic(detail.targetId, data.groupViewModel?.title,
                                    data.title, this@FreeComicAdapter.container.findDataProvider?.sourceName)
                            }
                        }

                        override fun onCallback(subs: Boolean, result: Boolean) {
                            // Clears the login scene set before the request, whether or not the
                            // request succeeded.
                            LoginSceneModel.removeModel()
                            // The branch depends on the flag as it was before the request, not on
                            // subs. For example, if favourite was false and result is true, the
                            // flag becomes true, so the follow button is hidden and the arrow is
                            // shown.
                            if (detail.favourite == false) {
                                if (result) {
                                    detail.favourite = true
                                    applyFollowState(followBtn, arrowView, detail)
                                }
                            } else {
                                if (!result) {
                                    detail.favourite = false
                                    applyFollowState(followBtn, arrowView, detail)
                                }
                            }
                        }
                    })
                    .execute()
            }
        }
    }
}
