/*
 * Shows one download task as a list row, with an icon, a title, a size line and a progress button
 * whose label and click action follow the task's status. bindData re-registers two listeners with
 * DownLoaderStatusChangeManager for the task's downloadId, removing the old ones first so a
 * recycled holder stops following its previous task. A status change stores the new response and
 * then either posts DownloadTaskCompleteEvent so the list is rebuilt, or redraws the button on the
 * UI thread. Progress callbacks go to updateDownloading. A long press asks for confirmation and
 * then cancels the task through KKDownloaderFacade.
 */
package com.cyvetec.library.downloader.ui.download

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.base.utils.UriUtils
import com.cyvetec.library.downloader.R
import com.cyvetec.library.downloader.facade.DownLoadTaskStatusChangeListener
import com.cyvetec.library.downloader.facade.DownLoaderStatusChangeManager
import com.cyvetec.library.downloader.facade.DownloadStatusChangeListener
import com.cyvetec.library.downloader.facade.DownloadTaskStatusChangeAdapter
import com.cyvetec.library.downloader.facade.KKDownloadResponse
import com.cyvetec.library.downloader.facade.KKDownloaderFacade
import com.cyvetec.library.downloader.lifecycle.DownloadStatusChangeInfo
import com.cyvetec.library.downloader.manager.RemoteFileSizeGetter
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.ui.KKDialog
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.view.standardizedbutton.KKButtonColorProfile
import com.cyvetec.library.ui.view.standardizedbutton.KKButtonSizeOption
import com.cyvetec.library.ui.view.standardizedbutton.KKProgressButton
import org.greenrobot.eventbus.EventBus

class DownLoadItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Latest response for this row. It is replaced on bind and on every status callback, and it is
     * read when the dialog or the button is clicked.
     */
    var currentDownloadInfo: KKDownloadResponse? = null
    /**
     * Guards the fallback branch of updateLoadingBtn so an unhandled status posts the refresh
     * event only once per bind.
     */
    var isDeleted = false
    /**
     * Receives status transitions for the bound downloadId. View work is posted to the UI thread
     * rather than done in the callback.
     */
    private var downloadTriggerAdapter = object : DownloadStatusChangeListener {
        override fun onStatusChange(changeInfo: DownloadStatusChangeInfo) {
            val taskStatus = changeInfo.currentStatus
            LogUtils.info("DownLoadItemViewHolder", "DownLoadItemViewHolder: ${changeInfo.downloadResponse.downloadId} onStatusChange: ${changeInfo.preStatus}, taskStatus: $taskStatus")
            // Stored before branching so the updateLoadingBtn call below reads the new status.
            currentDownloadInfo = changeInfo.downloadResponse
            // statuses 6 and 3 trigger a full list refresh instead of a button update
            if (taskStatus == 6 || taskStatus == 3) {
                LogUtils.info("DownLoadItemViewHolder", "状态切换为下载完成或者安装完成， 发送事件，重新刷新。")
                EventBus.getDefault().post(DownloadTaskCompleteEvent())
            } else {
                ThreadPoolUtils.runOnUiThread(Runnable {
                    updateLoadingBtn()
                })
            }
        }
    }
    /**
     * Receives progress ticks for the bound task. Only onDownloading is overridden; other
     * callbacks keep the adapter's behaviour.
     */
    private var downloadTaskStatusChangeAdapter = object : DownloadTaskStatusChangeAdapter() {
        override fun onDownloading(result: KKDownloadResponse) {
            ThreadPoolUtils.runOnUiThread(Runnable {
                updateDownloading(result)
            })
        }
    }

    init {
        // Returning true consumes the long press, so no click is delivered after it.
        itemView.setOnLongClickListener {
            showTipsDialog()
            true
        }
        // The button style is set once per holder, since recycled holders keep their views.
        itemView.findViewById<KKProgressButton>(R.id.button).setSizeOption(KKButtonSizeOption.SMALL)
        itemView.findViewById<KKProgressButton>(R.id.button).setColorProfile(
            KKButtonColorProfile(
                Color.parseColor("#FFF3DA"),
                false,
                Color.parseColor("#FFF3DA"),
                Color.parseColor("#F5A623")
            )
        )
    }

    private fun showTipsDialog() {
        KKDialog.Builder(itemView.context).setTitle("提示")
            .setMessage("删除后将会同时删除本地文件，是否确认删除")
            .setNegativeButton("取消").setPositiveButton("确认", object : KKDialog.OnClickListener {
                override fun onClick(dialog: KKDialog, view: View) {
                    // Reads currentDownloadInfo when the user confirms, so it cancels whichever
                    // task is bound at that moment.
                    KKDownloaderFacade.getDownloadOperation(currentDownloadInfo).cancel()
                }
            }).show2()
    }

    fun bindData(data: ViewItemData<Any>?) {
        // Reset so a recycled holder can post the refresh event again for its new task.
        isDeleted = false
        (data?.data as? KKDownloadResponse)?.let {
            // Removing before adding matters: without it the holder would stay subscribed to the
            // previous downloadId and redraw with that task's updates.
            DownLoaderStatusChangeManager.removeDownLoadStatusChangeListener(downloadTriggerAdapter)
            DownLoaderStatusChangeManager.removeDownLoadTaskChangeListener(downloadTaskStatusChangeAdapter)
            DownLoaderStatusChangeManager.addDownloadStatusChangeListener(it.downloadId, downloadTriggerAdapter)
            DownLoaderStatusChangeManager.addTaskStatusChangeListener(it.downloadId, downloadTaskStatusChangeAdapter)
            currentDownloadInfo = it
            tryLoadImage(it)
            // An empty title falls back to the path part of downloadUrl.
            itemView.findViewById<KKTextView>(R.id.title).text = if (TextUtils.isEmpty(it.title)) {
                UriUtils.getPath(it.downloadUrl)
            } else {
                it.title
            }
            updateLoadingBtn()
        }
    }

    internal fun updateDownloading(response: KKDownloadResponse) {
        itemView?.apply{
            LogUtils.trace("DownLoadItemViewHolder", "downloadProgress: ${response.progress}")
            // Each tick also rebinds the click action to pause, using the response from that tick.
            itemView.findViewById<KKProgressButton>(R.id.button).onProgress(response.progress)
            val totalFileSize = RemoteFileSizeGetter.byteToMBString(response.totalFileSize)
            val downloadedFileSize = RemoteFileSizeGetter.byteToMBString(response.downloadedFileSize)
            itemView.findViewById<KKTextView>(R.id.desc).text = "${downloadedFileSize}MB/${totalFileSize}MB"
            itemView.findViewById<KKProgressButton>(R.id.button).setOnClickListener(View.OnClickListener {
                KKDownloaderFacade.getDownloadOperation(response).pause()
            })
        }
    }

    internal fun updateLoadingBtn() {
        // Does nothing until a response has been bound.
        currentDownloadInfo?.run {
            itemView?.apply{
                when (downloadStatus) {
                    1 -> {
                        // Status 1 reuses the progress path, which also sets the pause action.
                        updateDownloading(this@run)
                    }
                    // paused states: show progress with a resume action
                    2,
                    8 -> {

                        // Shows the stored progress without an active download, using the same
                        // size line as the progress path.
                        itemView.findViewById<KKProgressButton>(R.id.button).showBackProgressView(progress)

                        itemView.findViewById<KKProgressButton>(R.id.button).text = "暂停"
                        val totalFileSize = RemoteFileSizeGetter.byteToMBString(this@run.totalFileSize)
                        val downloadedFileSize = RemoteFileSizeGetter.byteToMBString(this@run.downloadedFileSize)
                        itemView.findViewById<KKTextView>(R.id.desc).text = "${downloadedFileSize}MB/${totalFileSize}MB"
                        itemView.findViewById<KKProgressButton>(R.id.button).setOnClickListener(View.OnClickListener {
                            KKDownloaderFacade.getDownloadOperation(this@run).resume()
                        })
                    }
                    // finished states: offer installation
                    3,
                    5 -> {

                        itemView.findViewById<KKProgressButton>(R.id.button).text = "安装"
                        // Only the total size is shown here, not the downloaded/total pair.
                        val downloadSize = RemoteFileSizeGetter.byteToMBString(totalFileSize)
                        itemView.findViewById<KKTextView>(R.id.desc).text = "${downloadSize}MB"
                        itemView.findViewById<KKProgressButton>(R.id.button).setOnClickListener(View.OnClickListener {
                            KKDownloaderFacade.getDownloadOperation(this@run).install()
                        })
                    }
                    else -> {
                        // Any other status removes the row through a list rebuild. isDeleted keeps
                        // later callbacks arriving before the rebind from posting the event again.
                        LogUtils.trace("DownLoadItemViewHolder", "$downloadStatus else: $adapterPosition")
                        if (!isDeleted) {
                            isDeleted = true
                            EventBus.getDefault().post(DownloadTaskCompleteEvent())
                        }
                    }
                }
            }
        }
    }

    private fun tryLoadImage(response: KKDownloadResponse) {
        // Without an icon URL the bundled default drawable is shown; with one, that drawable is
        // the placeholder while loading. Both requests use a 47dp width, keep the aspect ratio and
        // carry the "download" tag.
        if (TextUtils.isEmpty(response.iconUrl)) {
            KKImageRequestBuilder.create().setKeepAspect(true).setWidth(ResourcesUtils.dp2px(47)).setTag("download")
                .setResourceUri(R.drawable.logo_download_default)
                .display(itemView.findViewById<KKSimpleDraweeView>(R.id.coverIcon))
        } else {
            KKImageRequestBuilder.create().setKeepAspect(true).setWidth(ResourcesUtils.dp2px(47)).setTag("download")
                .setUriFromString(response.iconUrl)
                .setPlaceholderResId(R.drawable.logo_download_default)
                .display(itemView.findViewById<KKSimpleDraweeView>(R.id.coverIcon))
        }
    }

}
