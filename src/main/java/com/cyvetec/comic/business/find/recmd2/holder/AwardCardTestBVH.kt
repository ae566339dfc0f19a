/*
 * Binds one task card into a list item: the tag, title, description, icon and action button text,
 * then wires up the button click. Task availability comes from NewUserAwardHelper once per bind.
 * That single value decides whether a click performs the task and which color the button text
 * gets. The click handler runs between the TrackAspect before and after hooks and reports an
 * AwardTracker event after the TeenageAspect check lets it through.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cyvetec.comic.business.find.recmd2.awardTrack.AwardTracker
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.biz.zz.award.R
import com.cyvetec.library.biz.zz.award.model.TaskCard
import com.cyvetec.library.biz.zz.award.util.NewUserAwardHelper
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

class AwardCardTestBVH(itemView: View) : AwardCardBaseVH(itemView) {

    override fun bind(c: TaskCard?) {
        // A null card returns at once and leaves the previously bound views unchanged.
        c ?: return
        itemView.findViewById<TextView>(R.id.award_card_tag).text = c.tag
        itemView.findViewById<TextView>(R.id.award_card_task_title).text = c.title
        itemView.findViewById<KKTextView>(R.id.award_card_task_sub_title).text = c.description
        KKImageRequestBuilder.newBuilder()
                .setTag(ImageBizTypeUtils.buildImageBizType("recmd2", "award"))
                .setWidth(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_40dp))
                .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                .setUriFromString(c.iconUrl)
                .display(itemView.findViewById<KKSimpleDraweeView>(R.id.award_card_icon))
        // The button shows the card's subTitle, or a fixed "click to claim" label when subTitle is
        // null.
        itemView.findViewById<TextView>(R.id.award_card_btn).text = when {
             c.subTitle == null -> "点击领取"
            else ->  c.subTitle
        }
        // This is captured at bind time and the listener uses it, so availability changes are only
        // seen after the card is bound again.
        val canDoTask = NewUserAwardHelper.isTaskAvailable(c)
        itemView.findViewById<TextView>(R.id.award_card_btn).setOnClickListener {
            // When isClickAllowed returns true, the handler exits before the tracking hooks and
            // the task action run.
            if (TeenageAspect.isClickAllowed(it)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(it)

            if (canDoTask) {
                NewUserAwardHelper.handleTaskClick(itemView.context, c)
            }

            // Tracking runs whether or not the task was available, and a null subTitle is sent as
            // an empty string.
            AwardTracker.trackWithExtra(
                EventType.NoviceWelfareClick, "FindNewPage", c.subTitle.orEmpty(),
                c.description,c.activationDay, c.tabName
            )

            TrackAspect.onViewClickAfter(it)
        }

        setButtonTextColor(canDoTask)
    }

    /**
     * Available tasks get one color resource and unavailable tasks get the other.
     */
    private fun setButtonTextColor(canDoTask: Boolean) {
        when (canDoTask) {
            true -> itemView.findViewById<TextView>(R.id.award_card_btn).setTextColor(UIUtil.getColorById(R.color.color_55370F))
            else -> itemView.findViewById<TextView>(R.id.award_card_btn).setTextColor(UIUtil.getColorById(R.color.color_DEAE45))
        }
    }

    companion object {
        /**
         * Inflates the award card layout inside the parent and wraps it in this holder.
         */
        fun create(parent: ViewGroup) = AwardCardTestBVH(ViewHolderUtils.inflate(parent, R.layout.listitem_find2_award_card_b))
    }
}
