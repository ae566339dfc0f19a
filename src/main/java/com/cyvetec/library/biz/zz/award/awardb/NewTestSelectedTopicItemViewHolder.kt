/*
 * Renders one cell of a horizontal topic strip and sends the user to that topic on tap. bindData
 * sizes the cell, then either shows a placeholder for missing or non-topic data or hands the topic
 * to bindTopic. bindTopic loads the cover image and installs a click listener that first navigates
 * using the topic's actionType and then sends a "GrowthItemClk" tracking event. The tracking
 * values come from the taskCard passed to the constructor, not from the bound data.
 */
package com.cyvetec.library.biz.zz.award.awardb

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.biz.zz.award.R
import com.cyvetec.library.biz.zz.award.model.SelectTopic
import com.cyvetec.library.biz.zz.award.model.TaskCard
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.tracker.KKTracker

class NewTestSelectedTopicItemViewHolder(
    view: View,
    val taskCard: TaskCard
) : RecyclerView.ViewHolder(view) {

    /**
     * The view lookups below are lazy, so each findViewById runs once per holder on first access
     * and is then cached.
     */
    val topicCoverView: KKSimpleDraweeView by lazy {
        itemView.findViewById(R.id.topicCoverView)
    }

    val noSelectedBg: ImageView by lazy {
        itemView.findViewById(R.id.noSelectedBg)
    }

    val topicCoverLayout: ViewGroup by lazy {
        itemView.findViewById(R.id.topicCoverLayout)
    }

    /**
     * Computed once per holder with integer division, e.g. a 1080px screen at density 3 gives
     * (1080 - 264) / 7 = 116px.
     */
    val cardWidth: Int by lazy {
        (ScreenUtils.getScreenWidth() - ResourcesUtils.dpToPx(88)) / 7
    }

    fun bindData(data: ViewItemData<Any?>?) {
        val selectTopic = data?.data as? SelectTopic
        // The width is set on both branches, so placeholder cells keep the same size as topic
        // cells.
        topicCoverLayout.layoutParams.width = cardWidth
        // A recycled holder may still carry the previous topic's listener, so it is cleared here.
        // Passing null does not reset clickability, hence the explicit isClickable = false.
        if (selectTopic == null) {
            topicCoverLayout.setOnClickListener(null)
            topicCoverLayout.isClickable = false
            showPlaceholder()
        } else {
            bindTopic(selectTopic)
        }
    }

    fun showPlaceholder() {
        topicCoverView.visibility = View.GONE
        noSelectedBg.visibility = View.VISIBLE
    }

    /**
     * Setting a non-null listener below makes the layout clickable again after an earlier
     * placeholder bind.
     */
    fun bindTopic(selectTopic: SelectTopic) {
        topicCoverView.visibility = View.VISIBLE
        noSelectedBg.visibility = View.GONE
        // Loads the cover with 4dp rounded corners and centre cropping, using the quarter-screen
        // width option.
        KKImageRequestBuilder.create(false)
            .setUriFromString(selectTopic.coverImageUrl)
            .setRoundingParam(
                KKRoundingParam.ofRadius(
                    ResourcesUtils.dpToPx(4)
                )
            )
            .setScaleType(KKScaleType.CENTER_CROP)
            .setWidthOption(ImageWidth.QUARTER_SCREEN)
            .display(topicCoverView)

        // The lambda captures this bind's selectTopic, so a tap always acts on the topic bound
        // most recently.
        topicCoverLayout.setOnClickListener {
            NavActionHandler.Builder(itemView.context, selectTopic.actionType)
                .putExtra("nav_action_triggerPage", "萌新福利")
                .execute()
            KKTracker.with(null)
                .eventName("GrowthItemClk")
                .addParam("SourceModule", "萌新福利")
                .addParam("ActivationDays", taskCard.activationDay)
                .addParam("ElementShowTxt", taskCard.action.targetTitle)
                .addParam("SubModuleStatus", taskCard.subModuleStatus)
                .addParam("SubModuleTitle", taskCard.title)
                .addParam("SubModuleType", "福利")
                .addParam("CurPage", "FindNewPage_推荐")
                .toSensor(true)
                .track()
        }
    }
}
