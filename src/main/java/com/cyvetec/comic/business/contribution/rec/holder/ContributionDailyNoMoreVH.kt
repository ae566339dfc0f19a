/*
 * Renders the cell at the end of the author row, sized like an author card, and a tap on it runs
 * the group's primary button action. setGroupModel must be called before a tap has any effect.
 * Until then, or when the group has no primary button, a tap does nothing. Taps are filtered
 * through a 300 ms click interval check. Each accepted tap is forwarded to the container's
 * presenter with a source name used for tracking.
 */
package com.cyvetec.comic.business.contribution.rec.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.business.contribution.rec.view.CoverUserView
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.model.GroupViewModel
import com.cyvetec.comic.business.find.recmd2.track.FindTracker
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.client.homefind.R

/**
 * 列表末尾项，点击执行分组按钮的跳转
 */
class ContributionDailyNoMoreVH(v: View, private val container: IKCardContainer) :
    RecyclerView.ViewHolder(v) {

    private var groupModel: GroupViewModel? = null

    init {
        // The cell takes the item width and height exposed by CoverUserView, truncated to int, so
        // it matches the size of the author cards.
        UIUtil.setViewSize(itemView, CoverUserView.itemWidth.toInt(), CoverUserView.itemHeight.toInt())

        itemView.setOnClickListener {
            // Taps for which UIUtil.isClickIntervalElapsed(300) returns false are dropped.
            if (UIUtil.isClickIntervalElapsed(300)) {
                onButtonClick()
            }
        }
    }

    fun setGroupModel(data: GroupViewModel) {
        groupModel = data
    }

    private fun onButtonClick() {
        groupModel?.run {
            val model = this.getPrimaryButton()
            if (model != null) {
                // The presenter receives the group, its primary button model and the derived
                // source name. The call is skipped when the container has no presenter.
                container.findPresent?.performBtnAction(itemView.context, this, model, getSourceName(this))
            }
        }
    }


    /**
     * Returns the fixed label if any non-null banner's action type equals 10, otherwise the module
     * type name from FindTracker. The loop returns at the first match, so banners with action
     * types [3, 10] yield the label.
     */
    private fun getSourceName(model: GroupViewModel): String? {
        model.bannerList?.forEach {
            if (it != null && Utility.equalsInt(it.cardViewModel?.action?.actionType, 10)) {
                return "推荐书单"
            }
        }
        return FindTracker.getModuleTypeName(model.moduleType)
    }


    companion object {

        fun create(parent: ViewGroup, container: IKCardContainer): ContributionDailyNoMoreVH {
            return ContributionDailyNoMoreVH(
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.listitem_contribution_daily_no_more,
                        parent,
                        false
                    ),
                container
            )
        }
    }
}
