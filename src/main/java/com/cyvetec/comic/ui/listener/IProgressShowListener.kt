package com.cyvetec.comic.ui.listener

/**
 * Shows or hides the loading dialog while a comic is being bought.
 */
interface IProgressShowListener {

    /**
     * show true puts the loading dialog up and false takes it down; comicId is the comic being
     * bought.
     */
    fun toggleLoading(show: Boolean, isRechargeKK: Boolean, comicId: Long)
}
