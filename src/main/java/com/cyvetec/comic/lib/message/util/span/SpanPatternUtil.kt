package com.cyvetec.comic.lib.message.util.span

import java.util.regex.Pattern

/**
 * Splits text into alternating unselected and selected spans around each match of the item's
 * pattern; indices address the text with filterChars removed.
 */
object SpanPatternUtil {

    fun applyPattern(
        itemData: SpanItemData,
        text: String?,
        filterChars: List<Char>,
        spanList: MutableList<CommonSpan>
    ) {
        val pattern = itemData.effectInfo?.pattern ?: return
        val source = text ?: return
        var prev = 0
        var filterCount = 0
        val matcher = Pattern.compile(pattern).matcher(source)
        while (matcher.find()) {
            if (matcher.start() > prev) {
                val gapStart = prev - filterCount
                filterCount += source.substring(prev, matcher.start()).count { filterChars.contains(it) }
                val gap = itemData.toUnselectedSpan()
                gap.spanDrawItemData.startIndex = gapStart.coerceAtLeast(0)
                gap.spanDrawItemData.endIndex = matcher.start() - filterCount
                spanList.add(gap)
            }
            val selected = itemData.toSelectedSpan()
            selected.spanDrawItemData.startIndex = matcher.start() - filterCount
            filterCount += source.substring(matcher.start(), matcher.end()).count { filterChars.contains(it) }
            selected.spanDrawItemData.endIndex = matcher.end() - filterCount
            prev = matcher.end()
            spanList.add(selected)
        }
        val last = itemData.toUnselectedSpan()
        last.spanDrawItemData.startIndex = prev - filterCount
        last.spanDrawItemData.endIndex =
            source.length - filterCount - source.substring(prev).count { filterChars.contains(it) }
        spanList.add(last)
    }
}
