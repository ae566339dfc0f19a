/*
 * Tracks unordered conditions as bits: digit n maps to bit 1 shl n, and allMask holds bits 0 until
 * digitCount. For example, with digitCount 3 allMask is 7. satisfyDigit(1) makes the mask 2 and
 * fires thatDigitSatisfy(1), and repeating it fires nothing. Digits 0 and 2 then make it 7, which
 * fires thatDigitSatisfy(2) and then allDigitSatisfy.
 */
package com.cyvetec.comic.comicdetails.util

/**
 * 多个条件有依赖，并且是无序的，等待数字上的条件都达成之后才触发回调
 */

class WaitUntilController(private var digitCount: Int) {
    private var allMask: Int = 0
    private var satisfiedMask: Int = 0
    private var callback: WaitUntilCallback? = null

    init {
        buildAllMask()
    }

    fun buildAllMask() {
        // ORs bits into allMask, so calling this again leaves it unchanged.
        for (digit in 0 until digitCount) {
            allMask = allMask or digitBit(digit)
        }
    }

    fun setCallback(callback: WaitUntilCallback?) {
        this.callback = callback
    }

    private fun updateSatisfied(satisfied: Int) {
        // Once every bit is set, later updates are ignored until reset() clears the mask.
        if (satisfiedMask == allMask) {
            return
        }
        for (digit in 0 until digitCount) {
            val digitBit = digitBit(digit)
            // Fires only for bits that were clear before and are set now, in ascending digit
            // order.
            if ((satisfiedMask and digitBit) == 0 && (satisfied and digitBit) == digitBit) {
                callback?.thatDigitSatisfy(digit)
            }
        }
        if (satisfied == allMask) {
            callback?.allDigitSatisfy()
        }
        // Stored after the callbacks run, so a callback still sees the previous mask.
        satisfiedMask = satisfied
    }

    fun satisfyDigit(digit: Int) {
        updateSatisfied(satisfiedMask or digitBit(digit))
    }

    /**
     * Clears only progress; allMask and the callback are kept.
     */
    fun reset() {
        satisfiedMask = 0
    }

    fun digitBit(digit: Int): Int {
        return 1 shl digit
    }

    companion object {}
}
