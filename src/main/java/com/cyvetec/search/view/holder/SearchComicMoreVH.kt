/*
 * Draws the trailing "more" tile of a horizontal comic row, whose bound data is the row's comic
 * count. bindData picks a left or right arrow by position and maps the count to a tile width. It
 * hides the tile for counts it does not handle. Every tap calls the callback's onMoreClick.
 */
package com.cyvetec.search.view.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import butterknife.BindView
import butterknife.ButterKnife

import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.search.R
import com.cyvetec.library.search.R2
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.search.view.adapter.BaseSearchItemVH
import com.cyvetec.search.view.adapter.SearchHorizontalItemAdapter

import org.jetbrains.kuaikan.anko.imageResource

class SearchComicMoreVH(itemView: View, callback: SearchHorizontalItemAdapter.OnClickCallback<Any>)
    : BaseSearchItemVH<Int>(itemView) {

    companion object {
        /**
         * Widths are converted to pixels once, when the companion object is first initialized;
         * medium and large are both 134dp.
         */
        private val smallWidth = ResourcesUtils.dpToPx(88.toFloat())
        private val mediumWidth = ResourcesUtils.dpToPx(134.toFloat())
        private val largeWidth = ResourcesUtils.dpToPx(134.toFloat())

        fun create(parent: ViewGroup, callback: SearchHorizontalItemAdapter.OnClickCallback<Any>): SearchComicMoreVH {
            return SearchComicMoreVH(ViewHolderUtils.inflate(parent, R.layout.item_search_comic_more), callback)
        }
    }

    init {
        ButterKnife.bind(this, itemView)
        itemView.setOnClickListener { callback.onMoreClick() }
    }

    @BindView(R2.id.iv_more)
    lateinit var mIvMore: ImageView

    override fun bindData(position: Int, viewItemData: ViewItemData<*>) {
        super.bindData(position, viewItemData)

        // Position 1 gets the left-pointing arrow; any other position gets the right one.
        mIvMore.imageResource = if (position == 1) R.drawable.ic_search_more_left
        else R.drawable.ic_search_more_right

        // Item width depends on the number of comics in the row; unknown counts hide the item
        val width = getData()?.let {
            // Example: a count of 4 maps to 134dp, while a count of 2 or a null item maps to 0,
            // which hides the tile.
            when (it) {
                3 -> smallWidth
                4 -> mediumWidth
                5, 6, 7 -> largeWidth
                else -> 0
            }
        } ?: 0

        if (width == 0) {
            itemView.visibility = View.GONE
        } else {
            // Resizing is posted to the view's message queue, so it runs after this bind returns.
            // 33dp and the chosen width are passed to setViewSize.
            itemView.post {
                UIUtil.setViewSize(itemView, UIUtil.dpToPx(33f), width)
            }
            // Visibility is reset on each bind because a recycled holder may still be GONE from an
            // earlier unsupported count.
            itemView.visibility = View.VISIBLE
        }
    }

}
