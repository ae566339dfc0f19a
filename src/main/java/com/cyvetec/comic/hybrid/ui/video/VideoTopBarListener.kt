/*
 * Callback the top bar invokes when its back arrow is tapped.
 */
package com.cyvetec.comic.hybrid.ui.video

interface VideoTopBarListener {
    fun onBackClick()
}
