/*
 * Describes one styling rule with paired selected and unselected looks, plus how the rule finds
 * its text. A value of -1 or null means unset. The two conversion methods each turn one look into
 * a CommonSpan.
 */
package com.cyvetec.comic.lib.message.util.span

data class SpanItemData(var selectedTextColor: Int = -1,
                        var unSelectedTextColor: Int = -1,
                        var selectedFontSize: Int = -1,
                        var unSelectedFontSize: Int = -1,
                        var effectType: SpanEffectType? = null,
                        var effectInfo: SpanEffectInfo? = null,
                        var deleteSplit: Boolean = true,
                        var selectDeleteLine: Boolean = false,
                        var unSelectedDeleteLine: Boolean = false,
                        var padding: Int = -1,
                        var radius: Int = -1,
                        var isBold: Boolean? = null,
                        var unSelectedBold: Boolean? = null,
                        var underLine: Boolean = false,
                        var selectedBgColor: Int = -1,
                        var unSelectedBgColor: Int = -1) {

    companion object {}

    /**
     * Copies only colour, font size, strike-through and bold into the draw data. startIndex and
     * endIndex stay 0, so the caller must set the range, as processItems does for RANGE.
     */
    fun toSelectedSpan() =
        SpanDrawItemData(selectedTextColor, selectedFontSize, deleteLine = selectDeleteLine, isBold = isBold).run(::CommonSpan)

    /**
     * Mirrors toSelectedSpan using the unselected fields, with unSelectedBold deciding the
     * typeface.
     */
    fun toUnselectedSpan() =
        SpanDrawItemData(unSelectedTextColor, unSelectedFontSize, deleteLine = unSelectedDeleteLine, isBold = unSelectedBold).run(::CommonSpan)

}
