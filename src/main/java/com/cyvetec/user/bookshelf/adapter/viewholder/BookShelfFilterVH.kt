/*
 * Shows one shelf filter as a bold label, a selection icon and a summary chip, all driven by a
 * BookShelfFilterModel. bindModel stores the model and copies its text, selected, enabled and
 * subText onto the views, then reports the filter to the tracker service. The click listener set
 * up in init works on that same stored model: it hides the summary, turns enabled off and drops
 * subText, then calls filterCallback. Before any bind the model is null, so a click only hides the
 * summary and fires the callback.
 */
package com.cyvetec.user.bookshelf.adapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.comic.bookshelf.R
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.user.bookshelf.api.IBookShelfServiceManager
import com.cyvetec.user.bookshelf.model.BookShelfFilterModel

class BookShelfFilterVH(itemView: View)
    : RecyclerView.ViewHolder(itemView) {

    private val tvFilter: TextView by bindView(R.id.tv_filter)
    private val ivFilter: ImageView by bindView(R.id.iv_filter)
    private val filterSummary: KKTextView by bindView(R.id.filter_summary)

    /**
     * Kept from the last bindModel so the click listener mutates the object the adapter holds;
     * only binding can replace it.
     */
    var model: BookShelfFilterModel? = null
        private set
    var filterCallback: (() -> Unit)? = null

    init {
        // Clicking clears the active filter summary
        itemView.setOnClickListener {
            val filterModel = model
            filterSummary.isVisible = false
            filterModel?.enabled = false
            filterModel?.subText = null
            filterCallback?.invoke()
        }
    }

    fun bindModel(model: BookShelfFilterModel) {
        this.model = model
        tvFilter.text = model.text ?: ""
        tvFilter.paint.isFakeBoldText = true
        tvFilter.isSelected = model.selected
        ivFilter.isSelected = model.selected
        filterSummary.isVisible = model.enabled
        filterSummary.text = model.subText ?: ""
        // Without an index the summary gets the default rounded yellow background
        if (model.index == null) {
            val bgColor = ResourcesUtils.getColor(R.color.color_FFE120)
            filterSummary.background = UIUtil.createRoundedDrawable(bgColor, bgColor, 0,
                3.dp)
        }

        IBookShelfServiceManager.getIBookShelfTrackerService()?.trackFilter(itemView, model)
    }
}
