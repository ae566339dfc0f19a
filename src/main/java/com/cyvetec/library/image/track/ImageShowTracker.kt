/*
 * Times each image request from start to its finished, failed or cancelled callback and, in
 * sampled processes, reports network loads and counts repeats per business key. An end callback
 * takes the start time out of requestTimerMap; without one, nothing is tracked. trackRequest then
 * works on a pool thread. It uses showCache to split first loads from repeats and updates the
 * BizStatistics in bizStatisticsMap, which dump prints.
 */
package com.cyvetec.library.image.track

import android.net.Uri
import android.os.SystemClock
import android.util.LruCache

import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ObjectUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.image.preload.ImagePreloadConfig
import com.cyvetec.library.image.request.BaseImageRequest
import com.cyvetec.library.image.request.param.DecodeOptions
import com.cyvetec.library.image.request.param.KKResizeSizeOption

import java.io.PrintWriter
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * 跟踪图片的请求情况，短时间内重复请求同一张图片会进行统计，
 * 同时上报请求耗时指标（采样率为1%）
 */
object ImageShowTracker {
  /**
   * The first end callback removes the entry, so a second end callback for the same id reports
   * nothing.
   */
  private val requestTimerMap = ConcurrentHashMap<Long, Long>()
  /**
   * Remembers up to 500 reported keys; an evicted key is reported again as new.
   */
  private val showCache = LruCache<RequestCacheKey, Int>(500)
  private val bizStatisticsMap = ConcurrentHashMap<String, BizStatistics>()
  /**
   * Decided once per process: true when the millisecond clock is a multiple of 100 (about one
   * process in a hundred), or whenever logging is on.
   */
  private val sampleEnabled = (System.currentTimeMillis() % 100 < 1) || LogUtils.enabled

  /**
   * Start times are keyed by request id; a second start with the same id overwrites the first.
   */
  fun onRequestStart(request: BaseImageRequest) {
    requestTimerMap[request.id] = SystemClock.uptimeMillis()
  }

  /**
   * Result codes are 1 here, 2 for failed and 3 for cancelled; a start of 1000 and an end of 1250
   * give a cost of 250 ms.
   */
  fun onRequestFinished(request: BaseImageRequest) {
    requestTimerMap.remove(request.id)?.let {
      trackRequest(request, 1, SystemClock.uptimeMillis() - it)
    }
  }

  fun onRequestFailed(request: BaseImageRequest) {
    requestTimerMap.remove(request.id)?.let {
      trackRequest(request, 2, SystemClock.uptimeMillis() - it)
    }
  }

  fun onRequestCancelled(request: BaseImageRequest) {
    requestTimerMap.remove(request.id)?.let {
      trackRequest(request, 3, SystemClock.uptimeMillis() - it)
    }
  }

  private fun trackRequest(request: BaseImageRequest, loadResult: Int, timeCost: Long) {
    if (!sampleEnabled) return
    // The prefix matches both http and https.
    if (request.uri?.scheme?.startsWith("http") == true) { //仅统计网络图片
      ThreadPoolUtils.execute(Runnable {
        val statistics = getOrCreateStatistics(request.requestKey)
        val cacheKey = RequestCacheKey.fromRequest(request)
        // Only the first load of a key sends a report and adds to count and time; repeats only
        // bump dupRequestCount.
        if (showCache[cacheKey] != 1) {
          statistics?.requestCount?.incrementAndGet()
          statistics?.totalTime?.addAndGet(timeCost)
          showCache.put(cacheKey, 1)
          ImageShowTrackModel().apply {
            setVisitUrlPath(request.uri?.toString() ?: "")
            setVisitUrlDomainName(request.uri?.host ?: "")
            setBizType(request.requestKey)
            setLoadResult(loadResult)
            setTimeCost(timeCost)
            setPreloadConfig(ImagePreloadConfig.getConfig().toString())
          }.reportShowResult()
        } else {
          statistics?.dupRequestCount?.incrementAndGet()
        }
      })
    }
  }

  /**
   * putIfAbsent keeps one instance per key when pool threads race.
   */
  private fun getOrCreateStatistics(key: String) = bizStatisticsMap.let {
    if (it[key] == null) {
      it.putIfAbsent(key, BizStatistics())
    }
    it[key]
  }

  /**
   * Only the first name is looked up; without names, every key is printed.
   */
  fun dump(writer: PrintWriter, names: Array<String>?) {
    if (!names.isNullOrEmpty()) {
      val name = names[0]
      val info = bizStatisticsMap[name]
      if (info == null)
        writer.println("No request for $name")
      else
        writer.println("$name: $info")
    } else {
      for ((name, info) in bizStatisticsMap.entries) {
        writer.println("$name: $info")
      }
    }
  }

  /**
   * Equal only when URI, resize option, decode options and requestKey all match, so one URL at two
   * sizes counts twice.
   */
  class RequestCacheKey {
    private var uri: Uri? = null
    private var resizeOption: KKResizeSizeOption? = null
    private var decodeOptions: DecodeOptions? = null
    private var cacheTag: String? = null
    override fun hashCode(): Int {
      return ObjectUtils.hashCombine(uri, resizeOption, decodeOptions, cacheTag)
    }

    override fun equals(other: Any?): Boolean {
      return other is RequestCacheKey &&
          uri == other.uri &&
          resizeOption == other.resizeOption &&
          decodeOptions == other.decodeOptions &&
          cacheTag == other.cacheTag
    }

    companion object {
      fun fromRequest(request: BaseImageRequest): RequestCacheKey {
        return RequestCacheKey().also {
          it.uri = request.uri
          it.resizeOption = request.resizeOption
          it.decodeOptions = request.decodeOptions
          it.cacheTag = request.requestKey
        }
      }
    }
  }

  class BizStatistics {
    val requestCount = AtomicInteger(0)
    val dupRequestCount = AtomicInteger(0)
    val totalTime = AtomicLong(0)
    override fun toString(): String {
      // This also avoids dividing by zero; the average truncates, e.g. 1000 ms over 3 requests
      // shows 333.
      if (requestCount.get() == 0) return ""
      return "request=$requestCount" +
          ", dupRequest=$dupRequestCount" +
          ", averageTime=${totalTime.get() / requestCount.get()}" +
          ", totalTime=$totalTime"
    }
  }
}
