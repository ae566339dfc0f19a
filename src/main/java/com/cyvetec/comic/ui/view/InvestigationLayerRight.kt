/*
 * Right-anchored layer: it uses the right layout and puts each scale pivot at that view's own
 * right edge.
 */
package com.cyvetec.comic.ui.view

import android.content.Context
import android.util.AttributeSet
import com.cyvetec.library.businessbase.R

class InvestigationLayerRight @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                        defStyleAttr: Int = 0
) : InvestigationLayerBase(context, attrs, defStyleAttr) {
    override fun getLayoutId(): Int {
        return R.layout.investigation_layer_right
    }

    /**
     * The widths are read on each call, so the pivots follow the current measured sizes; before
     * layout a width is 0, which puts the pivot on the left.
     */
    override fun adjustPivot() {
        showIconView.setPivotX(showIconView.width.toFloat())
        hideIconView.setPivotX(hideIconView.width.toFloat())
        messageLayView.setPivotX(messageLayView.width.toFloat())
    }
}
