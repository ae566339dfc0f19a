/*
 * Holder with no binding logic for the separator row in author results; create inflates its fixed
 * layout.
 */
package com.cyvetec.search.view.adapter

import android.view.ViewGroup
import com.cyvetec.library.arch.rv.BaseArchViewHolder
import com.cyvetec.library.search.R

/**
 * 搜索结果 作者 分隔群
 */

class SearchAuthorTagVH(parent: ViewGroup, layoutResId: Int) : BaseArchViewHolder<Any>(parent, layoutResId) {

    companion object {
        fun create(parent: ViewGroup): SearchAuthorTagVH {
            return SearchAuthorTagVH(parent, R.layout.listitem_search_result_author_tag)
        }
    }
}
