/*
 * Maps a URL to a cache file name and a storage directory so callers can check for, or locate, a
 * locally cached original image. Each URL is hashed with MD5 into a name such as
 * original_<hash>.jpg, and resolveFile joins that name onto a parent directory. hasCachedFile and
 * getCachedFilePath look in directory type 2, whose location depends on whether
 * WRITE_EXTERNAL_STORAGE is granted at the moment of the call. The base-dir variants use
 * MediaFileUtil's primary directory instead.
 */
package com.utils

import android.Manifest
import android.os.Build
import android.text.TextUtils

import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.EncryptUtils
import com.cyvetec.library.permission.PermissionHelper

import java.io.File

/**
 * Description : MediaFileSystem
 */
object MediaFileSystem {
    fun getBaseDir(): File? {
        return MediaFileUtil.getPrimaryDir()
    }

    /**
     * 检查原图是否被缓存
     *
     * @param url 要检查的 URL
     * @return true 已经缓存，false 未缓存
     */
    fun hasCachedFile(url: String): Boolean {
        // The permission is checked afresh on each call, so granting or revoking it between calls
        // moves the looked-up directory between the cache path and the primary path.
        val file = resolveFile(getDirectory(2, hasStoragePermission()), url) ?: return false
        return file.exists() && file.canRead()
    }

    /**
     * 获取原图在缓存中的路径
     *
     * @param url 要获取的 URL
     * @return 文件路径
     */
    fun getCachedFilePath(url: String): String? {
        // Returns the path whether or not the file exists; pair it with hasCachedFile to know the
        // file is present.
        val file = resolveFile(getDirectory(2, hasStoragePermission()), url) ?: return null
        return file.absolutePath
    }

    /**
     * 获取基础目录下的缓存文件
     *
     * @param url 要获取的 URL
     * @return 返回的 File
     */
    fun getFileInBaseDir(url: String): File? {
        // Returns null when MediaFileUtil has no primary directory or when the URL hashes to an
        // empty string.
        val baseDir = getBaseDir() ?: return null
        return resolveFile(baseDir, url)
    }

    /**
     * 检查基础目录下的文件是否已缓存
     *
     * @param url 要检查的 URL
     * @return true 已缓存，反之为 false
     */
    fun hasFileInBaseDir(url: String): Boolean {
        val f = getFileInBaseDir(url)
        return f != null && f.exists() && f.canRead()
    }

    /**
     * 将传入的key生成可用于做文件名的字符串
     *
     * @param originUrl 关键字
     * @return 返回可作为文件名的字符串
     */
    fun toCacheFileName(originUrl: String?): String? {
        // 由原始 url 生成文件名关键字
        val urlMd5 = EncryptUtils.md5String(originUrl)
        // An empty hash gives null, which resolveFile and every caller here turn into a missing
        // file: false from the has-methods, null from the others.
        if (TextUtils.isEmpty(urlMd5)) {
            return null
        }
        val urlFileName = "original_$urlMd5"
        // Appends .jpg unless the name has a dot and MediaFileUtil recognizes it as an image; for
        // a hash abc123 the name original_abc123 has no dot, so it becomes original_abc123.jpg.
        return if ((!urlFileName.contains(".")
                || !MediaFileUtil.isImageFile(urlFileName))) {
            // 没有可用的扩展名时补上 .jpg
            "$urlFileName.jpg"
        } else urlFileName
    }

    /**
     * 根据传入的key的生成文件
     *
     * @param parent 父路径
     * @param child  当前路径
     * @return 生成的文件
     */
    fun resolveFile(parent: File, child: String?): File? {
        val fileName = toCacheFileName(child)
        return if (fileName == null) null else File(parent, fileName)
    }

    private fun hasStoragePermission(): Boolean {
        return PermissionHelper.checkPermission(Global.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Types 0 to 9 each pick one of two directories by the permission flag; any other type throws
     * IllegalArgumentException.
     */
    private fun getDirectory(type: Int, hasStoragePermission: Boolean): File {
        return when (type) {
            // Type 0 is the primary directory itself, or the context's filesDir without
            // permission.
            0 -> {
                if (hasStoragePermission) {
                    MediaFileUtil.getPrimaryDir()
                } else {
                    Global.getContext().filesDir
                }
            }
            1 -> {
                if (hasStoragePermission) {
                    File(MediaFileUtil.getPrimaryDir(), "images")
                } else {
                    File(MediaFileUtil.getFilesDirPath(Global.getContext(), "images"))
                }
            }
            // Types 2, 3, 5 and 6 go under MediaFileUtil's cache directory when permission is
            // granted, and otherwise under the primary directory through getChildDir.
            2 -> {
                if (hasStoragePermission) {
                    File(MediaFileUtil.getCacheDir(),
                            "CyveTecImages")
                } else {
                    getChildDir(MediaFileUtil.getPrimaryDir(),
                            "CyveTecImages")
                }
            }
            3 -> {
                if (hasStoragePermission) {
                    File(MediaFileUtil.getCacheDir(), "Video")
                } else {
                    getChildDir(MediaFileUtil.getPrimaryDir(),
                            "Video")
                }
            }
            // Types 1, 4, 7, 8 and 9 go under the primary directory when permission is granted,
            // and otherwise under the app files path from getFilesDirPath.
            4 -> {
                if (hasStoragePermission) {
                    File(MediaFileUtil.getPrimaryDir(),
                            "ShortVideo")
                } else {
                    File(MediaFileUtil.getFilesDirPath(Global.getContext(),
                            "ShortVideo"))
                }
            }
            5 -> {
                if (hasStoragePermission) {
                    File(MediaFileUtil.getCacheDir(), "dump")
                } else {
                    getChildDir(MediaFileUtil.getPrimaryDir(), "dump")
                }
            }
            6 -> {
                if (hasStoragePermission) {
                    File(MediaFileUtil.getCacheDir(), "screenshot")
                } else {
                    getChildDir(MediaFileUtil.getPrimaryDir(),
                            "screenshot")
                }
            }
            7 -> {
                if (hasStoragePermission) {
                    File(MediaFileUtil.getPrimaryDir(), ".json")
                } else {
                    File(MediaFileUtil.getFilesDirPath(Global.getContext(), ".json"))
                }
            }
            8 -> {
                if (hasStoragePermission) {
                    File(MediaFileUtil.getPrimaryDir(),
                            "fresco-cache")
                } else {
                    File(MediaFileUtil.getFilesDirPath(Global.getContext(),
                            "fresco-cache"))
                }
            }
            9 -> {
                if (hasStoragePermission) {
                    File(MediaFileUtil.getPrimaryDir(), "ads")
                } else {
                    File(MediaFileUtil.getFilesDirPath(Global.getContext(), "ads"))
                }
            }
            else -> throw IllegalArgumentException("UnKnow Directory type -> $type ")
        }
    }

    /**
     * 获取子目录
     * Android 4.4 及以上放在父目录下，否则放在应用目录下
     *
     * @param rootFile  父目录
     * @param childName 子目录名称
     * @return 子目录
     */
    private fun getChildDir(rootFile: File, childName: String): File {
        // From KitKat (API 19) the child sits directly inside rootFile; below that, rootFile is
        // ignored and the child goes under the app files path.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            File(rootFile, childName)
        } else File(MediaFileUtil.getFilesDirPath(Global.getContext(), childName))
    }
}
