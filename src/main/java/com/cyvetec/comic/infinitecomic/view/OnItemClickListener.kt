package com.cyvetec.comic.infinitecomic.view

/**
 * Told when the follow button of the comic header is tapped, with its state before the tap.
 */
interface OnItemClickListener {
    /**
     * isFavourite is the state before the tap; the new state is its opposite.
     */
    fun onFavClick(isFavourite: Boolean)
}
