/*
 * netWorkClient and cacheFilePath may stay null, but notificationConfig must be assigned before
 * anything reads it.
 */
package com.cyvetec.library.downloader.facade

import com.cyvetec.library.net.client.INetWorkClient

class DownloaderInitParam {
    var netWorkClient: INetWorkClient? = null
    var cacheFilePath: String? = null
    lateinit var notificationConfig: NotificationConfig
}
