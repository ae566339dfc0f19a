/*
 * Bottom pay button for the VIP tip, with a blue block on the left holding the tip text and an
 * optional bubble, a 146dp yellow image pinned to the right, and a bold label centred on that
 * image. initView builds the views during init and keeps three text views, which bindTipInfo later
 * fills from a VipChargeTipInfo, picking the span rules by the layer's payPopupType. A tap
 * anywhere on the layout calls buttonClickAction.
 */
package com.cyvetec.pay.comic.layer.prelayer.pretimefree.view

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dpToPx
import com.cyvetec.library.businessbase.util.getResColor
import com.cyvetec.library.businessbase.util.span.KKTextSpanBuilder
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.base.view.BaseBtnPayWithGoodId
import com.cyvetec.pay.comic.layer.timefree.model.VipChargeTipInfo

import org.jetbrains.kuaikan.anko.*

class ComicPayLayerVipPayTipButtonLayout(ctx: Context, var layerData: LayerData?, var buttonClickAction: (()->Unit)?): BaseBtnPayWithGoodId(ctx) {

    // Id given to the yellow image so that the left block and the right label can constrain to it.
    private val anchorId = 1
    private lateinit var currentTipView: TextView
    private lateinit var rightTipView: TextView
    private lateinit var bubbleTextView: TextView

    init {
        initView()
    }

    // Runs from init, so the lateinit text views are set before bindTipInfo can read them.
    private fun initView() = AnkoContext.createDelegate(this).apply {
        onClick {
            buttonClickAction?.invoke()
        }
        layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent)

        linearLayout {
            orientation = LinearLayout.HORIZONTAL
            background = UIUtil.getDrawableById(R.drawable.bg_pay_layer_bottom_left_blue_btn)
            gravity = Gravity.CENTER
            textView {
                currentTipView = this
                singleLine = true
                textSize = 12f
                includeFontPadding = false
                ellipsize = TextUtils.TruncateAt.END
                maxLines = 1
                // Leaves room for the 146dp image, the bubble's 56dp maximum width and the 16dp
                // left margin; on a 360dp screen this gives 360 - 146 - 56 - 16 = 142dp.
                maxWidth = UIUtil.getScreenWidth(ctx).minus(dip(146)).minus(dip(56)).minus(dip(16))
            }.lparams {
                leftMargin = dip(16)
                bottomMargin = dip(4)
            }

            textView {
                bubbleTextView = this
                textColor = getResColor(R.color.color_ffffff)
                singleLine = true
                leftPadding = dip(3)
                rightPadding = dip(3)
                textSize = 9f
                background = UIUtil.getDrawableById(R.drawable.bg_vip_pay_tip_button_right_icon)
                gravity = Gravity.CENTER
                maxWidth = dip(56)
                ellipsize = TextUtils.TruncateAt.END
            }.lparams(height = dip(14)) {
                leftMargin = dip(2)
            }
        }.layoutParams = ConstraintLayout.LayoutParams(
            UIUtil.getScreenWidth(ctx).minus(ctx.dip(146)),
            ctx.dip(62)).apply {
            leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            rightToLeft = anchorId
            validate()
        }


        imageView {
            id = anchorId
            background = UIUtil.getDrawableById(R.drawable.bg_comic_pay_layer_vip_pay_button_right_yellow)
        }.layoutParams = ConstraintLayout.LayoutParams(
            ctx.dip(146),
            ctx.dip(62)
        ).apply {
            rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            validate()
        }

        textView {
            rightTipView = this
            textSize = 17f
            textColor = UIUtil.getColorById(R.color.color_442509)
            singleLine = true
            typeface = Typeface.DEFAULT_BOLD
            includeFontPadding = false
            ellipsize = TextUtils.TruncateAt.END
        }.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            leftToLeft = anchorId
            rightToRight = anchorId
            topToTop = anchorId
            bottomToBottom = anchorId
            // With both horizontal sides tied to the image, this 8dp right margin moves the
            // label's centre 4dp left of the image's centre.
            rightMargin = ctx.dip(8)
            validate()
        }

    }


    fun bindTipInfo(info: VipChargeTipInfo?) {
        // A null info returns early and leaves the previous texts in place.
        if(info == null){
            return
        }

        when (layerData?.payPopupType) {
            // Types 7 and 9 also register '#' as a split and filter character; the sizes, bold and
            // colours are the same in both branches.
            7,
            9-> {
                KKTextSpanBuilder.addPattern(info.currentTip)
                    .addSplitCharacter('*')
                    .addFilterChar('*')
                    .setUnselectedFontSize(14)
                    .setSelectedFontSize(30)
                    .setUnselectedBold(false).setBold(true)
                    .addSplitCharacter('#')
                    .addFilterChar('#')
                    .setUnselectedTextColor(R.color.color_ffffff)
                    .setSelectedTextColor(R.color.color_FDE836)
                    .applyTo(currentTipView)
            }
            else->{
                KKTextSpanBuilder.addPattern(info.currentTip)
                    .addSplitCharacter('*')
                    .addFilterChar('*')
                    .setUnselectedFontSize(14)
                    .setSelectedFontSize(30).setUnselectedBold(false)
                    .setBold(true)
                    .setUnselectedTextColor(R.color.color_ffffff)
                    .setSelectedTextColor(R.color.color_FDE836)
                    .applyTo(currentTipView)
            }
        }

        bubbleTextView.text = info.bubbleText
        // TextUtils.isEmpty is true for null as well, so a missing bubble text hides the bubble.
        bubbleTextView.visibility = if (TextUtils.isEmpty(info.bubbleText)) View.GONE else View.VISIBLE

        rightTipView.text = info.rightTip

        // 文案中没有 '*' 标记时去掉底部间距
        if(info.currentTip?.contains('*') == false){
            // The view was added inside linearLayout, so its params are LinearLayout.LayoutParams.
            val params = currentTipView.layoutParams as? LinearLayout.LayoutParams
            params?.bottomMargin = 0f.dpToPx()
            params?.let {
                // Reassigning the params makes the view request a new layout, so the zero margin
                // takes effect.
                currentTipView.layoutParams = it
            }

        }
    }

}
