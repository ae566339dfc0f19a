/*
 * Turns one corner of a LabelDetail into the display style of a cover label: its text, subtext,
 * colors, background drawable, size, margins, padding and spacing. The secondary constructor fills
 * the style only for LEFT_TOP and RIGHT_TOP, through applyLabel. applyLabel resolves the font and
 * background colors with fallbacks and lays the label out as a small text label. It may then
 * switch to a big icon, which forces a transparent background and overrides the size. The bigIcon
 * flag set during construction later decides which of the public size setters take effect.
 */
package com.cyvetec.comic.librarybusinesscomicbase

import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.R
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.businessbase.util.UIUtil

class KKCardViewLabelStyle() {
    var text: String? = null
        private set
    var subText: String? = null
    /**
     * The default background passes the same transparent color twice and is kept only when
     * applyLabel never runs.
     */
    var background: GradientDrawable = UIUtil.createRoundedDrawable(ColorUtils.parseColorDefault("#00000000"), ColorUtils.parseColorDefault("#00000000"), 0, dp(6))
    var width = WRAP_CONTENT
    var height = WRAP_CONTENT
    var leftMargin = 0
    var topMargin = 0
    var rightMargin = 0
    var bottomMargin = 0
        private set
    var paddingLeft = 0
    var paddingTop = 0
    var paddingRight = 0
    var paddingBottom = 0
        private set
    var textColor = UIUtil.getColorById(R.color.color_ffffff)
    var textSize = dp(10)
        private set
    var visible = true
        private set
    /**
     * Both spacing values stay at -1 by default and on the big-icon path; only applyLayout sets
     * them, to the 12dp dimension.
     */
    var spacing = -1
    var innerSpacing = -1

    /** True once a big (picture) icon replaced the text label. */
    private var bigIcon = false

    private val defaultMargin = 4
    private val defaultPadding = 4
    private val defaultSpacing = 4
    private val defaultBorderWidth = 1
    //设置默认字号为16好了
    private val defaultTextSize = 16

    /**
     * A null labelDetail or a position other than the two top corners leaves every default in
     * place, including a null text and visible = true.
     */
    constructor(isShadowCover: Boolean, labelDetail: LabelDetail?, radius: Int, position: CoverLabelPosition) : this() {
        labelDetail?.let {
            when (position) {
                CoverLabelPosition.LEFT_TOP, CoverLabelPosition.RIGHT_TOP -> {
                    applyLabel(isShadowCover, it, radius, position)
                }
                else -> Unit
            }
        }
    }

    private fun applyLabel(isShadowCover: Boolean, labelDetail: LabelDetail, radius: Int, position: CoverLabelPosition) {
        val fontColor = getFontColor(labelDetail, position)
        // 接口下发的字体颜色优先，否则按是否阴影封面取默认色
        val shadowFontColor = fontColor.takeIf { it.isEmpty().not() } ?: if (isShadowCover) "#442509" else "#FFFFFF"

        // This fallback is used only when the API background color for this corner is empty.
        val defaultBackgroundColors = if (isShadowCover) "#FFE120" else "#00000000"
        val backgroundColor = getBackgroundColor(labelDetail, position)
        var bgColors = backgroundColor.takeIf { it.isEmpty().not() } ?: defaultBackgroundColors

        // applyLayout must run before applyBigIcon, because the big icon overwrites the text,
        // size, padding and spacing that the layout set; in the reverse order the text-label sizes
        // would win.
        applyLayout(labelDetail, position)

        // A non-null result from applyBigIcon means a big icon was applied, and its transparent
        // color replaces any API or default background.
        bgColors = applyBigIcon(labelDetail, position) ?: bgColors

        // The string is split on "-": "#FF0000" gives one part and a solid rounded drawable, while
        // "#FF0000-#0000FF" gives two parts and a left-to-right gradient.
        val isSingleColor = bgColors.split("-").size == 1
        if (isSingleColor) {
            background = UIUtil.createRoundedDrawable(ColorUtils.parseColorDefault(bgColors.split("-")[0]), ColorUtils.parseColorDefault(bgColors.split("-")[0]), 0, radius)
        } else {
            applyGradient(bgColors.split("-").map { ColorUtils.parseColorDefault(it) }.toIntArray(), radius.toFloat())
        }

        visible = true
        applySubText(labelDetail, position)
        // The font color is applied last and is parsed with parseColorSafe, while the background
        // colors go through ColorUtils.parseColorDefault.
        this.textColor = UIUtil.parseColorSafe(shadowFontColor)
    }

    /**
     * Returns "" for a missing field or an unsupported position, so applyLabel only has to test
     * for emptiness.
     */
    private fun getFontColor(labelDetail: LabelDetail?, position: CoverLabelPosition): String {
        return when (position) {
            CoverLabelPosition.LEFT_TOP -> {
                labelDetail?.leftTopfontColor
            }
            CoverLabelPosition.RIGHT_TOP -> {
                labelDetail?.rightTopFontColor
            }
            else -> null
        } ?: ""
    }

    private fun getBackgroundColor(labelDetail: LabelDetail?, position: CoverLabelPosition): String {
        return when (position) {
            CoverLabelPosition.LEFT_TOP -> {
                labelDetail?.leftTopBackgroundColor
            }
            CoverLabelPosition.RIGHT_TOP -> {
                labelDetail?.rightTopBackgroundColor
            }
            else -> null
        } ?: ""
    }

    /**
     * The local defaultPadding shadows the field of the same name and is read from the 4dp
     * dimension. It sets the horizontal padding and the margins on the corner's own sides. For
     * example, LEFT_TOP sets the left and top margins to 4dp and leaves the right margin at 0.
     */
    private fun applyLayout(labelDetail: LabelDetail?, position: CoverLabelPosition) {
        val defaultPadding = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_4dp)
        this.width = WRAP_CONTENT
        this.height = smallLabelHeight
        this.spacing = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_12dp)
        this.innerSpacing = this.spacing
        this.paddingLeft = defaultPadding
        this.paddingRight = defaultPadding
        when (position) {
            CoverLabelPosition.LEFT_TOP -> {
                // A null icon field becomes "", so text is non-null after a layout pass.
                text = labelDetail?.leftTopIcon ?: ""
                this.leftMargin = defaultPadding
                this.topMargin = defaultPadding
            }
            CoverLabelPosition.RIGHT_TOP -> {
                text = labelDetail?.rightTopIcon ?: ""
                this.rightMargin = defaultPadding
                this.topMargin = defaultPadding
            }
            else -> Unit
        }
    }

    /**
     * Returns null when the corner has no big icon, so applyLabel keeps the color it already
     * chose; an empty string counts as no icon.
     */
    private fun applyBigIcon(labelDetail: LabelDetail?, position: CoverLabelPosition): String? {
        var backgroundColor: String? = null
        when (position) {
            CoverLabelPosition.LEFT_TOP -> {
                if (!TextUtils.isEmpty(labelDetail?.leftTopBigIcon)) {
                    text = labelDetail?.leftTopBigIcon
                    applyBigIconSize()
                    backgroundColor = "#00000000"
                }
            }
            CoverLabelPosition.RIGHT_TOP -> {
                if (!TextUtils.isEmpty(labelDetail?.rightTopBigIcon)) {
                    text = labelDetail?.rightTopBigIcon
                    applyBigIconSize()
                    backgroundColor = "#00000000"
                }
            }
            else -> Unit
        }
        return backgroundColor
    }

    /**
     * Gives a big icon a fixed 21.5dp by 26dp box with no horizontal padding. It resets spacing to
     * -1 and sets the flag that the size setters check.
     */
    private fun applyBigIconSize() {
        this.bigIcon = true
        this.width = mediumLabelWidth
        this.height = largeLabelHeight
        this.paddingLeft = 0
        this.paddingRight = 0
        this.spacing = -1
        this.innerSpacing = -1
    }

    /** Size of a big (picture) icon; a text label keeps its size. */
    fun setIconHeight(height: Int) {
        if (bigIcon) this.height = height
    }

    fun setIconWidth(width: Int) {
        if (bigIcon) this.width = width
    }

    /** Size of a text label; a big icon keeps its size. */
    fun setTextIconHeight(height: Int) {
        if (!bigIcon) this.height = height
    }

    fun setTextIconWidth(width: Int) {
        if (!bigIcon) this.width = width
    }

    /**
     * The margin setters apply whatever kind of label this is.
     */
    fun setMarginTop(margin: Int) {
        this.topMargin = margin
    }

    fun setMarginRight(margin: Int) {
        this.rightMargin = margin
    }

    // subText 取左上/右上角文本
    private fun applySubText(labelDetail: LabelDetail?, position: CoverLabelPosition) {
        // A null corner field leaves subText null; the "" branch is not reached from applyLabel,
        // which handles only the two top corners.
        this.subText = when (position) {
            CoverLabelPosition.LEFT_TOP -> {
                labelDetail?.leftTop
            }
            CoverLabelPosition.RIGHT_TOP -> {
                labelDetail?.rightTop
            }
            else -> ""
        }
    }

    /**
     * The colors run from left to right in array order, and the same radius rounds all four
     * corners.
     */
    private fun applyGradient(colors: IntArray, radius: Float) {
        val orientation = GradientDrawable.Orientation.LEFT_RIGHT
        val gd: GradientDrawable
        gd = GradientDrawable(orientation, colors)
        gd.shape = GradientDrawable.RECTANGLE
        gd.cornerRadius = radius.toFloat()
        gd.gradientType = GradientDrawable.LINEAR_GRADIENT
        this.background = gd
    }


    companion object {
        /**
         * These sizes are converted to pixels once, when the companion object is initialized.
         */
        private val smallLabelHeight = ResourcesUtils.dpToPx(18f)//small
        private val mediumLabelWidth = ResourcesUtils.dpToPx(21.5f)//medium
        private val largeLabelHeight = ResourcesUtils.dpToPx(26f)//large
    }
}
