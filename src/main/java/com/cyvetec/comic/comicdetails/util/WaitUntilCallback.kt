/*
 * Callbacks fired by WaitUntilController as digits, then all digits, become satisfied.
 */
package com.cyvetec.comic.comicdetails.util

interface WaitUntilCallback {
    fun thatDigitSatisfy(digit: Int)

    fun allDigitSatisfy()
}
