/*
 * Builds a fixed-size button with Anko at construction, and bindTipInfo fills its one label later.
 * init calls initView, which sets the click handler and layout params on this view. It then builds
 * into this view a 320x44dip ConstraintLayout with the given background, centred by constraints
 * and holding one centred bold label. rightTipView is lateinit and is assigned during init, so
 * bindTipInfo can be used once the constructor has run.
 */
package com.cyvetec.pay.comic.tip.view

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.client.pay.abs.R
import com.cyvetec.pay.comic.layer.base.view.BaseBtnPayWithGoodId
import com.cyvetec.pay.comic.layer.timefree.model.VipChargeTipInfo
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.constraint.layout.constraintLayout
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.singleLine
import org.jetbrains.kuaikan.anko.textColor
import org.jetbrains.kuaikan.anko.textView
import org.jetbrains.kuaikan.anko.wrapContent

/**
 * Description:单行文字的VIP支付提示按钮，点击整个控件触发回调
 */
open class SimpleVipPayTipButtonLayoutTestA(
    ctx: Context,
    var buttonClickAction: (() -> Unit)?,
    val bgDrawable: Drawable?
) : BaseBtnPayWithGoodId(ctx) {

    private val rightTipId = 1
    private lateinit var rightTipView: TextView

    init {
        initView()
    }

    private fun initView(): AnkoContext<SimpleVipPayTipButtonLayoutTestA> {
        return AnkoContext.createDelegate(this).apply {
            // The action is read at click time, so reassigning buttonClickAction later takes
            // effect. A null action makes the click do nothing.
            setOnClickListener {
                buttonClickAction?.invoke()
            }


            // This view fills its parent, while the inner layout below keeps its fixed 320x44dip
            // size inside it.
            layoutParams = ConstraintLayout.LayoutParams(matchParent, matchParent)


            constraintLayout {
                background = bgDrawable

                rightTipView = textView {
                    id = rightTipId
                    textSize = 16f
                    textColor = UIUtil.getColorById(R.color.color_442509)
                    singleLine = true
                    includeFontPadding = false
                    // Text too long for the label is cut with an ellipsis at the end instead of
                    // wrapping.
                    ellipsize = TextUtils.TruncateAt.END
                    typeface = Typeface.DEFAULT_BOLD
                }.lparams(wrapContent, wrapContent) {
                    leftToLeft = ConstraintSet.PARENT_ID
                    rightToRight = ConstraintSet.PARENT_ID
                    topToTop = ConstraintSet.PARENT_ID
                    bottomToBottom = ConstraintSet.PARENT_ID
                }
            }.lparams(dip(320), dip(44)) {
                leftToLeft = ConstraintSet.PARENT_ID
                rightToRight = ConstraintSet.PARENT_ID
                topToTop = ConstraintSet.PARENT_ID
                bottomToBottom = ConstraintSet.PARENT_ID
                topMargin = 14.dp
            }

        }
    }

    /**
     * A null info leaves the current text unchanged. Only rightTip is read from it.
     */
    open fun bindTipInfo(info: VipChargeTipInfo?) {
        info?.let {
            rightTipView.text = it.rightTip
        }
    }

}
