/*
 * Binds a post item shown with a vertical image in search results. When the row holds a
 * KUniversalModel, bindData fills the title and cover and reports the item through
 * SearchTrackUtil; any other data switches the view into "more" mode. The itemView must be a
 * SearchVerticalPostItemView, since bindData casts to it.
 */
package com.cyvetec.search.refactor.holder

import android.text.TextUtils
import android.view.View
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.community.consume.feed.model.KUniversalModel
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.utils.SearchTrackUtil
import com.cyvetec.search.view.ViewData
import com.cyvetec.search.view.widget.SearchVerticalPostItemView

/**
 * @Description 竖图帖子item
 */
open class SearchPostVerticalVH(itemView: View) : SearchBaseViewHolder(itemView) {

    /**
     * A null row is skipped entirely; otherwise setMoreMode runs on every bind, true exactly when
     * the data is not a KUniversalModel.
     */
    override fun bindData(data: ViewData<*>?) {
        data?.let {
            var itemView = (itemView as SearchVerticalPostItemView)
            if (data.data is KUniversalModel) {
                val model = data.data as KUniversalModel
                // Falls back to the post summary when the title is null or empty.
                itemView.setTitle(if (TextUtils.isEmpty(model.post?.title)) model.post?.summary else model.post?.title)
                itemView.setCover(model.post?.getThumbOriginalUrl())
                trackItem(model)
            }
            itemView.setMoreMode(data.data !is KUniversalModel)
        }
    }

    /**
     * Called on every bind of a post, not from a click listener; a missing targetId is reported as
     * the literal "无".
     */
    private fun trackItem(model: KUniversalModel) {
        val targetId = model.actionModel?.targetId?.toString()?:"无"
        // The position passed here is the raw 0-based adapterPosition.
        SearchTrackUtil.reportContentClick(
            itemView,
            model,
            targetId,
            "帖子",
            adapterPosition,
            false
        )
        // After reporting, asks ISearchService, if one is routed, to unbindSearchView on this item
        // view.
        ARouter.getInstance().navigation(ISearchService::class.java)?.unbindSearchView(itemView)
    }
}
