/*
 * Watches an EditText and, when the user inserts exactly one character equal to tag while enable
 * is true, calls tagInputListener. The listener gets the field, the tag and the offset just after
 * that character.
 */
package com.cyvetec.library.ui.view.socialview

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText

class AutoTagImp(
    val editText: EditText,
    val tag: Char,
    val tagInputListener: (EditText, Char, Int) -> Unit
) {

    /**
     * Checked on every edit, so turning it off silences the listener without removing the watcher.
     */
    var enable = true

    init {
        editText.addTextChangedListener(object : TextWatcher {
            var textBeforeChanged: CharSequence? = null
            override fun afterTextChanged(s: Editable?) = Unit

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Stored as a String snapshot, because the Editable itself is changed in place
                // after this callback.
                textBeforeChanged = s.toString()
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // count != 1 skips deletions and multi-character pastes. The equality check skips
                // edits that leave the content unchanged, such as replacing a character with the
                // same one.
                if (text == null || count != 1 || TextUtils.equals(text, textBeforeChanged)) {
                    return
                }
                val index = if (start >= 0) start else return
                val ch = text[index]
                if (enable && tag == ch) {
                    // index + 1 is the cursor position after the tag, so typing the tag at offset
                    // 3 reports 4.
                    tagInputListener(this@AutoTagImp.editText, tag, index + 1)
                }
                textBeforeChanged = null
            }
        })
    }
}
