/*
 * Base for dialogs that list the pay types a recharge good can be paid with; subclasses only
 * supply the list adapter. setData must run first. It records the track source and renewal flag,
 * filters the types and hands the caller a retry action that shows the dialog again. It then draws
 * the header and list and makes the dialog non-cancelable by back press or outside touch. Draw and
 * show failures are reported to PayFlowManager instead of thrown.
 */
package com.cyvetec.pay.tripartie.paytype.dialog

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.rest.model.PayType
import com.cyvetec.comic.rest.model.RechargeGood
import com.cyvetec.comic.ui.view.AutoHeightLayoutManager
import com.cyvetec.library.businessbase.ui.BaseDialog
import com.cyvetec.library.pay.api.PayChannelFactory
import com.cyvetec.pay.tracker.PayExceptionInfo
import com.cyvetec.pay.tripartie.core.flow.PayFlowManager
import com.cyvetec.pay.tripartie.param.PayFlow
import com.cyvetec.pay.tripartie.param.PayTypeParam
import com.cyvetec.pay.tripartie.paytype.adapter.BasePayTypeChooseAdapter
import com.cyvetec.pay.tripartie.paytypev2.RechargeDialogHeader

abstract class BasePayChooseDialog(context: Context) : BaseDialog(context,R.style.CustomAlertDialogStyle) {
    private var payTypes: List<PayType>? = null
    private var rechargeGood: RechargeGood? = null
    private var adapter: BasePayTypeChooseAdapter? = null
    private var layoutManager: AutoHeightLayoutManager? = null
    private var trackSource: String? = null
    private var renewal = false
    private var cancelListener: CancelListener? = null

    abstract fun createAdapter(): BasePayTypeChooseAdapter

    interface CancelListener {
        fun onCancel()
    }

    fun setCancelListener(listener: CancelListener?) {
        this.cancelListener = listener
    }

    protected fun getTrackSource(): String? {
        return trackSource
    }

    fun setData(payTypesParam: PayTypeParam?) {
        trackSource = payTypesParam?.memberTrackParam?.getTrackSource()
        // renewType 2 sets renewal, which removes share pay types in updatePayTypes.
        renewal = payTypesParam?.rechargeGood?.renewType == 2
        updatePayTypes(payTypesParam?.payTypes, payTypesParam?.rechargeGood)
        // Lets the pay flow bring the dialog back later; showIfReady skips it when the dialog is
        // already visible or no good was set.
        payTypesParam?.retryPayAction = {
            showIfReady()
        }
        drawView(payTypesParam)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    private fun showIfReady() {
        if (!isShowing && rechargeGood != null) {
            show()
        }
    }

    fun updatePayTypes(payTypes: List<PayType>?, rechargeGood: RechargeGood?) {
        val newPayTypes = ArrayList<PayType>()
        payTypes?.isNotEmpty()?.let {
            payTypes.forEach {
                // Share types are dropped while renewal is true, and every other type is dropped
                // unless PayChannelFactory has a channel for its payType code. Example: with
                // renewal true a share type is removed even if a channel exists, while with
                // renewal false it stays even without one.
                when {
                    it.isShare() -> renewal
                    else -> !PayChannelFactory.hasPayChannel(it.payType)
                }.also { noPayChannel ->
                    if (noPayChannel) return@forEach
                }
                newPayTypes.add(it)
            }
        }
        // This is always a new list, possibly empty, so after this call only a null rechargeGood
        // can fail the check in drawView.
        this.payTypes = newPayTypes
        this.rechargeGood = rechargeGood
    }


    fun drawView(payTypesParam: PayTypeParam?) {
        if (payTypes == null || rechargeGood == null) {
            PayFlowManager.reportFlowError(PayFlow.Error, "PayTypesChooseDialog draw", "mPayType is null or mRechargeGood is null", payTypesParam, null, PayExceptionInfo("支付方式选择", "支付类型为空"))
            return
        }
        findViewById<RechargeDialogHeader>(R.id.dialogHeader).bindRechargeGood(rechargeGood, payTypes?.getOrNull(0))
        // The layout manager takes the filtered item count.
        layoutManager = AutoHeightLayoutManager(context, payTypes?.size ?: 0)
        findViewById<RecyclerView?>(R.id.mRechargePayTypesChooseView)?.setHasFixedSize(false)
        layoutManager?.setAutoMeasureEnabled(false)
        findViewById<RecyclerView?>(R.id.mRechargePayTypesChooseView)?.layoutManager = layoutManager
        adapter = createAdapter()
        findViewById<RecyclerView?>(R.id.mRechargePayTypesChooseView)?.adapter = adapter
        adapter?.payTypes = payTypes
    }

    override fun show() {
        super.show()
        // If the dialog is still not showing after super.show(), the failure is only reported, not
        // retried.
        if (!isShowing) {
            PayFlowManager.reportFlowError(PayFlow.Error, "PayTypesChooseDialog show", "base dialog show is ", null, null, PayExceptionInfo("支付方式选择", "支付类型为空"))
        }
    }


    fun dismissAndCancel() {
        dismiss()
        // The listener runs after dismissal, so it sees the dialog already closed.
        cancelListener?.onCancel()
    }

    fun getRechargeGood(): RechargeGood? = rechargeGood


}
