/*
 * Adapts the VIP card to the recommend-feed card framework: getCardType maps server type 20 to
 * VipCardVH.REFRESH, and createViewHolder builds a VipCardVH only for that type.
 */
package com.cyvetec.library.client.pay.abs.provider.external

import android.content.Context
import android.view.ViewGroup
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.holder.ICardVH
import com.cyvetec.comic.business.find.recmd2.holder.VipCardVH
import com.cyvetec.library.client.homefind.api.provider.external.ICardVHAbs

/** 会员卡片实现类 */
class IVipCardVH : ICardVHAbs() {
    override fun createViewHolder(type: Int, parent: ViewGroup, cardContainer: IKCardContainer, context: Context?): ICardVH? {
        return when (type) {
            VipCardVH.REFRESH -> {
                // The context comes from parent, so the nullable context argument is not used
                // here.
                val context = parent.context
                val view = createItemView(parent, VipCardVH.REFRESH)
                VipCardVH(cardContainer, context, view)
            }
            else -> null
        }
    }

    /**
     * Every other type, null included, maps to -1; for example getCardType(20) gives REFRESH, and
     * getCardType(null) gives -1, for which createViewHolder returns null.
     */
    override fun getCardType(type: Int?): Int {
        return when (type) {
            // 20 为会员卡片的类型
            20 -> VipCardVH.REFRESH
            else -> -1
        }
    }
}
