/*
 * A reusable row view that fills its child views through chained setters, each of which looks up
 * its child by id on every call and returns this. Clicking the whole row calls the listener's
 * onMoreClick, and clicking the approve button calls onRankClick. Both handlers read the listener
 * field only when clicked, so setListener and setApproveButton may be called in either order.
 * setEmptyState switches between the empty-state texts and the rank content, and it overwrites
 * visibility that the other setters have already set, so whichever call runs last decides what
 * shows.
 */
package com.cyvetec.comic.business.contribution.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.cyvetec.comic.business.contribution.interactive.IOnClickListener
import com.cyvetec.comic.business.contribution.interactive.InteractiveButton
import com.cyvetec.comic.business.contribution.interactive.InteractiveController
import com.cyvetec.comic.business.contribution.interactive.InteractiveParam
import com.cyvetec.library.businessbase.R
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.view.BaseRelativeLayout
import org.jetbrains.kuaikan.anko.backgroundResource

class ContributionEntranceItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseRelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Shared by the row click handler and the approve button handler; while it is null, both
     * clicks do nothing.
     */
    private var listener: IContributionEntranceClickListener? = null

    /**
     * The setters below look up their child ids in this layout.
     */
    override fun layoutId(): Int {
        return R.layout.view_contribution_entrance_item
    }

    /**
     * Nothing is cached here; each setter calls findViewById every time it runs.
     */
    override fun findViews() {

    }

    override fun setAttrs(attrs: AttributeSet?) {

    }

    /**
     * Built once, so calling setListener again attaches the same instance; it reads listener when
     * the row is clicked.
     */
    private val clickListener = View.OnClickListener {
        listener?.onMoreClick()
    }

    private fun bindClickListener() {
        setOnClickListener(clickListener)
    }

    /**
     * The row click handler is attached even when listener is null; clicks then do nothing until a
     * listener is set.
     */
    fun setListener(listener: IContributionEntranceClickListener?): ContributionEntranceItemView {
        this.listener = listener
        bindClickListener()
        return this
    }

    fun setRankTitle(title: String?): ContributionEntranceItemView {
        findViewById<KKTextView>(R.id.contribution_rank_title).text = title
        return this
    }

    /**
     * Visibility is reset to VISIBLE first so that a reused view hidden by an earlier null
     * reappears. Examples: null hides the view, 0 shows the "none" string, and 7 is formatted into
     * the rank string.
     */
    fun setRankNumber(rank: Long?): ContributionEntranceItemView {
        findViewById<KKTextView>(R.id.contribution_rank_number).visibility = View.VISIBLE
        when {
            rank == null -> findViewById<KKTextView>(R.id.contribution_rank_number).visibility =
                View.GONE
            rank == 0L -> findViewById<KKTextView>(R.id.contribution_rank_number).text =
                UIUtil.getStringById(R.string.contribution_entrance_rank_num_none)
            else -> findViewById<KKTextView>(R.id.contribution_rank_number).text =
                UIUtil.getFormattedString(R.string.contribution_entrance_rank_num, rank)
        }
        return this
    }

    /**
     * A null or empty tag also drops the background, so no empty pill is drawn.
     */
    fun setRankTag(tag: String?): ContributionEntranceItemView {
        findViewById<KKTextView>(R.id.contribution_rank_tag).text = tag
        if (TextUtils.isEmpty(tag)) {
            findViewById<KKTextView>(R.id.contribution_rank_tag).background = null
        } else {
            findViewById<KKTextView>(R.id.contribution_rank_tag).backgroundResource = R.drawable.bg_tag_fff0e7
        }
        return this
    }

    fun setUpdateTime(updateTime: String?): ContributionEntranceItemView {
        findViewById<KKTextView>(R.id.contribution_update_time).text = updateTime
        return this
    }

    /**
     * Null and 0 both hide the view; any other value, such as 12345, is spaced by
     * formatNumberWithSpace before it goes into the approve string.
     */
    fun setApproveNumber(approve: Long?): ContributionEntranceItemView {
        if(approve == null || approve == 0L) {
            findViewById<KKTextView>(R.id.contribution_rank_approve_number).visibility = View.GONE
            return this
        }
        findViewById<KKTextView>(R.id.contribution_rank_approve_number).visibility = View.VISIBLE
        findViewById<KKTextView>(R.id.contribution_rank_approve_number).text =
            UIUtil.getFormattedString(
                R.string.contribution_entrance_approve_num,
                UIUtil.formatNumberWithSpace(
                    approve,
                    false
                )
            )
        return this
    }

    /**
     * Normal and selected states get the same icon and text, so selecting the button does not
     * change how it looks.
     */
    fun setApproveButton(
        resId: String?,
        approveNums: String?,
        interactiveParam: InteractiveParam
    ):ContributionEntranceItemView {
        if (TextUtils.isEmpty(approveNums)) {
            // INVISIBLE rather than GONE, so the button still takes up layout space.
            findViewById<InteractiveButton>(R.id.contribution_approve_btn).visibility = View.INVISIBLE
        } else {
            findViewById<InteractiveButton>(R.id.contribution_approve_btn).visibility = View.VISIBLE
        }
        findViewById<InteractiveButton>(R.id.contribution_approve_btn)
            .setNormalIcon(resId)
            .setSelectedIcon(resId)
            .setNormalText(approveNums)
            .setSelectedText(approveNums)
            .setController(
                InteractiveController.create(
                    findViewById<InteractiveButton>(R.id.contribution_approve_btn).type,
                    context,
                    interactiveParam
                )
            )
            .bindListener(object : IOnClickListener {
                override fun onClick() {
                    // The approve button reports onRankClick, not the row's onMoreClick.
                    listener?.onRankClick()
                }

            })
        // Resets the selection after setup so the button always starts unselected.
        findViewById<InteractiveButton>(R.id.contribution_approve_btn).isSelected = false
        return this
    }

    /**
     * true shows only the two empty texts; false shows the rank container, tag, update time and
     * approve number, including any that setApproveNumber hid.
     */
    fun setEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            findViewById<KKTextView>(R.id.contribution_empty_title).visibility = View.VISIBLE
            findViewById<KKTextView>(R.id.contribution_empty_sub_title).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.contribution_rank_container).visibility = View.GONE
            findViewById<KKTextView>(R.id.contribution_rank_tag).visibility = View.GONE
            findViewById<KKTextView>(R.id.contribution_update_time).visibility = View.GONE
            findViewById<KKTextView>(R.id.contribution_rank_approve_number).visibility = View.GONE
        } else {
            findViewById<KKTextView>(R.id.contribution_empty_title).visibility = View.GONE
            findViewById<KKTextView>(R.id.contribution_empty_sub_title).visibility = View.GONE
            findViewById<LinearLayout>(R.id.contribution_rank_container).visibility = View.VISIBLE
            findViewById<KKTextView>(R.id.contribution_rank_tag).visibility = View.VISIBLE
            findViewById<KKTextView>(R.id.contribution_update_time).visibility = View.VISIBLE
            findViewById<KKTextView>(R.id.contribution_rank_approve_number).visibility = View.VISIBLE
        }
    }
}
