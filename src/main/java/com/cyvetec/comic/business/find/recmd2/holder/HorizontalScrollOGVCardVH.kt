/*
 * Declares a horizontal scroll card holder that reuses BaseHorizontalScrollCardVH. It supplies
 * only its own layout resource and, through createAdapter, a ScrollCardOGVAdapter.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.view.View
import androidx.annotation.LayoutRes
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.adapter.BaseScrollCardAdapter
import com.cyvetec.comic.business.find.recmd2.adapter.ScrollCardOGVAdapter
import com.cyvetec.library.client.homefind.R

class HorizontalScrollOGVCardVH(
    container: IKCardContainer,
    context: Context,
    itemView: View
) : BaseHorizontalScrollCardVH(
    container,
    context,
    itemView
) {
    companion object {
        @LayoutRes var layoutRes: Int = R.layout.listitem_find2_horizontal_scroll_ogv
    }

    /**
     * Builds a new ScrollCardOGVAdapter for the container it is given on each call.
     */
    override fun createAdapter(container: IKCardContainer): BaseScrollCardAdapter= ScrollCardOGVAdapter(container)

}
