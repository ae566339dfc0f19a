/*
 * Shows the shelf's recommendation section: a title, a close button and a three-column grid of
 * cards filled from the model's recommendResponse. The grid adapter is built once in init with the
 * same provider, and each bind swaps its items instead of creating a new adapter. Tapping close
 * posts ACTION_CLOSE_RECOMMEND to the event processor and then calls callback. Each bind also
 * reports the section to the tracker with a ref string made from the provider's current filter
 * names.
 */
package com.cyvetec.user.bookshelf.adapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.comic.bookshelf.R
import com.cyvetec.library.arch.event.BaseEventProcessor
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.user.bookshelf.adapter.BookShelfRecommendAdapter
import com.cyvetec.user.bookshelf.api.IBookShelfServiceManager
import com.cyvetec.user.bookshelf.event.BookShelfEvent
import com.cyvetec.user.bookshelf.model.BookShelfModel
import com.cyvetec.user.bookshelf.provider.BookShelfProvider

class BookShelfRecommendVH(itemView: View,
                           private val provider: BookShelfProvider?,
                           private val eventProcessor: BaseEventProcessor?)
    : RecyclerView.ViewHolder(itemView) {

    private val tvTitle: TextView by bindView(R.id.tv_title)
    private val ivClose: ImageView by bindView(R.id.iv_close)
    private val rvRecommend: RecyclerView by bindView(R.id.rv_recommend)

    private var adapter: BookShelfRecommendAdapter? = null

    var callback: (() -> Unit) ?= null

    init {
        ivClose.setOnClickListener {
            eventProcessor?.postAction(BookShelfEvent.ACTION_CLOSE_RECOMMEND, 1)
            callback?.invoke()
        }

        initRecyclerView()
    }

    private fun initRecyclerView() {
        adapter = BookShelfRecommendAdapter(provider)
        rvRecommend.layoutManager = GridLayoutManager(itemView.context, 3)
        rvRecommend.adapter = adapter
        rvRecommend.isFocusableInTouchMode = false
        rvRecommend.requestFocus()
    }

    fun bind(model: BookShelfModel?) {
        tvTitle.text = model?.recommendResponse?.title ?: ""
        // The title falls back to empty, but a null list leaves the grid showing the items from
        // the previous bind.
        model?.recommendResponse?.list?.apply {
            adapter?.replaceItems(this)
        }

        reportExposure(model)
    }

    private fun reportExposure(model: BookShelfModel?) {
        val categoryName = provider?.getCategoryName()
        val sortName = provider?.getSortName()
        val priceName = provider?.getPriceName()
        val statusName = provider?.getStatusName()
        // String templates turn nulls into text, so with no provider the ref is
        // "null-null-null-null".
        val ref = "$categoryName-$sortName-$priceName-$statusName"

        IBookShelfServiceManager.getIBookShelfTrackerService()?.trackCoverShow(itemView, ivClose, ref, model)

    }
}
