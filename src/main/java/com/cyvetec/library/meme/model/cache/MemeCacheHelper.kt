/*
 * Persists meme metadata and recent meme codes as JSON text files and meme images as PNG files,
 * all inside the directory FileUtils returns for "meme". Metadata and recent lists go through
 * GsonUtil on save and load, and a load returns null when the file text is null or empty. Image
 * files are named by the lowercase hex MD5 of the meme code, so caching, lookup and deletion for
 * one code all resolve to the same file.
 */
package com.cyvetec.library.meme.model.cache

import android.graphics.Bitmap
import com.cyvetec.library.base.utils.FileUtils
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.meme.model.MemeData
import com.cyvetec.library.meme.model.MemeDataResponse
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest

/**
 * 描述：表情缓存处理
 */
class MemeCacheHelper {

    companion object {}

    /**
     * 表情文件根目录
     */
    private val memeDir = FileUtils.getDirPath("meme")
    /**
     * 表情元数据缓存路径
     */
    private val cacheFilePath = File(memeDir, "meme.data").absolutePath

    /**
     * 最近表情元数据缓存路径
     */
    private val cacheRecentFilePath = File(memeDir, "memerecent.data").absolutePath
    /**
     * Runs after the path properties above are set, because Kotlin runs property initializers and
     * init blocks in declaration order.
     */
    init {
        FileUtils.createFile(cacheFilePath)
        FileUtils.createFile(cacheRecentFilePath)
    }

    /**
     * 加载本地表情数据
     * @return MemeDataResponse? 返回表情信息
     */
    fun loadMemeData(): MemeDataResponse? {
        val json = FileUtils.readFile(cacheFilePath)
        // Absent or empty file text yields null and is never handed to Gson.
        return if (json.isNullOrEmpty()) {
            null
        } else {
            GsonUtil.fromJson(json, MemeDataResponse::class.java)
        }
    }

    /**
     * 保存表情数据
     * @param memeDataResponse MemeDataResponse
     */
    fun saveMemeData(memeDataResponse: MemeDataResponse) {
        FileUtils.writeFile(cacheFilePath, GsonUtil.toJson(memeDataResponse))
    }

    /**
     * 加载最近表情信息
     * @return List<String>? 最近表情列表
     */
    fun loadRecentCodes(): List<String>? {
        val json = FileUtils.readFile(cacheRecentFilePath)
        return if (json.isNullOrEmpty()) {
            null
        } else {
            // Gson parses into a raw List; as? gives null instead of throwing when the parsed
            // value is not a List.
            GsonUtil.fromJson(json, List::class.java) as? List<String>?
        }
    }

    /**
     * 缓存最近表情列表
     * @param memeCodeList List<String> 最近表情列表
     */
    fun saveRecentCodes(memeCodeList: List<String>) {
        FileUtils.writeFile(cacheRecentFilePath, GsonUtil.toJson(memeCodeList))
    }

    /**
     * 缓存表情图片
     * @param memeData MemeData
     */
    fun cacheMemeImage(memeData: MemeData) {
        val bitmap = memeData.bitmap
        // Without a meme code nothing is written; a null bitmap makes saveBitmap return false
        // before any file is opened.
        memeData.memeCode?.apply {
            val file = File(memeDir, md5(this))
            saveBitmap(file.absolutePath, bitmap)
        }
    }

    /**
     * 获取缓存表情图片路径
     * @param memeData MemeData
     * @return String? 缓存文件存在时返回其路径
     */
    fun getCachedImagePath(memeData: MemeData): String? {
        return memeData.memeCode?.let {
            val file = File(memeDir, md5(it))
            // Null both when the meme has no code and when no image was cached for it.
            if (file.exists()) file.absolutePath else null
        }
    }

    /**
     * 删除表情图片缓存
     * @param memeData MemeData
     */
    fun deleteMemeCache(memeData: MemeData) {
        memeData.memeCode?.apply {
            deleteMemeFile(this)
        }
    }

    /**
     * Takes the code directly and uses the same MD5 file name as cacheMemeImage, so it removes
     * exactly the file that method wrote.
     */
    fun deleteMemeFile(memeCode: String) {
        val file = File(memeDir, md5(memeCode))
        FileUtils.deleteFile(file.absolutePath)
    }

    /**
     * 计算MD5
     * @param s String
     * @return String
     */
    private fun md5(s: String): String {
        val md5 = MessageDigest.getInstance("MD5")
        // Kotlin's toByteArray encodes as UTF-8; MD5 gives 16 bytes, which become a 32-character
        // hex name.
        val digest = md5.digest(s.toByteArray())
        return toHexString(digest)
    }

    /**
     * 将Bitmap保存为PNG文件
     * @param path String  文件路径
     * @param bitmap Bitmap
     * @return Boolean
     */
    private fun saveBitmap(path: String, bitmap: Bitmap?): Boolean {
        if (bitmap == null) {
            return false
        }
        val file = File(path)
        var success = false
        try {
            val output = FileOutputStream(file)
            // PNG is lossless, so Android ignores the quality value; success is the result of
            // compress, and any exception is printed and leaves it false.
            success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
            output.flush()
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return success
    }

    /**
     * Indexed by a nibble value from 0 to 15.
     */
    private val HEX_DIGITS = arrayOf("0", "1", "2", "3", "4",
            "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f")

    // 将一个字节转换为两位16进制字串
    private fun byteToHex(b: Byte): String {
        var n = b.toInt()
        // Byte is signed, so adding 256 maps -128..-1 onto 128..255; for example -1 becomes 255,
        // giving "f" + "f" = "ff", and 10 gives "0a".
        if (n < 0) n += 256
        val d1 = n / 16
        val d2 = n % 16
        return HEX_DIGITS[d1] + HEX_DIGITS[d2]
    }

    // 转换字节数组为16进制字串
    private fun toHexString(b: ByteArray): String {
        val sb = StringBuilder()
        for (byteEntry in b) {
            sb.append(byteToHex(byteEntry))
        }
        return sb.toString()
    }
}
