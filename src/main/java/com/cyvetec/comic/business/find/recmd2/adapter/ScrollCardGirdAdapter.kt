/*
 * Shows rows of label views, one RecyclerView item per inner list of card models. setCardList
 * replaces the data and triggers a full rebind, and getItemCount returns the number of inner
 * lists. Each bind clears the row's LinearLayout and adds one SocialLableItemView per model. Each
 * label gets a click that navigates through the model's action and logs a tab click, and its
 * position and content are registered for tracking. Exposure is reported once per row, using the
 * row's first model.
 */
package com.cyvetec.comic.business.find.recmd2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.business.find.recmd2.ICardViewModel
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.OnBindViewHolderListener
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.business.find.recmd2.track.FindTracker
import com.cyvetec.comic.business.find.recmd2.view.SocialLableItemView
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.comic.track.content.FindContentTracker
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.collector.exposure.ExposureContent
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.track.horadric.CommonClickTracker

/**
 * 标签grid 的适配器
 */
class ScrollCardGirdAdapter(val container: IKCardContainer) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set through setListener; while null, no exposure callbacks are made.
     */
    private var listener: OnBindViewHolderListener? = null
    private var cardList: MutableList<MutableList<ICardViewModel>>? = null
    private var cardListItem: CardListItem? = null

    fun setListener(listener: OnBindViewHolderListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LabelContainerVH(LayoutInflater.from(parent.context).inflate(
                R.layout.listitem_find2_horizontal_scroll_container_item,
                parent,
                false
        ))
    }

    override fun getItemCount(): Int {
        return CollectionUtils.sizeOf(cardList)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LabelContainerVH) {
            // Guards the !! below when no list has been set or it is empty.
            if (CollectionUtils.isEmpty(cardList)) {
                return
            }
            val list = cardList!![position]

            // Reads list[0], so every inner list must be non-empty or this throws.
            if (list[0] is ExposureContent) {
                listener?.onViewBound(holder.itemView, list[0] as ExposureContent, position)
            }

            val llContainer = holder.itemView.findViewById<LinearLayout>(R.id.llContainer)
            llContainer?.run {
                // Labels are rebuilt on every bind, so a recycled row never keeps views from its
                // previous data.
                removeAllViews()
                list.forEachIndexed { index, model ->
                    val labelView = SocialLableItemView(holder.itemView.context)
                    // Every model must be a CardViewModel; any other ICardViewModel throws here.
                    labelView.setData(model as CardViewModel)
                    labelView.setOnClickListener {
                        val track = container.findTrack
                        val pageStr = track?.pageNameOrNone ?: ""
                        // The page type is the second underscore-separated part of the page name.
                        // For example, "find_recommend_tab" gives "recommend" and the trigger page
                        // "FindNewPage_recommend". A name without "_" is used whole, and a null
                        // track gives "".
                        val strs = pageStr.split("_")
                        val pageType = if (strs.size > 1) strs[1] else pageStr
                        val context = holder.itemView.context
                        NavActionHandler.Builder(context, model.action)
                                .putExtra("nav_action_triggerPage", "FindNewPage_$pageType").execute()
                        // The tracker receives the raw page name, not the pageType derived above.
                        FindTracker.trackTabClick(
                            model,
                            null,
                            container.findTrack?.pageNameOrNone,
                            Utility.isTrue(container.findTrack?.isTrackEnabled),
                            container.findTrack?.thirdTabName
                        )
                    }

                    addView(labelView)
                    if (model is CardViewModel) {
                        // The flat position assumes all rows have this row's size: with rows of 4,
                        // label 1 of row 2 gets 4 * 2 + 1 = 9.
                        ComicContentTracker.addItemPos(labelView, list.size * position + index)
                        FindContentTracker.trackFindContent(
                            labelView,
                            model,
                            model as CardChildViewModel?,
                            false
                        )
                        CommonClickTracker.clkBindData(labelView)
                    }
                }
            }
        }
    }

    internal fun setCardList(
        cardList: MutableList<MutableList<ICardViewModel>>,
        cardListItem: CardListItem?
    ) {
        this.cardList = cardList
        this.cardListItem = cardListItem
        // No diffing is done; every row is rebound.
        notifyDataSetChanged()
    }


    class LabelContainerVH(itemView: View) : RecyclerView.ViewHolder(itemView)
}
