/*
 * Wraps an EditText so that bracketed meme codes in it carry MemeHelper spans, and caps both the
 * number of memes and the display length of the text. insertMeme builds a spanned "[code]" and
 * puts it in the field after checking both caps. The TextWatcher registered in init handles every
 * edit. afterTextChanged stores the meme count and the display length, and the next onTextChanged
 * reads them to span newly arrived codes, drop codes over the meme cap and trim input past the
 * length cap. onFullListener fires on the meme cap and onLimitListener on the length cap.
 */
package com.cyvetec.library.meme

import android.content.Context
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.widget.EditText
import com.cyvetec.library.meme.model.MemeData
import com.cyvetec.library.meme.view.span.MemeTextSpan

class MemeWrapper(private val editText: EditText) {

    private val context = editText.context
    val memeHelper = MemeHelper(context)
    /**
     * The meme count is measured with getTextLength, which counts spans, not characters.
     */
    val maxMemeCount = 10
    /**
     * This is compared with the display length from getMemeTextLength(Spanned), in which one meme
     * counts as one character.
     */
    val maxTextLength = 300
    var onFullListener: (() -> Unit)? = null
        set(value) {
            field = value
        }
    var onLimitListener: (() -> Unit)? = null
        set(value) {
            field = value
        }

    fun applyMemeSpan(memeData: MemeData, spannable: Spannable, start: Int, end: Int, flag: Int) {
        return memeHelper.applySpan(memeData, spannable, start, end, flag)
    }

    /**
     * This overload returns the display length; the Spanned overload of getTextLength below
     * returns the span count, so the names pair up crosswise.
     */
    fun getMemeTextLength(
        message: Spanned,
        start: Int = 0,
        end: Int = message.length
    ): Int {
        return memeHelper.getDisplayLength(message, start, end)
    }

    /**
     * Unlike the Spanned overload, this counts meme spans in the field's own text rather than
     * measuring display length.
     */
    fun getMemeTextLength(
        start: Int = 0,
        end: Int = editText.text.length
    ): Int {
        return memeHelper.getMemeSpanCount(editText.text, start, end)
    }

    fun getTextLength(
        message: Spanned,
        start: Int = 0,
        end: Int = message.length
    ): Int {
        return memeHelper.getMemeSpanCount(message, start, end)
    }

    /**
     * Both checks use >=, so with 9 memes one more is accepted to reach 10, and at 10
     * onFullListener fires instead. A meme with no code is dropped silently. The insert then
     * re-enters the watcher's onTextChanged.
     */
    fun insertMeme(memeData: MemeData, position: Int, spanFlag: Int) {
        val memeCode = memeData.memeCode ?: return
        val editable = editText.text
        if (getTextLength(editable) >= maxMemeCount) {
            onFullListener?.invoke()
            return
        }
        if (getMemeTextLength(editable) >= maxTextLength) {
            onLimitListener?.invoke()
            return
        }
        val code = "[$memeCode]"
        val semString = SpannableString(code)
        applyMemeSpan(memeData, semString, 0, semString.length, spanFlag)
        // Any position at or past the end appends instead.
        if (position < editable.length) {
            editable.insert(position, semString)
        } else {
            editable.append(semString)
        }
    }

    fun pickMemeData(message: CharSequence,
                     start: Int,
                     end: Int,
                     listener: MemeHelper.OnPickMemeDataListener) {
        memeHelper.pickMemeData(message, start, end, listener)
    }

    /**
     * onTextChanged runs before afterTextChanged, so inside it memeCount and displayLength still
     * describe the text before the current edit.
     */
    init {
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    memeCount = getTextLength(s)
                    displayLength = getMemeTextLength(s)
                } else {
                    memeCount = 0
                    displayLength = 0
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // These start at 0, so text that was already in the field counts as empty until the
            // first afterTextChanged runs.
            private var memeCount = 0
            private var displayLength = 0
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s !is Editable) {
                    return
                }
                val lastMemeCount = memeCount
                val lastDisplayLength = displayLength
                val delMemeData = mutableListOf<Triple<MemeData, Int, Int>>()
                // changeCount is the display length that was added, and lengthAfterChange is the
                // raw characters of the insert still present. Pasting "hi[smile]" gives 9 for
                // both, and the picked span 2..9 turns changeCount into 9-7+1=3.
                var changeCount = count
                var lengthAfterChange = count
                var addCount = 0
                // A code needs two brackets and at least one character, so shorter insertions skip
                // the scan.
                if (count >= 3) {
                    pickMemeData(s, start, start + count,
                            object : MemeHelper.OnPickMemeDataListener {
                                override fun onMemeDataPicked(memeData: MemeData, spanStart: Int, spanEnd: Int) {
                                    // a meme code counts as a single character
                                    changeCount -= spanEnd - spanStart
                                    changeCount += 1
                                    val spans = s.getSpans<MemeTextSpan>(spanStart, spanEnd, MemeTextSpan::class.java)
                                    // addCount includes codes already accepted from this same
                                    // insertion. With lastMemeCount 9 and two pasted codes, the
                                    // first passes (9+0+1=10) and the second is queued for removal
                                    // (9+1+1=11).
                                    if (lastMemeCount + addCount + 1 <= maxMemeCount) {
                                        addCount++
                                        if (spans.isNullOrEmpty()) {
                                            // Text from insertMeme arrives already spanned, so
                                            // only a range with no MemeTextSpan gets one. The flag
                                            // is 1 as given.
                                            applyMemeSpan(memeData, s, spanStart, spanEnd, 1)
                                        }
                                    } else {
                                        delMemeData.add(Triple(memeData, spanStart, spanEnd))
                                    }
                                }
                            })
                    if (delMemeData.isNotEmpty()) {
                        // delete from the end so earlier offsets stay valid
                        delMemeData.reverse()
                        delMemeData.forEach {
                            s.delete(it.second, it.third)
                            // The code's raw characters leave the insert, and its single display
                            // character leaves changeCount.
                            lengthAfterChange -= (it.third - it.second)
                            changeCount -= 1
                        }
                        // This fires once per change, however many codes were removed.
                        onFullListener?.invoke()
                    }
                }
                // The budget is taken from the display length before this edit.
                val remainingInputLength = maxTextLength - lastDisplayLength
                // An edit that adds nothing, such as a pure deletion with count 0, or one whose
                // codes were all removed, needs no trimming.
                if (changeCount > 0 && lengthAfterChange > 0) {
                if (remainingInputLength <= 0) {
                    // With no budget left, the entire surviving insert is removed.
                    s.delete(start, start + lengthAfterChange)
                    onLimitListener?.invoke()
                } else if (remainingInputLength < changeCount) {
                    // keep only the part of the input that still fits
                    val plainText = memeHelper.getPlainText(s, start, remainingInputLength)
                    // With max 300 and 298 already used, the budget is 2. Pasting "abcd" gives
                    // changeCount 4 > 2, so if getPlainText returns "ab", "cd" is deleted from
                    // start+2 to start+4.
                    val preStart = start + plainText.length
                    s.delete(preStart, start + lengthAfterChange)
                    onLimitListener?.invoke()
                }
            }
        }
    })
}
}
