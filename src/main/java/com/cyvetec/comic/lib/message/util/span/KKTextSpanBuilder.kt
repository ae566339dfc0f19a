/*
 * Collects styling rules for one string through a fluent chain and sets them as spans on a
 * TextView. Each addPattern call starts a rule in current, and the setters that follow edit it.
 * The next addPattern or applyTo moves that rule into pending. applyTo then converts the pending
 * rules into CommonSpan entries in spans, strips filterChars from the text, and attaches every
 * span to the result.
 */
package com.cyvetec.comic.lib.message.util.span

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.widget.TextView

import com.cyvetec.library.base.utils.ErrorReporter

class KKTextSpanBuilder(private var text: String?) {
    private val tag = "SPANBUILD"

    val spans: MutableList<CommonSpan> = ArrayList()
    private val pending = ArrayList<SpanItemData>()
    private var current: SpanItemData? = null
    /**
     * These characters are removed from the displayed text and also passed to SpanPatternUtil
     * along with each pattern rule.
     */
    val filterChars: MutableList<Char> = ArrayList()

    companion object {
        fun create(string: String?): KKTextSpanBuilder {
            return KKTextSpanBuilder(string)
        }
    }

    fun addFilterChar(c: Char): KKTextSpanBuilder{
        filterChars.add(c)
        return this
    }

    fun addPattern(char: Char?): KKTextSpanBuilder{
        flushCurrent()

        // Regex metacharacters must be escaped when used as delimiters
        val creator = fun(): String{
            val specChars = listOf('*', '.', '?', '+', '$', '^', '[', ']', '(', ')', '{', '}', '|', '\\', '/')
            if (specChars.contains(char)){
                return "\\$char.*?\\$char"
            }
            return "${char}.*?${char}"
        }
        val itemData = SpanItemData()
            .run {
                effectInfo = SpanEffectInfo(pattern = creator())
                effectType = SpanEffectType.PATTERN
                this
            }

        this.current = itemData

        return this
    }

    /**
     * Setters only touch the rule opened by the latest addPattern. Before any addPattern, or after
     * a flush, current is null and the call does nothing.
     */
    fun setSelectedTextColor(color: Int): KKTextSpanBuilder {
        current?.apply {
            selectedTextColor = color
        }
        return this
    }

    fun setUnSelectedTextColor(color: Int): KKTextSpanBuilder {
        current?.apply {
            unSelectedTextColor = color
        }
        return this
    }

    fun setSelectedFontSize(size: Int): KKTextSpanBuilder {
        current?.apply {
            selectedFontSize = size
        }
        return this
    }

    fun setUnSelectedFontSize(size: Int): KKTextSpanBuilder {
        current?.apply {
            unSelectedFontSize = size
        }
        return this
    }

    private fun flushCurrent() {
        current?.let {
            pending.add(it)
        }
        current = null
    }
    
    fun applyTo(view: TextView?) {
        // Returns before flushing, so the rule still in current stays unflushed.
        if (view == null || text.isNullOrEmpty()) return
        flushCurrent()
        applySpans(view)
    }

    private fun applySpans(view: TextView) {
        processItems()

        // Span indices are applied to this filtered string: with text "a*b*c" and '*' filtered,
        // they index into "abc".
        val sequence = text?.filter { !filterChars.contains(it) }
        if (sequence.isNullOrEmpty()) return

        val spannableStringBuilder = SpannableStringBuilder(sequence)
        spans.forEach {
            spannableStringBuilder.setSpan(it, it.spanDrawItemData.startIndex, it.spanDrawItemData.endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        view.text = spannableStringBuilder
    }

    private fun processItems() {
        pending.forEach { itemData ->
            when(itemData.effectType){
                SpanEffectType.SPLIT, SpanEffectType.PATTERN -> {
                    // A failing pattern item is reported, and the loop goes on with the remaining
                    // items.
                    try {
                        SpanPatternUtil.applyPattern(itemData, text, filterChars, spans)
                    } catch (e: Exception) {
                        ErrorReporter.getInstance().report(e)
                    }
                }
                SpanEffectType.RANGE -> {
                    val span = itemData.toSelectedSpan().apply {
                        spanDrawItemData.apply {
                            // A missing effectInfo falls back to the range 0 to 0.
                            startIndex = itemData.effectInfo?.startIndex ?: 0
                            endIndex = itemData.effectInfo?.endIndex ?: 0
                        }
                    }
                    spans.add(span)
                }
                else -> {
                    // Do nothing
                }
            }
        }
    }
}
