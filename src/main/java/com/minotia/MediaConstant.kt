/*
 * Holds storage directories and stateless helpers for the picker: URL and URI conversion, path
 * choice from a MediaResultBean, UCrop option setup, media duration reading and MIME filtering.
 * The path getters form a fallback chain in which the display path prefers sandboxPath, then the
 * edit path prefers cropPath, then the original path is used. The chain ends in an empty string
 * whenever a link is null or empty. cameraDirectory and cropDirectory are computed once, when the
 * companion object is initialized, and cameraDirectory depends on the running Android version.
 */
package com.minotia

import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import com.cyvetec.library.base.utils.FileUtils
import com.minotia.resultbean.MediaResultBean
import com.minotia.resultbean.MediaResultPathBean
import com.yalantis.ucrop.UCrop
import java.io.File
import java.util.Locale

/**
 * 常量类
 */
class MediaConstant {
    companion object {
        /**
         * 相机目录
         */
        val cameraDirectory: String =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) FileUtils.getAppStoragePath() + "/KKCamera" else FileUtils.getExternalStoragePath() + "/KKCamera"

        /**
         * 裁剪目录
         */
        val cropDirectory: String = FileUtils.getAppStoragePath() + "/KKCrop"

        /**
         * 判断是不是合法的http地址
         */
        fun isHttpUrl(url: String?): Boolean {
            // This is a plain prefix test, so both http and https pass, and null gives false.
            return url?.startsWith("http") ?: false
        }

        /**
         * 是否为本地文件地址（file:// 或绝对路径）
         */
        fun isLocalFile(url: String?): Boolean {
            return !TextUtils.isEmpty(url) && !isHttpUrl(url)
        }

        /**
         * 将本地路径或 url 转换为图片 uri，绝对路径按文件处理
         */
        fun toImageUri(url: String?): Uri? {
            return when {
                url == null -> null
                url.startsWith("/") -> toFileUri(url)
                else -> Uri.parse(url)
            }
        }

        /**
         * 将本地的绝对路径转换为uri
         */
        fun toFileUri(url: String): Uri {
            return Uri.fromFile(File(url))
        }

        /**
         * 将一个本地路径转换为 file:/// 形式的url
         */
        fun toFileUrl(path: String?): String {
            if (path == null) {
                return ""
            }
            return if (path.startsWith("http")) path else "file://$path"
        }

        /**
         * 获取图片的Url
         */
        fun getImageUrl(bean: MediaResultBean?): String {
            return toFileUrl(
                when {
                    // A non-null sandboxPath wins over path; a null path or a null image
                    // yields "".
                    bean != null -> bean.image?.run {
                        when {
                            this.pathBean?.sandboxPath != null -> this.pathBean!!.sandboxPath!!
                            else -> this.pathBean?.path
                        }
                    } ?: ""
                    else -> ""
                }
            )
        }
        /**
         * 获取图片用来显示的路径
         */
        fun getImageDisplayPath(bean: MediaResultBean?): String {
            // The lookup order is sandboxPath, then cropPath, then path; a null image or pathBean
            // gives "".
            return when {
                bean?.image == null -> ""
                else -> bean.image?.pathBean?.run {
                    when {
                        !TextUtils.isEmpty(this.sandboxPath) -> this.sandboxPath!!
                        else -> getImageEditPath(bean)
                    }
                } ?: ""
            }
        }

        /**
         * 获取图片编辑的路径
         */
        fun getImageEditPath(bean: MediaResultBean?): String {
            // A non-empty cropPath wins over the original path, and if both are missing the result
            // is "".
            return bean?.image?.pathBean?.run {
                when {
                    !TextUtils.isEmpty(this.cropPath) -> this.cropPath!!
                    else -> getImageOriginalPath(bean)
                }
            } ?: ""
        }

        /**
         * 获取图片编辑的路径
         */
        fun getImageBeanEditPath(bean: MediaResultBean.ImageBean?): String {
            // Uses the same crop-then-original rule as getImageEditPath, but takes an ImageBean
            // directly.
            return bean?.pathBean?.run {
                when {
                    !TextUtils.isEmpty(this.cropPath) -> this.cropPath!!
                    else -> getImageBeanOriginalPath(bean)
                }
            } ?: ""
        }

        /**
         * 获取图片原始路径
         */
        fun getImageOriginalPath(bean: MediaResultBean?): String {
            return bean?.image?.pathBean?.run {
                if (!TextUtils.isEmpty(this.path)) this.path!! else ""
            } ?: ""
        }

        /**
         * 获取图片原始路径
         */
        fun getImageBeanOriginalPath(bean: MediaResultBean.ImageBean?): String {
            return bean?.pathBean?.run {
                if (!TextUtils.isEmpty(this.path)) this.path!! else ""
            } ?: ""
        }
        /**
         * Title信息
         */
        fun getImageTitle(bean: MediaResultBean?): String {
            // The title is the image's md5Id, or "" when the bean or its image is absent.
            return bean?.image?.md5Id ?: ""
        }


        /**
         * 裁剪图预览配置
         */
        fun createCropOptions(): UCrop.Options {
            // Cropped output is written as PNG at quality 90, with the aspect ratio locked because
            // free-style cropping is off, the crop frame shown and the grid hidden.
            return UCrop.Options().apply {
                setToolbarColor(Color.parseColor("#ffffff"))
                setStatusBarColor(Color.parseColor("#ffffff"))
                setActiveWidgetColor(Color.parseColor("#fde23d"))
                setToolbarWidgetColor(Color.parseColor("#442509"))
                setCompressionFormat(Bitmap.CompressFormat.PNG)
                setHideBottomControls(false)
                setFreeStyleCropEnabled(false)
                setShowCropGrid(false)
                setCompressionQuality(90)
                setShowCropFrame(true)
                setCircleDimmedLayer(false)
            }
        }

        /**
         * 读取媒体文件时长，失败时返回0
         */
        fun getVideoDuration(path: String?): Long {
            return try {
                MediaMetadataRetriever().let {
                    it.setDataSource(path)
                    // Missing or non-numeric duration metadata falls back to 0 through the elvis
                    // operator.
                    it.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                        ?.toLongOrNull()
                } ?: 0
            } catch (e: Exception) {
                // Exceptions are logged and mapped to 0, while other Throwables, such as errors,
                // are swallowed and also return 0.
                e.printStackTrace()
                0
            } catch (throwable: Throwable) {
                0
            }
        }

        /**
         * 是否为mp4音频类型（含mp4和audio，不含video）
         */
        fun isMp4AudioMime(mimeType: String): Boolean {
            // The checks ignore case, so "audio/MP4" returns true, "video/mp4" returns false
            // because the video check comes first, and "audio/mpeg" returns false since it lacks
            // mp4.
            if (TextUtils.isEmpty(mimeType) || !mimeType.lowercase(Locale.getDefault())
                    .contains("mp4")
            ) {
                return false
            }
            return if (mimeType.lowercase(Locale.getDefault()).contains("video")) {
                false
            } else mimeType.lowercase(Locale.getDefault()).contains("audio")
        }

        /**
         * 排除mkv和mp4音频类型
         */
        fun isAcceptableVideoMime(mimeType: String): Boolean {
            // Matroska is rejected; otherwise a type passes unless it contains mp4 and is mp4
            // audio, so "video/mp4" passes and "audio/mp4" fails.
            return if (mimeType.lowercase(Locale.getDefault()).contains("video/x-matroska")) {
                false
            } else !mimeType.lowercase(Locale.getDefault())
                .contains("mp4") || !isMp4AudioMime(mimeType)
        }
    }
}
