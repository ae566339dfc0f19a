/*
 * Formats bytes as lowercase hexadecimal and decrypts RSA data with a public key given as Base64
 * text. decryptRsa chains base64Decode and parsePublicKey to build the key, then runs a single
 * Cipher pass, so the input must be data produced with the matching private key.
 */
package com.cyvetec.library.base.utils

import android.util.Base64
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

/**
 * Coder
 *
 * 编码工具类
 */
object Coder {

    /**
     * Index is a nibble value 0 to 15, giving two lowercase characters per byte.
     */
    private val hexDigits = arrayOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f")

    /**
     * 转换二进制byte数据到16进制
     *
     * @return string
     */
    @JvmStatic
    fun toHexString(b: ByteArray?): String {
        // A null array yields an empty string rather than an error.
        if (b == null) return ""
        val resultSb = StringBuffer()
        for (aB in b) {
            resultSb.append(byteToHex(aB))
        }
        return resultSb.toString()
    }

    /**
     * Byte to hex string.
     *
     * @return the string
     */
    @JvmStatic
    fun byteToHex(bt: Byte): String {
        var n = bt.toInt()
        if (n < 0) {
            // Converts the signed byte to 0..255 first: -1 becomes 255 and so "ff", while 10 gives
            // "0a".
            n += 256
        }
        val d1 = n / 16
        val d2 = n % 16
        return hexDigits[d1] + hexDigits[d2]
    }

    /**
     * 解密
     *
     * @param keyBase64   Base64 编码的公钥
     * @param encodedText 加密的内容
     * @return 明文
     */
    @JvmStatic
    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class, InvalidKeySpecException::class,
            BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class)
    fun decryptRsa(keyBase64: String, encodedText: ByteArray): ByteArray {
        val keyBytes = base64Decode(keyBase64)
        // Algorithm name only, so mode and padding are the provider defaults.
        val cipher = Cipher.getInstance("RSA")
        cipher.init(Cipher.DECRYPT_MODE, parsePublicKey(keyBytes))
        // Fails with the declared exceptions when the input does not fit the key size or the
        // padding does not match.
        return cipher.doFinal(encodedText)
    }

    @JvmStatic
    fun base64Decode(s: String): ByteArray {
        return Base64.decode(s, Base64.DEFAULT)
    }

    @JvmStatic
    @Throws(InvalidKeySpecException::class, NoSuchAlgorithmException::class)
    private fun parsePublicKey(encodedBytes: ByteArray): PublicKey {
        // The key bytes must be an X.509 SubjectPublicKeyInfo encoding.
        val keySpec = X509EncodedKeySpec(encodedBytes)
        val keyFactory = KeyFactory.getInstance("RSA")
        return keyFactory.generatePublic(keySpec)
    }
}
