/*
 * Callbacks through which ComicVideoRemindPresent hands a view a checked video reminder or pay
 * activity reminder.
 */
package com.cyvetec.comic.business.comicvideo.tips

import com.cyvetec.comic.library.history.API.ComicVideoRemindResponse
import com.cyvetec.comic.library.history.API.PayActivityResponse

interface IComicVideoRemind {
    fun onComicVideoRemind(videoInfo: ComicVideoRemindResponse)
    fun onPayActivityRemind(remind: PayActivityResponse)
}
