/*
 * A text view that always shows one line and cuts overflowing text with a trailing ellipsis, on
 * top of the no-font-padding behaviour it inherits from KKTextView.
 */
package com.cyvetec.library.ui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet

/**
 * 单行显示省略号tv
 */
open class KKSingleLineTextView : KKTextView {
    constructor(context: Context?) : super(context) {
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.END
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // The super call applies the XML attributes first, so these two assignments override
        // whatever the layout set.
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.END
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int)
            : super(context, attrs, defStyle) {
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.END
    }
}
