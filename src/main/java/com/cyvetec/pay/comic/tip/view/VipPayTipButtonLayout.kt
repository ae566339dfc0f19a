/*
 * Builds a VIP pay tip button in code and fills it from a VipChargeTipInfo. Construction runs
 * initView, which reads a LayerTipStyleConfig chosen by configStyle and stacks a background image,
 * text views and a corner badge inside a ConstraintLayout. updateTipInfo then picks one of two
 * text layouts. If there is no original-price tip, it shows one left label. Otherwise it shows a
 * struck original tip above a large current tip, whose selected-segment size is 37 or 24 depending
 * on a width check. The click listener reads buttonClickAction when clicked, so a callback
 * assigned after construction still runs.
 */
package com.cyvetec.pay.comic.tip.view

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.util.getResColor
import com.cyvetec.library.businessbase.util.span.KKTextSpanBuilder
import com.cyvetec.pay.comic.layer.base.view.BaseBtnPayWithGoodId
import com.cyvetec.pay.comic.layer.timefree.model.VipChargeTipInfo
import com.cyvetec.pay.comic.tip.style.LayerTipStyleConfig
import com.cyvetec.pay.comic.tip.style.StyleConfigFactory

import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.backgroundResource
import org.jetbrains.kuaikan.anko.bottomPadding
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.imageResource
import org.jetbrains.kuaikan.anko.imageView
import org.jetbrains.kuaikan.anko.leftPadding
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.rightPadding
import org.jetbrains.kuaikan.anko.singleLine
import org.jetbrains.kuaikan.anko.textColor
import org.jetbrains.kuaikan.anko.textView
import org.jetbrains.kuaikan.anko.topPadding
import org.jetbrains.kuaikan.anko.wrapContent

/**
 * configStyle must be passed to the constructor to take effect, because the style config is built
 * once during init; changing the property later does not restyle the views.
 */
open class VipPayTipButtonLayout(ctx: Context, var configStyle: Int? = null,
                                 var buttonClickAction: (() -> Unit)? = null) : BaseBtnPayWithGoodId(ctx) {

    /**
     * Every lateinit view is assigned inside initView from init, so they are all ready before
     * updateTipInfo can be called.
     */
    private lateinit var originTipView: TextView
    private lateinit var currentTipView: TextView
    private lateinit var rightTipView: TextView
    private lateinit var topRightIconView: TextView
    private lateinit var leftSingleTipView: TextView
    private lateinit var config: LayerTipStyleConfig

    // Runs before the view ids below are assigned
    init {
        initView()
    }

    private val imageViewId = 1
    private val originTipViewId = 2
    private val currentTipViewId = 3
    private val rightTipViewId = 4
    private val topRightIconViewId = 5
    /**
     * These values go to setSelectedFontSize and setUnselectedFontSize and to the width check;
     * they are only read in updateTipInfo, after construction.
     */
    private val firstLineCharCount: Int = 37
    private val wrappedFirstLineCharCount: Int = 24
    private val secondLineCharCount: Int = 14

    /**
     * The delegate adds each built view to this layout in order, so later views, such as the
     * badge, draw above earlier ones.
     */
    private fun initView() = AnkoContext.createDelegate(this).apply {
        this@VipPayTipButtonLayout.setOnClickListener {
            buttonClickAction?.invoke()
        }
        // A null configStyle is passed unchanged to the factory, which picks the style.
        config = StyleConfigFactory(configStyle).createStyleConfig()

        // The button height comes from the config in dp, and the width fills the parent.
        layoutParams = ConstraintLayout.LayoutParams(matchParent, dip(config.buttonHeight))

        imageView {
            id = imageViewId
            imageResource = config.bgImageRes
            scaleType = ImageView.ScaleType.FIT_XY
        }.lparams(width = 0, height = wrapContent) {
            leftToLeft = 0
            rightToRight = 0
            topToTop = 0
            bottomToBottom = 0
            leftMargin = dip(config.bgMarginLeft)
            rightMargin = dip(config.bgMarginRight)
        }

        //左边文案
        leftSingleTipView = textView {
            // This label is for the case with no original-price tip; it centres vertically through
            // top and bottom constraints with height 0.
            textSize = 17f
            textColor = getResColor(R.color.color_ffffff)
            singleLine = true
            id = currentTipViewId
            gravity = Gravity.CENTER
            includeFontPadding = false
            ellipsize = TextUtils.TruncateAt.END
        }.lparams(width = dip(config.leftTipWidth), height = 0) {
            bottomToBottom = 0
            topToTop = 0
            leftToLeft = 0
            leftMargin = dip(config.leftTipMarginLeft)
        }

        //大号文案
        currentTipView = textView {
            // This view is anchored to the bottom of the background image, beside originTipView,
            // for the case where an original-price tip exists.
            textSize = 17f
            textColor = getResColor(R.color.color_ffffff)
            singleLine = true
            id = currentTipViewId
            gravity = Gravity.BOTTOM
            includeFontPadding = false
            maxWidth = dip(config.currentTipMaxWidth)
            ellipsize = TextUtils.TruncateAt.END
        }.lparams(width = matchParent, height = matchParent) {
            bottomToBottom = imageViewId
            leftToLeft = 0
            bottomMargin = dip(config.currentTipMarginBottom)
            leftMargin = dip(config.currentTipMarginLeft)
        }

        //小号文案
        originTipView = textView {
            // This view is the smaller line, drawn in the B799FF colour resource, for the
            // original-price tip.
            textSize = 12f
            textColor = getResColor(R.color.color_B799FF)
            singleLine = true
            id = originTipViewId
            maxWidth = dip(config.originTipMaxWidth)
            ellipsize = TextUtils.TruncateAt.END
        }.lparams(width = wrapContent, height = wrapContent) {
            leftToLeft = 0
            bottomToBottom = imageViewId
            bottomMargin = dip(config.originTipMarginBottom)
            leftMargin = dip(config.originTipMarginLeft)
        }

        //右边按钮
        rightTipView = textView {
            // The right label is sized by config width and centred vertically between parent top
            // and bottom.
            textSize = 17f
            textColor = getResColor(R.color.color_442509)
            singleLine = true
            id = rightTipViewId
            gravity = Gravity.CENTER
            maxWidth = dip(config.rightTipMaxWidth)
            ellipsize = TextUtils.TruncateAt.END
        }.lparams(width = dip(config.rightTipWidth), height = 0) {
            rightToRight = 0
            topToTop = 0
            rightMargin = dip(config.rightTipMarginRight)
            bottomToBottom = 0
        }

        // 角标
        topRightIconView = textView {
            // The badge is hidden or shown by updateTipInfo, depending on bubbleText.
            id = topRightIconViewId
            textColor = getResColor(R.color.color_ffffff)
            singleLine = true
            textSize = 9f
            backgroundResource = R.drawable.member_usecard_label_yellow
            rightPadding = dip(4)
            topPadding = dip(2)
            gravity = Gravity.CENTER
            leftPadding = dip(4)
            bottomPadding = dip(2)
            maxWidth = dip(180)
            ellipsize = TextUtils.TruncateAt.END
        }.lparams(width = wrapContent, height = wrapContent) {
            rightToRight = 0
            topToTop = 0
            rightMargin = dip(10)
            topMargin = dip(10)
        }
    }

    /**
     * A null tipInfo returns at once and leaves the current texts and visibility unchanged.
     */
    open fun updateTipInfo(tipInfo: VipChargeTipInfo?) {
        if (tipInfo == null) {
            return
        }

        // An empty original tip selects the single-label layout; its selected segments use size 37
        // and the rest use 17.
        if (TextUtils.isEmpty(tipInfo.originTip)) {
            buildSpanBuilder(tipInfo)
                    .setSelectedFontSize(firstLineCharCount)
                    .setUnselectedFontSize(17)
                    .addFilterChar('*')
                    .applyTo(leftSingleTipView)
            originTipView.visibility = View.GONE
            currentTipView.visibility = View.GONE
            leftSingleTipView.visibility = View.VISIBLE
        } else {
            // The original tip is split on '$', and the '$' signs are removed from the text shown;
            // selected segments get the delete-line style.
            KKTextSpanBuilder.addPattern(tipInfo.originTip)
                    .addSplitCharacter('$')
                    .addFilterChar('$')
                    .setSelectDeleteLine(true)
                    .applyTo(originTipView)
            // 0x002A is '*', the same split character buildSpanBuilder uses; the width passed is
            // in config units, for example leftTipWidth 200 minus margin 16 gives 184.
            if (CalcuteTextLengthHelper.isTextWithinWidth(
                            tipInfo.currentTip, 0x002A.toChar(), firstLineCharCount, secondLineCharCount, config.leftTipWidth - config.leftTipMarginLeft
                    )) {
                buildSpanBuilder(tipInfo)
                        .setSelectedFontSize(firstLineCharCount)
                        .setUnselectedFontSize(secondLineCharCount)
                        .addFilterChar('*')
                        .applyTo(currentTipView)
            } else {
                // When the check fails, the selected size drops from 37 to 24 so the current tip
                // can fit.
                buildSpanBuilder(tipInfo)
                        .setSelectedFontSize(wrappedFirstLineCharCount)
                        .setUnselectedFontSize(secondLineCharCount)
                        .addFilterChar('*')
                        .applyTo(currentTipView)
            }
            // Each branch sets all three visibilities, so switching between layouts on a later
            // call leaves only one set shown.
            leftSingleTipView.visibility = View.GONE
            originTipView.visibility = View.VISIBLE
            currentTipView.visibility = View.VISIBLE
        }
        // The right text is set on every call, even when rightTip is empty.
        rightTipView.text = tipInfo.rightTip
        //角标
        if (!TextUtils.isEmpty(tipInfo.bubbleText)) {
            // The badge appears only for non-empty bubbleText; otherwise it is set to GONE rather
            // than left with old text.
            topRightIconView.text = tipInfo.bubbleText
            topRightIconView.visibility = View.VISIBLE
        } else {
            topRightIconView.visibility = View.GONE
        }
    }

    /**
     * The current tip is split on '*', with '*' removed; selected segments take the FFE120 colour
     * resource and the rest white. Each caller then adds font sizes.
     */
    private fun buildSpanBuilder(tipInfo: VipChargeTipInfo) =
            KKTextSpanBuilder.addPattern(tipInfo.currentTip)
                    .addSplitCharacter('*')
                    .addFilterChar('*')
                    .setSelectedTextColor(R.color.color_FFE120)
                    .setUnselectedTextColor(R.color.color_ffffff)

}
