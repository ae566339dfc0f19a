/*
 * Encrypts outgoing requests and decrypts matching responses. It acts when the request carries
 * "_internal_encryption" data or forceEncrypt is set, unless "_internal_un_encryption" data is
 * present. Query values or body fields are AES-encrypted with a random 16-character key. That key
 * is sent RSA-wrapped in the CIPHER-KEY header. A successful JSON reply whose code is 200 then has
 * its string "data" field decrypted with the same key. Both keys are created lazily once per
 * instance and shared by every request that passes through it.
 */
package com.cyvetec.library.net.interceptor

import android.text.TextUtils
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.cyvetec.library.base.utils.Base64Utils
import com.cyvetec.library.base.utils.EncryptUtils
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.net.encrption.EncryptionConfig
import com.cyvetec.library.net.util.RequestHelper
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import java.io.IOException

/**
 * 请求参数加密的Interceptor
 * 默认识别返回值是加密数据的情况，包括（code == 200 && data != null  时再尝试解密）
 */
internal class EncryptionInterceptor(
    private var forceEncrypt: Boolean,
    private var config: EncryptionConfig?
) : Interceptor {

    /**
     * Created on first use and then reused, so decryptValue works only because the request and its
     * response share this one instance's key.
     */
    private val aesKey: Lazy<String> = lazy {
        EncryptUtils.randomString(16)
    }

    private val aesKey2: String
        get() {
            return aesKey.value
        }

    /**
     * The wrapped key is computed once, so a change to config.key after the first encrypted
     * request has no effect on the header.
     */
    private val captureKey: Lazy<String> = lazy {
        Base64Utils.encode(EncryptUtils.encryptRsa(aesKey2.toByteArray(), encryptionKey), 11)
    }

    private val captureKey2: String
        get() {
            return captureKey.value
        }

    /**
     * Falls back to EncryptUtils.DEFAULT_PUBLIC_KEY when config is null or its key is empty.
     */
    private val encryptionKey: String
        get() {
            val encryptsKey = config?.key
            return if (TextUtils.isEmpty(encryptsKey)) EncryptUtils.DEFAULT_PUBLIC_KEY else encryptsKey!!
        }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        val internalEncryption: String? = RequestHelper.getData<String>(request, "_internal_encryption")
        val internalUnEncryption: String? = RequestHelper.getData<String>(request, "_internal_un_encryption")

        // The un-encryption marker always wins. Otherwise the request passes through untouched
        // only when there is no encryption marker and forceEncrypt is false. For example,
        // forceEncrypt=false with internalEncryption="1" leads to encryption.
        if (!TextUtils.isEmpty(internalUnEncryption) || (TextUtils.isEmpty(internalEncryption) && !forceEncrypt)) {
            return chain.proceed(request)
        }

        request = encryptRequest(request)

        val response = chain.proceed(request)

        // Non-2xx responses are returned without any decryption attempt.
        if (!response.isSuccessful) {
            return response
        }

        return if ((TextUtils.isEmpty(internalEncryption) && !forceEncrypt)) {
            response
        } else decryptResponse(response)

    }

    private fun encryptRequest(request: Request): Request {
        val method = request.method()
        // Only GET goes down the query-parameter path. Every other method goes down the body path,
        // where a request with no body comes back unchanged and without a CIPHER-KEY header.
        return if ("get".equals(method.toLowerCase(), ignoreCase = true)) {
            encryptGetRequest(request)
        } else {
            encryptBodyRequest(request)
        }
    }

    private fun encryptGetRequest(request: Request): Request {
        // All values of a name are removed and only the first is re-added encrypted. For example,
        // ?a=1&a=2 becomes a=enc(1).
        val parameterNames: Set<String> = request.url().queryParameterNames()
        val builder = request.newBuilder()
        val newBuilder = request.url().newBuilder()
        for (name in parameterNames) {
            newBuilder.removeAllQueryParameters(name)
            newBuilder.addQueryParameter(
                name, encryptValue(
                    request.url().queryParameter(name) ?: ""
                )
            )
        }
        // The header is set even when there are no query parameters, and the marker header is
        // stripped before sending.
        return builder.url(newBuilder.build()).header("CIPHER-KEY", captureKey2)
            .removeHeader("_internal_encryption").build()
    }

    private fun encryptBodyRequest(request: Request): Request {
        var cipherRequest = request
        val body = request.body()
        if (body != null) {
            var encryptRequestBody: RequestBody? = null
            // Form and multipart bodies are encrypted field by field. Any other body type falls
            // through to encryptRequestBody.
            if (body is FormBody) {
                encryptRequestBody = encryptFormBody(body)
            } else if (body is MultipartBody) {
                encryptRequestBody = encryptMultipartBody(body)
            }

            // Also reached when a form or multipart body is empty, since those helpers then return
            // null.
            if (encryptRequestBody == null) {
                encryptRequestBody = encryptRequestBody(body)
            }
            // If the body could not be encrypted, the original body is sent, yet the
            // CIPHER-KEY header is added anyway.
            cipherRequest = request.newBuilder()
                .method(request.method(), encryptRequestBody ?: body)
                .header("CIPHER-KEY", captureKey2)
                .removeHeader("_internal_encryption").build()
        }
        return cipherRequest
    }

    /**
     * Field names stay plain and only values are encrypted. An empty value stays empty. If
     * encryption throws, encryptValue returns the plain text and that is sent instead.
     */
    private fun encryptFormBody(it: FormBody): RequestBody? {
        val size = it.size()
        return if (size > 0) {
            val builder = FormBody.Builder()
            for (i in 0 until size) {
                val value = it.value(i)
                val encryptValue = encryptValue(value)
                if (!TextUtils.isEmpty(encryptValue)) {
                    builder.add(it.name(i), encryptValue)
                } else {
                    builder.add(it.name(i), it.value(i))
                }
            }
            builder.build()
        } else {
            null
        }
    }

    private fun encryptMultipartBody(body: MultipartBody): RequestBody? {
        val mediaType = body.contentType()
        val parts = body.parts()
        if (parts.isEmpty()) {
            return null
        }
        // The original boundary and media type are kept, so the Content-Type stays consistent with
        // the rebuilt parts.
        val builder = MultipartBody.Builder(body.boundary())
        if (mediaType != null) {
            builder.setType(mediaType)
        }

        for (part in parts) {

            // A part is copied unchanged when any of its header values contains "filename", as
            // file uploads do. Every other part has its body read as UTF-8 text and encrypted.
            var isValidPart = false
            val headers = part.headers()
            if (headers != null) {
                val size = headers.size()
                for (i in 0 until size) {
                    val value = headers.value(i)
                    if (value.contains("filename")) {
                        isValidPart = true
                        break
                    }
                }
            }
            if (isValidPart) {
                builder.addPart(part)
            } else {
                val partBody = part.body()
                var s = readBodyAsString(partBody)
                s = encryptValue(s)
                if (!TextUtils.isEmpty(s)) {
                    // The new part keeps the original headers and the original body's media type,
                    // and its body becomes the encrypted text.
                    val bodyPart =
                        MultipartBody.Part.create(
                            headers,
                            RequestBody.create(
                                partBody.contentType(), s
                            )
                        )
                    builder.addPart(bodyPart)
                } else {
                    builder.addPart(part)
                }
            }
        }
        return builder.build()
    }

    private fun encryptRequestBody(body: RequestBody): RequestBody? {
        val mediaType = body.contentType()
        // Media types are matched by substring, so "application/json; charset=utf-8" qualifies.
        // Anything else returns null, and the caller then sends the original body.
        if (mediaType == null || !(mediaType.toString().contains("text/plain")
                    || mediaType.toString().contains("application/json"))) {
            return null
        }
        val result = encryptValue(readBodyAsString(body))
        return if (!TextUtils.isEmpty(result)) RequestBody.create(mediaType, result) else null
    }

    private fun decryptResponse(response: Response): Response {
        // Peeking copies the body, so the original response stays readable when it is returned
        // unchanged below.
        val peekBody = response.peekBody(Long.MAX_VALUE)
        val mediaType = peekBody.contentType()
        // This is an exact string comparison. For example, "application/json; charset=utf-8" does
        // not match, and that response is not decrypted.
        if (mediaType == null || "application/json;charset=UTF-8" != mediaType.toString()) {
            return response
        }
        val responseBodyStr = peekBody.string()
        if (TextUtils.isEmpty(responseBodyStr)) {
            return response
        }

        var jsonData: JsonElement? = null

        // A body that is not valid JSON is returned as received.
        val parse = try {
            JsonParser().parse(responseBodyStr)
        } catch (e: JsonSyntaxException) {
            return response
        }

        val jsonObject = if (parse != null && parse.isJsonObject) parse.asJsonObject else null

        // The code must be a JSON number equal to 200, and "data" must exist. For example,
        // {"code":200,"data":"…"} qualifies, but {"code":"200"} does not, because a string
        // primitive fails isNumber.
        var isReplaceAble =
            jsonObject != null && jsonObject.has("code") && jsonObject["code"].isJsonPrimitive && jsonObject["code"].asJsonPrimitive.isNumber && jsonObject["code"].asInt == 200 && jsonObject.has(
                "data"
            )

        if (isReplaceAble) {
            // Data that is JSON null, an object or an array is left as it is; only a primitive
            // string payload is decrypted here.
            val dataStr = if (jsonObject!!["data"].isJsonPrimitive) jsonObject["data"].asString else null
            if (dataStr != null) {
                // decryptValue returns its Base64 input unchanged when decryption fails, so the
                // parse below then runs on that input.
                val realJsonData = decryptValue(dataStr)

                try {
                    jsonData = if (realJsonData != null) JsonParser().parse(realJsonData) else null
                } catch (e: Exception) {
                    LogUtils.e(TAG, e, e.localizedMessage)
                    jsonData = null
                }

                if (realJsonData == null || jsonData == null) {
                    LogUtils.e(
                        TAG, UnknownError("ResponseBody is unavailable!"), "解密失败"
                    )
                }
                // Adding a null element stores JSON null, so a failed decryption yields
                // {"code":200,"data":null}. All other fields are kept.
                if (jsonData == null) {
                    jsonObject.addProperty(
                        "code",
                        200
                    )
                }
                jsonObject.add("data", jsonData)
                // The rebuilt body reuses the peeked content type and the re-serialized object.
                return response.newBuilder().body(
                    ResponseBody.create(
                        peekBody.contentType(), jsonObject.toString()
                    )
                ).build()
            }
        }
        return response
    }

    /**
     * Writes the body into an okio Buffer and reads it as UTF-8. On any failure it logs the error
     * and returns "". It never returns null.
     */
    private fun readBodyAsString(body: RequestBody): String {
        var s: String? = ""
        try {
            val buffer = Buffer()
            body.writeTo(buffer)
            s = buffer.readUtf8()
        } catch (e: Exception) {
            LogUtils.e(TAG, e, "bodyToString")
        }

        s = if (TextUtils.isEmpty(s)) {
            ""
        } else {
            s!!
        }
        return s
    }

    /**
     * Empty input is returned as is. If encryption throws, the plain value is returned, so callers
     * cannot tell whether the value was encrypted.
     */
    private fun encryptValue(value: String): String {
        if (TextUtils.isEmpty(value)) {
            return value
        }

        return try {
            Base64Utils.encode(
                EncryptUtils.encryptAes(
                    value.toByteArray(),
                    aesKey2.toByteArray()
                ),
                11
            )
        } catch (e: Exception) {
            if (LogUtils.isEnabled) {
                LogUtils.e(TAG, e, e.message)
            }
            value
        }

    }

    /**
     * Uses the same instance AES key as encryptValue, after Base64-decoding with flag 8. On
     * failure it logs and returns the input text.
     */
    private fun decryptValue(value: String): String? {
        if (TextUtils.isEmpty(value)) {
            return value
        }

        return try {
            EncryptUtils.decryptAesToString(Base64Utils.decode(value, 8), aesKey2.toByteArray())
        } catch (e: java.lang.Exception) {
            if (LogUtils.isEnabled) {
                LogUtils.e(TAG, e, e.message)
            }
            value
        }

    }

    companion object {
        private const val TAG = "EncryptionInterceptor"
    }
}
