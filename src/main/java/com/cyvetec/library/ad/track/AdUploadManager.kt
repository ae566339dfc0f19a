/*
 * Batches ad report events for upload. Events named in the real-time list are sent at once, one by
 * one, and the rest are stored as database rows that are sent in pages once enough of them build
 * up. trackAdUpload inserts rows and raises an in-memory counter. When the counter reaches the
 * threshold from shared preferences, batchUploadData counts the stored rows, reads one page, posts
 * it as a JSON array, and deletes it on success before reading the next page. The uploading flag
 * keeps one page in flight at a time, and every retry goes through a main-looper message delayed
 * one minute.
 */
package com.cyvetec.library.ad.track

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.google.gson.reflect.TypeToken
import com.cyvetec.library.ad.model.AdReportEvent
import com.cyvetec.comic.rest.model.API.EmptyDataResponse
import com.cyvetec.library.ad.network.AdNetworkProvider
import com.cyvetec.library.ad.storage.db.AdDBManager
import com.cyvetec.library.ad.storage.db.AdUploadDao
import com.cyvetec.library.ad.storage.db.entity.AdUploadEntity
import com.cyvetec.library.ad.storage.kv.AdSharedPrefsUtil
import com.cyvetec.library.ad.utils.AdUtils.toUploadEntity
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.NetworkUtil
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.db.DatabaseExecutor
import com.cyvetec.library.net.callback.Callback
import com.cyvetec.library.net.exception.NetException
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger

object AdUploadManager : Handler.Callback {

    /**
     * Set before a page is read and cleared on each exit path of that page: success, failure,
     * empty list, or all rows unparsable. A batch that arrives while it is set is deferred by
     * scheduleDelayedUpload, not dropped.
     */
    private var uploading: Boolean = false
    /**
     * Counts rows inserted since the last batch started, not rows in the table. Because it is
     * zeroed when a batch begins, rows left from earlier runs only count toward the threshold
     * through batchUploadData's own getCount check.
     */
    private val uploadCount = AtomicInteger()
    // 实时触发上报的事件
    private var realTimeEvents: MutableList<String> =
        makeRealTimeEvents(AdSharedPrefsUtil.getUploadRealtimeEvents())

    /**
     * Bound to the main looper with this object as its callback, so delayed retries arrive in
     * handleMessage on the main thread.
     */
    private val uploadHandler: Handler = Handler(Looper.getMainLooper(), this)

    /**
     * Read fresh on each call, so a changed threshold applies to the next check. It serves both as
     * the trigger count and as the page size of each upload.
     */
    private fun readThreshold(): Int {
        return AdSharedPrefsUtil.getUploadThreshold()
    }

    /**
     * A null string gives the default six event names. A string that parses to null gives an empty
     * list, so no event is sent in real time. The result is read once, when the object is created.
     */
    private fun makeRealTimeEvents(eventsStr: String?): MutableList<String> {
        return eventsStr?.let {
            GsonUtil.fromJson<MutableList<String>>(
                eventsStr,
                object : TypeToken<MutableList<String>>() {}.type
            ) ?: ArrayList()
        } ?: mutableListOf("VIEW", "VIEW_FORCE", "CLICK", "DOWNLOAD_BEGIN", "DOWNLOAD_COMPLETED", "INSTALL_INSTALLED")
    }


    private fun openDao(): AdUploadDao {
        return AdDBManager.adUploadDao
    }

    /**
     * 上传广告事件：收到后先缓存，当缓存事件大于阈值或收到指定的实时上传事件
     * 才会触发上传动作
     */
    fun trackAdUpload(vararg events: AdReportEvent) {
        // All work, including the real-time check, runs on the database executor instead of the
        // caller's thread.
        DatabaseExecutor.getExecutor().execute(Runnable {

            val insertEntities = ArrayList<AdUploadEntity>()
            events.forEach { event ->
                if (realTimeEvents.contains(event.event)) {
                    // Real-time events are sent right away and never written to the table, so a
                    // failed send is not retried.
                    uploadData(event)
                } else {
                    insertEntities.add(event.toUploadEntity())
                }
            }
            // Also called when every event was real-time, in which case the list is empty.
            openDao().insertAdUploadEntity(insertEntities)
            if (LogUtils.isEnable) {
                LogUtils.trace(
                    "AdEnv-upload",
                    "current insert ad event count=" + insertEntities.size + ",all sum=" + uploadCount.get() + ",threshold=" + readThreshold()
                )
            }
            // Example: with threshold 20 and the counter at 18, inserting three rows makes
            // addAndGet return 21, which is at least 20, so a non-forced batch starts.
            if (uploadCount.addAndGet(insertEntities.size) >= readThreshold()) {
                batchUploadData(false)
            }
        })
    }

    override fun handleMessage(msg: Message): Boolean {
        // What 1 is the only message this handler is sent, and it comes from
        // scheduleDelayedUpload.
        if (msg?.what == 1) {
            // 清理队列避免出现重复的
            uploadHandler.removeCallbacksAndMessages(null)
            // A message whose obj is not a Boolean is treated as forced.
            val force = if (msg.obj is Boolean) msg.obj as Boolean else true
            batchUploadData(force)
        }
        return true
    }

    /**
     * With force false, a page is sent only while the table holds at least threshold rows. With
     * force true, pages keep being sent until the table is empty. Each successful page calls this
     * method again for the next one.
     */
    fun batchUploadData(force: Boolean) {
        // 网络不可用
        if (!NetworkUtil.isNetworkConnectedRecorded()
        ) {
            // The network check runs on the calling thread. Without a network nothing is read, and
            // the same force value is retried a minute later.
            scheduleDelayedUpload(force)
            return
        }
        DatabaseExecutor.getExecutor().execute(Runnable {
            val count = openDao().getCount()
            LogUtils.trace("AdEnv-upload", "uploadDaoCount count: $count ")
            // Example: with threshold 20 and 15 stored rows, a non-forced call stops here, while a
            // forced call uploads all 15 as one page.
            if (force || count >= readThreshold()) {
                if (uploading) { // 正在上传，稍后重试
                    if (LogUtils.isEnable) {
                        LogUtils.trace(
                            "AdEnv-upload",
                            " isUploading wait next time."
                        )
                    }
                    scheduleDelayedUpload(force)
                    return@Runnable
                }
                uploading = true
                // Zeroing here means events inserted during this upload start a fresh count toward
                // the next trigger.
                uploadCount.set(0)
                if (LogUtils.isEnable) {
                    LogUtils.trace(
                        "AdEnv-upload",
                        "start batchUploadData ...force=$force"
                    )
                }
                // Reads at most threshold rows as one page; which rows come first depends on the
                // DAO's query.
                val list = openDao().getAdUploadEntity(readThreshold())
                if (list.isNotEmpty()) {
                    val jsonArray = JSONArray()
                    list.forEach {
                        try {
                            // Each row holds one event serialized as JSON by toUploadEntity. A row
                            // that fails to parse is skipped here but is still deleted with its
                            // page if the upload succeeds.
                            jsonArray.put(JSONObject(it.eventContent))
                            if (LogUtils.isEnable)
                                LogUtils.trace(
                                    "AdEnv-upload",
                                    "need uploadItem is ${it.eventContent}"
                                )
                        } catch (e: Exception) {
                            if (LogUtils.isEnable) {
                                LogUtils.error(
                                    "AdEnv",
                                    e,
                                    "parse ad json data err.continue"
                                )
                            }
                        }
                    }
                    if (LogUtils.isEnable) {
                        LogUtils.trace(
                            "AdEnv-upload",
                            "upload event length=${jsonArray.length()}"
                        )
                    }
                    // Every row was unparsable. Drop those rows and move on to the next page.
                    if (jsonArray.length() == 0) {
                        openDao().deleteAdUploadEntity(list)
                        uploading = false
                        batchUploadData(force)
                        return@Runnable
                    }
                    // The callbacks hold this list, so only the rows actually sent are deleted,
                    // even if new rows were inserted in the meantime.
                    AdNetworkProvider.batchUpload(jsonArray.toString(), object :
                        Callback<EmptyDataResponse> {
                        override fun onSuccessful(result: EmptyDataResponse) {
                            openDao().deleteAdUploadEntity(list)
                            uploading = false
                            if (LogUtils.isEnable) {
                                LogUtils.trace(
                                    "AdEnv-upload",
                                    "upload success,query next page."
                                )
                            }
                            batchUploadData(force)
                        }

                        override fun onFailure(exception: NetException) {
                            uploading = false
                            if (LogUtils.isEnable)
                                LogUtils.warn(
                                    "AdEnv-upload",
                                    "upload fail.code=" + exception.code + ",msg=" + exception.message
                                )
                            // The page stays in the table and is read again by the delayed retry.
                            scheduleDelayedUpload(force)
                            return
                        }
                    })
                } else {
                    // Nothing to send, so the flag is released without scheduling a retry. The
                    // next run comes from trackAdUpload or a forced call.
                    uploading = false
                    if (LogUtils.isEnable) {
                        LogUtils.trace("AdEnv-upload", "list is empty return")
                    }
                    return@Runnable
                }

            } else if (LogUtils.isEnable) {
                LogUtils.trace("AdEnv-upload", "list is empty return")
            }
        })
    }

    /**
     * Each call queues one message 60,000 ms ahead. handleMessage clears all pending messages when
     * one fires, so several deferred calls collapse into one batch run.
     */
    private fun scheduleDelayedUpload(force: Boolean) {
        uploadHandler.sendMessageDelayed(
            Message.obtain(uploadHandler, 1).apply {
                obj = force
            },
            60 * 1000
        )
    }

    /**
     * Runs on the shared thread pool rather than the database executor and passes a null callback,
     * so the outcome is not observed.
     */
    private fun uploadData(entity: AdReportEvent) {
        ThreadPoolUtils.execute(Runnable {
            AdNetworkProvider.upload(AdReportEvent.toJsonString(entity), null)
        })
    }

}
