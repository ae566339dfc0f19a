/*
 * Extends the AppCompat edit text so that @-mentions behave as single units while the user edits.
 * Until enableMentionUser is called, every mention lookup returns null and the view acts as a
 * plain edit text. Selection changes go through onSelectionChanged, which snaps the cursor or
 * stretches a drag selection over a kept mention. Delete key events go through
 * HackInputConnection, which turns the first backspace on a mention into a selection of it. The
 * last applied selection range and the pending-delete flag are shared between these two paths.
 */
package com.cyvetec.library.ui.view.socialview

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import java.lang.ref.WeakReference
import kotlin.math.max
import kotlin.math.min

class SocialEditText : AppCompatEditText {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Last selection range the view accepted or applied, -1 before any change; onSelectionChanged
     * compares against it to ignore repeats and puts it back when the interceptor rejects a
     * change.
     */
    private var lastSelectedRangeStart = -1
    private var lastSelectedRangeEnd = -1

    /**
     * Set when a backspace has just selected a whole mention, so that the next backspace deletes
     * it; cleared by a delete away from any mention and by a selection ending at a mention's end.
     */
    private var isAnySelectionSelected = false

    private var mentionUserHighlightImp: HighlightViewImp<HighlightMentionUser>? = null
    private var mentionUserAutoTagImp: AutoTagImp? = null
    private var selectionInterceptor: SelectionInterceptor? = null
    private var onTextContextMenuItemListener: OnTextContextMenuItemListener? = null
    private var listener: BackListener? = null

    val mentionUserAdapter: HighlightAdapter<HighlightMentionUser>?
        get() = mentionUserHighlightImp?.adapter

    interface BackListener {
        fun back(view: TextView)
    }

    fun setBackListener(listener: BackListener) {
        this.listener = listener
    }

    /**
     * 启用"@xxx提及用户"功能
     */
    fun enableMentionUser(
        tagInputListener: (view: EditText, keyCode: Char, position: Int) -> Unit
    ): SocialEditText {
        return enableMentionUser(HighlightAdapter(), tagInputListener)
    }

    /**
     * 启用"@xxx提及用户"功能
     */
    fun enableMentionUser(
        adapter: HighlightAdapter<HighlightMentionUser>,
        tagInputListener: (view: EditText, keyCode: Char, position: Int) -> Unit
    ): SocialEditText {
        // Calling this again replaces both helpers; returning the view allows chained calls.
        mentionUserHighlightImp = HighlightViewImp<HighlightMentionUser>(this).apply {
            this.adapter = adapter
        }
        mentionUserAutoTagImp = AutoTagImp(this, '@', tagInputListener)
        return this
    }

    /**
     * 插入一段文本
     */
    fun insertText(text: CharSequence) {
        // selectionEnd is -1 when there is no selection, which the private overload turns into an
        // append.
        val index = selectionEnd
        insertText(index, text)
    }

    /**
     * 是否启用at用户后自动弹出用户选择框功能
     */
    fun enableMentionTagAutoCheck(enable: Boolean) {
        mentionUserAutoTagImp?.enable = enable
    }

    /**
     * 设置一段没有mention检测的文本
     */
    fun setTextWithoutMentionTagCheck(text: CharSequence) {
        // The auto check is off only for the duration of super.setText and is always switched on
        // afterwards, whatever it was before.
        enableMentionTagAutoCheck(false)
        super.setText(text)
        enableMentionTagAutoCheck(true)
    }

    private fun insertText(index: Int, text: CharSequence) {
        // An index that is negative or equal to the length falls through to append; with 4
        // characters, index 4 appends and index 2 inserts before the third character.
        if (index >= 0 && index < editableText.length) {
            editableText.insert(index, text)
        } else {
            editableText.append(text)
        }
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        // No connection from the platform means the view takes no input, so there is nothing to wrap.
        val inputConnection: InputConnection = super.onCreateInputConnection(outAttrs) ?: return null
        return HackInputConnection(inputConnection, true, this)
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        var modifiedSelStart = selStart
        var modifiedSelEnd = selEnd

        // setSelectionSafely records the same range before it moves the selection, so the callback
        // that move causes returns here instead of recursing, as long as clamping left the indices
        // unchanged.
        if (lastSelectedRangeStart == modifiedSelStart && lastSelectedRangeEnd == modifiedSelEnd) {
            return
        }

        val interceptSelection =
            selectionInterceptor?.interceptSelection(modifiedSelStart, modifiedSelEnd, this)
        // A rejected change puts back the previous range, but the mention snapping below still
        // runs on the rejected values.
        if (interceptSelection == true) {
            setSelectionSafely(lastSelectedRangeStart, lastSelectedRangeEnd)
        } else {
            lastSelectedRangeStart = modifiedSelStart
            lastSelectedRangeEnd = modifiedSelEnd
        }

        val selectedRangeOfUser = getRangeOfClosestMentionString(modifiedSelStart, modifiedSelEnd)
        // A selection ending exactly at a kept mention's end resets the pending delete, so the
        // next backspace selects the mention again before deleting it.
        if (selectedRangeOfUser?.to == modifiedSelEnd) {
            isAnySelectionSelected = false
        }

        val selectionRange = getRangeOfNearbyMentionString(modifiedSelStart, modifiedSelEnd) ?: return

        if (modifiedSelStart == modifiedSelEnd) {
            //光标情况,如果光标在锁定了某一个TAG范围，则将光标移到锚点位置
            modifiedSelStart = selectionRange.getAnchorPosition(modifiedSelStart)
            setSelectionSafely(modifiedSelStart)
        } else {
            //拖动选择选项
            var safeEnd = min(selectionRange.to, text?.length ?: 0)
            if (modifiedSelEnd < safeEnd) {
                //如果右边选择位置在锁定了某一个TAG范围内，则将片段高亮
                modifiedSelEnd = safeEnd
                setSelectionSafely(modifiedSelStart, modifiedSelEnd)
            }
            safeEnd = max(selectionRange.from, 0)
            if (modifiedSelStart > safeEnd) {
                //如果左边选择位置在锁定了某一个TAG范围内，则将片段高亮
                setSelectionSafely(safeEnd, modifiedSelEnd)
            }
        }
    }

    /**
     * Records the requested, unclamped index as the last range so the re-entrant
     * onSelectionChanged matches it.
     */
    private fun setSelectionSafely(index: Int) {
        var ix = index
        ix = fixSelectIndex(ix)
        lastSelectedRangeStart = index
        lastSelectedRangeEnd = index
        super.setSelection(ix)
    }

    private fun setSelectionSafely(start: Int, end: Int) {
        var s = start
        var e = end
        s = fixSelectIndex(s)
        e = fixSelectIndex(e)
        lastSelectedRangeStart = start
        lastSelectedRangeEnd = end
        super.setSelection(s, e)
    }

    /**
     * Clamps into 0..length(); with 12 characters, -2 becomes 0 and 15 becomes 12.
     */
    private fun fixSelectIndex(index: Int): Int {
        var newIndex = index
        if (newIndex < 0) {
            newIndex = 0
        } else if (newIndex > length()) {
            newIndex = length()
        }
        return newIndex
    }

    /**
     * 是否在某一个范围内
     */
    private fun getRangeOfNearbyMentionString(
        start: Int,
        end: Int
    ): HighlightLocation? {
        // Returns the first location in list order whose state is KEEP and that isWrappedBy
        // accepts; null when mentions are not enabled or none match.
        val allLocations = mentionUserHighlightImp?.getAllLocations() ?: return null
        for (location in allLocations) {
            if (location.changeState == HighlightLocation.ChangeState.KEEP && location.isWrappedBy(
                    start,
                    end
                )
            ) {
                return location
            }
        }
        return null
    }

    /**
     * 是否是挨着某一个范围
     */
    private fun getRangeOfClosestMentionString(
        start: Int,
        end: Int
    ): HighlightLocation? {
        // Same scan as above but tested with contains; used by the backspace handling and by the
        // pending-delete reset.
        val allLocations = mentionUserHighlightImp?.getAllLocations() ?: return null
        for (location in allLocations) {
            if (location.changeState == HighlightLocation.ChangeState.KEEP && location.contains(
                    start,
                    end
                )
            ) {
                return location
            }
        }
        return null
    }

    private inner class HackInputConnection(
        target: InputConnection,
        mutable: Boolean,
        editText: SocialEditText
    ) : InputConnectionWrapper(target, mutable) {
        /**
         * Held weakly; once the view is gone, key events pass straight to the wrapped connection.
         */
        private val editTextRef: WeakReference<SocialEditText> = WeakReference(editText)

        override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
            // A one-character backward delete is replayed as a DEL press and release so that it
            // takes the mention handling in sendKeyEvent; other lengths go to the target
            // unchanged.
            return if (beforeLength == 1 && afterLength == 0) {
                sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) &&
                        sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
            } else super.deleteSurroundingText(beforeLength, afterLength)
        }

        override fun sendKeyEvent(event: KeyEvent): Boolean {
            val editText = editTextRef.get()
            if (editText != null) {
                if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
                    val selectionStart: Int = editText.selectionStart
                    val selectionEnd: Int = editText.selectionEnd
                    val mentionUser = getRangeOfClosestMentionString(selectionStart, selectionEnd)
                    if (mentionUser == null) {
                        isAnySelectionSelected = false
                        return super.sendKeyEvent(event)
                    }

                    // If contains finds a mention at 5..10 for a cursor at 10, the first DEL
                    // selects the mention and is consumed. The second DEL finds the flag set and
                    // reaches the parent, which removes the selection. A cursor at 5 deletes
                    // normally at once.
                    if (!isAnySelectionSelected && selectionStart != mentionUser.from) {
                        //第一次单击删除需要全选
                        isAnySelectionSelected = true
                        setSelectionSafely(mentionUser.to, mentionUser.from)
                        return true
                    }

                    //真正的删除交由父类处理
                    isAnySelectionSelected = false
                }
            }
            return super.sendKeyEvent(event)
        }

    }

    public override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        // The listener runs before the input method handles back, and returning false lets normal
        // back handling continue.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            listener?.back(this)
        }
        return false
    }

    fun setSelectionInterceptor(selectionInterceptor: SelectionInterceptor?) {
        this.selectionInterceptor = selectionInterceptor
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        onTextContextMenuItemListener?.onTextContextMenuItem(id)
        return super.onTextContextMenuItem(id)
    }

    fun setOnTextContextMenuItemListener(onTextContextMenuItemListener: OnTextContextMenuItemListener) {
        this.onTextContextMenuItemListener = onTextContextMenuItemListener
    }

    /**
     * Returning true rejects the new selection, and onSelectionChanged then restores the last
     * recorded range.
     */
    interface SelectionInterceptor {
        fun interceptSelection(selStart: Int, selEnd: Int, editText: EditText): Boolean
    }

    interface OnTextContextMenuItemListener {
        fun onTextContextMenuItem(id: Int)
    }
}
