package com.cyvetec.utils.softkeyboard

import android.app.Activity
import android.view.View
import android.widget.EditText

/**
 * Keeps an anchor view (such as a lock layer under an input box) clear of the soft keyboard:
 * while enabled, the anchor is lifted by the keyboard's height whenever the keyboard shows.
 */
class DiyKeyboardManager private constructor(
    activity: Activity,
    private val panelView: View?,
    enabled: Boolean
) {
    private var anchorView: View? = null

    init {
        if (enabled) {
            // The views move up by the keyboard height: a 800 px keyboard gives translationY -800.
            // Hiding the keyboard resets them to 0.
            KKSoftKeyboardHelper.addKeyboardVisibilityListener(activity) { visible, height ->
                val offset = if (visible) -height.toFloat() else 0f
                anchorView?.translationY = offset
                panelView?.translationY = offset
                false
            }
        }
    }

    fun setAnchorView(view: View?) {
        // The old anchor is put back first, or it would stay lifted. The new anchor moves only on
        // the next keyboard callback.
        anchorView?.translationY = 0f
        anchorView = view
    }

    class Builder(
        private val activity: Activity,
        private val panelView: View?,
        editText: EditText?
    ) {
        /**
         * Enabled by default. When disabled, no listener is registered and the views never move.
         */
        private var enabled = true

        fun setEnabled(enabled: Boolean): Builder {
            this.enabled = enabled
            return this
        }

        fun build(): DiyKeyboardManager = DiyKeyboardManager(activity, panelView, enabled)
    }

    companion object {
        /** For Java callers: `DiyKeyboardManager.companion.create(...)`. */
        @JvmField
        val companion = this

        fun create(activity: Activity, panelView: View?, editText: EditText?): Builder =
            Builder(activity, panelView, editText)
    }
}
