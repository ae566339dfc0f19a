package com.cyvetec.library.net.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

/**
 * Writes each call to the config's logger, as much as its level asks for.
 */
class HttpLoggingInterceptor(private val config: INetLoggerConfig) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Read on every call, so a level change applies to the next request.
        val level = config.getLevel()
        val request = chain.request()
        if (level == Level.NONE) {
            return chain.proceed(request)
        }
        val logger = config.getLogger()
        val logHeaders = level == Level.HEADERS || level == Level.BODY
        val logBody = level == Level.BODY
        val requestBody = request.body()
        // contentLength is -1 when the size is not known.
        logger.log("--> ${request.method()} ${request.url()}" + (requestBody?.let { " (${it.contentLength()}-byte body)" } ?: ""))
        if (logHeaders) {
            request.headers().names().forEach { name -> logger.log("$name: ${request.header(name)}") }
        }
        if (logBody && requestBody != null) {
            val buffer = Buffer()
            // Written into a separate buffer; the body is written again when the request is sent.
            requestBody.writeTo(buffer)
            // Decoded as UTF-8 whatever the content type says.
            logger.log(buffer.readString(Charset.forName("UTF-8")))
        }
        val start = System.nanoTime()
        val response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            logger.log("<-- HTTP FAILED: $e")
            // Rethrown so the failure still reaches the caller.
            throw e
        }
        // Covers the rest of the chain, not the logging done before it.
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)
        logger.log("<-- ${response.code()} ${response.message()} ${response.request().url()} (${tookMs}ms)")
        if (logHeaders) {
            response.headers().names().forEach { name -> logger.log("$name: ${response.header(name)}") }
        }
        if (logBody) {
            // peekBody copies the body, so the caller can still read it; Long.MAX_VALUE lets it
            // copy all of it.
            response.body()?.let { logger.log(response.peekBody(Long.MAX_VALUE).string()) }
        }
        return response
    }
}
