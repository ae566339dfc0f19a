/*
 * View holder for one batch price option. A click reports its adapter position to the adapter.
 * bind fills the item view from a PrePriceInfo, including the discount tip and the selected state.
 */
package com.cyvetec.pay.comic.layer.prelayer.prebuysend.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.pay.comic.layer.consume.view.payitem.view.ComicBatchPayItemData
import com.cyvetec.pay.comic.layer.consume.view.payitem.view.ComicBatchPayItemViewNew
import com.cyvetec.pay.comic.layer.prelayer.pretimefree.model.PrePriceInfo

class ComicPreBuySendBatchItemVH(
    itemView: View,
    private val selectAction: (position: Int) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    init {
        itemView.setOnClickListener {
            selectAction(adapterPosition)
        }
    }

    fun bind(info: PrePriceInfo?) {
        // A null info leaves the view as it was.
        info ?: return

        (itemView as? ComicBatchPayItemViewNew)?.setData(ComicBatchPayItemData().apply {
            price = info.sellPrice.toString()
            title = info.title

            type = 4
            // Only discounts from 1 to 99 get a tip: 80 shows the integer 8 through the first
            // format string, while 85 shows 8.5 through the float one.
            tips = if (info.discount > 0 && info.discount < 100) {
                if (info.discount % 10 == 0) {
                    UIUtil.getFormattedString(R.string.comic_batch_pay_discount, info.discount / 10)
                } else {
                    UIUtil.getFormattedString(
                        R.string.comic_batch_pay_discount2,
                        info.discount / 10f
                    )
                }
            } else {
                ""
            }
        })

        (itemView as? ComicBatchPayItemViewNew)?.setSelected(info.selected)

        // The background is set on every bind, whatever the selection state.
        itemView.background = UIUtil.getDrawableById(R.drawable.comic_batch_pay_item_bg_is_member)
    }

}
