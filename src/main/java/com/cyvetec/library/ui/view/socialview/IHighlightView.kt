/*
 * A view that can report whether its text contains a string.
 */
package com.cyvetec.library.ui.view.socialview

internal interface IHighlightView {
    fun containText(text: String): Boolean
}
