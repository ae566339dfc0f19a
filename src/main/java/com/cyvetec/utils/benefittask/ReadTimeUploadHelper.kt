package com.cyvetec.utils.benefittask

import com.cyvetec.comic.comicdetails.controller.ComicReadTimeControl
import com.cyvetec.library.base.utils.LogUtils

/**
 * Uploads the reading time recorded for the benefit tasks.
 */
class ReadTimeUploadHelper {

    /**
     * @param trigger what prompted the upload (2: the app went to the background)
     */
    fun uploadReadTime(trigger: Int) {
        // The trigger is only logged; every trigger pushes the same pending durations.
        LogUtils.d(TAG, "upload read time, trigger=$trigger")
        ComicReadTimeControl.pushPendingReadDurations()
    }

    private companion object {
        const val TAG = "ReadTimeUploadHelper"
    }
}
