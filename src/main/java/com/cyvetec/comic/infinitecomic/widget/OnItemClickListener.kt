package com.cyvetec.comic.infinitecomic.widget

/**
 * Told when the button of the AI mode popup is tapped.
 */
interface OnItemClickListener {
    /**
     * No argument, since the popup has a single button.
     */
    fun onItemClick()
}
