/*
 * A text view that paints its own rounded background in bgColor. It reads the corner radius and
 * color from XML attributes and builds a new background drawable each time its size changes.
 */
package com.cyvetec.pay.tripartie.paytype.view

import android.content.Context
import android.util.AttributeSet
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.ui.KKTextView

class VipButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : KKTextView(context, attrs, defStyleAttr){
    var radius = 0f
    var bgColor = 0xFFFFE120.toInt()
    init{
        if (attrs != null){
            val attributes = context.obtainStyledAttributes(attrs, R.styleable.VipButton)
            radius = attributes.getDimension(R.styleable.VipButton_corner, 0f)
            bgColor = attributes.getColor(R.styleable.VipButton_btnBgColor, bgColor)

            attributes.recycle()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A zero radius means a pill shape of half the height
        val cornerRadius = if (radius == 0f) {
            (h/2).toFloat()
        } else {
            // A nonzero radius is treated as dp. For example, radius 8 becomes dpToPx(8f) pixels.
            UIUtil.dpToPx(radius).toFloat()
        }
        // A new drawable is made on each size change so its rectangle matches w and h. Changing
        // radius or bgColor later shows only after the next size change.
        val drawable = RoundCornerDrawable(bgColor, cornerRadius)
        drawable.setSize(w, h)
        background = drawable
    }
}
