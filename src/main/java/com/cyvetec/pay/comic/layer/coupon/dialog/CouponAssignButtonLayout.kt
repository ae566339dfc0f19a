/*
 * A pay button built in code. An Anko delegate adds a vertical, centred LinearLayout holding one
 * single-line text view, and a click anywhere on this layout runs buttonClickAction. bindTipInfo
 * then fills that text view with the priceBtnText from a VipChargeTipInfo. The text view reference
 * is stored while the constructor runs, so bindTipInfo can be called on any constructed instance.
 */
package com.cyvetec.pay.comic.layer.coupon.dialog

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.span.KKTextSpanBuilder
import com.cyvetec.pay.comic.layer.base.view.BaseBtnPayWithGoodId
import com.cyvetec.pay.comic.layer.timefree.model.VipChargeTipInfo
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.leftPadding
import org.jetbrains.kuaikan.anko.linearLayout
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.rightPadding
import org.jetbrains.kuaikan.anko.singleLine
import org.jetbrains.kuaikan.anko.textColor
import org.jetbrains.kuaikan.anko.textView
import org.jetbrains.kuaikan.anko.wrapContent

class CouponAssignButtonLayout(ctx: Context, var buttonClickAction: (() -> Unit)?) : BaseBtnPayWithGoodId(ctx) {
    /**
     * lateinit, assigned in initView during construction; bindTipInfo depends on it being set.
     */
    private lateinit var currentTipView: TextView

    init {
        initView()
    }

    private fun initView(): AnkoContext<CouponAssignButtonLayout> = AnkoContext.createDelegate(this).apply {
        //带有营销语的tip
        linearLayout {
            layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            val makeButton = textView {
                gravity = Gravity.CENTER
                singleLine = true
                textSize = 18f
                textColor = UIUtil.getColorById(R.color.color_442509)
                includeFontPadding = false
                ellipsize = TextUtils.TruncateAt.END
                background = UIUtil.getDrawableById(R.drawable.bg_pay_dialog_right_btn)
                leftPadding = dip(16)
                rightPadding = dip(16)
            }
            // Fixed 44dp height; the width wraps the text within 16dp side padding and ellipsizes
            // at the end.
            makeButton.layoutParams =
                LinearLayout.LayoutParams(wrapContent, dip(44))
            currentTipView = makeButton
        }
        // The listener sits on the whole layout, not on the text view; a null action makes clicks
        // do nothing, and because the action is a var it can be replaced later.
        setOnClickListener {
            buttonClickAction?.invoke()
        }
    }

    fun bindTipInfo(info: VipChargeTipInfo?) {
        // A null info leaves the button text unchanged.
        info?.run {
            // The span builder splits and filters on '#', giving selected and unselected parts
            // different sizes, colours and weights, with a strike-through on the selected parts.
            val tipSpanBuilder = KKTextSpanBuilder.from(priceBtnText)
                .addFilterChar('#')
                .addSplitCharacter('#')
                .setSelectedFontSize(15)
                .setUnselectedFontSize(16)
                .setBold(false)
                .setUnselectedBold(true)
                .setSelectedTextColor(R.color.color_99442509)
                .setUnselectedTextColor(R.color.color_442509)
                .setSelectDeleteLine(true)
            tipSpanBuilder.applyTo(currentTipView)
        }
    }
}
