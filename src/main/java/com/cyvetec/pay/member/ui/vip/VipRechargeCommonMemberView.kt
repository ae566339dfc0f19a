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
 * 常规充值页：展示会员商品列表
 */
class VipRechargeCommonMemberView : LinearLayout {

    private var payActionDelegate: PayActionDelegate? = null

    /**
     * 当前选中项
     */
    private var selectedIndex = -1

    /**
     * The auto-buy fires at most once per view instance.
     */
    private var firstBind = true

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * All constructors end here, so initView runs once per instance.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context)
    }

    private fun initView(context: Context) {
        orientation = VERTICAL
        inflate(context, R.layout.listitem_vip_recharge_goods, this)
        val recyclerView = findViewById<RecyclerView>(R.id.commonRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Subscribed at creation, so a selection made before setGoodList is still kept in
        // selectedIndex.
        registEventBus()
    }

    /**
     * 设置商品选择列表
     */
    fun setGoodList(actionDelegate: PayActionDelegate?) {
        payActionDelegate = actionDelegate
        actionDelegate?.run {
            val goodSize = goods?.size ?: 0
            // A restored selection outside the goods falls back to the first good.
            this.position = if (selectedIndex in 0 until goodSize) selectedIndex else 0
        }
        // Runs before the adapter is set; once firstBind is false, later calls skip it even while
        // canAutoPay still holds.
        if (firstBind && actionDelegate != null && actionDelegate.canAutoPay()) {
            firstBind = false
            actionDelegate.onBuyClick(1)
        }
        // A new adapter on each call, so the list reflects the delegate position set above.
        findViewById<RecyclerView>(R.id.commonRecyclerView).apply {
            adapter = VipRechargeAdapter(actionDelegate)
        }
    }

    /**
     * 订阅[VipGoodSelectEvent]变更当前选中商品
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun markVipGoodSelected(event: VipGoodSelectEvent) {
        if (event.type != 1) {
            return
        }
        // Kept in both, so the next setGoodList restores this choice if it still fits the goods.
        payActionDelegate?.position = event.position
        selectedIndex = event.position
    }
}
