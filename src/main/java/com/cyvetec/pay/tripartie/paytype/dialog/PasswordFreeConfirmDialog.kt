/*
 * Shows a full-screen confirmation for a pay channel that supports password-free payment, where
 * the user picks either the password-free or the normal child type of that channel. bindPayType
 * fills the channel icon and name, the goods title and price from the presenter, the tip text and
 * both buttons from the channel's password-free child types, falling back to fixed Chinese strings
 * when a text is blank. Either button switches the pay flow to adding an order, writes the chosen
 * child's pay type onto the channel object, hands it to the presenter and dismisses. The goods
 * kind stored by bindPayType keys every tracking event, so bindPayType should run before show.
 */
package com.cyvetec.pay.tripartie.paytype.dialog

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.rest.model.PayType
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.ui.KKSingleLineTextView
import com.cyvetec.library.ui.dialog.BaseDialog
import com.cyvetec.pay.tripartie.basebiz.recharge.BaseMoneyPresent
import com.cyvetec.pay.tripartie.core.flow.PayFlowManager
import com.cyvetec.pay.tripartie.param.PayFlow
import com.cyvetec.pay.tripartie.paytype.view.VipButton
import com.cyvetec.pay.util.font.FontUtil
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 *
 * 确认充值弹窗
 */

class PasswordFreeConfirmDialog(context: Context) : BaseDialog(context, R.style.DialogFullscreen) {

    /**
     * Holds the goods kind given to bindPayType, not a channel id; 0 and 1 match the two
     * PayTypeInfo entries. It is used only as the tracking key and stays null if bindPayType never
     * receives a non-null channel.
     */
    var payType: Int? = null
        private set

    init {
        setContentView(R.layout.dialog_password_free_confirm)
        // Closing counts as a cancel: it tracks the 取消支付 click and dismisses without calling the
        // presenter. A true result from TeenageAspect.isClickAllowed drops the click before any
        // tracking, and the same guard opens every click handler in this dialog.
        findViewById<ImageView>(R.id.closeImg).setOnClickListener { view ->
            if (TeenageAspect.isClickAllowed(view)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(view)
            PasswordFreeTrack.trackClick(payType, "取消支付")
            dismiss()
            TrackAspect.onViewClickAfter(view)
        }
        FontUtil.getDinTypeface(context)
        FontUtil.getDinBoldTypeface(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Does nothing when payType is null, which leaves the views at their layout defaults and the
     * tracking key null. A null presenter sets empty goods title and price, and the buttons then
     * only track and dismiss.
     */
    fun bindPayType(payType: PayType?, presenter: BaseMoneyPresent?, goodType: Int?) {
        payType?.let { chosenPayType ->
            this@PasswordFreeConfirmDialog.payType = goodType
            // 渠道
            KKImageRequestBuilder.create()
                    .setUriFromString(chosenPayType.iconUrl)
                    .display(findViewById<KKSimpleDraweeView>(R.id.payTypeIcon))
            findViewById<KKSingleLineTextView>(R.id.payTypeName).text = chosenPayType.title
            // 商品
            val goodName = findViewById<KKSingleLineTextView>(R.id.goodName)
            goodName.text = presenter?.rechargeGood?.title
            val dinTypeface = FontUtil.getDinTypeface(context)
            if (dinTypeface != null) {
                goodName.typeface = dinTypeface
            }
            val goodPrice = findViewById<KKSingleLineTextView>(R.id.goodPrice)
            goodPrice.text = presenter?.rechargeGood?.realPrice
            val dataBoldTypeface = FontUtil.getDinBoldTypeface(context)
            if (dataBoldTypeface != null) {
                goodPrice.typeface = dataBoldTypeface
            }
            // 详情提醒
            findViewById<VipButton>(R.id.confirmTips).text = if (chosenPayType.passwordFree?.passwordFreeContent.isNullOrBlank()) "您已开通免密支付，无需输入密码即可支付"
            else chosenPayType.passwordFree?.passwordFreeContent
            // 免密支付按钮
            val freeChildPayType =
                    chosenPayType.passwordFree?.childTypes?.firstOrNull { childType ->
                        return@firstOrNull childType.isFree
                    }

            // The label comes from the first child with isFree true; if there is no such child or
            // its text is blank, the fixed 免密支付 text is used.
            findViewById<KKSingleLineTextView>(R.id.confirmFreePayTxt).text =
                    if (freeChildPayType?.buttonText.isNullOrBlank()) "免密支付"
                    else freeChildPayType?.buttonText
            findViewById<LinearLayout>(R.id.confirmFreePay).setOnClickListener { view ->
                if (TeenageAspect.isClickAllowed(view)) {
                    return@setOnClickListener
                }
                TrackAspect.onViewClickBefore(view)
                // The flow is switched first, so it is already AddOrder when selectPayType runs.
                PayFlowManager.switchFlow(PayFlow.AddOrder)
                // Mutates the channel object handed to the presenter: its payType becomes that of
                // the first isFree child, or 0 when passwordFree or such a child is missing.
                chosenPayType.payType = freeChildPayType?.payType ?: 0
                presenter?.selectPayType(chosenPayType)
                PasswordFreeTrack.trackClick(this@PasswordFreeConfirmDialog.payType, "使用免密支付")
                dismiss()
                TrackAspect.onViewClickAfter(view)
            }
            // 免密支付图标
            KKImageRequestBuilder.create()
                    .setAspectRatio(UIUtil.dpToPx(20f).toFloat())
                    .setUriFromString(freeChildPayType?.buttonIcon)
                    .setPlaceholderResId(R.drawable.ic_member_safe_black)
                    .display(findViewById<KKSimpleDraweeView>(R.id.safeIcon))
            // 不使用免密
            val noUseFreeChildPayType =
                    chosenPayType.passwordFree?.childTypes?.firstOrNull { childType ->
                        return@firstOrNull !childType.isFree
                    }
            // Uses the first child with isFree false; the label falls back to 不使用免密支付 when that
            // child or its text is missing or blank.
            findViewById<KKSingleLineTextView>(R.id.confirmNoUseFreePay).text =
                    if (noUseFreeChildPayType?.buttonText.isNullOrBlank()) "不使用免密支付"
                    else noUseFreeChildPayType?.buttonText
            findViewById<KKSingleLineTextView>(R.id.confirmNoUseFreePay).setOnClickListener { view ->
                if (TeenageAspect.isClickAllowed(view)) {
                    return@setOnClickListener
                }
                TrackAspect.onViewClickBefore(view)
                PayFlowManager.switchFlow(PayFlow.AddOrder)
                // Same as the password-free button but takes the non-free child, again falling
                // back to 0.
                chosenPayType.payType = noUseFreeChildPayType?.payType ?: 0
                presenter?.selectPayType(chosenPayType)
                PasswordFreeTrack.trackClick(this@PasswordFreeConfirmDialog.payType, "不使用免密支付")
                dismiss()
                TrackAspect.onViewClickAfter(view)
            }
            // 添加下划线 Flags
            findViewById<KKSingleLineTextView>(R.id.confirmNoUseFreePay).paintFlags =
                    findViewById<KKSingleLineTextView>(R.id.confirmNoUseFreePay).paintFlags or
                            // OR keeps the view's existing paint flags and only adds the
                            // underline.
                            Paint.UNDERLINE_TEXT_FLAG
        }
    }

    override fun show() {
        super.show()
        // The visit is tracked after the dialog is shown, using the key set in bindPayType;
        // without a prior bind, trackInfoOf(null) returns an empty string.
        PasswordFreeTrack.trackVisit(payType)
    }
}
