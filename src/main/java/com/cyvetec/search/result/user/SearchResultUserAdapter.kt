/*
 * Adapter for the user result list. Each row is a SearchResultUserListVH. Near the end of the
 * list, the load-more callback posts an event through the event processor rather than fetching
 * data itself.
 */
package com.cyvetec.search.result.user

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.arch.rv.BaseArchAdapter
import com.cyvetec.library.arch.rv.BaseArchViewHolder
import com.cyvetec.search.result.SearchResultActionEvent
import com.cyvetec.search.result.SearchResultUser

class SearchResultUserAdapter : BaseArchAdapter<SearchResultUserProvider>() {

    companion object {}

    init {
        setLoadMoreCallback(4) {
            val sinceId = dataProvider?.since
            // A since value of -1 on the provider suppresses the event. Null, 0 or any other value
            // posts RESULT_LOAD_MORE_USER.
            if (sinceId == null || sinceId != -1L) {
                eventProcessor?.postAction(SearchResultActionEvent.RESULT_LOAD_MORE_USER, null)
            }
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createUserViewHolder(parent, viewType)
    }

    fun createUserViewHolder(parent: ViewGroup, viewType: Int): BaseArchViewHolder<SearchResultUser> {
        return SearchResultUserListVH.create(parent)
    }
}
