/*
 * Draws a seven-step check-in and reading progress row. setData checks that the list has exactly
 * seven ChildBanner items and finds the last one with status 1. It sets the progress bar from that
 * item's index and styles each step and its time label. Step views are found by 1-based tags, and
 * each step is either a dot or a labelled rectangle, depending on whether its description is
 * empty.
 */
package com.cyvetec.pay.member.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.util.dpToPxInt
import com.cyvetec.pay.comic.model.ChildBanner
import org.jetbrains.kuaikan.anko.textColor

/**
 * 签阅进度条
 */
class RewardProgressView : FrameLayout {
    /**
     * Both constructors inflate view_reward_progress into this frame, and there is no context-only
     * constructor, so an AttributeSet argument is always required.
     */
    constructor(context: Context, attHelper: AttributeSet?) : super(context, attHelper) {
        View.inflate(getContext(), R.layout.view_reward_progress, this)
    }

    constructor(
        context: Context,
        attHelper: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attHelper, defStyleAttr) {
        View.inflate(getContext(), R.layout.view_reward_progress, this)
    }

    fun setData(dataList: List<ChildBanner>) {
        // Any other size logs the count and hides the whole view.
        if (!hasSevenItems(dataList)) {
            LogUtils.trace(
                "RewardProgressView",
                "dataList size not equals 7 : " + dataList.size
            )
            visibility = GONE
            return
        }

        visibility = VISIBLE
        var progress = -1
        // Scans backwards from the end: after previous() returns item i, nextIndex() is i, so
        // progress is the index of the last status-1 item, or -1 when none has status 1. For
        // example, statuses 1,1,0,1,0,0,0 give 3.
        dataList.listIterator(dataList.size).run {
            while (hasPrevious()) {
                if (previous().status == 1) {
                    progress = nextIndex()
                    break
                }
            }
        }
        // Seven items leave six gaps, so index 3 gives (300/6+0.5).toInt() = 50 and index 6 gives
        // 100, while -1 gives -16.
        findViewById<ProgressBar>(R.id.progress).progress =
            (progress * 100f / CHECK_IN_AND_READ_DAYS + 0.5f).toInt()
        // Every step up to progress is drawn selected, even one whose own status is not 1, while
        // each time label's color follows its own item's status.
        dataList.forEachIndexed { index, data ->
            val itemView = getItemView(index)
            val itemTimeView = getItemTimeView(index)
            //已阅读或已签到
            if (index <= progress) {
                applyBannerStyle(itemView, data.description, true)
            } else {
                applyBannerStyle(itemView, data.description, false)
            }
            itemTimeView.text = data.title
            if (data.status == 1) {
                itemTimeView.textColor = ResourcesUtils.getColor(R.color.color_FFD704)
            } else {
                itemTimeView.textColor = ResourcesUtils.getColor(R.color.color_B3FFFFFF)
            }
        }
    }

    private fun applyBannerStyle(itemView: TextView, banner: String?, isYesterday: Boolean) {
        val currentParams = itemView.layoutParams as LinearLayout.LayoutParams
        var itemWidth = 0
        var itemHeight = 0
        // An empty description makes a 6dp dot with 3dp top and bottom margins, 12dp in total,
        // which matches the 12dp height of the 22dp-wide rectangle used for text.
        if (banner.isNullOrEmpty()) {
            itemWidth = 6.dpToPxInt()
            itemHeight = 6.dpToPxInt()
            currentParams.topMargin = 3.dpToPxInt()
            currentParams.bottomMargin = 3.dpToPxInt()
        } else {
            itemWidth = 22.dpToPxInt()
            itemHeight = 12.dpToPxInt()
            currentParams.topMargin = 0.dpToPxInt()
            currentParams.bottomMargin = 0.dpToPxInt()
        }
        currentParams.width = itemWidth
        currentParams.height = itemHeight
        itemView.layoutParams = currentParams
        // isYesterday picks the selected or unselected drawable; only the rectangle gets text and
        // a text color.
        if (banner.isNullOrEmpty()) {
            itemView.background =
                context.getDrawable(if (isYesterday) R.drawable.ic_reward_progress_selected_oval else R.drawable.ic_reward_progress_unselected_oval)
        } else {
            itemView.text = banner
            itemView.background =
                context.getDrawable(if (isYesterday) R.drawable.ic_reward_progress_selected_rectangle else R.drawable.ic_reward_progress_unselected_rectangle)
            itemView.textColor =
                ResourcesUtils.getColor(if (isYesterday) R.color.color_e5663c else R.color.color_white)
        }
    }

    /**
     * Tags are 1-based, so index 0 reads RewardProgressViewItem_1, and the cast fails if no child
     * carries that tag.
     */
    private fun getItemView(index: Int) = findViewWithTag<View>(TAG_KEY_ITEM + (index + 1)) as TextView

    private fun getItemTimeView(index: Int) =
        findViewWithTag<View>(TAG_KEY_ITEM_TIME + (index + 1)) as TextView

    private fun hasSevenItems(list: List<ChildBanner>): Boolean = list.size == 7

    companion object {
        const val CHECK_IN_AND_READ_DAYS = 6
        private const val TAG_KEY_ITEM = "RewardProgressViewItem_"
        private const val TAG_KEY_ITEM_TIME = "RewardProgressViewItemTime_"
    }
}
