/*
 * Loads every download task from KKDownloaderFacade and turns the tasks into the adapter's grouped
 * row list, which it delivers to viewListener. Tasks are bucketed by downloadStatus. Each
 * non-empty bucket is prefixed with its header row, and rows within a bucket are sorted newest
 * first.
 */
package com.cyvetec.library.downloader.ui.download

import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.downloader.facade.DownLoadUiCallback
import com.cyvetec.library.downloader.facade.KKDownloadResponse
import com.cyvetec.library.downloader.facade.KKDownloaderFacade

/**
 * des:下载主页面<br>
 */
class DownloadManagerPresent {

    /**
     * Null until the activity assigns it, and results that arrive while it is null are dropped.
     */
    var viewListener: IViewListener? = null


    fun loadAllDownLoadInfo() {
        KKDownloaderFacade.getAllDownLoadTask(object : DownLoadUiCallback {
            override fun onDownInfoLoad(dataList: List<KKDownloadResponse>) {
                val resultList = transformToViewItemList(dataList)
                viewListener?.refreshView(resultList)
            }
        })
    }


    private fun transformToViewItemList(list: List<KKDownloadResponse>): List<ViewItemData<Any>> {
        val downloadHeaderList = ArrayList<ViewItemData<Any>>()
        val installHeaderList = ArrayList<ViewItemData<Any>>()


        list.forEach {
            LogUtils.trace("transformToViewItemList","当前 ${it.title} 的downloadStatus为： ${it.downloadStatus},")
            // Statuses 3 and 5 become install rows and statuses 1, 2 and 8 become download rows,
            // despite the list names. Any other status is left off the page.
            when (it.downloadStatus) {
                3, 5 -> {
                    downloadHeaderList.add(ViewItemData(DownloadManagerAdapter.TYPE_INSTALL_ITEM, it))
                }
                1, 2 -> {
                    installHeaderList.add(ViewItemData(DownloadManagerAdapter.TYPE_DOWNLOAD_ITEM, it))
                }
                8 -> {
                    installHeaderList.add(ViewItemData(DownloadManagerAdapter.TYPE_DOWNLOAD_ITEM, it))
                }
            }
        }
        val resultList = ArrayList<ViewItemData<Any>>()

        if (!CollectionUtils.isEmpty(downloadHeaderList)) {
            resultList.add(ViewItemData(DownloadManagerAdapter.TYPE_INSTALL_HEADER, null) as ViewItemData<Any>)
            // Sorted by downloadCompleteTime, latest first. Rows whose time is null sort last,
            // since null compares lowest.
            resultList.addAll(downloadHeaderList.sortedByDescending {
                (it.data as? KKDownloadResponse)?.downloadCompleteTime
            })
        }

        if (!CollectionUtils.isEmpty(installHeaderList)) {
            resultList.add(ViewItemData(DownloadManagerAdapter.TYPE_DOWNLOAD_HEADER, null) as ViewItemData<Any>)
            // Download rows sort by downloadBeginTime instead, also latest first.
            resultList.addAll(installHeaderList.sortedByDescending {
                (it.data as? KKDownloadResponse)?.downloadBeginTime
            })
        }

        return resultList

    }
}
