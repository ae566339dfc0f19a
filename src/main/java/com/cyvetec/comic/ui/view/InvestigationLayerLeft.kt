/*
 * Left-anchored layer: it uses the left layout and pins every scale pivot at x = 0, so the icons
 * and the message shrink and grow from their left edges.
 */
package com.cyvetec.comic.ui.view

import android.content.Context
import android.util.AttributeSet
import com.cyvetec.library.businessbase.R

class InvestigationLayerLeft @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                       defStyleAttr: Int = 0
) : InvestigationLayerBase(context, attrs, defStyleAttr) {
    override fun getLayoutId(): Int {
        return R.layout.investigation_layer_left
    }

    override fun adjustPivot() {
        showIconView.setPivotX(0f)
        hideIconView.setPivotX(0f)
        messageLayView.setPivotX(0f)
    }
}
