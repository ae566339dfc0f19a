/*
 * Callback receiving the clicked item as a nullable string.
 */
package com.cyvetec.library.ui.toolbar

interface ItemClickListener {
    fun onItemClick(item: String?)
}
