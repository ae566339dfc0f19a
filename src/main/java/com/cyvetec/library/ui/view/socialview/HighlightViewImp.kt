/*
 * Finds occurrences of each adapter item's matchText in a TextView's text and attaches a colored
 * or clickable span to each one. Adapter notifications, and every edit when the view is an
 * EditText, recompute match positions into locationMap and mark each HighlightLocation ADD, UPDATE
 * or REMOVE. updateDirectly then applies or strips those spans on the Spannable text and drops
 * finished entries. A plain TextView is updated at once, while an EditText is updated through the
 * handler after a delay, so rapid typing collapses into one pass. Edits also schedule a delayed
 * request asking the adapter to check its items for automatic removal.
 */
package com.cyvetec.library.ui.view.socialview

import android.os.Message
import android.text.Editable
import android.text.Spannable
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.NoLeakHandler
import com.cyvetec.library.base.utils.NoLeakHandlerInterface
import com.cyvetec.library.ui.view.TailTextView
import java.util.regex.Pattern

/**
 * T instances are keys in locationMap, so their equals and hashCode decide whether two items share
 * one list of locations.
 */
internal class HighlightViewImp<T : IHighlightText>(
    private val textView: TextView
) : IHighlightView {
    private val isEditText: Boolean
    /**
     * Per item, the locations tracked in the text; recalculation reuses them by position, and
     * updateDirectly drops an item once none of its locations remain.
     */
    private val locationMap: MutableMap<T, MutableList<HighlightLocation>> = HashMap()
    /**
     * Snapshot of the adapter's items, refreshed at the end of each applied update.
     */
    private val oldHighlightTexts: MutableList<T> = ArrayList()
    private val handler: NoLeakHandler

    /**
     * Swapping adapters moves the single observer from the old adapter to the new one before
     * attaching this view to it.
     */
    var adapter: HighlightAdapter<T>? = null
        set(value) {
            field?.unregisterObserver(observer)
            value?.registerObserver(observer)
            value?.attach(this)
            field = value
        }

    /**
     * Lazy, so the very same instance is passed to register and unregister; each callback forwards
     * to the matching handler below.
     */
    private val observer by lazy {
        object : IHighlightAdapterDataObserver<T> {
            override fun onDataChanged() {
                onItemsChanged()
            }

            override fun onDataAdded(items: List<T>) {
                onItemsAdded(items)
            }

            override fun onDataRemoved(items: List<T>) {
                onItemsRemoved(items)
            }
        }
    }

    init {
        (textView as? EditText)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                onItemsChanged(DURATION_UPDATE_DELAY_LONG)
                checkToRemoveItemsDelay()
            }
        })
        isEditText = textView is EditText
        // isValid reports false once the activity behind the view's context is destroyed.
        handler = NoLeakHandler(object : NoLeakHandlerInterface {
            override fun isValid(): Boolean {
                return !ActivityUtils.isDestroyed(textView.context)
            }

            override fun handleMessage(message: Message?) {
                when (message?.what) {
                    MSG_UPDATE_VIEW -> updateDirectly()
                    MSG_CHECK_AUTO_REMOVE_ITEM -> adapter?.checkToAutoRemoveItem()
                    else -> {
                    }
                }
            }
        })
    }

    /**
     * For a TailTextView the untruncated originalText is matched, so positions are offsets into
     * that text rather than the displayed one.
     */
    private val defaultContent: CharSequence
        get() = if (textView is TailTextView) textView.originalText else textView.text ?: ""

    /**
     * Length of the displayed text, used to clamp match ends.
     */
    private val sizeLimit: Int
        get() = textView.text?.length ?: 0

    /**
     * Displayed length minus the TailTextView's endSize, floored at 0; e.g. length 50 and endSize
     * 6 give 44, so matches starting at 44 or later are skipped.
     */
    private val sizeLimitWithoutEndSize: Int
        get() {
            var sizeLimit = sizeLimit
            if (textView is TailTextView) {
                sizeLimit -= textView.endSize
            }
            return if (sizeLimit < 0) 0 else sizeLimit
        }

    /**
     * Builds a new flat list across all items on each call.
     */
    fun getAllLocations(): List<HighlightLocation> {
        val locations = arrayListOf<HighlightLocation>()
        locationMap.values.forEach {
            locations.addAll(it)
        }
        return locations
    }

    /**
     * Searches the displayed text, which for a TailTextView may differ from the text that was
     * matched.
     */
    override fun containText(text: String): Boolean {
        return textView.text.contains(text)
    }

    /**
     * Does nothing while no adapter is set.
     */
    private fun onItemsChanged(delay: Long = DURATION_UPDATE_DELAY_DEFAULT) {
        adapter?.getItems()?.let {
            onItemsChanged(it, delay)
        }
    }

    private fun onItemsChanged(items: List<T>, delay: Long = DURATION_UPDATE_DELAY_DEFAULT) {
        items.forEach {
            reCalculateLocation(it)
        }
        update(delay)
    }

    internal fun onItemsAdded(items: List<T>) {
        items.forEach {
            reCalculateLocation(it)
        }
        update()
    }

    /**
     * Only marks the locations REMOVE; the spans are detached and the map entries dropped later,
     * in updateDirectly.
     */
    internal fun onItemsRemoved(items: List<T>) {
        items.forEach {
            locationMap[it]?.forEach { location ->
                location.changeState = HighlightLocation.ChangeState.REMOVE
            }
        }
        update()
    }

    /**
     * Matches by position: the n-th match reuses the n-th stored location, extra matches append
     * ADD locations, and leftover stored locations are marked REMOVE.
     */
    private fun reCalculateLocation(item: T, content: CharSequence = defaultContent) {
        val input = escapeExprSpecialWord(item.matchText)
        // Returns before touching locationMap, so an empty matchText creates no entry.
        if (TextUtils.isEmpty(input)) {
            return
        }
        val locations = locationMap.getOrPut(item) { arrayListOf() }
        val p = Pattern.compile(input)
        val m = p.matcher(content)
        var index = 0
        while (m.find()) {
            var start = m.start()
            var end = m.end()
            // find scans forward, so once a match starts at or past the limit every later one
            // would too.
            if (start >= sizeLimitWithoutEndSize) {
                break
            }
            // Clamps a match running past the displayed text; e.g. a match from 40 to 48 with
            // length 45 becomes 40 to 45.
            if (end > sizeLimit) {
                end = sizeLimit
            }
            if (index < locations.size) {
                // Reuse an existing location and its span where possible
                locations[index].apply location@{
                    this.from = start
                    this.to = end
                    if (this.span == null) {
                        this.span = createSpan(item)
                    } else {
                        this@location.highlightText = item
                        (this.span as? IHighlightSpan)?.apply {
                            setOnClickListener { if (item.clickable) item.onClick() }
                            setStyle(item.style)
                        }
                    }
                    // UPDATE makes updateDirectly apply the span again at the new from and to.
                    changeState = HighlightLocation.ChangeState.UPDATE
                }
            } else {
                val location = HighlightLocation(
                    from = start,
                    to = end,
                    span = createSpan(item),
                    changeState = HighlightLocation.ChangeState.ADD,
                    highlightText = item
                )
                locations.add(location)
            }
            index++
        }
        // Locations beyond the current matches are stale
        if (index < locations.size) {
            for (i in index until locations.size) {
                locations[i].changeState = HighlightLocation.ChangeState.REMOVE
            }
        }
    }

    /**
     * Cancels any pending check first, so it fires 100 ms after the last edit.
     */
    private fun checkToRemoveItemsDelay() {
        handler.removeMessages(MSG_CHECK_AUTO_REMOVE_ITEM)
        handler.sendEmptyMessageDelayed(MSG_CHECK_AUTO_REMOVE_ITEM, DURATION_CHECK_TO_AUTO_REMOVE_ITEMS)
    }

    /**
     * An EditText is updated through the handler after a delay; any other TextView gets its spans
     * synchronously on the calling thread.
     */
    private fun update(delay: Long = DURATION_UPDATE_DELAY_DEFAULT) {
        LogUtils.trace(TAG, "update() isEditText = $isEditText, delay = $delay")
        when {
            isEditText -> updateDelay(delay)
            !isEditText -> updateDirectly()
            else -> {
            }
        }
    }

    /**
     * Removing the pending message first means a burst of calls yields one update, delay after the
     * last call.
     */
    private fun updateDelay(delay: Long = DURATION_UPDATE_DELAY_DEFAULT) {
        handler.removeMessages(MSG_UPDATE_VIEW)
        handler.sendEmptyMessageDelayed(MSG_UPDATE_VIEW, delay)
    }

    private fun updateDirectly() {
        LogUtils.trace(TAG, "updateDirectly() ")
        // Spans need a Spannable text; setting the text again as EDITABLE gives one, which the
        // cast below relies on.
        if (textView.text !is Editable) {
            textView.setText(textView.text, TextView.BufferType.EDITABLE)
        }
        (textView.text as? Spannable)?.let { spannable ->
            val emptyItems = arrayListOf<T>()
            locationMap.forEach { entry ->
                val locations = entry.value.apply {
                    // Purges locations finished in an earlier pass before walking the list.
                    this.removeAll {
                        it.changeState == HighlightLocation.ChangeState.REMOVED
                    }
                }
                if (locations.isEmpty()) {
                    return@forEach
                }
                // ADD and UPDATE locations are applied and become KEEP; REMOVE ones are taken off
                // the spannable and become REMOVED; KEEP is left alone.
                locations.forEach { location ->
                    when (location.changeState) {
                        HighlightLocation.ChangeState.ADD,
                        HighlightLocation.ChangeState.UPDATE -> {
                            location.applyTo(spannable)
                            location.changeState = HighlightLocation.ChangeState.KEEP
                        }
                        HighlightLocation.ChangeState.REMOVE -> {
                            location.removeSelf(spannable)
                            location.changeState = HighlightLocation.ChangeState.REMOVED
                        }
                        else -> {
                        }
                    }
                }
                locations.removeAll {
                    it.changeState == HighlightLocation.ChangeState.REMOVED
                }
                // Empty keys are collected and removed after the loop, because removing from the
                // HashMap while iterating it would throw ConcurrentModificationException.
                if (locations.isEmpty()) {
                    emptyItems.add(entry.key)
                }
            }

            emptyItems.forEach {
                locationMap.remove(it)
            }

            oldHighlightTexts.clear()
            oldHighlightTexts.addAll(adapter?.getItems() ?: listOf())
        }
    }

    // Escapes regex metacharacters so the text is matched literally
    private fun escapeExprSpecialWord(keyword: CharSequence?): String {
        if (TextUtils.isEmpty(keyword)) {
            return ""
        }
        var fixed = keyword.toString()
        // Backslash comes first so the backslashes added for later characters are not escaped
        // again; e.g. "a.b" becomes "a\.b".
        val specialWords = arrayOf("\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|")
        for (key in specialWords) {
            if (fixed.contains(key)) {
                fixed = fixed.replace(key, "\\$key")
            }
        }
        return fixed
    }

    /**
     * Lets reCalculateLocation retarget an existing span without knowing which class it is.
     */
    private interface IHighlightSpan {
        fun setOnClickListener(onClickListener: (View) -> Unit)
        fun setStyle(style: HighlightTextStyle)
    }

    /**
     * Its color is passed to ForegroundColorSpan when the span is built; setStyle later changes
     * only the style read in updateDrawState.
     */
    private class UnclickableHighlightSpan(
        private var style: HighlightTextStyle
    ) : ForegroundColorSpan(style.color), IHighlightSpan {
        constructor(highlightText: IHighlightText) : this(
            style = highlightText.style
        )

        override fun setStyle(style: HighlightTextStyle) {
            this.style = style
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)

            if (style.typeface != null) {
                ds.typeface = style.typeface
            }
            // Turns underline off and clears any shadow on the matched text.
            ds.isUnderlineText = false
            ds.clearShadowLayer()
        }

        override fun setOnClickListener(onClickListener: (View) -> Unit) {}
    }

    @Suppress("PrivatePropertyName")
    private class ClickableHighlightSpan(
        private var style: HighlightTextStyle,
        private var onClickListener: (View) -> Unit
    ) : ClickableSpan(), IHighlightSpan {
        constructor(highlightText: IHighlightText) : this(
            style = highlightText.style,
            onClickListener = { if (highlightText.clickable) highlightText.onClick() }
        )

        override fun setStyle(style: HighlightTextStyle) {
            this.style = style
        }

        override fun setOnClickListener(onClickListener: (View) -> Unit) {
            this.onClickListener = onClickListener
        }

        override fun onClick(widget: View) {
            onClickListener(widget)
        }

        /**
         * ClickableSpan's own updateDrawState sets the link color and an underline; both are
         * overwritten here from the style.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = style.color
            if (style.typeface != null) {
                ds.typeface = style.typeface
            }
            ds.isUnderlineText = false
            ds.clearShadowLayer()
        }
    }

    companion object {
        /**
         * Message codes for the handler: one for a view update and one for the auto-remove check.
         */
        const val MSG_UPDATE_VIEW = 1
        const val MSG_CHECK_AUTO_REMOVE_ITEM = 2
        /**
         * Delays in milliseconds: default update, auto-remove check, and the update after an
         * EditText edit.
         */
        const val DURATION_UPDATE_DELAY_DEFAULT = 50L
        const val DURATION_CHECK_TO_AUTO_REMOVE_ITEMS = 100L
        const val DURATION_UPDATE_DELAY_LONG = 200L
        val TAG = HighlightViewImp::class.java.simpleName

        /**
         * The span class is chosen once from clickable; later updates reuse it.
         */
        fun createSpan(highlightText: IHighlightText): CharacterStyle {
            return if (highlightText.clickable) {
                ClickableHighlightSpan(highlightText)
            } else {
                UnclickableHighlightSpan(highlightText)
            }
        }
    }
}
