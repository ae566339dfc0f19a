package com.cyvetec.library.ui.manager

import android.view.View

interface IViewAnimStream {
    /**
     * Creates the item that holds a view's animations in this stream.
     */
    fun createStreamItem(view: View): ViewAnimStreamItem

    fun startAnimations()

    fun cancelAnimations()
}
