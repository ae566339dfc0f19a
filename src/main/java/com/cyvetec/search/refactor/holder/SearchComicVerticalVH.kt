/*
 * Fills a SearchTopicItemView with a SearchComic's title, comic count, formatted favourite count
 * and vertical cover, then reports a content click and unbinds the view through ISearchService.
 * Only SearchComic payloads are handled; a null ViewData or any other payload leaves the view
 * untouched.
 */
package com.cyvetec.search.refactor.holder

import android.view.View
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.rest.model.SearchComic
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.search.R
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.utils.SearchTrackUtil
import com.cyvetec.search.view.ViewData
import com.cyvetec.search.view.widget.SearchTopicItemView

/**
 * 搜索界面-垂直样式的内容组件
 *
 */
open class SearchComicVerticalVH(itemView: View) : SearchBaseViewHolder(itemView) {

    override fun bindData(data: ViewData<*>?) {
        data?:return
        // This cast throws ClassCastException if the holder was built around any other view type.
        val topic = itemView as SearchTopicItemView
        when (data.data) {
            is SearchComic -> {
                val searchItem = data.data as SearchComic
                topic.setTitle(searchItem.title)
                topic.setSubtitle(UIUtil.getFormattedString(R.string.search_update_comic, searchItem.comics_count))
                topic.setRightBottomText(
                        UIUtil.getFormattedString(
                                R.string.search_fav_count,
                                UIUtil.formatCountWithOptionalSpace(searchItem.favourite_count.toLong())
                        )
                )
                topic.loadCover(searchItem.vertical_image_url, 4.dp)
                topic.setSubtitleMarginBottom(0)
                // Runs on every bind of a SearchComic, not on a tap.
                trackAndRoute(searchItem)
            }
        }
    }

    private fun trackAndRoute(searchItem: SearchComic) {
        
        // The comic id as text, the label "专题" and the current adapter position go to the tracker
        // along with the item view.
        SearchTrackUtil
                .reportContentClick(
                itemView,
                searchItem,
                searchItem.id.toString(),
                "专题",
            adapterPosition
        )
        
        // The service is looked up through ARouter each time this runs.
        ARouter.getInstance().get(ISearchService::class.java).unbindSearchView(itemView)
    }

}
