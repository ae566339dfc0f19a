/*
 * Receives a toast click together with an integer type value.
 */
package com.cyvetec.comic.business.award

interface OnTaskToastClickListener {
    fun onToastClick(type: Int)
}
