/*
 * Binds a FeedbackItemData wrapping an IMenuItem into mSingleTextItemView, which subclasses must
 * assign; while it is null, refresh does nothing. Header rows show a left arrow with no margin and
 * no right icon. Other rows show the item's own left icon, and a right arrow only when the item
 * has a child item. The title is set in both cases.
 */
package com.cyvetec.library.ui.view.feedback

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.ui.R

open class BaseTextHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Assigned by subclasses in their init blocks; the private helpers dereference it only after
     * refresh has checked it for null.
     */
    protected var mSingleTextItemView: FeedbackSingleTextItemView? = null

    open fun refresh(data: FeedbackAdapter.FeedbackItemData<out IMenuItem>?) {
        if (data == null || data.data == null || mSingleTextItemView == null) {
            return
        }
        val item: IMenuItem = data.data!!
        val isHeader: Boolean = data.isHeader
        // header Item
        if (isHeader) {
            refreshHeaderItemView()
        } else {
            refreshLeftIcon(item)
            refreshRightIcon(item)
        }
        mSingleTextItemView!!.setText(item.getTitle())
    }

    private fun refreshLeftIcon(item: IMenuItem) {
        // The margin is reset on each bind because refreshHeaderItemView sets it to 0 and holders
        // are reused.
        mSingleTextItemView!!.setLeftIconMarginRight(
            mSingleTextItemView!!.resources.getDimensionPixelSize(
                R.dimen.dimens_6dp
            )
        )
        var isSetIcon = false
        //set left icon
        if (item.getIconResId() != null && item.getIconResId() != 0) {
            mSingleTextItemView!!.setLeftIconVisibility(View.VISIBLE)
            mSingleTextItemView!!.setLeftIcon(item.getIconResId()!!)
            isSetIcon = true
        }
        // When both a resource id and a URL are present, both setters run and the URL is applied
        // last.
        if (!TextUtils.isEmpty(item.getIconUrl())) {
            mSingleTextItemView!!.setLeftIconVisibility(View.VISIBLE)
            mSingleTextItemView!!.setLeftIcon(item.getIconUrl())
            isSetIcon = true
        }
        // Hidden explicitly so that a reused holder does not keep a previous row's icon.
        if (!isSetIcon) {
            mSingleTextItemView!!.setLeftIconVisibility(View.GONE)
        }
    }

    private fun refreshRightIcon(item: IMenuItem) {
        if (item.getChildItem() == null) {
            mSingleTextItemView!!.setRightIconVisibility(View.GONE)
        } else {
            mSingleTextItemView!!.setRightIconVisibility(View.VISIBLE)
            mSingleTextItemView!!.setRightIcon(R.drawable.feedback_item_right_arrow)
        }
    }

    private fun refreshHeaderItemView() {
        mSingleTextItemView!!.setRightIconVisibility(View.GONE)
        mSingleTextItemView!!.setLeftIconVisibility(View.VISIBLE)
        mSingleTextItemView!!.setLeftIcon(R.drawable.feedback_item_left_arrow)
        mSingleTextItemView!!.setLeftIconMarginRight(0)
    }
}
