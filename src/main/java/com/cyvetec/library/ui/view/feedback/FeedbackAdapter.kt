/*
 * Feeds a RecyclerView of FeedbackItemData rows, choosing a one-line holder when a row's subtitle
 * is empty and a two-line holder otherwise. setItems supplies the rows, and setOnItemClickListener
 * supplies the callback that each tapped row is passed to. Binding also picks a top, middle or
 * bottom background by position. getMaxHeight derives a height cap from the first five rows.
 */
package com.cyvetec.library.ui.view.feedback

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.ui.R
import com.cyvetec.library.ui.holder.NoSupportHolder
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

import org.jetbrains.kuaikan.anko.backgroundResource

/**
 * Feedback 多级RecyclerView Adapter
 */
class FeedbackAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Both heights are read once, when the companion is initialized, so Global.getContext() must
     * already return a usable context by then.
     */
    companion object {

        /**
         * 最多显示MAX_LINE_COUNT行
         */
        private const val MAX_LINE_COUNT = 5

        private const val VIEW_TYPE_SINGLE_TEXT = 1

        private const val VIEW_TYPE_DOUBLE_TEXT = 2

        /**
         * 单行文字Item高度
         */
        private val SINGLE_TEXT_HEIGHT = Global.getContext().resources.getDimensionPixelSize(R.dimen.feedback_single_text_item_height)
        /**
         * 双行文字Item高度
         */
        private val DOUBLE_TEXT_HEIGHT = Global.getContext().resources.getDimensionPixelSize(R.dimen.feedback_double_text_item_height)

    }

    override fun getItemViewType(position: Int): Int {
        // An out-of-range position yields a null row, which is not equal to true, so that row gets
        // the two-line type.
        return if (getItem(position)?.isSingleLine() == true)
            VIEW_TYPE_SINGLE_TEXT
        else
            VIEW_TYPE_DOUBLE_TEXT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = when (viewType) {
            VIEW_TYPE_SINGLE_TEXT -> SingleTextHolder.create(parent)
            VIEW_TYPE_DOUBLE_TEXT -> DoubleTextHolder.create(parent)
            else -> NoSupportHolder.create(parent)
        }
        // The listener is set once per holder and looks the row up by holder.adapterPosition at
        // click time; a NO_POSITION of -1 finds no row and skips the callback. The handler returns
        // before any tracking whenever TeenageAspect.isClickAllowed reports true.
        holder.itemView.setOnClickListener {
            if (TeenageAspect.isClickAllowed(it)) return@setOnClickListener
            TrackAspect.onViewClickBefore(it)
            val item = getItem(holder.adapterPosition)
            if (item != null) {
                mOnItemClickListener(item)
            }
            TrackAspect.onViewClickAfter(it)
        }
        return holder
    }

    private var mItems: List<FeedbackItemData<out IMenuItem>>? = null

    private var mOnItemClickListener: (FeedbackItemData<out IMenuItem>) -> Boolean = { _ ->

        true
    }

    fun setItems(data: List<FeedbackItemData<out IMenuItem>>?) {
        // Only the reference is replaced; no notify call is made here.
        mItems = data
    }

    fun setOnItemClickListener(onItemClicked: (FeedbackItemData<out IMenuItem>) -> Boolean): FeedbackAdapter {
        this.mOnItemClickListener = onItemClicked
        return this
    }

    override fun getItemCount(): Int {
        return mItems?.size ?: 0
    }

    private fun getItem(position: Int): FeedbackItemData<out IMenuItem>? {
        val count = itemCount
        // The count check also guarantees that mItems is non-null, which lets the !! below hold.
        if (count > 0 && position >= 0 && position < count) {
            return mItems!![position]
        }
        return null
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        getItem(position)?.let {
            if (holder is SingleTextHolder) {
                holder.refresh(it)
            } else if (holder is DoubleTextHolder) {
                holder.refresh(it)
            } else if (LogUtils.isEnabled) {
                LogUtils.error("error holder: ${holder::class.java.name}")
            }
            holder.itemView.setItemBackground(position)
        }
    }

    private fun View.setItemBackground(position: Int) {
        // Position 0 is tested first, so a one-row list gets the top background; a list of three
        // gets top, mid, bottom.
        backgroundResource =
            when {
                position == 0 -> R.drawable.bg_feedback_menu_item_top
                position == itemCount - 1 -> R.drawable.bg_feedback_menu_item_bottom
                else -> R.drawable.bg_feedback_menu_item_mid
            }
    }

    /**
     * 获取多少行列表的最大高度
     */
    fun getMaxHeight(): Int {
        // Fewer than MAX_LINE_COUNT rows returns 0. Otherwise, four one-line rows of 100 px and a
        // two-line fifth of 150 px give 400 + 150 * 2 / 3 = 500, using integer division.
        if (itemCount < MAX_LINE_COUNT) return 0
        var height = 0
        for (index in 0 until MAX_LINE_COUNT) {
            val itemHeight = if (mItems!![index].isSingleLine()) {
                SINGLE_TEXT_HEIGHT
            } else {
                DOUBLE_TEXT_HEIGHT
            }
            //最后一行只显示三分之二的Item
            height += if (index == MAX_LINE_COUNT - 1) {
                itemHeight * 2 / 3
            } else {
                itemHeight
            }
        }
        return height
    }

    class FeedbackItemData<T : IMenuItem>(var isHeader: Boolean = false, var data: T? = null) {
        fun isSingleLine(): Boolean {
            // TextUtils.isEmpty treats a null subtitle, or null data, as empty, so such rows count
            // as one-line.
            return TextUtils.isEmpty(data?.getSubtitle())
        }
    }

}
