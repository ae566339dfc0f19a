/*
 * Shows the VIP goods list inside a vertical RecyclerView and keeps track of which item is
 * selected. setGoodList stores the delegate, sets its position from the saved selection and
 * attaches a new adapter. The first suitable bind can also start a purchase. EventBus selection
 * events of type 2 update both the delegate and the saved index, so the next setGoodList call
 * restores that choice.
 */
package com.cyvetec.pay.member.ui.vip

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.util.registEventBus
import com.cyvetec.pay.comic.event.VipGoodSelectEvent
import com.cyvetec.pay.member.intf.PayActionDelegate
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 生成一个展示会员目标列表
 */
class VipRechargeSmsMemberView : LinearLayout {
    /**
     * Kept so that selection events arriving after binding can update the delegate's position.
     */
    private var payActionDelegate: PayActionDelegate? = null

    /**
     * 当前选中项
     */
    private var selectedIndex = -1

    /**
     * Cleared on the first automatic purchase, so later calls to setGoodList never auto-buy again
     * for this view.
     */
    private var firstBind = true

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The two shorter constructors delegate to this one, so initView runs exactly once for each
     * instance.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context)
    }

    private fun initView(context: Context) {
        orientation = VERTICAL
        inflate(context, R.layout.listitem_vip_recharge_goods, this)
        val recyclerView = findViewById<RecyclerView>(R.id.commonRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Subscribes this view to EventBus so that markVipGoodSelected can receive events.
        registEventBus()
    }

    /**
     * 设置商品选择列表
     *
     * @param actionDelegate [PayActionDelegate]
     */
    fun setGoodList(actionDelegate: PayActionDelegate?) {
        payActionDelegate = actionDelegate
        actionDelegate?.run {
            val selectdIndex = selectedIndex
            // A restored selection is reused only while it is below the goods count; otherwise
            // it falls back to 0. With 3 goods, index 3 is not accepted.
            var position = if (selectdIndex >= 0) {
                val goodSize = goods?.size ?: 0
                if (selectdIndex < goodSize) selectdIndex else 0
            } else {
                0
            }
            // Writes to the delegate's own position property, because this is the receiver of the
            // run block.
            this.position = position
        }
        // 首次绑定且允许时自动触发购买
        if (firstBind && actionDelegate != null && actionDelegate.canAutoPay()) {
            firstBind = false
            // Runs before the adapter is attached, so the purchase uses the position set just
            // above.
            actionDelegate.onBuyClick(1)
        }
        findViewById<RecyclerView>(R.id.commonRecyclerView).apply {
            // A new adapter is created on every call, so the list is always rebuilt from the
            // current delegate.
            adapter = VipRechargeAdapter(actionDelegate)
        }
    }

    /**
     * 订阅[VipGoodSelectEvent]变更当前选中商品
     *
     * @param event [VipGoodSelectEvent]普通event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun markVipGoodSelected(event: VipGoodSelectEvent) {
        // Events of other types are meant for other lists and are ignored here.
        if (event.type != 2) {
            return
        }
        payActionDelegate?.position = event.position
        // Remembered here so that a later setGoodList can reuse it while it is below the goods
        // count.
        selectedIndex = event.position
    }

}
