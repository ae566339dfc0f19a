/*
 * Callbacks for a banner video's start, pause and completion events.
 */
package com.cyvetec.comic.business.find.recmd2.view.dynamicbanner

interface OnVideoPlayListener {
    fun onPlayStart()

    fun onPlayPause()

    fun onPlayComplete()
}
