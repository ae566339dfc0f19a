/*
 * Holds resolved draw values for one span plus the character range it covers. A value of -1 marks
 * an int style as unset, and CommonSpan checks this through hasTextColor and hasFontSize. A null
 * isBold leaves the typeface unchanged.
 */
package com.cyvetec.comic.lib.message.util.span

data class SpanDrawItemData(var textColor: Int = -1,
                            var fontSize: Int = -1,
                            var padding: Int = -1,
                            var radius: Int = -1,
                            var isBold: Boolean? = null,
                            var deleteLine: Boolean = false,
                            var underLine: Boolean = false,
                            var startIndex: Int = 0,
                            var endIndex: Int = 0,
                            var selectedBgColor: Int = -1){

    fun hasTextColor() = (textColor != -1)

    fun hasFontSize() = (fontSize != -1)
}
