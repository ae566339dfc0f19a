/*
 * Turns bracketed meme codes in text into spans and measures text that holds them. pickMemeData
 * finds the codes, waits for MemeManager's classifies fetch, and reports each known code through
 * start, picked and finished callbacks. fillMemeData uses these callbacks to build a
 * SpannableString for a TextView, swapping in a fresh image span once a missing bitmap loads. The
 * length and prefix helpers count each meme span as one display character.
 */
package com.cyvetec.library.meme

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ReplacementSpan
import android.widget.EditText
import android.widget.TextView

import com.cyvetec.library.meme.model.MemeData
import com.cyvetec.library.meme.model.MemeManager
import com.cyvetec.library.meme.view.span.MemeImageSpan
import com.cyvetec.library.meme.view.span.MemeTextSpan

import java.util.regex.Pattern

/**
 * Meme的通用处理
 */
class MemeHelper(private val context: Context) {

    companion object {
        /**
         * Matches one bracket pair holding at least one character with no bracket inside, so
         * '[a[b]' yields '[b]'.
         */
        private const val MEME_PATTERN = "\\[[^\\[\\]]+\\]"
    }

    /**
     * 渲染meme,将之替换为span
     * @param type 为0时使用图片span，否则使用文本span
     */
    fun applySpan(
        memeData: MemeData,
        result: Spannable,
        start: Int,
        end: Int,
        type: Int
    ) {
        val imgSpan = when(type) {
            0 -> MemeImageSpan(context, memeData)
            else -> MemeTextSpan(memeData) //其余类型都使用文本span
        }
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the meme span.
        result.setSpan(imgSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }


    /**
     * 获取span处理后的显示长度
     * @param message 已经包含span的富文本
     */
    @JvmOverloads
    fun getDisplayLength(message: Spanned, start: Int = 0, end: Int = message.length): Int {
        var length = end - start
        message.getSpans(start, end, MemeTextSpan::class.java).forEach {
            // Each span subtracts its toString length minus one, so a span whose string has 7
            // characters counts as 1; spans only partly inside start..end are still subtracted in
            // full.
            length -= it.toString().length - 1
        }
        message.getSpans(start, end, MemeImageSpan::class.java)?.forEach {
            length -= it.toString().length - 1
        }
        return length
    }

    /**
     * 计算文本meme和图片meme的span数量之和
     */
    fun getMemeSpanCount(message: Spanned, start: Int, end: Int): Int {
        //纯文本类型，返回0
        val textMemeSpanSize =
            message.getSpans(start, end, MemeTextSpan::class.java)?.size ?: 0
        //图片meme当数量
        val imgMemeSpanSize =
            message.getSpans(start, end, MemeImageSpan::class.java)?.size ?: 0
        return textMemeSpanSize + imgMemeSpanSize
    }

    /**
     * 将纯文本转换能表情显示的富文本
     * @param type 为0时优先使用图片span
     */
    fun fillMemeData(textView: TextView, message: CharSequence, type: Int) {
        fillMemeData(textView, message, 0, message.length, type)
    }

    /**
     * 将纯文本转换能表情显示的富文本
     * @param type 为0时优先使用图片span
     */
    fun fillMemeData(textView: TextView, message: CharSequence, start: Int, end: Int, type: Int) {
        // The listener creates result in onPickStart, adds a span per picked meme, and sets result
        // on textView in onPickFinished, which may run later, after the classifies fetch.
        pickMemeData(message, start, end,
            object : OnPickMemeDataListener {
                lateinit var result: SpannableString
                private var finished = false
                override fun onPickStart() {
                    result = SpannableString(message)
                }

                override fun onMemeDataPicked(memeData: MemeData, spanStart: Int, spanEnd: Int) {
                    // With type 0 and no bitmap yet, the span below is applied now and a load is
                    // queued; its callback posts to the UI thread and replaces the span on
                    // whatever text is shown then.
                    if (memeData.bitmap == null && type == 0) {
                        MemeManager.loadMemeImage(memeData) {
                            textView.post {
                                val text = textView.text

                                //如果发现文本内容对不上了，就不再进行对应的展示了
                                if (text.length < spanEnd) {
                                    return@post
                                }

                                var targetSpannable = text
                                var isInitiative = false
                                // A non-Spannable view text cannot take spans, so the kept result
                                // is patched and set again instead.
                                if (text !is Spannable) {
                                    targetSpannable = result
                                    isInitiative = true
                                }
                                //先移除图片span，再添加
                                (targetSpannable as Spannable).getSpans(
                                    spanStart,
                                    spanEnd,
                                    MemeImageSpan::class.java
                                )?.apply {
                                    // Only the last image span in the range is removed, so the
                                    // earlier span is replaced rather than stacked under the new
                                    // one.
                                    if (this.isNotEmpty()) targetSpannable.removeSpan(this.last())
                                }
                                applySpan(memeData, targetSpannable, spanStart, spanEnd, type)
                                if (isInitiative) {
                                    textView.setText(targetSpannable, TextView.BufferType.SPANNABLE)
                                }
                            }
                        }
                    }

                    applySpan(memeData, result, spanStart, spanEnd, type)
                }

                override fun onPickFinished() {
                    finished = true
                    textView.setText(result, TextView.BufferType.SPANNABLE)
                    if (textView is EditText) {
                        textView.setSelection(result.length)
                    }
                }

            })
    }

    /**
     * 找出其中的meme
     */
    fun pickMemeData(
        message: CharSequence,
        start: Int,
        end: Int,
        listener: OnPickMemeDataListener
    ) {
        // Every path calls onPickStart first and ends with onPickFinished: here when nothing
        // matches, after the loop, or from the second fetchClassifies callback.
        listener.onPickStart()
        // The matcher runs on the subsequence, so offsets are shifted by start when reported: with
        // start 5, a match at 2..9 is reported as 7..14.
        val matcher = Pattern.compile(MEME_PATTERN).matcher(message.subSequence(start, end))

        //没有meme，提前结束
        if (!matcher.find()) {
            listener.onPickFinished()
            return
        }

        MemeManager.fetchClassifies({
            // find() above already holds the first match, so the do-while handles it before
            // searching again; continue jumps to the while condition, which still advances the
            // matcher.
            do {
                val memeCodeWithBrackets = matcher.group() //示例：'[express28]'
                if (memeCodeWithBrackets.length < 3) {
                    continue
                }
                val memeCode =
                    memeCodeWithBrackets.substring(1, memeCodeWithBrackets.length - 1)
                // Codes that findMemeByCode does not resolve are skipped without a callback.
                MemeManager.findMemeByCode(memeCode)?.apply {
                    listener.onMemeDataPicked(this, start + matcher.start(), start + matcher.end())
                }
            } while (matcher.find())
            listener.onPickFinished()

        }) {
            listener.onPickFinished()
        }
    }

    /**
     * 将包含表情的字符串的非表情部分的字符取出来
     */
    fun getPlainText(message: Spanned, start: Int, end: Int): CharSequence {
        fun List<ReplacementSpan>.filterMemeSpan(): List<ReplacementSpan> {
            val result = ArrayList<ReplacementSpan>()
            this.forEach {
                if (!(it is MemeTextSpan && it is MemeImageSpan)) {
                    result.add(it)
                }
            }
            return result
        }

        val replaceSpans =
            message.getSpans(start, message.length, ReplacementSpan::class.java)
                ?.toList()
                ?.filterMemeSpan()

        var resultLen = 0 //已完成结果
        var actualStart = start //起始选区往后挪一挪的处理方案
        replaceSpans?.forEachIndexed { _, s ->
            val memeSpanStart = message.getSpanStart(s)
            val memeSpanEnd = message.getSpanEnd(s)
            // step counts the plain characters between the previous span end and this span's
            // start; the pre-increment below adds the span itself as one unit.
            var step = memeSpanStart - actualStart//初始往左需要移动的步数
            if (resultLen + step >= end) {//左侧有富文本
                //在途中提前返回
                actualStart += end - resultLen
                return message.subSequence(start, actualStart)
            }
            if (resultLen + ++step == end) {//中间有富文本
                return message.subSequence(start, memeSpanEnd)
            }
            if (resultLen + step > end) {//右侧有富文本
                return message.subSequence(start, memeSpanStart)
            }
            resultLen += step
            // Moves to the span's end so later offsets line up with message.
            actualStart = memeSpanEnd //左侧左移
        }
        //后面就不考虑选区换位的事情了，从actualStart取到文字结尾即可
        return if (resultLen + (message.length - actualStart) >= end) {
            actualStart += end - resultLen
            message.subSequence(start, actualStart)
        } else {//正好取到结尾
            // Only this branch converts the result to a String, so when the text runs out before
            // end units are reached, the returned value carries no spans.
            message.subSequence(start, message.length).toString()
        }
    }

    /**
     * Calls come in the order start, zero or more picks, then finished; only onMemeDataPicked has
     * no default body.
     */
    interface OnPickMemeDataListener {
        fun onPickStart() {}
        fun onMemeDataPicked(memeData: MemeData, start: Int, end: Int)
        fun onPickFinished() {}
    }

}
