// Stands in for the FileDownloader fork's com.kkliulishuo.filedownloader.connection: hands on to the served
// FileDownloader's com.liulishuo.filedownloader.connection.FileDownloadConnection, with the request the
// served library makes sent over OkHttp.
package com.kkliulishuo.filedownloader.connection

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.io.InputStream

interface FileDownloadConnection : com.liulishuo.filedownloader.connection.FileDownloadConnection

/** One request of the served library's download engine, run by [client]. */
class DefaultConnection(private val client: OkHttpClient, url: String) : FileDownloadConnection {
    private val builder = Request.Builder().url(url)
    private var request: Request? = null
    private var response: Response? = null

    override fun addHeader(name: String, value: String) {
        builder.addHeader(name, value)
    }

    /** False: the library then asks for the resumed range with a Range header. */
    override fun dispatchAddResumeOffset(etag: String?, offset: Long): Boolean = false

    override fun getInputStream(): InputStream =
        requireResponse().body()?.byteStream() ?: throw IOException("empty response body")

    override fun getRequestHeaderFields(): Map<String, List<String>> =
        (request ?: builder.build()).headers().toMultimap()

    override fun getResponseHeaderFields(): Map<String, List<String>>? = response?.headers()?.toMultimap()

    override fun getResponseHeaderField(name: String): String? = response?.header(name)

    override fun setRequestMethod(method: String): Boolean {
        builder.method(method, null)
        return true
    }

    override fun execute() {
        val built = builder.build()
        request = built
        response = client.newCall(built).execute()
    }

    override fun getResponseCode(): Int = requireResponse().code()

    override fun ending() {
        response?.body()?.close()
    }

    private fun requireResponse(): Response = response ?: throw IllegalStateException("not executed")
}
