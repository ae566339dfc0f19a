/*
 * One item to highlight: its text, style, and click behavior.
 */
package com.cyvetec.library.ui.view.socialview

interface IHighlightText {
    val matchText: String
    val style: HighlightTextStyle
    val clickable: Boolean
    fun onClick()
}
