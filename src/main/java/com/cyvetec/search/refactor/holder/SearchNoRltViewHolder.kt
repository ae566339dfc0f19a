/*
 * Shows the placeholder image for an empty search result. The row's Int data picks between two
 * drawables, and the static create inflates the layout from the controller's activity.
 */
package com.cyvetec.search.refactor.holder

import android.view.View
import android.widget.ImageView
import com.cyvetec.library.search.R
import com.cyvetec.search.refactor.controller.ISearchAdapterController
import com.cyvetec.search.view.ViewData

/**
 * @Description 无搜索结果
 */
class SearchNoRltViewHolder(
    adapterController: ISearchAdapterController,
    itemView: View
) :
    SearchBaseViewHolder(adapterController, itemView) {
    private val noResultImage: ImageView = itemView.findViewById(R.id.image_no_result)

    /**
     * Non-Int data is ignored; data equal to 1 shows the no-topic image, and any other Int shows
     * the generic no-result image.
     */
    override fun bindData(viewData: ViewData<*>) {
        if (viewData.data !is Int) {
            return
        }
        val type = viewData.data as? Int
        if (type == null || 1 != type) {
            noResultImage.setImageResource(R.drawable.ic_search_no_result)
        } else {
            noResultImage.setImageResource(R.drawable.ic_search_no_topic_result)
        }
    }

    companion object {
        fun create(adapterController: ISearchAdapterController): SearchNoRltViewHolder {
            // Inflates with a null root, so no parent layout params are built for the root view at
            // this point.
            val itemView = View.inflate(
                adapterController.delegate.activity,
                R.layout.listitem_search_no_topic_result,
                null
            )
            return SearchNoRltViewHolder(
                adapterController, itemView
            )
        }
    }
}
