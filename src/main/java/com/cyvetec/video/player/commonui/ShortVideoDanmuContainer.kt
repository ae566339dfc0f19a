/*
 * FrameLayout subclass with no behavior of its own; @JvmOverloads adds a (context, attrs)
 * constructor that sets defStyleAttr to 0.
 */
package com.cyvetec.video.player.commonui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class ShortVideoDanmuContainer @JvmOverloads constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int = 0): FrameLayout(context, attributeSet, defStyleAttr) {
    companion object {}
}
