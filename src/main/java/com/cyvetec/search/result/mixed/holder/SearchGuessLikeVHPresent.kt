/*
 * A presenter for the guess-like holder that pushes bound data to the view, turns a click into a
 * navigation action and keeps the favourite flag in step with topic events. init fills in view
 * through the binding class, so view stays null until init runs.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.comic.event.FavTopicEvent
import com.cyvetec.comic.rest.model.SearchComic
import com.cyvetec.library.arch.rv.BaseArchHolderPresent
import com.cyvetec.search.result.ActionItem
import com.cyvetec.search.result.SearchActionPresenter
import com.cyvetec.search.result.mixed.SearchResultMixedAdapter
import com.cyvetec.search.result.mixed.SearchResultMixedProvider

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchGuessLikeVHPresent : BaseArchHolderPresent<SearchComic,SearchResultMixedAdapter,SearchResultMixedProvider>(), ISearchGuessLikeVHPresent {

    var view:ISearchGuessLikeVH?=null

    override fun onDataBound() {
        super.onDataBound()
        if (data==null) return
        view?.bindGuessLike(data)
    }
    override fun onItemClick() {
        SearchActionPresenter.navToCommon(
                ActionItem.create<ParcelableNavActionModel?>(context).withType(adapter.getItemViewType(adapterPosition))
                        .withProvider(dataProvider).withPayload(data?.actionType),
                "",
                data?.title
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTopicFavEvent(event: FavTopicEvent?) {
        if (event == null) {
            return
        }
        val topicIds = event.getTopicIds() ?: return
        // Only the first matching id is applied. For example, with ids [3, 7] and a data id of 7,
        // id 3 is skipped, then the flag is set from the event, the row is rebound and the loop
        // returns.
        for (topicId in topicIds) {
            if (topicId != data?.id) {
                continue
            } else {
                data?.is_favourite = event.isFavorite
            }
            view?.bindGuessLike(data)
            return
        }
    }

    override fun init() {
        super.init()
        // connects this presenter to its holder's view
        SearchGuessLikeVHPresent_arch_binding(this)
    }
}
