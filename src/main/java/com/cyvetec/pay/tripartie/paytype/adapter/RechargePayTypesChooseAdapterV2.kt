/*
 * Shows the pay-type list as a single-choice picker in which at most one PayType carries
 * isSelected, and each row's select image mirrors that flag. Assigning payTypes preselects the
 * first entry. Tapping a row moves the selection, redraws every row and posts a PayTypeChangeEvent
 * with the new choice over EventBus, without saving it or throttling taps. The payTypes setter and
 * onClick both keep selectedPayType and the PayType flags in step.
 */
package com.cyvetec.pay.tripartie.paytype.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.rest.model.PayType
import com.cyvetec.comic.rest.model.RechargeGood
import com.cyvetec.pay.comic.event.PayTypeChangeEvent
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

import org.greenrobot.eventbus.EventBus

class RechargePayTypesChooseAdapterV2(private val mContext: Context, private val rechargeGood: RechargeGood?) : BasePayTypeChooseAdapter() {

    private var selectedPayType: PayType? = null

    fun setSelectedPayType(payType: PayType?) {
        selectedPayType = payType
    }

    fun getSelectedPayType(): PayType? {
        return selectedPayType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasePayTypesChooseViewHolder {
        return PayTypesChooseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.listitem_recharge_pay_type_v2, parent, false))
    }

    override fun onBindViewHolder(holder: BasePayTypesChooseViewHolder, position: Int) {
        val mPayTypes = payTypes
        val payType = mPayTypes?.getOrNull(position)
        holder.bindPayType(payType)
    }

    override var payTypes: List<PayType>?
        get() = super.payTypes
        set(payTypes) {
        super.payTypes = payTypes
        // The first entry becomes the default; an empty list leaves selectedPayType null.
        selectedPayType = payTypes?.getOrNull(0)
        // Clearing every flag before setting the new one stops flags left on these objects by an
        // earlier selection from showing as a second checked row.
        unselectAll()
        selectedPayType?.isSelected = true
        notifyDataSetChanged()
    }

    private fun unselectAll() {
        payTypes!!.forEach {
            it.isSelected = false
        }
    }

    inner class PayTypesChooseViewHolder(itemView: View) : BasePayTypesChooseViewHolder(itemView), View.OnClickListener {
        override fun onPayTypeBound(payType: PayType?) {
            itemView.findViewById<ImageView>(R.id.paySelectImg)?.isSelected = payType?.isSelected ?: false
            // This variant never shows the recommendation label.
            itemView.findViewById<TextView>(R.id.rechargeRecomemdMessage)?.visibility = View.GONE
        }


        override fun onClick(v: View) {
            if (TeenageAspect.isClickAllowed(v)) {
                return
            }
            TrackAspect.onViewClickBefore(v)
            if (v.id == R.id.mPayTypeLayout) {
                setSelectedPayType(payType)
                unselectAll()
                payType?.isSelected = true
                // A full redraw is needed because the previously checked row must also lose its
                // selected image.
                notifyDataSetChanged()
                EventBus.getDefault().post(PayTypeChangeEvent(getSelectedPayType()))
            }
            TrackAspect.onViewClickAfter(v)
        }
    }
}
