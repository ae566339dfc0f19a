/*
 * Exposes the current position and, possibly null, the layout proxy.
 */
package com.cyvetec.auto.view.layoutmanager

interface KKIAutoLayoutManager {
    fun getCurrentPosition(): Int

    fun getLayoutManagerProxy(): KKBaseAutoLayoutManagerProxy?
}
