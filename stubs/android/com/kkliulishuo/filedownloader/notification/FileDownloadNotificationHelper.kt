// Stand-in for the FileDownloader fork (com.kkliulishuo.filedownloader.notification): the notifications
// of the running downloads, by download id.
package com.kkliulishuo.filedownloader.notification

class FileDownloadNotificationHelper<T : BaseNotificationItem> {
    private val items = HashMap<Int, BaseNotificationItem>()

    @Synchronized
    fun add(item: BaseNotificationItem) {
        items[item.id] = item
    }

    @Synchronized
    fun get(id: Int): BaseNotificationItem? = items[id]

    @Synchronized
    fun remove(id: Int): BaseNotificationItem? = items.remove(id)

    fun showProgress(id: Int, sofar: Int, total: Int) {
        get(id)?.update(sofar, total)
    }

    fun showIndeterminate(id: Int, status: Int) {
        get(id)?.updateStatus(status)
    }
}
