/*
 * Collects per-request timing, size and error data during image loads and turns qualifying network
 * loads into an ImageLoadTrackModel report. onLoadStart puts an ImageLoadStats into a shared
 * concurrent map keyed by the request. Procedure callbacks named "fetchNetwork", "fetchDisk" and
 * "decode" stamp start times, compute durations and copy values from their extras into that entry.
 * onLoadSuccess, onLoadFail and onLoadCancel all go through onLoadFinish, which fills in the total
 * time, may report, and removes the entry; any callback for a request with no entry changes
 * nothing.
 */
package com.cyvetec.fresco.proxy

import android.os.SystemClock
import com.cyvetec.library.base.utils.ObjectUtils
import com.cyvetec.library.base.utils.UriUtils
import com.cyvetec.library.image.preload.ImageLoadProcedureCallback
import com.cyvetec.library.image.request.BaseImageRequest
import com.cyvetec.library.image.track.ImageLoadTrackModel
import com.cyvetec.library.net.exception.NetException
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern

/**
 * 图像加载过程的统计和打点
 */
object ImageLoadTracker : ImageLoadProcedureCallback {
    /**
     * Holds one entry per in-flight request, from onLoadStart until the removal in onLoadFinish; a
     * second onLoadStart for an equal key replaces the earlier stats and their timings.
     */
    private val requestStats: ConcurrentHashMap<BaseImageRequest, ImageLoadStats> =
        ConcurrentHashMap()

    private const val IMAGE_WIDTH_DEF = -1
    private const val ERROR_GROUP_DEFAULT = -1
    private const val ERROR_CODE_NONE = 0

    /**
     * 错误分组1：网络请求失败
     */
    private const val ERROR_GROUP_NETWORK = 1

    /**
     * 错误分组2：解码失败
     */
    private const val ERROR_GROUP_DECODE = 2

    /**
     * 错误分组3：磁盘读取失败
     */
    private const val ERROR_GROUP_DISK = 3

    /**
     * A finished network load is reported if it failed, or its width is at least 300, or its
     * fileSize is at least 10240 (10 * 1024); smaller loads that succeeded or were cancelled are
     * dropped.
     */
    private const val MIN_TRACKABLE_IMAGE_WIDTH = 300
    private const val MIN_TRACKABLE_SIZE = 10 * 1024

    private const val IMAGE_SIZE_DELIMITER = "x"
    private const val IMAGE_FORMAT_UNKNOWN = "unknown"

    /**
     * The unescaped dots match any character; for a path ending "-c.w640.webp", the suffix pattern
     * matches "-c.w640.webp" and the width pattern then finds "640", a number of two to four
     * digits that does not start with 0.
     */
    private const val IMAGE_SUFFIX_REGX = "-c.w(.i)?[1-9][0-9]{1,3}.*"
    private const val IMAGE_WIDTH_REGX = "[1-9][0-9]{1,3}"

    /**
     * Start time comes from uptimeMillis, so every duration here is in milliseconds of uptime and
     * does not move with wall-clock changes.
     */
    override fun onLoadStart(request: BaseImageRequest) {
        requestStats[request] = ImageLoadStats(request, SystemClock.uptimeMillis())
    }

    /**
     * result is 1 for success, 2 for failure and 3 for cancel, as passed by the three finish
     * callbacks; only 2 forces a report regardless of width or size.
     */
    private fun onLoadFinish(request: BaseImageRequest, result: Int) {
        val stats = requestStats[request]
        if (stats != null) {
            stats.totalTime = SystemClock.uptimeMillis() - stats.startTime
            stats.result = result
            if (stats.imageWidth == IMAGE_WIDTH_DEF) {
                //解码如果没有解析的宽度，就尝试从图片URL后缀解析
                stats.imageWidth =
                    parseImageWidthFromUrl(request.uri.toString())
            }
            // A load counts as network only if onProcedureStart saw "fetchNetwork", so loads that
            // never started a network fetch are never reported.
            if (isLoadFromNetwork(stats)) {
                //只有网络加载上报
                if (result == 2
                    || stats.imageWidth >= MIN_TRACKABLE_IMAGE_WIDTH
                    || stats.fileSize >= MIN_TRACKABLE_SIZE
                ) {
                    //网络加载：满足以下条件打点：1.加载失败 2.图片宽度达到阈值 3.图片大小达到阈值
                    val model =
                        createImageLoadTrackModel(stats)
                    model.reportLoadResult()
                }
            }
        }
        // The entry is removed whether or not it was reported, so procedure callbacks that arrive
        // later for this request are ignored.
        requestStats.remove(request)

    }

    override fun onLoadSuccess(request: BaseImageRequest) {
        onLoadFinish(request, 1)
    }

    /**
     * The message is stored before onLoadFinish because the report is built inside it; a null
     * message becomes an empty string.
     */
    override fun onLoadFail(request: BaseImageRequest, t: Throwable) {
        val stats = requestStats[request]
        if (stats != null) {
            stats.errorMessage = t.message ?: ""
        }
        onLoadFinish(request, 2)
    }

    override fun onLoadCancel(request: BaseImageRequest) {
        onLoadFinish(request, 3)
    }

    /**
     * Only the three known procedure names stamp a start time; other names are ignored.
     */
    override fun onProcedureStart(request: BaseImageRequest, procedureName: String) {
        val stats = requestStats[request]
        if (stats != null) {
            when (procedureName) {
                "fetchNetwork" -> stats.netStartTime = SystemClock.uptimeMillis()
                "fetchDisk" -> stats.diskReadStartTime =
                    SystemClock.uptimeMillis()
                "decode" -> stats.decodeStartTime = SystemClock.uptimeMillis()
            }
        }
    }

    override fun onProcedureSuccess(
        request: BaseImageRequest,
        procedureName: String,
        extras: Map<String, String>
    ) {
        when (procedureName) {
            "fetchNetwork" -> handleNetworkSuccess(request, extras)
            "fetchDisk" -> handleDiskCacheReadSuccess(request)
            "decode" -> handleDecodeSuccess(request, extras)
        }
        handleProcedureFinish(request, procedureName)
    }

    /**
     * Duration is now minus the start stamped by onProcedureStart; if no start was stamped for
     * that name, the start is still -1 and the duration comes out as uptime + 1.
     */
    private fun handleProcedureFinish(request: BaseImageRequest, procedureName: String) {
        val stats = requestStats[request]
        if (stats != null) {
            when (procedureName) {
                "fetchNetwork" -> stats.netTotalTime =
                    SystemClock.uptimeMillis() - stats.netStartTime
                "fetchDisk" -> stats.diskReadTime =
                    SystemClock.uptimeMillis() - stats.diskReadStartTime
                "decode" -> stats.decodeTime =
                    SystemClock.uptimeMillis() - stats.decodeStartTime
            }
        }
    }

    /**
     * Each value is parsed with -1 as the fallback passed to parseLongOrDefault; network_latency
     * is written only when the key exists, so otherwise the earlier value is kept.
     */
    private fun handleNetworkSuccess(request: BaseImageRequest, extras: Map<String, String>) {
        val stats = requestStats[request]
        if (stats != null) {
            stats.fileSize = ObjectUtils.parseLongOrDefault(extras["image_size"], -1)
            stats.netResponseTime = ObjectUtils.parseLongOrDefault(extras["queue_time"], -1)
            stats.byteFetchTime = ObjectUtils.parseLongOrDefault(extras["fetch_time"], -1)
            val latency = extras["network_latency"]
            if (latency != null) {
                stats.networkLatency = ObjectUtils.parseLongOrDefault(latency, -1)
            }
        }
    }

    /**
     * Marks the failure as network group 1. The error code comes from a NetException's extraCode,
     * falling back to its code when extraCode is -1; any other throwable, or null, leaves
     * errorCode at 0.
     */
    private fun handleNetworkFailed(
        request: BaseImageRequest,
        extras: Map<String, String>,
        e: Throwable?
    ) {
        val stats = requestStats[request]
        if (stats != null) {
            val latency = extras["network_latency"]
            if (latency != null) {
                stats.networkLatency = ObjectUtils.parseLongOrDefault(latency, -1)
            }
            stats.errorGroup = ERROR_GROUP_NETWORK
            val netException = e as? NetException?
            if (netException != null) {
                stats.errorCode = netException.extraCode
                if (stats.errorCode == -1) {
                    stats.errorCode = netException.code
                }
            }
        }
    }

    /**
     * Does nothing; the disk read duration is still recorded by handleProcedureFinish.
     */
    private fun handleDiskCacheReadSuccess(request: BaseImageRequest) {

    }

    /**
     * encodedImageSize is read as width x height: "640x480" gives 640 and 480, and a missing key
     * yields "-1x-1" and so -1 and -1. A value that does not split into exactly two parts leaves
     * both unchanged. If the width is still -1, onLoadFinish falls back to the URL. sampleSize
     * falls back to 1, and imageFormat falls back to "unknown" before it is normalized.
     */
    private fun handleDecodeSuccess(request: BaseImageRequest, extras: Map<String, String>) {
        val stats = requestStats[request]
        if (stats != null) {
            //处理图片宽高
            val encodedSizeString =
                extras["encodedImageSize"] ?: "-1$IMAGE_SIZE_DELIMITER-1"
            val sizeStrings =
                encodedSizeString.split(IMAGE_SIZE_DELIMITER)
            if (sizeStrings.size == 2) {
                stats.imageWidth = ObjectUtils.parseIntOrDefault(sizeStrings[0], -1)
                stats.imageHeight = ObjectUtils.parseIntOrDefault(sizeStrings[1], -1)
            }
            stats.sample = ObjectUtils.parseIntOrDefault(extras["sampleSize"], 1)
            val format = extras["imageFormat"] ?: IMAGE_FORMAT_UNKNOWN
            stats.format = convert2StandardFormat(format)
            stats.decodeEndTime = SystemClock.uptimeMillis()
        }
    }

    private fun handleDecodeFail(request: BaseImageRequest) {
        val stats = requestStats[request]
        if (stats != null) {
            stats.errorGroup = ERROR_GROUP_DECODE
        }
    }

    private fun handleDiskReadFail(request: BaseImageRequest) {
        val stats = requestStats[request]
        if (stats != null) {
            stats.errorGroup = ERROR_GROUP_DISK
        }
    }

    /**
     * Unlike onProcedureSuccess, the duration is closed before the error details are set; the two
     * steps touch different fields. Decode and disk failures set only the error group, leaving
     * errorCode at 0.
     */
    override fun onProcedureFail(
        request: BaseImageRequest,
        procedureName: String,
        extras: Map<String, String>,
        e: Throwable?
    ) {
        handleProcedureFinish(request, procedureName)
        when (procedureName) {
            "fetchNetwork" -> handleNetworkFailed(request, extras, e)
            "fetchDisk" -> handleDiskReadFail(request)
            "decode" -> handleDecodeFail(request)
        }
    }

    /**
     * A cancelled procedure records only its duration; no error group is set.
     */
    override fun onProcedureCancel(
        request: BaseImageRequest,
        procedureName: String,
        extras: Map<String, String>
    ) {
        handleProcedureFinish(request, procedureName)
    }

    /**
     * Copies the stats into a report; a null sourceName or requestKey becomes an empty string, and
     * the format is normalized again, which leaves an already normalized value as it is.
     */
    private fun createImageLoadTrackModel(stats: ImageLoadStats): ImageLoadTrackModel {
        //本次load事件
        val model = ImageLoadTrackModel()
        model.setLoadResult(stats.result)
        model.setRequestPage(stats.request.sourceName ?: "")
        model.setBizType(stats.request.requestKey ?: "")
        model.setFileSize(stats.fileSize)
        model.setImageWidth(stats.imageWidth)
        model.setImageHeight(stats.imageHeight)
        model.setNetResponseTime(stats.netResponseTime)
        model.setNetTotalTime(stats.netTotalTime)
        model.setNetworkLatency(stats.networkLatency)
        model.setDiskCacheTime(stats.diskReadTime)
        model.setDecodeTime(stats.decodeTime)
        model.setTimeCost(stats.totalTime)
        model.setDelayTime(stats.delayTime)
        model.setImageSample(stats.sample)
        model.setImageFormat(convert2StandardFormat(stats.format))
        model.setPageVisibility(stats.request.retryCount)
        model.setVisitUrlPath(stats.request.uri.toString())
        model.setVisitUrlDomainName(UriUtils.getHost(stats.request.uri.toString()))

        //错误信息
        model.setErrorCode(stats.errorCode)
        model.setErrorGroup(stats.errorGroup)
        model.setErrorMsg(stats.errorMessage)
        return model
    }

    /**
     * 统一上报的图片格式：各类webp统一为webp，其余格式转为小写
     */
    private fun convert2StandardFormat(format: String): String {
        // For example, "WEBP_LOSSLESS" becomes "webp" and "JPEG" becomes "jpeg"; "unknown" and the
        // empty default pass through unchanged.
        return when (format) {
            "WEBP", "webp", "WEBP_SIMPLE", "WEBP_EXTENDED", "WEBP_LOSSLESS" -> "webp"
            else -> format.lowercase()
        }
    }

    /**
     * 从图片 URL 根据后缀解析图片的宽度
     * @return 解析失败返回-1，成功就对应图片宽度
     */
    private fun parseImageWidthFromUrl(url: String): Int {
        // find() takes the first suffix match anywhere in the path, running to the end, and the
        // width is the first qualifying number inside that suffix; no match returns -1.
        val path = UriUtils.getPath(url)
        val suffixMatcher =
            Pattern.compile(IMAGE_SUFFIX_REGX)
                .matcher(path)
        if (suffixMatcher.find()) {
            val suffix = suffixMatcher.group()
            val widthMatcher =
                Pattern.compile(IMAGE_WIDTH_REGX)
                    .matcher(suffix)
            if (widthMatcher.find()) {
                return ObjectUtils.parseIntOrDefault(widthMatcher.group(), IMAGE_WIDTH_DEF)
            }
        }
        return IMAGE_WIDTH_DEF
    }

    private fun isLoadFromNetwork(stats: ImageLoadStats): Boolean {
        return stats.netStartTime != -1L
    }

    /**
     * Long fields default to -1, meaning not measured yet, which onLoadFinish and
     * isLoadFromNetwork rely on; result defaults to 1 and errorGroup to -1.
     */
    class ImageLoadStats constructor(val request: BaseImageRequest, val startTime: Long) {
        var netStartTime: Long = -1
        var decodeEndTime: Long = 0
        var decodeStartTime: Long = -1
        var diskReadStartTime: Long = -1

        /**
         * request - start ( request 入队时间 )
         */
        var netResponseTime: Long = -1

        /**
         * end   - start ( 获取bytes耗时 )
         */
        var byteFetchTime: Long = -1
        /**
         * 网络可达耗时
         */
        var networkLatency: Long = -1

        /**
         * 网络请求总耗时 ( request - end )
         */
        var netTotalTime: Long = -1
        var fileSize: Long = -1

        /**
         * 磁盘读取总耗时
         */
        var diskReadTime: Long = -1

        /**
         * 解码耗时
         */
        var decodeTime: Long = -1
        var imageWidth = IMAGE_WIDTH_DEF
        var imageHeight = -1
        var sample = 1
        var format = ""
        var delayTime: Long = -1
        var totalTime: Long = -1
        var result = 1
        var errorGroup = ERROR_GROUP_DEFAULT
        var errorCode = ERROR_CODE_NONE
        var errorMessage = ""

        override fun toString(): String {
            return "{\n" +
                    "   start: $startTime\n" +
                    "   netStart: $netStartTime\n" +
                    "   page: ${request.sourceName}\n" +
                    "   bizType: ${request.requestKey}\n" +
                    "   delayTime: $delayTime\n" +
                    "   totalTime: $totalTime\n" +
                    "   decodeEnd: $decodeEndTime\n" +
                    "   netResponseTime: $netResponseTime\n" +
                    "   netTotalTime: $netTotalTime\n" +
                    "   diskCacheTime: $diskReadTime\n" +
                    "   decodeTime: $decodeTime\n" +
                    "   fileSize: $fileSize\n" +
                    "   imageWidth: $imageWidth\n" +
                    "   imageHeight: $imageHeight\n" +
                    "   sample: $sample\n" +
                    "   oldFormat: $format\n" +
                    "   status: $result\n" +
                    "   errorCode: $errorCode\n" +
                    "   errorGroup: $errorGroup" +
                    "   errorMessage: $errorMessage\n" +
                    "   visible: ${request.retryCount}\n" +
                    "   url: ${request.uri}" +
                    "}"
        }
    }
}
