/*
 * Builds the request that uploads a list of comic reading records through SignInterface and hands
 * back the RealCall it gets.
 */
package com.cyvetec.comic.net

import com.cyvetec.comic.manager.KKSignManager
import com.cyvetec.comic.rest.AppInfoModel
import com.cyvetec.comic.rest.model.API.SyncDataResponse
import com.cyvetec.comic.rest.model.ComicRecord
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.net.call.RealCall

object SignRestClient {
    fun syncComicRecords(comicReads: List<ComicRecord?>, type: Int): RealCall<SyncDataResponse> {
        val service: SignInterface = SignInterface.inst
        // Keys and values alternate in the argument list: type holds the number as text, token is
        // an empty string, and read_record holds the whole list serialized to JSON.
        val params: Map<String?, String?> = KKSignManager.getInstance().buildSortedParams(
            "type", type.toString() + "", "token", "", "read_record",
            GsonUtil.toJsonLegacy(comicReads))
        return service.syncComicRead(params, AppInfoModel.getBase64String())
    }
}
