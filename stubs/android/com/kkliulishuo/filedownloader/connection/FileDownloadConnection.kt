// Stand-in for the FileDownloader fork (com.kkliulishuo.filedownloader): one HTTP request of a download,
// and the default one on OkHttp.
package com.kkliulishuo.filedownloader.connection

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.io.InputStream

interface FileDownloadConnection {
    fun addHeader(name: String, value: String)

    /** Sends the request. */
    fun execute()

    fun getResponseCode(): Int

    fun getResponseHeaderField(name: String): String?

    fun getInputStream(): InputStream

    /** Releases the response. */
    fun ending()
}

class DefaultConnection(private val client: OkHttpClient, url: String) : FileDownloadConnection {
    private val builder = Request.Builder().url(url)
    private var response: Response? = null

    override fun addHeader(name: String, value: String) {
        builder.addHeader(name, value)
    }

    override fun execute() {
        response = client.newCall(builder.build()).execute()
    }

    override fun getResponseCode(): Int = requireResponse().code()

    override fun getResponseHeaderField(name: String): String? = requireResponse().header(name)

    override fun getInputStream(): InputStream =
        requireResponse().body()?.byteStream() ?: throw IOException("empty response body")

    override fun ending() {
        response?.close()
    }

    private fun requireResponse(): Response = response ?: throw IllegalStateException("not executed")
}
