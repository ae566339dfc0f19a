/*
 * Lets the home-find feed build the app module's horizontal card. getCardType maps a data type to
 * a view type, and createViewHolder turns that view type into a HorizontalSubVH inflated into the
 * parent. HorizontalSubVH.layoutRes is the key the two methods share.
 */
package com.cyvetec.modularization.provider.impl

import android.content.Context
import android.view.ViewGroup
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.KCardVHManager
import com.cyvetec.comic.business.find.recmd2.holder.ICardVH
import com.cyvetec.library.client.homefind.api.provider.external.ICardVHListener
import com.cyvetec.modularization.find.HorizontalSubVH

class IKKHomeFindViewHolderImpl : ICardVHListener {
    override fun getCardType(dataType: Int?): Int {
        // Only data type 2001 maps to a card; null or any other type gives -1, which
        // createViewHolder answers with null.
        return when (dataType) {
            2001 -> HorizontalSubVH.layoutRes
            else -> -1
        }
    }

    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        cardContainer: IKCardContainer,
        context:Context?
    ): ICardVH? {
        return when(viewType) {
            HorizontalSubVH.layoutRes -> {
                val parentContext: Context = parent.context
                val view = KCardVHManager.inflateView(parent, HorizontalSubVH.layoutRes)
                HorizontalSubVH(cardContainer, parentContext, view)
            }
            else -> null
        }
    }
}
