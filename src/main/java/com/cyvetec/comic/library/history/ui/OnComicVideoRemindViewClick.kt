/*
 * Callback for a close tap on the comic video remind card.
 */
package com.cyvetec.comic.library.history.ui

interface OnComicVideoRemindViewClick {
    fun onClick()
}
