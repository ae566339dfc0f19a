/*
 * Callback for a close tap on the pay activity card.
 */
package com.cyvetec.comic.library.history.ui

interface OnPayActivityRemindClick {
    fun onClickClose()
}
