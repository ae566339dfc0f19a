/*
 * Holds one builder item: two style sets, selected and unselected, plus an effect type and effect
 * info that say how its text is found. toSelectedSpan and toUnselectedSpan copy one set into a new
 * SpanDrawItemData wrapped in a CommonSpan. The range is left at 0..0 for the caller to fill.
 * KKTextSpanBuilder's setters write these fields only while the item is current, and RANGE items
 * in the builder use only the selected set.
 */
package com.cyvetec.library.businessbase.util.span

/**
 * 必须修改equals()方法和hash方法
 */
class SpanItemData(
    var selectedTextColor: Int = -1,
    var unSelectedTextColor: Int = -1,
    var selectedFontSize: Int = -1,
    var unSelectedFontSize: Int = -1,
    var effectType: SpanEffectType? = null,
    var effectInfo: SpanEffectInfo? = null,

    //是否删除这个分隔字符
    private var deleteSplit: Boolean = true,
    var selectDeleteLine: Boolean = false,
    var unSelectedDeleteLine: Boolean = false,
    private var padding: Int = -1,
    private var radius: Int = -1,
    var bold: Boolean? = null,
    var unSelectedBold: Boolean? = null,
    private var underLine: Boolean = false,
    private var selectedBgColor: Int = -1,
    private var unSelectedBgColor: Int = -1,

    ) {
    companion object {}

    /**
     * Copies the four selected style values into fresh span data; each call returns a new span
     * with the range 0..0, which the caller then sets.
     */
    fun toSelectedSpan(): CommonSpan {
        val spanDrawItemData = SpanDrawItemData()
        spanDrawItemData.textColor = this.selectedTextColor
        spanDrawItemData.fontSize = this.selectedFontSize
        spanDrawItemData.deleteLine = this.selectDeleteLine
        // bold stays nullable, so a null value keeps CommonSpan from changing the typeface.
        spanDrawItemData.bold = this.bold
        return CommonSpan(spanDrawItemData)
    }

    /**
     * Works the same way as toSelectedSpan but copies the unselected values; bold comes from
     * unSelectedBold.
     */
    fun toUnselectedSpan(): CommonSpan {
        val spanDrawItemData = SpanDrawItemData()
        spanDrawItemData.textColor = this.unSelectedTextColor
        spanDrawItemData.fontSize = this.unSelectedFontSize
        spanDrawItemData.deleteLine = this.unSelectedDeleteLine
        spanDrawItemData.bold = this.unSelectedBold
        return CommonSpan(spanDrawItemData)
    }

    /**
     * effectInfo is compared by value through SpanEffectInfo.equals, so two items built separately
     * with equal patterns and styles are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpanItemData) return false
        if (selectedTextColor != other.selectedTextColor) return false
        if (unSelectedTextColor != other.unSelectedTextColor) return false
        if (selectedFontSize != other.selectedFontSize) return false
        if (unSelectedFontSize != other.unSelectedFontSize) return false
        if (effectType != other.effectType) return false
        if (effectInfo != other.effectInfo) return false
        if (deleteSplit != other.deleteSplit) return false
        if (selectDeleteLine != other.selectDeleteLine) return false
        if (unSelectedDeleteLine != other.unSelectedDeleteLine) return false
        if (padding != other.padding) return false
        if (radius != other.radius) return false
        if (bold != other.bold) return false
        if (unSelectedBold != other.unSelectedBold) return false
        if (underLine != other.underLine) return false
        if (selectedBgColor != other.selectedBgColor) return false
        if (unSelectedBgColor != other.unSelectedBgColor) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines every field with the usual 31 multiplier, matching the fields equals compares.
        // effectInfo contributes its own field-based hash, and a null effectType, effectInfo or
        // bold value contributes 0.
        var result = selectedTextColor
        result = 31 * result + unSelectedTextColor
        result = 31 * result + selectedFontSize
        result = 31 * result + unSelectedFontSize
        result = 31 * result + (effectType?.hashCode() ?: 0)
        result = 31 * result + (effectInfo?.hashCode() ?: 0)
        result = 31 * result + (if (deleteSplit) 1 else 0)
        result = 31 * result + (if (selectDeleteLine) 1 else 0)
        result = 31 * result + (if (unSelectedDeleteLine) 1 else 0)
        result = 31 * result + padding
        result = 31 * result + radius
        result = 31 * result + (bold?.hashCode() ?: 0)
        result = 31 * result + (unSelectedBold?.hashCode() ?: 0)
        result = 31 * result + (if (underLine) 1 else 0)
        result = 31 * result + selectedBgColor
        result = 31 * result + unSelectedBgColor
        return result
    }

    override fun toString(): String {
        return "SpanItemData(selectedTextColor=$selectedTextColor, unSelectedTextColor=$unSelectedTextColor, selectedFontSize=$selectedFontSize, unSelectedFontSize=$unSelectedFontSize, effectType=$effectType, effectInfo=$effectInfo, deleteSplit=$deleteSplit, selectDeleteLine=$selectDeleteLine, unSelectedDeleteLine=$unSelectedDeleteLine, padding=$padding, radius=$radius, isBold=$bold, unSelectedBold=$unSelectedBold, underLine=$underLine, selectedBgColor=$selectedBgColor, unSelectedBgColor=$unSelectedBgColor)"
    }
}
