/*
 * Renders the recharge pay-type list in a RecyclerView and turns a tap on a row into a direct
 * payment choice. Each row holder gets the adapter's payScene and fills its recommendation label
 * on bind. On click it saves the chosen type, posts a PayTypeSelectEvent with the pay type and the
 * adapter's rechargeGood over EventBus, then tracks the choice by scene. Every assignment to
 * payTypes redraws the whole list.
 */
package com.cyvetec.pay.tripartie.paytype.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.cyvetec.client.library.pay.R
import com.cyvetec.client.library.pay.util.KKPayPreferenceUtil
import com.cyvetec.comic.rest.model.PayType
import com.cyvetec.comic.rest.model.RechargeGood
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.pay.comic.event.PayTypeSelectEvent
import com.cyvetec.pay.kkb.recharge.track.RechargeTracker
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

import org.greenrobot.eventbus.EventBus

open class RechargePayTypesChooseAdapter(private val mContext: Context, private val rechargeGood: RechargeGood?, private val payScene: Int) : BasePayTypeChooseAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasePayTypesChooseViewHolder {
        return PayTypesChooseViewHolder(payScene, LayoutInflater.from(parent.context).inflate(R.layout.listitem_recharge_pay_type, parent, false))
    }

    override fun onBindViewHolder(holder: BasePayTypesChooseViewHolder, position: Int) {
        val mPayTypes = payTypes
        // getOrNull turns an out-of-range position into a null pay type instead of an exception.
        val payType = mPayTypes?.getOrNull(position)
        holder.bindPayType(payType)
    }

    override var payTypes: List<PayType>?
        get() = super.payTypes
        set(payTypes) {
        super.payTypes = payTypes
        notifyDataSetChanged()
    }

    inner class PayTypesChooseViewHolder(private val payScene: Int, itemView: View) : BasePayTypesChooseViewHolder(itemView), View.OnClickListener {

        override fun onPayTypeBound(payType: PayType?) {
            // The label shows only when the type has a non-empty activityIconUrl and payType code
            // 2; every other row, including a null one, hides it, which also resets a recycled
            // row.
            if (!TextUtils.isEmpty(payType?.activityIconUrl) && payType?.payType == 2) {
                itemView.findViewById<TextView>(R.id.rechargeRecomemdMessage)?.setText(R.string.paytype_recommed_message)
                itemView.findViewById<TextView>(R.id.rechargeRecomemdMessage)?.visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.rechargeRecomemdMessage)?.visibility = View.GONE
            }
        }

        override fun onClick(v: View) {
            // When TeenageAspect.isClickAllowed returns true, the tap is dropped before
            // TrackAspect sees it.
            if (TeenageAspect.isClickAllowed(v)) {
                return
            }
            TrackAspect.onViewClickBefore(v)
            if (v.id == R.id.mPayTypeLayout) {
                // When UIUtil.isClickIntervalElapsed(1000) reports false, the tap is ignored, but
                // onViewClickAfter still runs so it stays paired with onViewClickBefore.
                if (!UIUtil.isClickIntervalElapsed(1000)) {
                    TrackAspect.onViewClickAfter(v)
                    return
                }
                // A null pay type is saved as 0.
                KKPayPreferenceUtil.saveRechargeSuccessType(payType?.payType ?: 0)
                //直接选择支付方式
                EventBus.getDefault().post(PayTypeSelectEvent(payType, rechargeGood))
                // Scene 0 goes to the recharge tracker and scene 1 to the member click tracker
                // with the title and password-free flag; any other scene is not tracked.
                when (payScene) {
                    0 -> {
                        RechargeTracker.trackPaymentSelected(payType)
                    }
                    1 -> {
                        MemberTrack
                                .TrackMemberClickBuilder
                                .create()
                                .setButtonName("确认支付")
                                .setPage("ChargePlatform")
                                .setChargePlatform(payType?.title)
                                .setAutoPay(payType?.passwordFree?.isContractPasswordFree ?: false)
                                .track(mContext)
                    }

                }
            }
            TrackAspect.onViewClickAfter(v)
        }
    }
}
