package com.cyvetec.comic.topic.view.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 关注（收藏）按钮: selected means the topic is followed; the text colour follows the state.
 */
class FavTopicButton @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Both start as the text colour at construction, so selecting changes nothing until a selected
     * colour is set.
     */
    private var normalTextColor = currentTextColor
    private var selectedTextColor = currentTextColor
    /**
     * On the JVM this boolean field is false until its initialiser runs, which happens after the
     * super constructor returns.
     */
    private val ready = true

    fun setNormalTextColor(color: Int) {
        normalTextColor = color
        refreshTextColor()
    }

    fun setSelectedTextColor(color: Int) {
        selectedTextColor = color
        refreshTextColor()
    }

    fun setBold() {
        typeface = Typeface.DEFAULT_BOLD
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        refreshTextColor()
    }

    private fun refreshTextColor() {
        // setSelected may run from the super constructor, before the colours are set.
        @Suppress("SENSELESS_COMPARISON")
        if (ready == null || !ready) return
        setTextColor(if (isSelected) selectedTextColor else normalTextColor)
    }
}
