/*
 * Holds one ticket row of the brief catalog: create inflates its layout, and bind passes each
 * coupon, together with its catalog index, to the TicketCouponView.
 */
package com.cyvetec.comic.briefcatalog.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.briefcatalog.TicketCouponView
import com.cyvetec.comic.rest.model.Coupon
import com.cyvetec.library.client.pay.abs.R
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.library.ui.holder.ViewHolderUtils

class TicketVH(itemVH: View) : RecyclerView.ViewHolder(itemVH) {

    private val vTicket by bindView<TicketCouponView>(R.id.vTicket)
    /**
     * A null coupon binds nothing and leaves the view as it was last shown.
     */
    fun bind(coupon: Coupon?, catalogIndex: Long) {
        coupon?.apply {
            vTicket.bindCoupon(this,catalogIndex)
        }
    }

    companion object{
        fun create(parent: ViewGroup): RecyclerView.ViewHolder {
            val view = ViewHolderUtils.inflate(parent, R.layout.list_item_brief_catalog_tiket)
            return TicketVH(view)
        }
    }

}
