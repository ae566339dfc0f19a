/*
 * Maps home-feed card types to the award card view holder. getCardType turns the server type into
 * a layout key, and createViewHolder accepts only that key.
 */
package com.cyvetec.library.biz.zz.award.provider.impl

import android.content.Context
import android.view.ViewGroup
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.holder.AwardVH
import com.cyvetec.comic.business.find.recmd2.holder.ICardVH
import com.cyvetec.library.client.homefind.api.provider.external.ICardVHAbs

class IAwardCardVH : ICardVHAbs() {
    override fun getCardType(type: Int?): Int {
        // Only type 1001 yields AwardVH.layoutRes; null or any other type yields -1.
        return if (type != null) {
            if (type == 1001) {
                AwardVH.layoutRes
            } else {
                -1
            }
        } else {
            -1
        }
    }

    override fun createViewHolder(
        cardType: Int,
        parent: ViewGroup,
        cardContainer: IKCardContainer,
        context: Context?
    ): ICardVH? {
        // The view holder is inflated from parent and built with parent.context, not the context
        // argument; any other card type returns null.
        return if (cardType == AwardVH.layoutRes) {
            AwardVH(cardContainer, parent.context, createItemView(parent, AwardVH.layoutRes))
        } else {
            null
        }
    }
}
