package com.cyvetec.library.downloader.util

import com.kkliulishuo.filedownloader.connection.DefaultConnection
import com.kkliulishuo.filedownloader.connection.FileDownloadConnection
import com.kkliulishuo.filedownloader.util.FileDownloadHelper
import com.cyvetec.library.net.client.INetWorkClient
import com.cyvetec.library.net.client.RealNetWorkClient
import okhttp3.OkHttpClient

/**
 * 下载连接，使用下载初始化时传入的网络库的 OkHttpClient（没有时用默认的）
 */
class OkHttp3Connection(client: OkHttpClient, url: String) : FileDownloadConnection by DefaultConnection(client, url) {

    class Creator(netWorkClient: INetWorkClient?) : FileDownloadHelper.ConnectionCreator {
        /**
         * Only a RealNetWorkClient supplies its OkHttpClient. Otherwise one default client is
         * built per Creator and shared by all its connections.
         */
        private val client: OkHttpClient = (netWorkClient as? RealNetWorkClient)?.okHttpClient ?: OkHttpClient()

        override fun create(url: String): FileDownloadConnection = OkHttp3Connection(client, url)
    }
}
