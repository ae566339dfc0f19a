/*
 * A TextView that never adds the extra top and bottom font padding: every constructor turns it
 * off, and the setter is overridden so it cannot be turned back on.
 */
package com.cyvetec.library.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * 不带多余行间距的TextView
 */
open class KKTextView : TextView {
    constructor(context: Context?) : super(context) {
        includeFontPadding = false
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        includeFontPadding = false
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int)
            : super(context, attrs, defStyle) {
        includeFontPadding = false
    }

    override fun setIncludeFontPadding(includepad: Boolean) {
        // The argument is ignored and false is always passed, so neither XML attributes nor later
        // code can turn font padding on again.
        super.setIncludeFontPadding(false)
    }
}
