/*
 * Provides stateless helpers for MD5 hex digests, AES/CBC encryption and decryption, RSA
 * public-key encryption, and random strings. The two AES methods share one fixed IV, so decryptAes
 * only reverses output from encryptAes made with the same key. encryptRsa decodes a Base64 X.509
 * key, parses it with parsePublicKey, and passes it to rsaEncryptBlocks, which splits long input
 * into PKCS#1 blocks. randomString builds its result one character at a time, taking each index
 * from randomIndex.
 */
package com.cyvetec.library.base.utils

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.interfaces.RSAPublicKey
import java.security.spec.X509EncodedKeySpec

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * MD5 摘要、AES 加解密与 RSA 公钥加密工具
 */
object EncryptUtils {

    @JvmField
    var publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCz/dsaNKOZzEbiyHjGgDSIb/Ymtdc3zp6th+WtTHs2GmEAg5ObTg30arprr3aNmKteLqvZj8WB2HMJOYuXiukkUJsg7Xr0lmob34XwZvFFb8ka1i9+oeRSZgtuLuoJn2lU+TZfgQLA1ylYHf0v7lwi6sZRbeQ4rd4zwN6WOpsy1QIDAQAB"

    /**
     * Character pool for randomString; its length sets the index range passed to randomIndex.
     */
    private var alphabet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIGKLMN"
    /**
     * The 16-character string gives 16 bytes, one AES block; encryption and decryption must use
     * this same IV.
     */
    private val ivSpec = IvParameterSpec("0102030405060708".toByteArray())
    private const val reservedText = "D0ICClxQD1UCXA4QUV4RUV1eUFg"

    @JvmStatic
    fun md5String(value: String?): String {
        // A null or empty input returns an empty string rather than a digest of nothing.
        if (value.isNullOrEmpty()) {
            return ""
        }
        val md: MessageDigest = MessageDigest.getInstance("MD5")
        // Kotlin's toByteArray uses UTF-8, so the same text hashes the same on every platform.
        md.update(value.toByteArray())
        return Coder.toHexString(md.digest())
    }

    @JvmStatic
    fun md5File(file: File?): String {
        if (file == null || !file.exists()) {
            return ""
        }
        var inputStream: FileInputStream? = null
        try {
            inputStream = FileInputStream(file)
            // The buffer is min(length, 4096) bytes: a 10000-byte file reads 4096, 4096 and 1808
            // bytes; an empty file gives a zero-length buffer, read returns 0, and the digest is
            // of empty input.
            val blockSize = if (file.length() > 4096) 4096 else file.length().toInt()
            val buffer = ByteArray(blockSize)
            val md = MessageDigest.getInstance("MD5")
            var length = 0
            while (true) {
                length = inputStream.read(buffer, 0, blockSize)
                // read returns -1 at end of stream, and 0 for the zero-length buffer.
                if (length <= 0) {
                    break
                }
                md.update(buffer, 0, length)
            }
            return Coder.toHexString(md.digest())
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs on every path, including the return inside try.
            IOUtils.closeQuietly(inputStream)
        }
        // Reached only after an exception was caught.
        return ""
    }

    @JvmStatic
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * Returns null for null or empty data instead of throwing. PKCS5 padding rounds the output up
     * to the next multiple of 16, so 20 bytes become 32 and 16 become 32.
     */
    fun encryptAes(rawData: ByteArray?, key: ByteArray?): ByteArray? {
        if (rawData == null || rawData.isEmpty()) {
            return null
        }
        val seckey = SecretKeySpec(key, "AES/CBC/PKCS5Padding")
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, seckey, ivSpec)
        return cipher.doFinal(rawData)
    }

    @JvmStatic
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun decryptAesToString(rawData: ByteArray?, key: ByteArray?): String {
        // Null or empty input yields an empty string; decrypted bytes are read as UTF-8.
        return decryptAes(rawData, key)?.toString(Charsets.UTF_8) ?: ""
    }

    @JvmStatic
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun decryptAes(rawData: ByteArray?, key: ByteArray?): ByteArray? {
        if (rawData == null || rawData.isEmpty()) {
            return null
        }
        // Only the key's bytes matter here; a key that is not 16, 24 or 32 bytes makes cipher.init
        // throw InvalidKeyException.
        val seckey = SecretKeySpec(key, "AES/CBC/PKCS5Padding")
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, seckey, ivSpec)
        return cipher.doFinal(rawData)
    }

    /**
     * RSA public key (X.509, Base64) used when the encryption config names none; the app's own
     * backend holds its private half.
     */
    const val DEFAULT_PUBLIC_KEY =
        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuM8skSieGNgSOaj3dEO0qS9B7HjWuoFPrjhHojmazHUVlB0rZHue/WPK3IQ8YKU69XuHPLzAK+2HmAj0YKlcBEQSZHQ5zW9dBlgzrV2nDBxUbPXbMVy5GK91CBLXu6gF0r9T2okN9GEvuk1d0mFK4pWA8fDuLMzihTyMllroFnSBhE1AhzAcBuvlj4SPQpck1QLaJxKLSSX+kLpU004pJjHURyeCrRo0PeDHMTQXifkBP/s1NDJ/HWCKIu6toRfjNPlVc7YQq8qQnkLsmbhdTOPlO44TDxf0fRUOowWrXE7GgJkVBfwaO+3sFatc4wgdgHqyvKQjaHtGhj8tzPVmYwIDAQAB"

    /**
     * 使用RSA算法进行加密
     */
    @JvmStatic
    fun encryptRsa(rawData: ByteArray?, publicKey: String): ByteArray? {
        if (rawData == null || rawData.isEmpty()) {
            return null
        }
        // A key string that fails to decode or parse makes the method return null rather than
        // throw.
        val keyBytes = Base64Utils.decode(publicKey) ?: return null
        val publickey = parsePublicKey(keyBytes) ?: return null
        // The block size comes from this bit length: for a 2048-bit key, rsaEncryptBlocks uses
        // 2048 / 8 - 11 = 245 bytes per block.
        val modeLen = publickey.modulus.bitLength()
        return rsaEncryptBlocks(rawData, publickey, modeLen, "RSA/ECB/PKCS1Padding")
    }

    /**
     * 用公钥加密 <br></br>
     * 每次加密的字节数，不能超过密钥的长度值减去11
     *
     * @throws Exception
     */
    @JvmStatic
    private fun rsaEncryptBlocks(rawData: ByteArray, publicKey: Key, keyLength: Int, cipherAlgorithm: String): ByteArray {
        val cipher = Cipher.getInstance(cipherAlgorithm)
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        // 加密块大小为(keyLength / 8)byte
        val blockSize = keyLength / 8 - 11
        // With a 2048-bit key, 600 bytes become chunks of 245, 245 and 110. Each chunk encrypts to
        // 256 bytes, so the result is 768 bytes.
        if (rawData.size > blockSize) {
            val bout = ByteArrayOutputStream()
            val blockBuf = ByteArray(blockSize)
            var offset = 0
            while (offset < rawData.size) {
                val length = Math.min(rawData.size - offset, blockSize)
                System.arraycopy(rawData, offset, blockBuf, 0, length)
                // Each doFinal encrypts one chunk as its own RSA block and resets the cipher for
                // the next chunk.
                val encrypted = cipher.doFinal(blockBuf, 0, length)
                bout.write(encrypted)
                offset += blockSize
            }
            return bout.toByteArray()
        } else {
            return cipher.doFinal(rawData)
        }
    }

    /**
     * 解析公钥，失败时返回 null
     *
     * @param keyBytes 公钥字节数组
     */
    @JvmStatic
    private fun parsePublicKey(keyBytes: ByteArray): RSAPublicKey? {
        try {
            val keySpec = X509EncodedKeySpec(keyBytes)
            // Any failure, such as bytes that are not a valid X.509 key, is caught below and turns
            // into null.
            return KeyFactory.getInstance("RSA").generatePublic(keySpec) as RSAPublicKey
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    @JvmStatic
    fun randomString(count: Int): String {
        val sb = StringBuilder()
        val alphatbetLength = alphabet.length
        for (i in 0 until count) {
            // A count of zero or less gives an empty string.
            sb.append(alphabet[randomIndex(alphatbetLength - 1)])
        }
        return sb.toString()
    }

    /**
     * Returns a value from 0 to maxValue inclusive by rounding a scaled random number, and creates
     * a new SecureRandom on each call.
     */
    private fun randomIndex(maxValue: Int): Int {
        try {
            val sRandom = SecureRandom.getInstance("SHA1PRNG")
            return Math.round(sRandom.nextFloat() * maxValue)
        } catch (e: NoSuchAlgorithmException) {
            // SHA1PRNG 不可用时回退到 Math.random
        }
        // Math.round on a Double returns a Long, hence the toInt.
        return Math.round(Math.random() * maxValue).toInt()
    }
}
