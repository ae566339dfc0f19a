/*
 * Hosts a vertical list of goods from the delegate's recharge data, backed by a
 * BaseVipGoodsAdapter created with 2. Construction fills the adapter with the delegate's goods and
 * position, then registers on the EventBus. From then on, VipGoodSelectEvents of type 2 move the
 * adapter's selection on the main thread. Events of any other type are ignored, such as the type 1
 * that the display holder posts.
 */
package com.cyvetec.pay.member.ui.vip

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.util.registerEventBus
import com.cyvetec.pay.comic.event.VipGoodSelectEvent
import com.cyvetec.pay.member.intf.PayActionDelegate
import com.cyvetec.pay.member.ui.adapter.BaseVipGoodsAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 超级短信
 */
class VipRechargeSmsGoodListViewHolder(itemView: View, private val actionDelegate: PayActionDelegate?) :
    RecyclerView.ViewHolder(itemView) {

    private var adapter: BaseVipGoodsAdapter? = null

    init {
        this.adapter = BaseVipGoodsAdapter(2)
        itemView.findViewById<RecyclerView>(R.id.goodList).run {
            layoutManager = LinearLayoutManager(itemView.context)
            setHasFixedSize(false)
            isNestedScrollingEnabled = false
            adapter = this@VipRechargeSmsGoodListViewHolder.adapter
        }
        // A missing delegate gives a null list and position 0.
        adapter?.updateGoods(actionDelegate?.recharge?.allGoodList, actionDelegate?.position ?: 0)
        registerEventBus(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleVipGoodSelected(event: VipGoodSelectEvent) {
        if (event.type != 2) {
            return
        }
        // The adapter's selection is set straight from the event's index, with no check against
        // the list size here.
        adapter?.selectPosition = event.position
    }
}
