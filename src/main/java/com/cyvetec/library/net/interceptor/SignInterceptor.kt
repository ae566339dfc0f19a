/*
 * Adds signature headers to each OkHttp request before it proceeds. sign gathers form fields,
 * signable multipart parts and query parameters into a key-sorted map. It passes that map with the
 * wrapped request to the INetSigner and copies the returned headers onto a rebuilt request.
 */
package com.cyvetec.library.net.interceptor

import com.cyvetec.library.net.request.OkRequest
import com.cyvetec.library.net.sign.INetSigner
import com.cyvetec.library.net.sign.SignRequest
import com.cyvetec.library.net.util.MultiPartUtils
import java.io.IOException
import java.util.TreeMap
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.Response

/**
 *  签名拦截器
 */
internal class SignInterceptor(private val signer: INetSigner) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val signedRequest = sign(request)
        return chain.proceed(signedRequest)
    }

    fun sign(request: Request): Request {
        // TreeMap keeps keys sorted, and a repeated name keeps the last value written; query
        // parameters are added last, so they override body fields with the same name.
        val parameters = TreeMap<String, String>()
        val body = request.body()
        if (body is FormBody) {
            for (i in 0 until body.size()) {
                parameters[body.name(i)] = body.value(i)
            }
        } else if (body is MultipartBody) {
            for (part in body.parts()) {
                if (!isSignablePart(part)) {
                    continue
                }
                parameters[MultiPartUtils.getFormFieldName(part)] =
                    MultiPartUtils.readBodyAsString(part)
            }
        }
        for (key in request.url().queryParameterNames()) {
            // queryParameter gives the first value of a repeated key.
            request.url().queryParameter(key)?.let { parameters[key] = it }
        }
        val signResult = signer.sign(SignRequest(parameters, OkRequest(request)))
        var signedRequest = request
        // A null result leaves the request unchanged; addHeader appends rather than replacing
        // existing headers of the same name.
        if (signResult != null) {
            val builder = request.newBuilder()
            val headerParameters = signResult.headers
            for ((key, value) in headerParameters) {
                builder.addHeader(key, value)
            }
            signedRequest = builder.build()
        }
        return signedRequest
    }

    private fun isSignablePart(part: MultipartBody.Part): Boolean {
        val supportedMediaTypes = listOf(
            "application/json",
            "text/plain"
        )
        val contentType = MultiPartUtils.getContentType(part)
        // The match is by exact string, so a part is signed only if its content type reads exactly
        // as one of these and it has a field name.
        if (supportedMediaTypes.contains(contentType)) {
            val name = MultiPartUtils.getFormFieldName(part)
            return !name.isNullOrEmpty()
        }
        return false
    }
}
