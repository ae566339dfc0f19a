/*
 * Feed view holder for search whose items always span the full row.
 */
package com.cyvetec.search

import android.view.View
import com.cyvetec.community.consume.feed.uilist.holder.BaseKUModelHolder

class SearchTempKUModelHolder(itemView: View) : BaseKUModelHolder(itemView) {
    override val isFullSpan: Boolean
        get() = true
}
