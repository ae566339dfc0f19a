/*
 * A header view for a recharge dialog that shows a goods item's price, the user's nickname, the
 * goods title and a subtitle. bindRechargeGood stores the goods and fills these views. The view
 * registers on the event bus when it is built, and each PayTypeChangeEvent redraws only the
 * subtitle, using the stored goods. Free-sale goods take their price and subtitle from promotion
 * fields, while other goods show the pay type's subtitle and icon.
 */
package com.cyvetec.pay.tripartie.paytypev2

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyvetec.client.library.pay.R
import com.cyvetec.client.library.pay.util.KKPayManager
import com.cyvetec.comic.rest.model.PayType
import com.cyvetec.comic.rest.model.RechargeGood
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.registerEventBus
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.span.KKTextSpanBuilder
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.pay.comic.event.PayTypeChangeEvent
import com.cyvetec.pay.util.font.FontUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RechargeDialogHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the last goods given to bindRechargeGood. While it is null, pay type events still
     * update the subtitle from the pay type alone.
     */
    private var rechargeGood: RechargeGood? = null

    init {
        inflate(context, R.layout.dialog_recharge_good_pay_header, this)
        registerEventBus()
        FontUtil.getDinBoldTypeface(context)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlePayTypeEvent(event: PayTypeChangeEvent) {
        updateSubTitle(rechargeGood, event.payType)
    }

    fun bindRechargeGood(goods: RechargeGood?, payType: PayType?) {
        // Null goods leaves the stored goods and every view unchanged.
        goods?.let {
            rechargeGood = it
            findViewById<RelativeLayout>(R.id.rechargeGoodsHeaderLayout).setBackgroundColor(UIUtil.getColorById(R.color.color_F7F7F8))
            val mRechargeRealValue = findViewById<TextView>(R.id.mRechargeRealValue).also {
                it.setTextColor(UIUtil.getColorById(R.color.color_333333))
            }
            // The price is promotionRealPrice for free-sale goods and realPrice otherwise. The
            // span builder below splits the formatted text on '*', drops the markers, and sizes
            // the selected parts 32 and the rest 17.
            val monery =
                String.format(
                    UIUtil.getStringById(R.string.recharge_good_real_monery_value_b),
                    if (it.isFreeSale()) it.promotionRealPrice else it.realPrice
                )
            FontUtil.getDinBoldTypeface(context)?.let {
                mRechargeRealValue.typeface = it
            }

            KKTextSpanBuilder.create(monery)
                .addSplitCharacter('*')
                .addFilterChar('*')
                .setSelectedFontSize(32)
                .setUnselectedFontSize(17)
                .applyTo(mRechargeRealValue)

            // The nickname is wrapped in '#' markers so that only it gets color_666666; the
            // markers are filtered out of the shown text.
            KKTextSpanBuilder.create("(\u8d26\u53f7#" + KKPayManager.getUserInfo()?.nickname + '#' + ")").addSplitCharacter('#')
                .addFilterChar('#')
                .setSelectedTextColor(R.color.color_666666)
                .applyTo(findViewById<TextView>(R.id.rechargeAccount))
            updateSubTitle(it, payType)
            findViewById<TextView>(R.id.mRechargeMoneryValue)?.text = it.title

        }
    }

    /**
     * Free-sale goods show their promotion text between '#' markers in color_FF751A. Other goods
     * show the pay type's subtitle with its icon. If the text on the chosen path is empty, the
     * whole subtitle row is hidden.
     */
    private fun updateSubTitle(goods: RechargeGood?, payType: PayType?) {
        if (goods?.isFreeSale() == true) {
            if (TextUtils.isEmpty(goods.promotionText)) {
                findViewById<LinearLayout>(R.id.subTitleLayout)?.visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.subTitleLayout)?.visibility = View.VISIBLE
                KKTextSpanBuilder.create("#" + goods.promotionText + "#").addSplitCharacter('#')
                    .addFilterChar('#')
                    .setSelectedTextColor(R.color.color_FF751A)
                    .applyTo(findViewById<TextView>(R.id.subTitle))
            }
        } else {
            if (TextUtils.isEmpty(payType?.subTitle)) {
                findViewById<LinearLayout>(R.id.subTitleLayout)?.visibility = View.GONE
            }else{
                findViewById<LinearLayout>(R.id.subTitleLayout)?.visibility = View.VISIBLE
                KKImageRequestBuilder.newInstance()
                    .setAspectRatio(UIUtil.dpToPx(20f).toFloat())
                    .setUriFromString(payType?.subTitleIcon)
                    .display(findViewById<KKSimpleDraweeView>(R.id.subTitleIcon))
                findViewById<TextView>(R.id.subTitle)?.text = payType?.subTitle
            }
        }
    }
}
