/*
 * A ConstraintLayout that inflates its own button layout into itself when it is built, and lets
 * callers set the label of its forwardText text view.
 */
package com.cyvetec.ad.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.cyvetec.library.client.ad.abs.R

class AdClickBtnView : ConstraintLayout {
    constructor(context: Context, attrSet: AttributeSet?) : super(context, attrSet) {
        inflateView(context)
    }

    constructor(
        context: Context,
        attrSet: AttributeSet?,
        defStyle: Int
    ) : super(context, attrSet, defStyle) {
        inflateView(context)
    }

    private fun inflateView(context: Context) {
        inflate(context, R.layout.view_ad_click_view, this)
    }


    /**
     * Looks up forwardText on every call instead of caching it. The view is found because both
     * constructors inflate the layout before anything else.
     */
    fun setShowText(content: String) {
        findViewById<TextView>(R.id.forwardText).text = content
    }
}
