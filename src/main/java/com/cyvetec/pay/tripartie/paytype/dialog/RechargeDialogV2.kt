/*
 * Pay-channel dialog with manual selection: the user picks a channel in a
 * RechargePayTypesChooseAdapterV2 and confirms with a button. Confirming posts a
 * PayTypeSelectEvent on the default EventBus carrying the selected channel and the goods, then
 * calls the showIfReady hook that subclasses override. Cancel calls dismissAndCancel. On narrow
 * screens the root layout gets side margins.
 */
package com.cyvetec.pay.tripartie.paytype.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.ui.util.ViewUtils
import com.cyvetec.pay.comic.event.PayTypeSelectEvent
import com.cyvetec.pay.tripartie.paytype.adapter.BasePayTypeChooseAdapter
import com.cyvetec.pay.tripartie.paytype.adapter.RechargePayTypesChooseAdapterV2
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import org.greenrobot.eventbus.EventBus

/**
 * 充值弹窗 封装，并添加手动选择样式
 */
open class RechargeDialogV2(mContext: Context) : BasePayChooseDialog(mContext), View.OnClickListener {

    private val context: Context

    /**
     * The design width in dp, compared with the screen width converted from pixels.
     */
    private val designWidth = 360f

    init {
        this.context = mContext
        setContentView(R.layout.dialog_recharge_good_pay_v2)
        //如果屏幕宽度不大于设计宽度，则设置左右间距
        if (UIUtil.getScreenWidth(getContext()) / UIUtil.getDensity() <= designWidth) {
            // For example, 1080 px at density 3 gives 360 dp, which is not above 360, so 20 dp
            // margins are added on both sides. A 1440 px screen at density 3 gives 480 dp and
            // keeps the layout's own margins.
            ViewUtils.setMarginLeft(findViewById<RelativeLayout>(R.id.dialogRootLayout), UIUtil.dpToPx(20f), true)
            ViewUtils.setMarginRight(findViewById<RelativeLayout>(R.id.dialogRootLayout), UIUtil.dpToPx(20f), true)
        }

        findViewById<ImageView>(R.id.mCancelBtn).setOnClickListener(this)
        findViewById<TextView>(R.id.payConfirmBtn).setOnClickListener(this)
    }

    /**
     * Set only by createAdapter, so it stays null until that runs; a confirm click before then
     * posts a null selection.
     */
    private var adapter2: RechargePayTypesChooseAdapterV2? = null

    /**
     * Lets subclasses read the selection, as VipRechargeDialogV2 does for tracking.
     */
    protected fun getAdapter(): RechargePayTypesChooseAdapterV2? {
        return adapter2
    }

    override fun createAdapter(): BasePayTypeChooseAdapter {
        adapter2 = RechargePayTypesChooseAdapterV2(context, getRechargeGood())
        // The !! cannot fail here because the field was just assigned.
        return adapter2!!
    }

    override fun onClick(v: View) {
        if (TeenageAspect.isClickAllowed(v)) {
            return
        }
        TrackAspect.onViewClickBefore(v);
        when (v.id) {
            R.id.mCancelBtn -> dismissAndCancel()
            R.id.payConfirmBtn -> {
                //回调确定按钮点击回调
                EventBus.getDefault().post(PayTypeSelectEvent(adapter2?.getSelectedPayType(), getRechargeGood()))
                // The hook runs after the event is posted; in this class it does nothing, and this
                // method itself never dismisses the dialog.
                showIfReady()
            }
        }
        TrackAspect.onViewClickAfter(v);
    }

    open fun showIfReady() {

    }
}
