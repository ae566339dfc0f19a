/*
 * Callback that receives the adapter position of a tapped tab.
 */
package com.cyvetec.comic.ui.slidetab

interface SlideTabClickListener {
    fun onTabClick(position: Int)
}
