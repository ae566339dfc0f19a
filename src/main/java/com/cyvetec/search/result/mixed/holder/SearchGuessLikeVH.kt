/*
 * A list holder that shows a search comic in a SearchResultComicItem row and passes row clicks to
 * its presenter. The presenter is created in initArchBinding, and the presenter is what calls
 * bindGuessLike when data arrives.
 */
package com.cyvetec.search.result.mixed.holder

import android.view.ViewGroup

import com.cyvetec.comic.rest.model.SearchComic
import com.cyvetec.library.search.R
import com.cyvetec.search.view.widget.SearchResultComicItem

class SearchGuessLikeVH(parent: ViewGroup, holderResId: Int) : BaseSearchHolder<SearchComic>(parent, holderResId),ISearchGuessLikeVH {

    companion object {
        fun create(parent: ViewGroup): SearchGuessLikeVH {
            return SearchGuessLikeVH(parent, R.layout.listitem_search_guess_like)
        }
    }

    lateinit var present: ISearchGuessLikeVHPresent

    init {
        // Clicks are only forwarded when the inflated root view is itself a SearchResultComicItem.
        if (itemView is SearchResultComicItem) {
            (itemView as SearchResultComicItem).setOnItemClickListener(object : SearchResultComicItem.OnItemClickListener {
                override fun onItemClick() {
                    // Needs initArchBinding to have assigned present before any click.
                    present.onItemClick()
                }
            })
        }
    }

    override fun bindGuessLike(comic: SearchComic?) {
        if (comic==null) return
        // A null comic leaves the row showing whatever it was last bound to.
        itemView.findViewById<SearchResultComicItem>(R.id.mComicItem).bindWithKeyword(comic,"猜你喜欢")
    }

    override fun initArchBinding() {
        super.initArchBinding()
        // creates the presenter and wires it to this holder
        SearchGuessLikeVH_arch_binding(this)
    }

}
