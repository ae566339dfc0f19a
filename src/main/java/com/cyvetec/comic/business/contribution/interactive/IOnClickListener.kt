package com.cyvetec.comic.business.contribution.interactive

/**
 * Told when an InteractiveButton is clicked, before its controller acts.
 */
interface IOnClickListener {
    /**
     * Called from start before the request is made.
     */
    fun onClick()
}
