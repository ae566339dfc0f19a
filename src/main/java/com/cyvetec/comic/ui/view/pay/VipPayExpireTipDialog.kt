/*
 * Shows a full-screen VIP expiry tip whose title and button label depend on the type argument, and
 * dismisses itself on any click or untouched tap. The init block inflates the layout, binds views,
 * fills the content through bindContent, then wires the button, so the content view must exist
 * before any findViewById. A click on the button runs the optional confirm action first, then
 * records a tracking event, then closes the dialog. Types other than 1, 2 or 3 leave the title and
 * button as the layout defines them.
 */
package com.cyvetec.comic.ui.view.pay

import android.content.Context
import android.view.MotionEvent
import android.view.View

import androidx.core.view.MotionEventCompat

import butterknife.ButterKnife

import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.setHighlightText
import com.cyvetec.library.ui.KKSingleLineTextView
import com.cyvetec.library.ui.dialog.BaseDialog
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

import java.text.MessageFormat

/**
 * type -> [1：当天过期 2：距离过期前 3：距离过期后]
 */
class VipPayExpireTipDialog(type: Int, day: Int, context: Context) : BaseDialog(context, R.style.DialogFullscreen), View.OnClickListener {
    /**
     * Optional callback run when the button is clicked; it stays null until setConfirmAction is
     * called.
     */
    private var confirmAction: (() -> Unit)?=null

    init {
        setContentView(R.layout.dialog_vip_expire_tip)
        ButterKnife.bind(this)
        bindContent(type,day)
        findViewById<KKSingleLineTextView>(R.id.btn_ok).setOnClickListener(this)
    }

    fun setConfirmAction(action: (() -> Unit)?) {
        confirmAction = action
    }

    /**
     * Each case highlights the title through setHighlightText with '#' as the marker and two color
     * resources, then sets the button label.
     */
    private fun bindContent(type: Int,day: Int) {
        when (type) {
            1 -> {
                setHighlightText(this.findViewById<KKSingleLineTextView>(R.id.dialog_main_title_tv),
                    context.getString(R.string.vip_pay_expire_tody)!!, '#', R.color.color_FF333333, R.color.color_ffff751a)
                var continueBt = findViewById<KKSingleLineTextView>(R.id.btn_ok)
                continueBt.text = "立即续费"
            }
            2 -> {
                setHighlightText(this.findViewById<KKSingleLineTextView>(R.id.dialog_main_title_tv),
                    UIUtil.getFormattedString(R.string.vip_pay_expire_before_3day, day)!!, '#', R.color.color_FF333333, R.color.color_ffff751a)
                var continueBt = findViewById<KKSingleLineTextView>(R.id.btn_ok)
                continueBt.text = "立即续费"
            }
            // Math.abs lets a negative day count display as positive, so day = -3 is shown as 3.
            3 -> {
                setHighlightText(this.findViewById<KKSingleLineTextView>(R.id.dialog_main_title_tv),
                    UIUtil.getFormattedString(R.string.vip_pay_expire_after_3day, Math.abs(day))!!, '#', R.color.color_FF333333, R.color.color_ffff751a)
                var continueBt = findViewById<KKSingleLineTextView>(R.id.btn_ok)
                continueBt.text = "立即开通"
            }
        }
    }

    /**
     * Any clicked view ends in dismiss(), not only btn_ok; TrackAspect before and after calls wrap
     * the whole handling.
     */
    override fun onClick(view: View) {
        if (TeenageAspect.isClickAllowed(view)) {
            return
        }
        TrackAspect.onViewClickBefore(view)
        when (view.id) {
            R.id.btn_ok -> {
                confirmAction?.invoke()
                // The tracked button name is the current label plus a suffix, for example
                // "立即开通(会员过期弹窗)" for type 3.
                MemberTrack.TrackMemberClickBuilder.create()
                    .setPage("VipExpireDialog")
                    .setButtonName(MessageFormat.format("{0}(会员过期弹窗)", findViewById<KKSingleLineTextView>(R.id.btn_ok).text))
                    .track(context)
            }
        }
        dismiss()
        TrackAspect.onViewClickAfter(view)
    }

    /**
     * A dialog gets touches that no view consumed, so a press on the empty area dismisses at once
     * and consumes the event.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = MotionEventCompat.getActionMasked(event)
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                dismiss()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

}
