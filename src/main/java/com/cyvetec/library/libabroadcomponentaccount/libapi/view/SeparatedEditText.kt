package com.cyvetec.library.libabroadcomponentaccount.libapi.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * 验证码输入框，输入变化时通知 [TextChangedListener]
 */
class SeparatedEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    interface TextChangedListener {
        /**
         * 输入或删除字符
         */
        fun onTextChanged(text: CharSequence?)

        /**
         * 已有内容被替换（如粘贴）
         */
        fun onTextReplaced(text: CharSequence?)
    }

    private var textChangedListener: TextChangedListener? = null

    /**
     * Passing null stops the callbacks.
     */
    fun setTextChangedListener(listener: TextChangedListener?) {
        textChangedListener = listener
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // Called from the super constructor too, before the listener field exists.
        val listener = textChangedListener ?: return
        // Both lengths are above zero only for a replacement, for example pasting "1234" over "12"
        // gives 2 and 4. Typing gives 0 and 1.
        if (lengthBefore > 0 && lengthAfter > 0) {
            listener.onTextReplaced(text)
        } else {
            listener.onTextChanged(text)
        }
    }
}
