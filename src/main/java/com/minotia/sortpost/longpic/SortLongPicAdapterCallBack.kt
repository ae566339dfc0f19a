/*
 * Receives the adapter's row events: move up or down, delete, and tap.
 */
package com.minotia.sortpost.longpic

import android.view.View

internal interface SortLongPicAdapterCallBack {
    fun onUp(position: Int)
    fun onDown(position: Int)
    fun onDelete(position: Int)
    fun onTap(view: View, x: Float, y: Float)
}
