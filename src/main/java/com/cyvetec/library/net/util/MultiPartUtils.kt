/*
 * Reads the media type, the form field name and the body text of a single multipart part,
 * returning empty strings instead of failing when data is missing.
 */
package com.cyvetec.library.net.util

import com.cyvetec.library.base.utils.TextUtil
import okhttp3.MultipartBody
import okio.Buffer

object MultiPartUtils {
    /**
     * 获取 MultipartBody.Part 中的 type 字段，若无则返回空字符串
     */
    fun getContentType(part: MultipartBody.Part) = part.body().contentType()?.let {
        // Only the type and subtype are passed in, so parameters such as charset are left out.
        TextUtil.join("/", it.type(), it.subtype())
    } ?: ""
    /**
     * 获取 MultipartBody.Part 中的 formName
     */
    fun getFormFieldName(part: MultipartBody.Part?): String {
        if (part == null) return ""
        val headers = part.headers() ?: return ""
        val contentDisposition = headers.get("Content-Disposition") ?: return ""
        val disList = contentDisposition.split(";")
        for (fieldItem in disList) {
            // Checks each semicolon-separated segment of Content-Disposition and uses the first
            // one that starts with name=" after trimming.
            if (fieldItem.trim().startsWith("name=\"")) {
                val startIndex = fieldItem.trim().indexOf("name=\"") + "name=\"".length
                val lastIndex = fieldItem.lastIndexOf('"') - 1
                return fieldItem.trim().substring(startIndex, lastIndex)
            }
        }
        return ""
    }
    /**
     * 读取 MultipartBody::part 内容体内容
     */
    fun readBodyAsString(part: MultipartBody.Part?): String {
        if (part == null) return ""
        val body = part.body()
        val buffer = Buffer()
        var content: String? = null
        try {
            // If writing fails, content stays null, the stack trace is printed, and the result
            // goes through TextUtil.emptyIfNull.
            body.writeTo(buffer)
            content = buffer.readUtf8()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            buffer.close()
        }
        return TextUtil.emptyIfNull(content)
    }
}
