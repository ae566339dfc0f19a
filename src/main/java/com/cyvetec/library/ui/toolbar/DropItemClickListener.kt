/*
 * Callback receiving the clicked drop item and its position.
 */
package com.cyvetec.library.ui.toolbar

interface DropItemClickListener {
    fun onItemClick(dropItem: DropItem?, position: Int)
}
