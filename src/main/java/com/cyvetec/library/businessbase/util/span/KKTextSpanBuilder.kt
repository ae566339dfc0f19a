/*
 * Builds styled text for a TextView from one string through fluent calls. Each addPattern or
 * addSplitCharacter call starts a new SpanItemData, and the setters after it change only that
 * current item. The item moves to spanItems when the next item starts or when applyTo runs.
 * applyTo turns PATTERN and SPLIT items into CommonSpans through SpanPatternUtil and RANGE items
 * directly, removes the filter characters from the text, and sets every span on it.
 */
package com.cyvetec.library.businessbase.util.span

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.widget.TextView
import com.cyvetec.library.base.utils.ErrorReporter
import com.cyvetec.library.businessbase.util.LogUtil

class KKTextSpanBuilder(private var originString: String?) {
    /**
     * All five factories return a new builder for the given string, and none of them adds a
     * pattern.
     */
    companion object {
        fun create(originString: String?) = KKTextSpanBuilder(originString)

        fun of(originString: String?) = create(originString)

        fun from(originString: String?) = create(originString)

        fun with(originString: String?) = create(originString)

        fun addPattern(originString: String?) = create(originString)
    }

    /**
     * This is the item the setters change. It is null before the first add call and after each
     * flush, and setters called while it is null have no effect.
     */
    private var currentItem: SpanItemData? = null
    private var spanItems = mutableListOf<SpanItemData>()
    private val tag = "SPANBUILD"
    /**
     * Holds the spans built by processItems and keeps them across applyTo calls.
     */
    private val resultSpanList = mutableListOf<CommonSpan>()
    private var filterChars = mutableListOf<Char>()

    /**
     * Builds a lazy regex that runs from one occurrence of the character to the next. For example
     * '#' gives #.*?#, which matches #12# in a#12#b. Regex metacharacters get a backslash, so '*'
     * gives \*.*?\*. A null character is rendered as the text null by the string template.
     */
    fun addSplitCharacter(character: Char?): KKTextSpanBuilder {
        flushCurrentItem()
        //这些是正则的元字符，需要加\
        val patterns = listOf<Char>('*', '.', '?', '+', '$', '^', '[', ']', '(', ')', '{', '}', '|', '\\', '/')
        val split = "$character.*?$character"
        val charPattern = if (patterns.contains(character)) {
            "\\$character.*?\\$character"
        } else {
            split
        }
        currentItem = SpanItemData(effectInfo = SpanEffectInfo(pattern = charPattern),
            effectType = SpanEffectType.PATTERN)
        return this
    }

    /**
     * The pattern is stored as given and is used only later, when SpanPatternUtil runs during
     * processItems.
     */
    fun addPattern(pattern: String?): KKTextSpanBuilder {
        flushCurrentItem()
        currentItem = SpanItemData(effectInfo = SpanEffectInfo(pattern = pattern),
            effectType = SpanEffectType.PATTERN)
        return this
    }

    /**
     * Moves the current item into spanItems at most once; with no current item it does nothing.
     */
    private fun flushCurrentItem() {
        currentItem?.let {
            spanItems.add(it)
            currentItem = null
        }
    }


    //当且仅当EffectType == SpanEffectType.PATTERN or SpanEffectType.RANGE生效
    fun setSelectedTextColor(textColor: Int): KKTextSpanBuilder {
        currentItem?.selectedTextColor = textColor
        return this
    }

    //当且仅当EffectType == SpanEffectType.PATTERN or SpanEffectType.RANGE生效
    fun setUnselectedTextColor(textColor: Int): KKTextSpanBuilder {
        currentItem?.unSelectedTextColor = textColor
        return this
    }

    //当且仅当EffectType == SpanEffectType.PATTERN or SpanEffectType.RANGE生效
    fun setSelectedFontSize(fontSize: Int): KKTextSpanBuilder {
        currentItem?.selectedFontSize = fontSize
        return this
    }

    //当且仅当EffectType == SpanEffectType.PATTERN or SpanEffectType.RANGE生效
    fun setUnselectedFontSize(fontSize: Int): KKTextSpanBuilder {
        currentItem?.unSelectedFontSize = fontSize
        return this
    }

    //当且仅当EffectType == SpanEffectType.PATTERN or SpanEffectType.RANGE生效
    fun setSelectDeleteLine(delete: Boolean): KKTextSpanBuilder {
        currentItem?.selectDeleteLine = delete
        return this
    }

    //当且仅当EffectType == SpanEffectType.PATTERN or SpanEffectType.RANGE生效
    fun setUnselectedDeleteLine(delete: Boolean): KKTextSpanBuilder {
        currentItem?.unSelectedDeleteLine = delete
        return this
    }

    //当且仅当EffectType == SpanEffectType.PATTERN or SpanEffectType.RANGE生效
    fun setBold(bold: Boolean): KKTextSpanBuilder {
        currentItem?.bold = bold
        return this
    }

    //当且仅当EffectType == SpanEffectType.PATTERN or SpanEffectType.RANGE生效
    fun setUnselectedBold(bold: Boolean): KKTextSpanBuilder {
        currentItem?.unSelectedBold = bold
        return this
    }

    /**
     * Filter characters apply to the whole text, not to the current item, and can be added at any
     * point before applyTo.
     */
    fun addFilterChar(filterChar: Char): KKTextSpanBuilder {
        filterChars.add(filterChar)
        return this
    }

    /**
     * Returns without changing the view if the view is null or the string is null or empty.
     * Otherwise it flushes the pending item first so that its settings are included.
     */
    fun applyTo(view: TextView?) {
        if (view == null || originString.isNullOrEmpty()) {
            LogUtil.log(tag, "view is null or originString is null")
            return
        }
        flushCurrentItem()
        applySpans(view)
    }


    private fun applySpans(view: TextView) {
        processItems()
        // Filter characters are removed from the displayed text, so span indices refer to this
        // filtered text. RANGE indices are used exactly as given.
        val text = originString?.filter {
            !filterChars.contains(it)
        }
        if (text.isNullOrEmpty()) {
            return
        }
        val spannableStr = SpannableStringBuilder(text)
        LogUtil.log(tag, "current span resultSpanList is $resultSpanList")
        resultSpanList.forEach {
            // SPAN_INCLUSIVE_INCLUSIVE extends the style to text inserted at either edge of the
            // span.
            spannableStr.setSpan(it,
                it.spanDrawItemData.startIndex,
                it.spanDrawItemData.endIndex,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        view.text = spannableStr
    }

    private fun processItems() {
        LogUtil.log(tag, "current stream resultSpanList is $spanItems")
        spanItems.forEach {
            // Items without an effect type are skipped.
            when (it.effectType ?: return@forEach) {
                SpanEffectType.SPLIT, SpanEffectType.PATTERN -> {

                    // If SpanPatternUtil throws, the exception is reported and processing
                    // continues with the next item.
                    try {
                        SpanPatternUtil.splitIntoSpans(it,
                            originString,
                            filterChars,
                            resultSpanList)
                    } catch (e: Exception) {
                        ErrorReporter.getInstance().report(e)
                    }

                }
                SpanEffectType.RANGE -> {
                    // RANGE items use only the selected style. A missing effectInfo gives the
                    // range 0..0, which is an empty span.
                    val spanItem = it.toSelectedSpan()
                    spanItem.spanDrawItemData.startIndex = it.effectInfo?.startIndex ?: 0
                    spanItem.spanDrawItemData.endIndex = it.effectInfo?.endIndex ?: 0
                    resultSpanList.add(spanItem)
                }
            }
        }
    }
}
