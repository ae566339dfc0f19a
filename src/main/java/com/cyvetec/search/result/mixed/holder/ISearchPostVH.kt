/*
 * View contract for the post block. It binds tag strings and post item rows, with a flag saying
 * whether more posts exist.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.library.arch.rv.ViewItemData

/**
 * 帖子VH
 */
interface ISearchPostVH {

    fun bindPostTags(tags: List<String>)

    /**
     * hasMore travels with the items, so the view receives both in the same call.
     */
    fun bindPostItems(postItems: List<ViewItemData<*>>, hasMore: Boolean)

    fun scrollToPost(position: Int)

    val postTitle: String?
}
