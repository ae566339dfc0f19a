/*
 * Builds a clickable pay button: a 320x44 dp inner constraint layout with a drawable background,
 * centered in the parent, holding one bold single-line text view centered inside it. The init
 * block runs initView at construction, which wires clicks to buttonClickAction and stores the text
 * view in rightTipView. bindTipInfo later writes the tip's rightTip text into that stored view. It
 * must not be reached before construction finishes, because rightTipView is lateinit.
 */
package com.cyvetec.pay.comic.layer.prelayer.pretimefree.view

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID

import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.base.view.BaseBtnPayWithGoodId
import com.cyvetec.pay.comic.layer.timefree.model.VipChargeTipInfo

import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.constraint.layout.constraintLayout
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.singleLine
import org.jetbrains.kuaikan.anko.textColor
import org.jetbrains.kuaikan.anko.textView

class ComicPayLayerVipPayTipButtonLayoutTestA(
    ctx: Context,
    var layerData: LayerData?,
    var buttonClickAction: (() -> Unit)?
) : BaseBtnPayWithGoodId(ctx) {

    private val tipViewId = 1
    /**
     * Assigned only inside initView during init; any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rightTipView: TextView

    init {
        initView()
    }

    private fun initView(): AnkoContext<ComicPayLayerVipPayTipButtonLayoutTestA> {
        val ankoContext = AnkoContext.createDelegate(this)

        ankoContext.apply {
            // The lambda reads buttonClickAction when the click happens, so an action assigned
            // after construction still fires. A null action makes clicks do nothing.
            setOnClickListener {
                buttonClickAction?.invoke()
            }
            layoutParams = ConstraintLayout.LayoutParams(matchParent, matchParent)

            constraintLayout {
                background = UIUtil.getDrawable(R.drawable.bg_pay_layer_bottom_ffe120_100dp)

                textView {
                    id = tipViewId
                    textSize = 16f
                    textColor = UIUtil.getColor(R.color.color_442509)
                    singleLine = true
                    includeFontPadding = false
                    // Because the view is single-line, a tip longer than the 320 dp width is cut
                    // at the end with an ellipsis instead of wrapping.
                    ellipsize = TextUtils.TruncateAt.END
                    typeface = Typeface.DEFAULT_BOLD
                }.lparams {
                    topToTop = PARENT_ID
                    leftToLeft = PARENT_ID
                    bottomToBottom = PARENT_ID
                    rightToRight = PARENT_ID
                }.let {
                    rightTipView = it
                }
            }.lparams(width = dip(320), height = dip(44)) {
                topToTop = PARENT_ID
                leftToLeft = PARENT_ID
                bottomToBottom = PARENT_ID
                rightToRight = PARENT_ID
            }
        }

        return ankoContext
    }

    fun bindTipInfo(tipInfo: VipChargeTipInfo?) {
        // A null tip returns early and leaves whatever text was bound before unchanged.
        tipInfo ?: return
        rightTipView.text = tipInfo.rightTip
    }

}
