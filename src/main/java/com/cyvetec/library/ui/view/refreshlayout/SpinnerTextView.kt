/*
 * A horizontal, centered row that inflates a layout holding a title text view between two divider
 * views. setText writes only the title, while hide and show toggle the title and both dividers
 * together. Every method looks its children up by id on each call, so the inflated layout must
 * contain views with the ids title, leftDivide and rightDivide. The title must also be a
 * KKTextView, or the cast throws ClassCastException.
 */
package com.cyvetec.library.ui.view.refreshlayout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.R

class SpinnerTextView : LinearLayout {
    constructor(context: Context?) : super(context) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        // Inflating with this as the root adds the children directly into this row. Each
        // constructor repeats the setup so every creation path ends with the same children.
        View.inflate(getContext(), R.layout.kk_pull_layout_spinner_text, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        View.inflate(getContext(), R.layout.kk_pull_layout_spinner_text, this)
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        View.inflate(getContext(), R.layout.kk_pull_layout_spinner_text, this)
    }

    fun setText(text: String?) {
        // Looked up on every call rather than cached, so it always reflects the current inflated
        // child.
        val title = findViewById<View>(R.id.title) as KKTextView
        title.text = text
    }

    fun hide() {
        val title = findViewById<View>(R.id.title) as (com.cyvetec.library.ui.KKTextView)
        // GONE frees the space the views took, so the row collapses instead of leaving a blank
        // gap.
        title.visibility = View.GONE
        findViewById<View>(R.id.leftDivide).visibility = View.GONE
        findViewById<View>(R.id.rightDivide).visibility = View.GONE
    }

    fun show() {
        val title = findViewById<View>(R.id.title) as (com.cyvetec.library.ui.KKTextView)
        // Restores all three views, undoing hide, whatever state they were in before.
        title.visibility = View.VISIBLE
        findViewById<View>(R.id.leftDivide).visibility = View.VISIBLE
        findViewById<View>(R.id.rightDivide).visibility = View.VISIBLE
    }
}
