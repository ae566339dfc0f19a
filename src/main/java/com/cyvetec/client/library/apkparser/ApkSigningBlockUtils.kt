package com.cyvetec.client.library.apkparser

import android.content.pm.PackageManager
import com.cyvetec.library.base.Global
import java.io.IOException
import java.security.MessageDigest

/**
 * Reads who signed an apk file.
 */
object ApkSigningBlockUtils {

    /**
     * Lower-case hex MD5 of the apk's first signing certificate.
     */
    @Suppress("DEPRECATION")
    @Throws(IOException::class)
    fun getSignatureDigest(apkPath: String?): String {
        // A null path is passed as empty. A missing or unparsable archive gives null info, which
        // the next line reports as IOException.
        val info = Global.getContext().packageManager.getPackageArchiveInfo(apkPath ?: "", PackageManager.GET_SIGNATURES)
        val signature = info?.signatures?.firstOrNull() ?: throw IOException("no signature in $apkPath")
        // Each byte becomes two hex digits, so the result is 32 characters.
        return MessageDigest.getInstance("MD5").digest(signature.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
