/*
 * Contract for suppliers of a comic launch detail, a pay layer API, and per-comic purchase report
 * data, each of which may be null.
 */
package com.cyvetec.pay.comic.listener

import com.cyvetec.comic.launch.LaunchComicDetail
import com.cyvetec.pay.comic.api.IComicPayLayerApi
import com.cyvetec.pay.comic.layer.track.param.ComicBuyReportData

interface IComicPayReportData {
    val launchDetail: LaunchComicDetail?

    fun getReportData(comicId: Long): ComicBuyReportData?

    val payLayerApi: IComicPayLayerApi?
}
