/*
 * Splits a string into alternating plain and highlighted spans using a regex taken from the item
 * data, and appends them in text order to the caller's list. Each gap before a match becomes an
 * unselected span, each match becomes a selected span, and the text after the last match becomes a
 * final unselected span. Indices are shifted left by the number of filter characters seen so far,
 * so they index the text with those characters removed. Example: "a#b[x]c" with filter '#' and
 * pattern \[x\] gives 0–2, 2–5 and 5–6 over "ab[x]c".
 */
package com.cyvetec.library.businessbase.util.span

import com.cyvetec.library.businessbase.util.LogUtil
import java.io.IOException
import java.util.regex.Pattern

class SpanPatternUtil {
    companion object {
        @Throws(IOException::class)
        fun splitIntoSpans(
            itemData: SpanItemData,
            text: String?,
            filterChars: List<Char>,
            spanList: MutableList<CommonSpan>
        ) {
            // With no pattern the list is left unchanged.
            if (itemData.effectInfo?.pattern == null) return
            LogUtil.logTagged("SpanPattern", "filterChars is $filterChars, ")
            var prev = 0
            var end = 0
            var filterCount = 0
            itemData.effectInfo?.pattern?.let {
                val matcher = Pattern.compile(it).matcher(text)
                while (matcher.find()) {
                    // A gap span is added only when the match starts past the previous match end,
                    // so adjacent matches or a match at index 0 add no empty unselected span.
                    if (matcher.start() > prev) {
                        val gapStart = prev - filterCount
                        // The gap's filter characters are added to filterCount before the gap end
                        // is computed, because that end must not count them.
                        filterCount += (text?.substring(prev, matcher.start())?.filter {
                            filterChars.contains(it)
                        }?.length ?: 0)
                        LogUtil.logObjectsIfEnabled(
                            "SpanPattern",
                            "match group ${matcher.group()}, start is ${matcher.start()}, end is ${matcher.end()}, filterCount is $filterCount" +
                                    "prev is ${prev - filterCount}",
                            "end is ${matcher.start() - filterCount}"
                        )
                        val textSpan = itemData.toUnselectedSpan()
                        textSpan.spanDrawItemData.startIndex = if (gapStart >= 0) gapStart else 0
                        textSpan.spanDrawItemData.endIndex = matcher.start() - filterCount
                        textSpan.spanDrawItemData.endIndex
                        spanList.add(textSpan)
                    }
                    val cs = itemData.toSelectedSpan()
                    cs.spanDrawItemData.startIndex = matcher.start() - filterCount
                    LogUtil.logTagged(
                        "SpanPattern",
                        "match group ${matcher.group()}, start is ${matcher.start()}, end is ${matcher.end()}, filterCount is $filterCount" +
                                "prev is ${matcher.start() - filterCount}"
                    )
                    // The match start was taken before this match's own filter characters were
                    // counted and the end is taken after, so each bound excludes exactly the
                    // characters removed before it.
                    filterCount += (text?.substring(matcher.start(), matcher.end())?.filter {
                        filterChars.contains(it)
                    }?.length ?: 0)
                    LogUtil.logTagged("SpanPattern", " filterCount is $filterCount" + "end  is ${matcher.end() - filterCount}")
                    cs.spanDrawItemData.endIndex = matcher.end() - filterCount
                    // the next gap starts where this match ends
                    prev = matcher.end()
                    end = matcher.end()
                    spanList.add(cs)
                }
                // With no matches, end stays 0 and the whole text becomes one unselected span;
                // when the last match reaches the end of the text, this span is empty.
                if (end <= (text?.length ?: 0)) {
                    val lastSpan = itemData.toUnselectedSpan()
                    lastSpan.spanDrawItemData.startIndex = end - filterCount
                    val filteredCount =
                        filterCount + (text?.substring(end, text.length)?.filter { filterChars.contains(it) }?.length
                            ?: 0)
                    lastSpan.spanDrawItemData.endIndex = (text?.length ?: 0) - filteredCount
                    LogUtil.logTagged(
                        "SpanPattern",
                        " filterCount is $filteredCount prev is ${lastSpan.spanDrawItemData.startIndex} end  is ${lastSpan.spanDrawItemData.endIndex}"
                    )
                    spanList.add(lastSpan)
                }
            }
        }
    }
}
