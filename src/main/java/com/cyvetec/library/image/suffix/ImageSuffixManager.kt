/*
 * Rewrites http(s) image urls so that their last path segment ends in a -t resize suffix.
 * resolveUri first screens the uri and the request. getAppendStrategy then picks a strategy by
 * image type and format. The strategy builds the new uri from the request's processingUri and the
 * width, format and quality parts held in a Suffix. The result is kept only when it matches the
 * processed-suffix pattern; otherwise the original uri is returned.
 */
package com.cyvetec.library.image.suffix

import android.net.Uri
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.common.cloudconfig.IAppStatusService
import com.cyvetec.library.image.request.param.ImageType
import com.cyvetec.library.image.request.param.Quality
import java.util.Locale
import java.util.regex.Pattern

object ImageSuffixManager {

    private val SUPPORTED_FORMATS = hashSetOf("gif", "jpeg", "jpg", "png", "webp")

    /**
     * Recognises older resize suffixes such as -w300.jpg or -c.w640.webp.h. processingUri strips a
     * suffix that matches this before a new one is appended.
     */
    private val resizeSuffixCache = SuffixRegularCache(
        Pattern.compile("-((c|cw|fe|h)\\.)?w(\\.i)?[1-9][0-9]{1,3}(\\.w)?((\\.)(jpg|webp|ad|png))?((\\.)[lmh])?(\\.i1|\\.ad)?")
    )
    /**
     * Recognises the suffixes the strategies produce, such as -t.w300.h, -t.w400.webp.l or
     * -t.w400.jpg.h.p. The width must have two to four digits with no leading zero.
     */
    private val tSuffixCache = SuffixRegularCache(
        Pattern.compile("-t\\.w[1-9][0-9]{1,3}(\\.(jpg|webp))?.[lmh](\\.p)?")
    )

    /**
     * 将uri统一处理，返回新拼接后的uri
     */
    fun resolveUri(request: ResolveRequest): Uri {
        val uri = request.uri
        if (!isSuffixableUri(uri)) {
            return uri
        }

        // 没有指定宽度的不处理
        if (request.requestedWidth <= 0) {
            return uri
        }

        // 兼容类型如果拿不到格式，不处理
        if (request.imageType == ImageType.COMPATIBAL
            && request.oldFormat.isEmpty() && request.format.isNullOrEmpty()
        ) {
            return request.uri
        }

        // 如果已经是处理过的后缀，直接不再处理返回
        if (isProcessedSuffix(request.oldSuffix)) {
            return uri
        }

        // The no-op strategy returns the input uri, whose suffix fails this check, so the original
        // uri comes back. A width the pattern rejects has the same effect.
        val processed = applyStrategy(request)
        // 只有处理过的才替换，避免不成对导致匹配不到替换的情况
        return if (isProcessedSuffix(getSuffixFromPath(processed))) {
            processed
        } else {
            uri
        }
    }

    private fun isHttpUri(uri: Uri?): Boolean {
        return uri != null && ("https" == uri.scheme || "http" == uri.scheme)
    }

    fun isAllowedHost(host: String?): Boolean {
        return SuffixConfig.isSuffixSupported(host)
    }

    /**
     * 判断是否是可识别的旧尺寸后缀（`-`开头，带`w`宽度）
     */
    fun isSuffixPattern(suffix: String?): Boolean {
        if (suffix.isNullOrEmpty()) return false

        // 正则开销比较大，缓存
        return resizeSuffixCache.matches(suffix)
    }

    fun getSuffixFromPath(uri: Uri?): String {
        val path = uri?.lastPathSegment ?: return ""

        // The suffix starts at the last '-' in the last path segment, so a file named "a-b.jpg"
        // yields "-b.jpg".
        val i = path.lastIndexOf('-')
        return if (i < 0) "" else path.substring(i)
    }

    /**
     * 获取url中的原生图片格式
     *
     * @param uri url
     * @return 如果能提取到，则返回提取到的格式，否则返回空字符串
     */
    fun getFormatFromUri(uri: Uri?): String {
        // For photo.PNG-w300.jpg, the suffix is -w300.jpg and the name is photo.PNG. The text
        // after the first dot, png, is checked first. The suffix is searched only when that finds
        // nothing, as for photo-w300.webp, which yields webp.
        val fileName = uri?.lastPathSegment ?: return ""
        val suffix = getSuffixFromPath(uri)
        // 去掉后缀看是否包含格式
        val name = fileName.substring(0, fileName.length - suffix.length)
        var realFormat: String? = null

        // 越后面越准确
        val index = name.indexOf(".")
        if (index > 0 && index != name.lastIndex) {
            // Every supported format is tested, and the last one found in the text is kept. When
            // several match, the result follows the set's iteration order.
            for (format in SUPPORTED_FORMATS) {
                if (name.substring(index + 1).lowercase(Locale.getDefault()).contains(format)) {
                    realFormat = format
                }
            }
        }

        if (realFormat.isNullOrEmpty() && suffix.isNotEmpty()) {
            for (format in SUPPORTED_FORMATS) {
                if (suffix.lowercase(Locale.getDefault()).contains(format)) {
                    realFormat = format
                }
            }
        }

        return realFormat?.lowercase(Locale.getDefault()) ?: ""
    }

    /**
     * 根据uri返回相应的追加strategy
     *
     * @param request 输入的uri
     * @return 相应的追加后缀strategy
     */
    fun getAppendStrategy(request: ResolveRequest): SuffixAppendStrategy {
        // 特殊类型走静态
        if (request.imageType == ImageType.Static) {
            return StaticSuffixAppendStrategy()
        }

        // 通过获取url中的原生format拼接后缀，可以不拼接
        // 如果有格式才进行拼接
        val format = if (request.format.isNullOrEmpty()) request.oldFormat else request.format

        // The format used here is the explicit format, already lower-cased with jpeg mapped to
        // jpg, or else the one read from the uri. Dynamic differs from COMPATIBAL only in sending
        // webp to the no-op strategy.
        return when (request.imageType) {
            ImageType.COMPATIBAL -> when (format) {
                "gif" -> GifSuffixAppendStrategy()
                "jpg", "png", "jpeg", "webp" -> StaticSuffixAppendStrategy()
                else -> NoOpSuffixAppendStrategy()
            }

            // 动态类型，gif走gif策略，静态格式走静态策略，其他走空策略
            ImageType.Dynamic -> when (format) {
                "gif" -> GifSuffixAppendStrategy()
                "jpg", "png", "jpeg" -> StaticSuffixAppendStrategy()
                else -> NoOpSuffixAppendStrategy()
            }

            else -> NoOpSuffixAppendStrategy()
        }
    }

    /**
     * 应用行为
     *
     * @param request         输入的uri
     * @return 请求后的uri
     */
    private fun applyStrategy(request: ResolveRequest): Uri {
        val appendStrategy = getAppendStrategy(request)
        return appendStrategy.appendSuffix(request)
    }

    fun appendWidth(suffix: Suffix, width0: Int) {
        if (width0 <= 0) {
            return
        }
        // A result of 0 means that no supported width is large enough. The width then stays empty
        // and both strategies return the request uri unchanged.
        val nearest = findNearestWidth(width0)
        if (nearest > 0) {
            suffix.width = "w$nearest"
        }
    }

    fun appendQuality(suffix: Suffix, qualityLevel: Quality) {
        if (qualityLevel == Quality.DEFAULT) {
            // The service is looked up through ARouter on each call. A missing service counts as
            // background and gives h.
            val appStatusService = ARouter.getInstance().navigation(IAppStatusService::class.java)
            suffix.quality = if (appStatusService != null && appStatusService.isForeground()) "l" else "h"
        } else {
            suffix.quality = "h"
        }
    }

    /**
     * 计算宽度
     *
     * @return 返回最接近的宽度。
     */
    fun findNearestWidth(width: Int): Int {
        // Returns the first configured width that is not below the request, scanning in list
        // order. With widths 100, 200, 400, a request of 250 gives 400 and a request of 500 gives
        // 0.
        if (width <= 0) return 0

        val widths = SuffixConfig.supportedWidths
        for (i in widths.indices) {
            if (widths[i] >= width) {
                return widths[i]
            }
        }
        return 0
    }

    fun isSuffixableUri(uri: Uri?): Boolean {
        // 空的不处理
        if (uri == null) return false

        // 带query的不处理
        if (!uri.query.isNullOrEmpty()) return false

        // 非https和http的、主机名不支持的不处理
        if (!isHttpUri(uri) || !isAllowedHost(uri.host)) {
            return false
        }

        val oldSuffix = getSuffixFromPath(uri)
        // 判断黑名单
        return if (oldSuffix.length > 1 && SuffixConfig.isBlackOldSuffix(oldSuffix.substring(1))) {
            false
        } else true
    }

    /**
     * 判断是否已经是处理过的后缀，如果是不进行再处理
     */
    fun isProcessedSuffix(suffix: String): Boolean {
        // 老的-t后缀，不改动
        return tSuffixCache.matches(suffix)
    }

    /**
     * 决议对象
     */
    class ResolveRequest {

        /**
         * The uri must be assigned before any lazy property below is read. Each of those reads uri
         * once and caches the result, so changing uri afterwards leaves them stale.
         */
        lateinit var uri: Uri

        var qualityLevel: Quality = Quality.DEFAULT
        //是否忽略resize参数
        var isSkipResize = false
            /**
             * The flag can only be written inside the class. When it is true, the static strategy
             * keeps jpg sources as jpg and adds the progressive flag.
             */
            private set

        var requestedWidth: Int = -1

        var imageType: ImageType = ImageType.COMPATIBAL

        //手动设置后缀类型
        private var rawFormat: String? = null
        /**
         * Returns the manually set format lower-cased, with jpeg mapped to jpg. When none was set
         * it returns an empty string, never null.
         */
        var format: String?
            get() {
                val lowerCase = rawFormat?.lowercase(Locale.getDefault()) ?: ""
                if ("jpeg" == lowerCase) {
                    return "jpg"
                }
                return lowerCase
            }
            set(format) {
                rawFormat = format
            }

        //用来重新拼接new suffix时候的uri的
        val processingUri: Uri by lazy {
            if (oldSuffix.isNotEmpty() && isSuffixPattern(oldSuffix)) {
                val uriStr = uri.toString()
                Uri.parse(uriStr.substring(0, uriStr.length - oldSuffix.length))
            } else uri
        }

        //老格式，jpeg -> jpg
        val oldFormat: String by lazy {
            val format = getFormatFromUri(uri).lowercase(Locale.getDefault())
            if ("jpeg" == format) "jpg" else format
        }

        internal val oldSuffix: String by lazy { getSuffixFromPath(uri) }
    }

    /**
     * A strategy fills these parts and joins them with dots after -t, in the order width, format,
     * quality, progressive. Empty parts are left out.
     */
    class Suffix {
        var width: String = ""
        var format: String = ""
        var quality: String = ""
        var progressive: String = ""
    }
}
