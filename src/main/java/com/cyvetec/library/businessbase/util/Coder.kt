package com.cyvetec.library.businessbase.util

import android.util.Base64
import com.cyvetec.library.base.utils.EncryptUtils
import java.io.File

/**
 * 业务层编码工具：MD5 摘要与 Base64
 */
object Coder {

    @JvmStatic
    fun md5(value: String?): String = EncryptUtils.md5String(value)

    @JvmStatic
    fun md5(file: File?): String = EncryptUtils.md5File(file)

    /**
     * 字符串取 MD5 摘要
     */
    @JvmStatic
    fun encode(value: String?): String = md5(value)

    /**
     * 字节取 Base64（不换行）
     */
    @JvmStatic
    fun encode(bytes: ByteArray?): String = encodeBase64(bytes)

    /**
     * Null gives an empty string instead of throwing. NO_WRAP keeps the output on one line with no
     * trailing newline.
     */
    @JvmStatic
    fun encodeBase64(bytes: ByteArray?): String =
        if (bytes == null) "" else Base64.encodeToString(bytes, Base64.NO_WRAP)
}
