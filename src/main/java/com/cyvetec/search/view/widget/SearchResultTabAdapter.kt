/*
 * Drives the tab strip on the search result page: a RecyclerView adapter over SearchTabBean items
 * that renders either a text tab with an indicator view or a pill-style tab, chosen by the
 * viewType field when holders are created. Selection lives in currentPosition. A tap on an
 * unselected tab updates it, reports the index through callback and rebinds every row, while
 * selectPosition changes it from code without the callback. Style setters only store values, so
 * they show on the next bind, and indicator sizes show only on holders created afterwards.
 */
package com.cyvetec.search.view.widget

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.library.businessbase.R
import com.cyvetec.library.businessbase.callback.OnResultCallback
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.libraryrecycler.adapter.BaseRecyclerAdapter
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.library.libraryrecycler.viewholder.BaseRecyclerHolder
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.library.ui.view.BorderView
import com.cyvetec.search.abtest.SearchAbTest

import kotlinx.android.extensions.LayoutContainer

import org.jetbrains.kuaikan.anko.textColor

/**
 * 搜索结果页tab适配器
 */

class SearchResultTabAdapter : BaseRecyclerAdapter<SearchTabBean>() {
    /**
     * Receives the index of a tab the user taps; it is not called by selectPosition or when the
     * tapped tab is already selected.
     */
    var callback: OnResultCallback<Int>? = null
        private set
    /**
     * Both colors start as the same value and both text sizes as 16, so until a setter changes
     * them, selected and unselected tabs differ only in bold weight and the indicator or
     * background.
     */
    private var selectedTextColor: Int = UIUtil.getColorById(R.color.color_333333)

    private var normalTextColor: Int = UIUtil.getColorById(R.color.color_333333)

    private var selectedTextSize = 16f

    private var normalTextSize = 16f

    /**
     * Indicator width and height are in dp and are converted to pixels only in HeaderVH's init, so
     * they are fixed per holder at creation.
     */
    private var indicatorWidth = 20f

    private var indicatorHeight = 4f

    // 作为指示器的上边距使用
    private var indicatorRadius = 2.5f

    /**
     * Value 2 picks the pill layout and any other value the plain tab; it is read only in
     * onCreateViewHolder, which ignores its own viewType argument.
     */
    private var viewType = 1

    /**
     * -1 means unset; this and highlightHeight must both differ from -1 for HeaderSelectedRecVH to
     * pass them instead of the colors derived from selectedTextColor.
     */
    private var highlightWidth = -1

    private var highlightHeight = -1

    fun getSelectedPosition() = currentPosition

    /**
     * Assigning this directly changes which tab binds as selected only on the next rebind;
     * selectPosition also refreshes the list.
     */
    var currentPosition = 0

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (this.viewType == 2) {
            HeaderSelectedRecVH(
                ViewHolderUtils.inflate(
                    viewGroup,
                    R.layout.search_result_tab_selected_rec
                )
            )
        } else {
            HeaderVH(ViewHolderUtils.inflate(viewGroup, R.layout.search_result_tab_view))
        }
    }

    fun setSelectedTextColor(color: Int) {
        selectedTextColor = color
    }

    fun setNormalTextColor(color: Int) {
        normalTextColor = color
    }

    fun setSelectedTextSize(size: Float) {
        selectedTextSize = size
    }

    fun setNormalTextSize(size: Float) {
        normalTextSize = size
    }

    /**
     * Read only when a HeaderVH is created, so calling this after rows exist leaves their top
     * margins unchanged.
     */
    fun setIndicatorRadius(radius: Float) {
        indicatorRadius = radius
    }

    fun setHighlightWidth(value: Int) {
        highlightWidth = value
    }

    fun setHighlightHeight(value: Int) {
        highlightHeight = value
    }

    fun setOnResultCallback(callback: OnResultCallback<Int>) {
        this.callback = callback
    }

    /**
     * Rebinds all rows so both the old and the new tab restyle; callback is not invoked.
     */
    fun selectPosition(position: Int) {
        currentPosition = position
        notifyDataSetChanged()
    }

    /**
     * Call before the adapter creates holders, because viewType is read only when a holder is
     * inflated.
     */
    fun setViewType(viewType: Int) {
        this.viewType = viewType
    }

    private inner class HeaderVH(itemView: View) : BaseRecyclerHolder(itemView),
        LayoutContainer {
        private val tabNum: TextView by bindView(R.id.mTvTabNum)

        override val containerView: View?
            get() = itemView

        init {
            // Taps on the selected tab are ignored; otherwise the position is stored before the
            // callback runs, so getSelectedPosition inside the callback already returns the new
            // index, and the full rebind clears the old tab's styling.
            itemView.setOnClickListener {
                if (currentPosition != adapterPosition) {
                    currentPosition = adapterPosition
                    callback?.onResult(currentPosition)
                    notifyDataSetChanged()
                }
            }
            UIUtil.setViewWidth(itemView.findViewById<BorderView>(R.id.mViewIndicator), UIUtil.dp2px(indicatorWidth))
            UIUtil.setViewHeight(itemView.findViewById<BorderView>(R.id.mViewIndicator), UIUtil.dp2px(indicatorHeight))
            UIUtil.setViewTopMargin(itemView.findViewById<BorderView>(R.id.mViewIndicator), UIUtil.dp2px(indicatorRadius))
        }

        override fun bind(position: Int) {
            val bean = getItem(position)
            // The number label is GONE whenever the A/B flag returns true and visible otherwise.
            tabNum.visibility = if (SearchAbTest.isSearchNumEnabled()) View.GONE else View.VISIBLE
            // Each branch sets text, weight and title color and size, so a recycled holder keeps
            // no styling from its previous position; the number label's color comes from the
            // layout.
            if (currentPosition == position) {
                itemView.findViewById<TextView>(R.id.mTvTabTitle).apply {
                    text = bean?.tabTitle
                    textColor = selectedTextColor
                    typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    textSize = selectedTextSize
                }
                itemView.findViewById<TextView>(R.id.mTvTabNum).apply {
                    text = bean?.tabNum
                    typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }
                itemView.findViewById<BorderView>(R.id.mViewIndicator).setVisibility(View.VISIBLE)
            } else {
                itemView.findViewById<TextView>(R.id.mTvTabTitle).apply {
                    text = bean?.tabTitle
                    typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    textColor = normalTextColor
                    textSize = normalTextSize
                }
                itemView.findViewById<TextView>(R.id.mTvTabNum).apply {
                    text = bean?.tabNum
                    typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
                // INVISIBLE rather than GONE keeps the indicator's space, so the row layout stays
                // the same whichever tab is selected.
                itemView.findViewById<BorderView>(R.id.mViewIndicator).setVisibility(View.INVISIBLE)
            }
        }
    }

    private inner class HeaderSelectedRecVH(v: View) : BaseRecyclerHolder(v), LayoutContainer {
        override val containerView: View?
            get() = itemView

        /**
         * Looked up once per holder, whereas HeaderVH calls findViewById on every bind.
         */
        private val titleView = itemView.findViewById<TextView>(R.id.tvTitle)

        init {
            itemView.setOnClickListener {
                if (currentPosition != adapterPosition) {
                    currentPosition = adapterPosition
                    callback?.onResult(currentPosition)
                    notifyDataSetChanged()
                }
            }
        }

        override fun bind(position: Int) {
            val bean = getItem(position)
            if (currentPosition == position) {
                titleView.apply {
                    text = bean?.tabTitle
                    textColor = selectedTextColor
                    typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    textSize = selectedTextSize
                }
                // With neither highlight value set, selectedTextColor goes through
                // limitColorBrightness with 0.1f and 0.25f to give the two background arguments;
                // setting both highlight values replaces those two arguments directly.
                if (highlightWidth != -1 && highlightHeight != -1) {
                    UIUtil.setBorderAndFillBackground(
                        itemView,
                        highlightWidth,
                        highlightHeight,
                        1.dp,
                        16.dp
                    )
                } else {
                    UIUtil.setBorderAndFillBackground(
                        itemView,
                        UIUtil.limitColorBrightness(selectedTextColor, 0.1f),
                        UIUtil.limitColorBrightness(selectedTextColor, 0.25f),
                        1.dp,
                        16.dp
                    )
                }

                // isSelected lets selector drawables or color lists in the layout follow the
                // selected state.
                itemView.isSelected = true
            } else {
                itemView.isSelected = false
                titleView.apply {
                    text = bean?.tabTitle
                    typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    textColor = normalTextColor
                    textSize = normalTextSize
                }

                // Transparent colors with the same 16 corner value clear the pill background left
                // by an earlier selected bind.
                UIUtil.setStrokeCornerBackground(
                    itemView,
                    UIUtil.getColorById(R.color.color_00000000),
                    UIUtil.getColorById(R.color.color_00000000),
                    16f
                )
            }
        }
    }
}
