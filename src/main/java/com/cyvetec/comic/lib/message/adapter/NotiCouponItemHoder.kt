/*
 * Binds one coupon notification row inside a grouped message list and sends a click on that row to
 * the notice's action target. bindData picks the row's notification and the one before it from the
 * same group. It fills the group title (shown only on the first row), the coupon tag, the amount,
 * the expiry marker, the day separator, the texts and the button. It stores the row's notification
 * in currentNoti, which onClick reads later. Every branch sets visibility both ways, so a recycled
 * view does not keep state from an earlier row.
 */
package com.cyvetec.comic.lib.message.adapter

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.lib.message.R
import com.cyvetec.comic.lib.message.model.MessageNoti
import com.cyvetec.comic.lib.message.model.MessageNotiGroupItem
import com.cyvetec.comic.lib.message.util.DateUtil
import com.cyvetec.comic.lib.message.util.MsgCouponUtil
import com.cyvetec.comic.lib.message.util.MsgNoticeTrack
import com.cyvetec.comic.lib.message.util.MsgNoticeUtil
import com.cyvetec.comic.lib.message.util.UIUtil
import com.cyvetec.comic.lib.message.util.span.KKTextSpanBuilder
import com.cyvetec.library.ui.KKSingleLineTextView
import com.cyvetec.library.ui.view.standardizedbutton.KKButton
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

class NotiCouponItemHoder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    
    override fun onClick(v: View?) {
        // If TeenageAspect.isClickAllowed returns true, the click is dropped before any tracking
        // or navigation happens.
        if (TeenageAspect.isClickAllowed(v)) return
        TrackAspect.onViewClickBefore(v)
        // The target comes from currentNoti, so this must run after bindData; a click before any
        // bind passes null for both the notice and its target.
        MsgNoticeUtil.navigateToNotice(itemView.context, currentNoti, currentNoti?.actionTarget)
        TrackAspect.onViewClickAfter(v)
    }
    /**
     * Set on every bindData call and read only by onClick, which ties each click to the row that
     * was bound most recently.
     */
    private var currentNoti: MessageNoti? = null
    fun bindData(data: MessageNotiGroupItem?, pos: Int) {
        // getOrNull gives null for an index out of range instead of throwing. At pos 0,
        // previousNoti becomes notis[-1], which is null, and that null is what hides the day
        // separator on the first row.
        val noti = data?.notis?.getOrNull(pos)
        val previousNoti = data?.notis?.getOrNull(pos - 1)
        //曝光记录首个item外都记
        if (pos > 0) {
            MsgNoticeTrack.trackNoticeExposure(noti, pos, true)
        }
        currentNoti = noti
        // 设置主标题
        val mainTitle = MsgCouponUtil.getCouponText(data)
        // Only the first row of a group shows the group title; later rows set it to GONE so a
        // reused view does not show a stale title.
        if (pos == 0) {
            itemView.findViewById<KKSingleLineTextView>(R.id.couponMainTitle).visibility = View.VISIBLE
            // The '#' highlight styling is used only for these two group keys; any other key, or a
            // null group, gets the plain text.
            if (data?.groupKey == "coupon_arrive" || data?.groupKey == "coupon_expire") {
                // 自定义标题，像#那种，
                KKTextSpanBuilder
                    .create(mainTitle)
                    .addPattern('#')
                    .addFilterChar('#')
                    .setSelectedTextColor(R.color.color_FF751A)
                    .applyTo(itemView.findViewById<KKSingleLineTextView>(R.id.couponMainTitle))

            } else {
                itemView.findViewById<KKSingleLineTextView>(R.id.couponMainTitle).text = mainTitle
            }
        } else {
            itemView.findViewById<KKSingleLineTextView>(R.id.couponMainTitle).visibility = View.GONE
        }
        // 设置券的类型
        itemView.findViewById<KKSingleLineTextView>(R.id.couponTag).text = noti?.titleTag ?: "VIP优惠券"
        // 设置券的面额
        itemView.findViewById<KKSingleLineTextView>(R.id.couponAmount).text = noti?.subTitle
        //设置时间分割
        updateDayView(noti, previousNoti)
        // 设置金额
        val couponAmount = UIUtil.getFormattedString(R.string.vip_msg_coupon_amount, noti?.subTitle)
        // The amount set a few lines above is replaced here by a styled version. A subTitle of 4
        // or more characters, such as "1000", gets a selected size of 20 so it fits. A shorter
        // one, such as "50" (length 2), gets 30. A null subTitle counts as length 0 and takes the
        // larger size.
        if ((noti?.subTitle?.length ?: 0) >= 4) {
            KKTextSpanBuilder
                .create(couponAmount)
                .addPattern('#')
                .addFilterChar('#')
                .setSelectedFontSize(20).setUnSelectedFontSize(10)
                .applyTo(itemView.findViewById<KKSingleLineTextView>(R.id.couponAmount))
        }else{
            KKTextSpanBuilder
                .create(couponAmount)
                .addPattern('#')
                .addFilterChar('#')
                .setSelectedFontSize(30).setUnSelectedFontSize(10)
                .applyTo(itemView.findViewById<KKSingleLineTextView>(R.id.couponAmount))
        }
        // 是否有即将过期的提示
        if (noti?.groupId == "coupon_expire") {
            itemView.findViewById<KKSingleLineTextView>(R.id.expireTag).visibility = View.VISIBLE
            (itemView.findViewById<KKSingleLineTextView>(R.id.couponTips).layoutParams as? RelativeLayout.LayoutParams)?.leftMargin = UIUtil.dpToPx(4f)
            // The margin is changed on the existing LayoutParams object, so requestLayout is
            // needed for the new margin to take effect.
            itemView.findViewById<KKSingleLineTextView>(R.id.couponTips).requestLayout()
        } else {
            itemView.findViewById<KKSingleLineTextView>(R.id.expireTag).visibility = View.GONE
            (itemView.findViewById<KKSingleLineTextView>(R.id.couponTips).layoutParams as? RelativeLayout.LayoutParams)?.leftMargin = UIUtil.dpToPx(12f)
            itemView.findViewById<KKSingleLineTextView>(R.id.couponTips).requestLayout()
        }
        // 设置优惠券内容
        itemView.findViewById<KKSingleLineTextView>(R.id.couponTitle).text = noti?.actionTarget?.targetTitle ?: ""
        itemView.findViewById<KKSingleLineTextView>(R.id.couponTips).text = noti?.actionTarget?.targetTag ?: ""
        // 设置按钮文案
        itemView.findViewById<KKButton>(R.id.buttonTV).text = noti?.actionTarget?.displayGuideName
        // 添加点击事件
        itemView.setOnClickListener(this)
        itemView.findViewById<KKButton>(R.id.buttonTV).setOnClickListener(this)
    }

    /**
     * Shows a date header only when the previous row exists and falls on a different day. Missing
     * times count as 0L. The first row (previousNoti null) and rows on the same day as the row
     * above both hide the header. For example, rows at 10:00 and 09:00 on the same day show no
     * header on the second row.
     */
    private fun updateDayView(noti: MessageNoti?, previousNoti: MessageNoti?) {
        if (!DateUtil.isSameDay(noti?.notifyTime ?: 0L, previousNoti?.notifyTime ?: 0L)) {
            if (previousNoti != null) {
                itemView.findViewById<TextView>(R.id.dayView).run {
                    visibility = View.VISIBLE
                    text = DateUtil.formatDate(noti?.notifyTime ?: 0L)
                }
            }
            else {
                itemView.findViewById<TextView>(R.id.dayView).visibility = View.GONE
            }
        } else {
            itemView.findViewById<TextView>(R.id.dayView).visibility = View.GONE
        }
    }

}
