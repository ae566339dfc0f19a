/*
 * Presenter for the game row: it forwards the bound item's game to the holder and opens the game
 * page for the first game on click.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.comic.rest.model.API.search.GameItem
import com.cyvetec.library.arch.rv.BaseArchHolderPresent
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.search.result.ActionItem
import com.cyvetec.search.result.MixedContentBean
import com.cyvetec.search.result.SearchActionPresenter
import com.cyvetec.search.result.mixed.SearchResultMixedAdapter
import com.cyvetec.search.result.mixed.SearchResultMixedProvider

class SearchGameVHPresent : BaseArchHolderPresent<MixedContentBean, SearchResultMixedAdapter,
        SearchResultMixedProvider>(), ISearchGameVHPresent {

    override fun onItemClick(position: Int) {
        // The position argument is not read; the first entry of the bound game list is the
        // payload, and nothing happens when there is none.
        Utility.getOrNull(data?.game?.gameList, 0)?.let {
            val action = ActionItem.create<GameItem?>(context).withPayload(it).withType(4).withProvider(dataProvider)
            SearchActionPresenter.navToGamePage(action)
        }
    }

    override fun onDataBound() {
        super.onDataBound()
        gameHolder?.bindGame(data?.game)
    }

    // Injects the bound holder view into this presenter
    override fun init() {
        super.init()
        SearchGameVHPresent_arch_binding(this)
    }

    /**
     * Set by init through the arch binding; it is null if the holder is not a SearchGameVH.
     */
    var gameHolder: ISearchGameVH? = null
}
