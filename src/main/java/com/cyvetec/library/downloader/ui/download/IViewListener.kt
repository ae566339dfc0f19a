/*
 * Callback through which the presenter hands the built rows to the page.
 */
package com.cyvetec.library.downloader.ui.download

import com.cyvetec.library.arch.rv.ViewItemData

interface IViewListener {
    fun refreshView(dataList: List<ViewItemData<Any>>)
}
