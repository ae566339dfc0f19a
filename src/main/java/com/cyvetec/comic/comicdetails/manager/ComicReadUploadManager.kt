/*
 * Uploads locally stored comic-read records that are not yet marked as uploaded. The upload runs
 * when the app returns to the foreground or the network changes to Wi-Fi. The singleton registers
 * for both notifications in its initializer, which runs the first time the object is accessed, so
 * nothing fires until some code touches it. Each upload runs on the shared thread pool: it reads
 * the pending records, sends them in one request, then on success marks them uploaded and posts
 * one ReadComicEvent per comic. A failed upload changes no records, so they are sent again on the
 * next trigger.
 */
package com.cyvetec.comic.comicdetails.manager

import com.cyvetec.client.library.comic.infinite.net.DordeRoInfiniteAPIRestClient
import com.cyvetec.comic.rest.model.API.EmptyDataResponse
import com.cyvetec.comic.event.ReadComicEvent
import com.cyvetec.library.base.manager.ActivityRecordMgr
import com.cyvetec.library.base.manager.net.NetWorkChangeInfo
import com.cyvetec.library.base.manager.net.NetworkChangedListener
import com.cyvetec.library.base.manager.net.NetworkMonitor
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.modularization.infinite.ComicReadManager
import org.greenrobot.eventbus.EventBus

object ComicReadUploadManager : ActivityRecordMgr.AppVisibleChangeListener,
    NetworkChangedListener {

    private const val TAG = "ComicReadUploadManager"

    init {
        // 监听前台
        ActivityRecordMgr.getInstance().registerAppVisibleChangeListener(this)
        // 监听网络变化
        NetworkMonitor.addListener(this)
    }


    fun uploadComicRead() {
        // The request result is read right after execute, so all of the work runs on a pool thread
        // rather than the caller's.
        ThreadPoolUtils.execute(Runnable {
            val list = ComicReadManager.getNotUploadedList()
            if (CollectionUtils.isEmpty(list)) {
                if (LogUtil.enabled) {
                    LogUtil.logTagged(TAG, "list is empty, stop upload")
                }
                return@Runnable
            }
            // 进行一次数据兼容处理，负值置为0
            for (item in list) {
                // Example: an accountId of -1 is sent as 0; null and non-negative ids are left as
                // they are.
                if (item?.accountId != null && item.accountId < 0) {
                    item.accountId = 0
                }
            }
            val response = DordeRoInfiniteAPIRestClient.uploadComicRead(list).execute<EmptyDataResponse>()
            val ids = arrayListOf<Long>()
            val comicIds = arrayListOf<Long>()
            for (item in list) {
                ids.add(item.id)
                comicIds.add(item.comicId)
            }
            if (response.isSuccess) {
                // 上报成功，更新已上报表数据
                ComicReadManager.updateUploadStatus(ids, true)
                if (LogUtil.enabled) {
                    LogUtil.logTagged(TAG, "upload comicRead success")
                }
                for (comicId in comicIds) {
                    EventBus.getDefault().post(ReadComicEvent(comicId))
                }
            } else {
                if (LogUtil.enabled) {
                    LogUtil.logTagged(TAG, "upload comicRead fail")
                }
            }
        })
    }

    override fun onInBackground() {
        if (LogUtil.enabled) {
            LogUtil.logTagged(TAG, "onInBackground")
        }
    }

    override fun onInForeground() {
        if (LogUtil.enabled) {
            LogUtil.logTagged(TAG, "onInForeground")
        }
        uploadComicRead()
    }

    override fun onNetworkChanged(networkInfo: NetWorkChangeInfo) {
        if (LogUtil.enabled) {
            LogUtil.logTagged(TAG, "net work change type : " + networkInfo.currentNetworkType)
        }
        // Other network types are only logged and start no upload.
        if (networkInfo.isWifi()) {
            uploadComicRead()
        }
    }

}
