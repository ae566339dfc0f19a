/*
 * Shows a small pill-shaped "广告" label over an ad, styled by a WaterMark taken from
 * IWaterMarkData. setAdStyle stores or clears the style, and show or setAdStyle then run
 * applyWaterMark. Unless the style asks for local alignment, applyWaterMark pins this view to one
 * corner of a RelativeLayout or ConstraintLayout parent and pads the sides facing that corner. It
 * then sizes the inner TextView and builds its color and stroked background from the style,
 * converting dp values to pixels.
 */
package com.cyvetec.library.ad.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.cyvetec.library.ad.R
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ResourcesUtils

// 定义水印界面
@Suppress("DEPRECATION")
class WaterMarkView : LinearLayout {

    /**
     * A null style makes show do nothing and applyWaterMark return at once.
     */
    var waterMark: WaterMark? = null
    private var waterMarkText: TextView? = null
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    /**
     * Both constructors call this; later styling steps reach the TvWater TextView through a
     * non-null assertion.
     */
    private fun initView(context: Context) {
        View.inflate(context, R.layout.view_water_mark, this)
        waterMarkText = findViewById<View>(R.id.TvWater) as TextView
        waterMarkText!!.paint.isAntiAlias = true
    }

    fun show() {
        if (waterMark != null) {
            visibility = View.VISIBLE
            applyWaterMark()
        }
    }

    /**
     * Only show sets VISIBLE; this branch styles the view but leaves its visibility as it was,
     * while null data or needWaterMark false hides it with GONE.
     */
    fun setAdStyle(data: IWaterMarkData?) {
        if (data?.needWaterMark() == true) {
            waterMark = data.getWaterMarkData()
            applyWaterMark()
        } else {
            waterMark = null
            visibility = View.GONE
        }
    }

    private fun applyWaterMark() {
        val wm = waterMark ?: return
        LogUtils.trace(TAG, "try show wateMark: ${GsonUtil.toPrettyJson(wm)}, useLocalAlign: ${wm.useLocalAlign}")

        val parent = parent
        // With useLocalAlign set, parent placement and padding are skipped and only the label's
        // own size and look are applied.
        if (!wm.useLocalAlign) { // 如果不是使用局部设置
            if (parent is RelativeLayout) {
                layoutInRelative()
            } else if (parent is ConstraintLayout) {
                layoutInConstraint(parent)
            } else {
                if (LogUtils.enabled) {
                    LogUtils.warn(TAG, "ad view not parent..")
                }
            }

            // Padding goes on the two edges toward the chosen corner, e.g. alignLeft and alignTop
            // with paddingLeft 4 and paddingTop 6 give left 4dp, top 6dp, right and bottom 0.
            if (wm.alignLeft) {
                if (wm.alignTop) {
                    setPadding(
                        ResourcesUtils.dpToPx(wm.paddingLeft),
                        ResourcesUtils.dpToPx(wm.paddingTop),
                        0,
                        0
                    )
                } else {
                    setPadding(
                        ResourcesUtils.dpToPx(wm.paddingLeft),
                        0,
                        0,
                        ResourcesUtils.dpToPx(wm.paddingBottom)
                    )
                }
            } else {
                if (wm.alignTop) {
                    setPadding(
                        0,
                        ResourcesUtils.dpToPx(wm.paddingTop),
                        ResourcesUtils.dpToPx(wm.paddingRight),
                        0
                    )
                } else {
                    setPadding(
                        0,
                        0,
                        ResourcesUtils.dpToPx(wm.paddingRight),
                        ResourcesUtils.dpToPx(wm.paddingBottom)
                    )
                }
            }
        }

        (waterMarkText!!.layoutParams as ViewGroup.MarginLayoutParams).let {
            // The params are reassigned so the new size takes effect.
            it.width = ResourcesUtils.dpToPx(wm.width)
            it.height = ResourcesUtils.dpToPx(wm.height)
            waterMarkText!!.layoutParams = it
        }
        // fontAlpha is a 0 to 1 fraction scaled to 0 to 255, e.g. 0.5 gives 127, hex 7f.
        val alphaHex = Integer.toHexString((wm.fontAlpha.times(255)).toInt())
        if (!TextUtils.isEmpty(wm.textColor)) {
            // The alpha hex goes after the first character, so "#333333" with 7f becomes the ARGB
            // string "#7f333333"; an empty textColor keeps the current color.
            val sb = StringBuilder(wm.textColor)
            sb.insert(1, alphaHex)
            waterMarkText?.setTextColor(
                ResourcesUtils.parseColorOrDefault(
                    sb.toString(),
                    0x999999
                )
            )
        }
        waterMarkText?.text = "广告"
        waterMarkText!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, wm.fontSize)

        val strokeWidth = ResourcesUtils.dpToPx(wm.strokeWidth)
        val strokeColor =
            ResourcesUtils.parseColorOrDefault(wm.strokeColor, 0x999999)
        // Half the height rounds the ends into a pill, e.g. height 20 gives radius 10dp.
        val bgRadius = ResourcesUtils.dpToPx(wm.height * 1f / 2)
        val bgColor =
            ResourcesUtils.parseColorOrDefault(wm.backgroundColor, 0x999999)
        val gradientDrawable = GradientDrawable().apply {
            setColor(bgColor)  //色值
            cornerRadius = bgRadius.toFloat()  //圆角
            setStroke(strokeWidth, strokeColor)//描边
        }
        // This alpha fades fill and stroke together.
        gradientDrawable.alpha = wm.backgroundAlpha.times(255).toInt()
        // Older versions use the deprecated setter, hence the class's deprecation suppression.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            waterMarkText!!.background = gradientDrawable
        } else {
            waterMarkText!!.setBackgroundDrawable(gradientDrawable)
        }
    }

    /**
     * A fresh ConstraintSet links this view's id to the parent's left or right and top or bottom
     * edge with zero margin, so the corner offset comes only from padding.
     */
    private fun layoutInConstraint(parent: ConstraintLayout) {
        val wk = waterMark ?: return
        ConstraintSet().also {
            it.connect(
                id,
                if (wk.alignLeft) ConstraintSet.LEFT else ConstraintSet.RIGHT,
                ConstraintSet.PARENT_ID,
                if (wk.alignLeft) ConstraintSet.LEFT else ConstraintSet.RIGHT,
                0
            )
            it.connect(
                id,
                if (wk.alignTop) ConstraintSet.TOP else ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                if (wk.alignTop) ConstraintSet.TOP else ConstraintSet.BOTTOM,
                0
            )
            it.constrainWidth(id, ConstraintSet.WRAP_CONTENT)
            it.constrainHeight(id, ConstraintSet.WRAP_CONTENT)
            it.applyTo(parent)
        }
    }

    /**
     * The cast relies on the caller having checked that the parent is a RelativeLayout.
     */
    private fun layoutInRelative() {
        val layoutParams = layoutParams as RelativeLayout.LayoutParams
        val wk = waterMark
        // Each branch sets its corner's two rules and clears the opposite two with 0, so an
        // earlier corner leaves no conflicting rules.
        if (wk?.alignLeft == true) {
            if (wk.alignTop) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0)
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
            }
        } else {
            if (wk?.alignTop == true) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0)
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
            }
        }
        // Reassigning the params requests a new layout, and bringToFront draws the label above its
        // siblings.
        this.layoutParams = layoutParams
        this.bringToFront()
    }

    companion object {
        private const val TAG = "WaterMarkView"
    }
}
