/*
 * Contract for a catalog list view: take a catalog id, show a response, report a switch's outcome
 * and expose a nullable data provider.
 */
package com.cyvetec.community.ugc.groupmediacomic.detail.widget

import com.cyvetec.community.bean.local.ComicVideoCatalogResponse
import com.cyvetec.community.consume.comicvideocatalog.ComicVideoCatalogDataProvider

interface IComicVideoCatalogListView {
    fun setCatalogId(id: Long)
    fun showCatalog(response: ComicVideoCatalogResponse, isSwitch: Boolean)
    fun onSwitchFinished(isSuccess: Boolean)
    fun getDataProvider(): ComicVideoCatalogDataProvider?
}
