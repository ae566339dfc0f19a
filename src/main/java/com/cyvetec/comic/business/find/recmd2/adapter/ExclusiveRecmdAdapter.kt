/*
 * Shows a horizontal list of card models as cards with a cover, a title, a subtitle and up to two
 * coloured tags. The cover width and ratio come from an A/B test value that is read on the first
 * bind and then cached for the adapter's lifetime. Only the "big" variant can show a second tag.
 * setCardList swaps the data and redraws every row. Each bind reports the row to an optional bound
 * listener and to the exposure trackers.
 */
package com.cyvetec.comic.business.find.recmd2.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.business.find.recmd2.ICardViewModel
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.KCardVHManager
import com.cyvetec.comic.business.find.recmd2.OnBindViewHolderListener
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.comic.track.content.FindContentTracker
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.collector.exposure.ExposureContent
import com.cyvetec.library.common.abtest.IAbTestService
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.ui.holder.ViewHolderUtils

class ExclusiveRecmdAdapter(private val container: IKCardContainer) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays null until setCardList is called. getItemCount then reports 0, so no bind can reach
     * the non-null assertion on this list.
     */
    private var cardList: List<ICardViewModel>? = null
    /**
     * Both fields start null, and the first bind fills them. After that they never change, even if
     * the A/B value changes.
     */
    private var layoutWidth: Int? = null
    private var widthRatio: Float? = null
    private var listener: OnBindViewHolderListener? = null
    /**
     * True only when the A/B value is "big". It gates the second tag.
     */
    private var bigPicture = false
    /**
     * Passed to two corner positions of the rounding parameter; the other two corners get 0 and
     * stay square.
     */
    private val cornerRadius = dp(2).toFloat()
    fun setOnBindViewHolderListener(listener: OnBindViewHolderListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ExclusiveItemCardVH(
            ViewHolderUtils.inflate(parent, R.layout.listitem_find2_horizontal_scroll_item)).apply {
            itemView.findViewById<HorizontalScrollKKCardView>(R.id.kkCardView).setRoundedCornerRadius(
                KKRoundingParam.ofCornersRadii(cornerRadius, cornerRadius, 0f, 0f)
            )
            // Gives every card a 24dp bottom margin at creation time, so the margin is not
            // re-applied on each bind.
            UIUtil.setViewBottomMargin(itemView, dp(24))
        }
    }

    override fun getItemCount(): Int {
        return Utility.size(cardList)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ExclusiveItemCardVH) {
            // Size setup is lazy because it needs the A/B service. The first bound row triggers
            // it, and every later row reuses the cached values.
            if (layoutWidth == null || widthRatio == null) {
                updateItemSize()
            }
            val model = cardList!![position]
            // Only models that are also ExposureContent are reported to the listener; the rest
            // skip this callback.
            if (model is ExposureContent) {
                listener?.onViewBound(holder.itemView, model, position)
            }
            // The same card view is looked up again for every setter below. Each lookup returns
            // the same child of itemView.
            holder.itemView.findViewById<HorizontalScrollKKCardView>(R.id.kkCardView).bindModel(model)
            holder.itemView.findViewById<HorizontalScrollKKCardView>(R.id.kkCardView).container = container
            // Cover width is fixed per variant (204dp or 164dp). Cover height comes from that
            // width, the model and the cached ratio.
            holder.itemView.findViewById<HorizontalScrollKKCardView>(R.id.kkCardView).setLayoutWidth(layoutWidth!!)
            holder.itemView.findViewById<HorizontalScrollKKCardView>(R.id.kkCardView).setCoverSize(
                layoutWidth!!,
                KCardVHManager.computeHeightByRatio(layoutWidth!!, model, widthRatio!!)
            )
            val groupViewModel = model.groupViewModel
            // Title and subtitle are only updated when the model has a group. Otherwise a recycled
            // view keeps the previous row's texts.
            if (groupViewModel != null) {
                holder.itemView.findViewById<HorizontalScrollKKCardView>(R.id.kkCardView).exclusiveBelowTxtContent.setTitleText(
                    model.cardViewModel?.title
                )
                holder.itemView.findViewById<HorizontalScrollKKCardView>(R.id.kkCardView).exclusiveBelowTxtContent.setSubText(
                    model.cardViewModel?.subTitle
                )
            }
            val cardViewModel = model.cardViewModel
            val tagDetail = cardViewModel?.labelDetail
            // A null label line hides the whole tag area. An empty list does the same one branch
            // below.
            if (tagDetail?.subTitleLine != null) {
                val tagDetails = tagDetail.subTitleLine
                if (CollectionUtils.isEmpty(tagDetails)) {
                    holder.itemView.findViewById<HorizontalScrollKKCardView>(R.id.kkCardView).exclusiveBelowTxtContent.setTagLayoutVisible(false)
                } else {
                    // The first entry drives tag 1. A null fontColor or backgroundColor falls back
                    // to the fixed resource colours.
                    val first = Utility.getOrNull(tagDetails, 0)
                    if (first != null) {
                        holder.itemView.findViewById<HorizontalScrollKKCardView>(R.id.kkCardView).exclusiveBelowTxtContent.setTagLayoutVisible(true)
                        holder.itemView.findViewById<HorizontalScrollKKCardView>(R.id.kkCardView).exclusiveBelowTxtContent.setTag1TextColor(
                            UIUtil.parseColorOrDefault(
                                first.fontColor, UIUtil.getColorById(R.color.color_FFBA15)
                            )
                        )
                        holder.itemView.findViewById<HorizontalScrollKKCardView>(R.id.kkCardView).exclusiveBelowTxtContent.setTag1BackgroundColor(
                            UIUtil.parseColorOrDefault(
                                first.backgroundColor, UIUtil.getColorById(R.color.color_FFFAE1)
                            )
                        )
                        holder.itemView.findViewById<HorizontalScrollKKCardView>(R.id.kkCardView).exclusiveBelowTxtContent.setTag1Text(
                            first.text
                        )
                        // Tag 2 appears only in the big layout and only when a second entry
                        // exists. Every other path hides it explicitly so a recycled row does not
                        // keep it.
                        if (bigPicture) {
                            val second = Utility.getOrNull(tagDetails, 1)
                            if (second != null) {
                                holder.itemView.findViewById<HorizontalScrollKKCardView>(R.id.kkCardView).exclusiveBelowTxtContent.setTag2Visible(true)
                                holder.itemView.findViewById<HorizontalScrollKKCardView>(R.id.kkCardView).exclusiveBelowTxtContent.setTag2TextColor(
                                    UIUtil.parseColorOrDefault(
                                        second.fontColor, UIUtil.getColorById(R.color.color_FFBA15)
                                    )
                                )
                                holder.itemView.findViewById<HorizontalScrollKKCardView>(R.id.kkCardView).exclusiveBelowTxtContent.setTag2BackgroundColor(
                                    UIUtil.parseColorOrDefault(
                                        second.backgroundColor, UIUtil.getColorById(R.color.color_FFFAE1)
                                    )
                                )
                                holder.itemView.findViewById<HorizontalScrollKKCardView>(R.id.kkCardView).exclusiveBelowTxtContent.setTag2Text(
                                    second.text
                                )
                            } else {
                                holder.itemView.findViewById<HorizontalScrollKKCardView>(R.id.kkCardView).exclusiveBelowTxtContent.setTag2Visible(false)
                            }
                        } else {
                            holder.itemView.findViewById<HorizontalScrollKKCardView>(R.id.kkCardView).exclusiveBelowTxtContent.setTag2Visible(false)
                        }
                    } else {
                        holder.itemView.findViewById<HorizontalScrollKKCardView>(R.id.kkCardView).exclusiveBelowTxtContent.setTag2Visible(false)
                    }
                }
            } else {
                holder.itemView.findViewById<HorizontalScrollKKCardView>(R.id.kkCardView).exclusiveBelowTxtContent.setTagLayoutVisible(false)
            }
            // Called after all setters so the card view can apply the new model, sizes and tag
            // state together.
            holder.itemView.findViewById<HorizontalScrollKKCardView>(R.id.kkCardView).refresh()
            //曝光
            ComicContentTracker.addItemPos(holder.itemView, position)
            // The card's own model is passed as both the content and the child model for exposure.
            FindContentTracker.trackFindContent(
                holder.itemView, cardViewModel, cardViewModel as CardChildViewModel?, false
            )
        }
    }

    fun setCardList(cardList: List<ICardViewModel>) {
        this.cardList = cardList
        // A full notify redraws every row, because no diff against the old list is made.
        notifyDataSetChanged()
    }

    private fun updateItemSize() {
        val iAbTestService = ARouter.getInstance().navigation(IAbTestService::class.java)
        // A missing service or value compares unequal to "big" and selects the smaller 164dp
        // layout. The apply block stores size and ratio for whichever branch is taken.
        bigPicture = TextUtils.equals("big", iAbTestService?.getValue(
            "scheme_findpage_picture")).apply {
            if (this) {
                layoutWidth = dp(204)
                widthRatio = 1.59375f
            } else {
                layoutWidth = dp(164)
                widthRatio = 1.5922331f
            }
        }
    }

    /**
     * Holds no view references of its own; onBindViewHolder finds the card view through itemView.
     */
    class ExclusiveItemCardVH(itemView: View) :
        RecyclerView.ViewHolder(itemView)
}
