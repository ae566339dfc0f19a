/*
 * Decides whether a marked-up tip string fits a view width. It strips the markup characters, then
 * makes one pass that splits the text at the marker character into alternating normal and large
 * segments. It adds up each segment's measured width, using a single TextPaint whose size is
 * switched for each segment.
 */
package com.cyvetec.pay.comic.tip.view

import android.text.TextPaint
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil

/**
 * Description:按标识字符分段测量文本宽度，成对标识之间的文字按大字号测量，其余按小字号测量，
 *      测量前先去掉文本中的$、@、#，返回测量宽度是否小于控件宽度
 */
class CalcuteTextLengthHelper {

    companion object {
        var tag = "CalcuteTextLengthHelper"

        /**
         * Null text or a null marker counts as fitting, with no measuring. viewWidth and both
         * sizes are dp values, converted to px before use.
         */
        fun isTextWithinWidth(text: String?, boldIdentify: Char?, boldWithDp: Int, normalWithDp: Int, viewWidth: Int): Boolean {
            if (text == null) {
                return true
            }
            if (boldIdentify == null) {
                return true
            }
            var measureResultLength = 0f
            val textPaint = TextPaint()
            val sb = StringBuilder()
            for (ch in text) {
                val c = ch
                // If boldIdentify is one of these three characters, it is removed here as well. No
                // marker is then found, and the whole text is measured at normal size.
                if (c != '$' && c != '@' && c != '#') {
                    sb.append(ch)
                }
            }
            val realText = sb.toString()
            var subStr: CharSequence
            var index = 0
            var count = 0
            var textSize = 0
            var subStartIndex = 0
            var subEndIndex = 0
            while (index < realText.length) {
                // Example with marker '*' and text "ab*cd*e": at index 2 the odd marker measures
                // "ab" at normal size and moves the start to 3. At index 5 the even marker
                // measures "cd" at the large size and moves the start to 6. The tail "e" is
                // measured after the loop.
                if (realText[index] == boldIdentify) {
                    count++
                    if (count % 2 == 0) {
                        subEndIndex = index
                        subStr = realText.subSequence(subStartIndex, subEndIndex)
                        textPaint.textSize = UIUtil.dpToPx(boldWithDp.toFloat()).toFloat()
                        measureResultLength += textPaint.measureText(subStr.toString())
                        LogUtil.logObjectsIfEnabled(tag, "subStr: $subStr", "measureResultLength: $measureResultLength")
                        textSize = subEndIndex
                        subStartIndex = subEndIndex + 1
                        count = 0
                    } else {
                        subEndIndex = index
                        subStr = realText.subSequence(subStartIndex, subEndIndex)
                        // count is always 1 in this branch, so this step skips the opening marker.
                        subStartIndex = subEndIndex + count
                        textPaint.textSize = UIUtil.dpToPx(normalWithDp.toFloat()).toFloat()
                        measureResultLength += textPaint.measureText(subStr.toString())
                        LogUtil.logObjectsIfEnabled(tag, "subStr: $subStr", "measureResultLength: $measureResultLength")
                        textSize = subEndIndex
                    }
                }
                index++
            }
            // The tail after the last marker is measured at normal size. With no markers, the tail
            // starts at index 0, so the whole text is measured.
            if (subStartIndex < realText.length) {
                // After an unpaired final marker, as in "ab*cd", this tail "cd" is also measured
                // at normal size, not at the large one.
                subStr = realText.subSequence(subStartIndex, realText.length)
                textPaint.textSize = UIUtil.dpToPx(normalWithDp.toFloat()).toFloat()
                measureResultLength += textPaint.measureText(subStr.toString())
                LogUtil.logObjectsIfEnabled(tag, "lastStr: $subStr", "measureResultLength: $measureResultLength")
            }
            LogUtil.logTagged(tag, "measureLength: " + measureResultLength + ", viewWidth: " + UIUtil.dpToPx(viewWidth.toFloat()))
            // The comparison is strict, so a text whose width equals the view width is reported as
            // not fitting.
            return measureResultLength < UIUtil.dpToPx(viewWidth.toFloat())
        }
    }
}
