/*
 * Shows a guess-you-like comic in a SearchResultComicItem built in code and opens it through the
 * presenter when tapped. bindData keeps the ViewData for the click listener set up in init;
 * onItemClick acts only if that stored payload is a SearchComic, so taps before binding, or on
 * other payloads, do nothing.
 */
package com.cyvetec.search.refactor.holder

import android.view.View
import com.cyvetec.comic.rest.model.SearchComic
import com.cyvetec.search.refactor.controller.ISearchAdapterController
import com.cyvetec.search.view.ViewData
import com.cyvetec.search.view.widget.SearchResultComicItem
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 * 搜索界面-猜你喜欢
 */
class SearchGuessLikeHolder constructor(
    controller: ISearchAdapterController?,
    itemView: View
) :
    SearchBaseViewHolder(controller, itemView) {

    private var viewData: ViewData<*>? = null 
    /**
     * The constructor throws ClassCastException unless itemView is a SearchResultComicItem, which
     * create guarantees by building one from the delegate's activity.
     */
    private val comicItem: SearchResultComicItem = itemView as SearchResultComicItem
    
    init {
        itemView.setOnClickListener { view ->
            if (TeenageAspect.isClickAllowed(view)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(view)
            onItemClick()
            TrackAspect.onViewClickAfter(view)
        }
    }

    override fun bindData(data: ViewData<*>?) {
        this.viewData = data
        val itemData = data?.data
        if (data != null && itemData is SearchComic) {
            // The ViewData's nodeName goes in as the keyword argument.
            comicItem.bindWithKeyword(itemData, data.nodeName)
        }
    }

    private fun onItemClick() {
        val itemData = viewData?.data
        if (itemData !is SearchComic) return
        val presenter = controller.presenter
        // Title, position and actionType come from the comic itself, alongside the stored
        // ViewData.
        presenter.navToCommon(viewData, itemData.title, itemData.position, itemData.actionType)
    }

    companion object {
        fun create(controller: ISearchAdapterController): SearchGuessLikeHolder {
            return SearchGuessLikeHolder(controller, SearchResultComicItem(controller.delegate.activity))
        }

    }

}
