/*
 * Holds one VIP coupon row of the brief catalog: create inflates its layout, and bind passes the
 * coupon info to the VipCouponView.
 */
package com.cyvetec.comic.briefcatalog.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.briefcatalog.VipCouponView
import com.cyvetec.library.client.pay.abs.R
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.pay.model.CatalogCouponInfo

class VipCouponVH(itemVH: View) : RecyclerView.ViewHolder(itemVH) {

    private val vCouponView by bindView<VipCouponView>(R.id.vCouponView)

    /**
     * Null info binds nothing and leaves the view showing its previous content.
     */
    fun bind(info: CatalogCouponInfo?) {
        info?.apply {
            vCouponView.bindCouponInfo(this)
        }
    }

    companion object{
        fun create(parent: ViewGroup): RecyclerView.ViewHolder {
            val view = ViewHolderUtils.inflate(parent, R.layout.list_item_brief_catalog_vip_conpon)
            return VipCouponVH(view)
        }
    }

}
