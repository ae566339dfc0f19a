/*
 * Holds the drawing style and character range of one CommonSpan. In the Int style fields, -1 means
 * unset, and hasTextColor and hasFontSize are how CommonSpan decides whether to change the paint.
 * Equality covers every field, including the range, so two spans with the same style on different
 * ranges are not equal.
 */
package com.cyvetec.library.businessbase.util.span

/**
 * 如果值有变化，必须修改equals hashcode
 */
class SpanDrawItemData(
     var textColor: Int = -1,
    var fontSize: Int = -1,

    private var padding: Int = -1,
    private var radius: Int = -1,
    var bold: Boolean? = null,
    var deleteLine: Boolean = false,

    private var underLine: Boolean = false,
    var startIndex: Int = 0,
    var endIndex: Int = 0,
    private var selectedBgColor: Int = -1,
) {
    /**
     * -1 is the constructor default and marks the value as unset; any other value, including 0,
     * counts as set.
     */
    fun hasTextColor() = textColor != -1

    fun hasFontSize() = fontSize != -1


    fun isDeleteLine() = deleteLine

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpanDrawItemData) return false
        if (textColor != other.textColor) return false
        if (fontSize != other.fontSize) return false
        if (padding != other.padding) return false
        if (radius != other.radius) return false
        if (bold != other.bold) return false
        if (deleteLine != other.deleteLine) return false
        if (underLine != other.underLine) return false
        if (startIndex != other.startIndex) return false
        if (endIndex != other.endIndex) return false
        if (selectedBgColor != other.selectedBgColor) return false
        return true
    }

    override fun hashCode(): Int {
        // Uses the usual 31-multiplier hash over the same fields that equals compares, so equal
        // objects hash alike. The fields are var, so changing one after the object is used as a
        // hash key changes its hash.
        var result = textColor
        result = 31 * result + fontSize
        result = 31 * result + padding
        result = 31 * result + radius
        result = 31 * result + (bold?.hashCode() ?: 0)
        result = 31 * result + (if (deleteLine) 1 else 0)
        result = 31 * result + (if (underLine) 1 else 0)
        result = 31 * result + startIndex
        result = 31 * result + endIndex
        result = 31 * result + selectedBgColor
        return result
    }

    override fun toString(): String {
        return "SpanDrawItemData(textColor=$textColor, fontSize=$fontSize, padding=$padding, radius=$radius, isBold=$bold, deleteLine=$deleteLine, underLine=$underLine, startIndex=$startIndex, endIndex=$endIndex, selectedBgColor=$selectedBgColor)"
    }


}
