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
 * 常规会员商品列表
 */
class VipRechargeCommonGoodListViewHolder(itemView: View, private val actionDelegate: PayActionDelegate?) :
    RecyclerView.ViewHolder(itemView) {

    private var adapter: BaseVipGoodsAdapter? = null

    init {
        // Type 1 is the common goods style, matching the VipGoodSelectEvent type this holder accepts.
        this.adapter = BaseVipGoodsAdapter(1)
        // The list sits inside the holder's scrolling parent, so nested scrolling is off and its
        // size may change with the goods.
        itemView.findViewById<RecyclerView>(R.id.goodList).run {
            layoutManager = LinearLayoutManager(itemView.context)
            setHasFixedSize(false)
            isNestedScrollingEnabled = false
            adapter = this@VipRechargeCommonGoodListViewHolder.adapter
        }
        // Filled once at creation; a null delegate gives no goods and selection 0.
        adapter?.updateGoods(actionDelegate?.recharge?.allGoodList, actionDelegate?.position ?: 0)
        // Registered in init, so every created holder receives select events.
        registerEventBus(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleVipGoodSelected(event: VipGoodSelectEvent) {
        if (event.type != 1) {
            return
        }
        // Only the selection moves; the goods are not reloaded.
        adapter?.selectPosition = event.position
    }
}
