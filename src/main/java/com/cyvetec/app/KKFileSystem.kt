/*
 * Resolves the app's storage directories and the file names for cached images inside them. A
 * directory is chosen by an int constant and by whether WRITE_EXTERNAL_STORAGE is granted. Granted
 * paths sit under the SD app or SD cache path; the others fall back to the SD app path or to app
 * file paths. Image names get an "original_" prefix and an image suffix before being joined to a
 * directory, and the URL helpers build on that.
 */
package com.cyvetec.app

import android.Manifest
import android.os.Build
import android.text.TextUtils
import com.cyvetec.library.base.Global
import com.cyvetec.library.permission.PermissionHelper
import com.cyvetec.utils.FileUtil
import java.io.File

object KKFileSystem {
    /**
     * Directory codes for getDirectory; 2 is not used, and any unlisted value makes
     * getDirectoryByType throw IllegalArgumentException.
     */
    const val DIRECTORY_ROOT = 0
    const val DIRECTORY_IMAGE_CACHE = 1
    const val DIRECTORY_VIDEO_CACHE_DIR = 3
    const val DIRECTORY_LONG_VIDEO_DIR = 4
    const val DIRECTORY_DUMP_DIR = 5
    const val DIRECTORY_SCREENSHOT = 6
    const val DIRECTORY_JSON_FILE = 7
    const val DIRECTORY_FRESCO_FILE = 8
    const val DIRECTORY_AD_CACHE = 9
    val cacheDir: File?
        get() = FileUtil.getCacheDir()

    fun getRootDirectory(): File {
        return getDirectory(DIRECTORY_ROOT)
    }

    /**
     * Clears on a new raw thread and returns at once, so callers get no signal when clearing ends.
     */
    fun clearCacheDir() {
        Thread(Runnable {
            FileUtil.clearDir(cacheDir?.getAbsolutePath())
        }).start()
    }

    /**
     * 判断一个Url对应的Image是否已经被缓存
     */
    fun isImageCached(url: String): Boolean {
        val hasPermission = hasStoragePermission()
        // Permission state picks one of two image-cache locations, so a file cached while
        // permission was granted is looked for in the other place once it is revoked.
        val imageFile = getOriginalImageFile(getDirectoryByType(DIRECTORY_IMAGE_CACHE, hasPermission), url)
        return if (null != imageFile) {
            imageFile.exists() && imageFile.canRead()
        } else false
    }

    /**
     * 获取一个Url对应的Image的本地路径
     */
    fun getImageCachePath(url: String): String? {
        val hasPermission = hasStoragePermission()
        val imageFile = getOriginalImageFile(getDirectoryByType(DIRECTORY_IMAGE_CACHE, hasPermission), url)
        return if (null != imageFile) {
            imageFile.getAbsolutePath()
        } else null
    }

    /**
     * Unlike isImageCached, this looks in FileUtil's cache directory rather than the images
     * directory, and gives null when that directory or the derived name is null.
     */
    fun getCacheFile(url: String): File? {
        val dir = cacheDir
        return if (null != dir) {
            getOriginalImageFile(dir, url)
        } else null
    }

    fun hasCacheFile(url: String): Boolean {
        val file = getCacheFile(url)
        return file != null && file.exists() && file.canRead()
    }

    /**
     * Example: "a" becomes "original_a.jpg"; "a.png" stays "original_a.png" if hasImageSuffix
     * accepts it, otherwise it becomes "original_a.png.jpg"; an empty file name gives null.
     */
    fun getOriginalImageName(name: String?): String? {
        var fileName = FileUtil.getFileName(name)
        return if (!TextUtils.isEmpty(fileName)) {
            fileName = "original_" + fileName!!
            if (fileName.contains(".") && FileUtil.hasImageSuffix(fileName)) {
                fileName
            } else {
                "$fileName.jpg"
            }
        } else null
    }

    /**
     * Adds .gif only when the name has no dot, so "b" gives "original_b.gif" while "b.png" gives
     * "original_b.png".
     */
    private fun getOriginalGifName(name: String?): String? {
        var fileName = FileUtil.getFileName(name)
        return if (!TextUtils.isEmpty(fileName)) {
            fileName = "original_" + fileName!!
            if (!fileName.contains(".")) "$fileName.gif" else fileName
        } else null
    }

    fun getOriginalImageFile(dir: File, name: String?): File? {
        val fileName = getOriginalImageName(name) ?: return null
        return File(dir, fileName)
    }

    fun getOriginalGifFile(dir: File, name: String?): File? {
        val fileName = getOriginalGifName(name) ?: return null
        return File(dir, fileName)
    }

    fun getJsonFile(name: String): File {
        return File(getDirectory(DIRECTORY_JSON_FILE), name)
    }

    /**
     * Goes through the runtime request for the write permission, then passes the directory for the
     * granted or denied case to onGetFile.
     */
    fun getDirectoryWithPermission(option: Int, onGetFile: (File) -> Unit) {
        PermissionHelper.with(Global.getContext())
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted({
                    onGetFile(getDirectoryByType(option, true))
                })
                .onDenied({
                    onGetFile(getDirectoryByType(option, false))
                })
                .start()
    }

    /**
     * Checks the permission on every call, so the same option can resolve to a different directory
     * after the user grants or revokes it.
     */
    fun getDirectory(option: Int): File {
        return getDirectoryByType(option, hasStoragePermission())
    }

    /**
     * Without permission, the image, video, dump and screenshot directories still sit under
     * FileUtil.getSDAppPath() on KITKAT and later. The long video, JSON, Fresco and ad directories
     * move to app file paths instead.
     */
    private fun getDirectoryByType(option: Int, isHasPermission: Boolean): File {
        val root: File
        when (option) {
            DIRECTORY_ROOT -> {
                root = if (isHasPermission) {
                    FileUtil.getSDAppPath()
                } else {
                    Global.getContext().getFilesDir()
                }
            }
            DIRECTORY_IMAGE_CACHE -> root = if (isHasPermission) {
                File(FileUtil.getSDCachePath(), "images")
            } else {
                getSubDirectory(FileUtil.getSDAppPath(), "images")
            }
            DIRECTORY_VIDEO_CACHE_DIR -> root = if (isHasPermission) {
                File(FileUtil.getSDCachePath(), "Video")
            } else {
                getSubDirectory(FileUtil.getSDAppPath(), "Video")
            }
            DIRECTORY_LONG_VIDEO_DIR -> root = if (isHasPermission) {
                File(FileUtil.getSDAppPath(), "ShortVideo")
            } else {
                File(FileUtil.getAppFilePath(Global.getContext(), "ShortVideo"))
            }
            DIRECTORY_DUMP_DIR -> root = if (isHasPermission) {
                File(FileUtil.getSDCachePath(), "dump")
            } else {
                getSubDirectory(FileUtil.getSDAppPath(), "dump")
            }
            DIRECTORY_SCREENSHOT -> root = if (isHasPermission) {
                File(FileUtil.getSDCachePath(), "screenshot")
            } else {
                getSubDirectory(FileUtil.getSDAppPath(), "screenshot")
            }
            DIRECTORY_JSON_FILE -> root = if (isHasPermission) {
                File(FileUtil.getSDAppPath(), ".json")
            } else {
                File(FileUtil.getAppFilePath(Global.getContext(), ".json"))
            }
            DIRECTORY_FRESCO_FILE -> root = if (isHasPermission) {
                File(FileUtil.getSDAppPath(), "fresco-cache")
            } else {
                File(FileUtil.getAppFilePath(Global.getContext(), "fresco-cache"))
            }
            DIRECTORY_AD_CACHE -> root = if (isHasPermission) {
                File(FileUtil.getSDAppPath(), "ads")
            } else {
                File(FileUtil.getAppFilePath(Global.getContext(), "ads"))
            }
            else -> throw IllegalArgumentException("UnKnow Directory type -> $option ")
        }
        return root
    }

    /**
     * Before KITKAT the root is ignored and an app file path with the same name is used.
     */
    private fun getSubDirectory(root: File, name: String): File {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            File(root, name)
        } else File(FileUtil.getAppFilePath(Global.getContext(), name))
    }

    /**
     * Within this object, only getDirectoryWithPermission goes through the runtime request flow;
     * all other lookups use this check.
     */
    private fun hasStoragePermission():Boolean{
        return PermissionHelper.checkPermission(Global.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}
