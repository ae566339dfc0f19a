/*
 * Runs a network diagnosis on a pool thread and gives the text report to every listener that is
 * waiting for it. addResultListener queues a callback and starts runDiagnosis only when no run is
 * in flight. runDiagnosis writes device, traffic and per-domain sections, then notifyListeners
 * delivers the text, empties the queue and clears the checking flag under the same lock. For each
 * domain, DNS resolution decides whether the ping, TCP and HTTP steps run at all. The domain list
 * comes from a lazily loaded cloud config that is reset whenever the config changes.
 */
package com.cyvetec.feedback.networkcheck

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.cyvetec.app.Client
import com.cyvetec.app.KKConfigManager
import com.cyvetec.app.accelertor.NetAcceleratorManager
import com.cyvetec.comic.network.OkHttpUtils
import com.cyvetec.comic.service.TrafficStatsMonitor
import com.cyvetec.image.ImageQualityManager
import com.cyvetec.library.base.utils.LazyObject
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.NetworkUtil
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.base.utils.TimeUtils
import com.cyvetec.library.base.utils.UriUtils
import com.cyvetec.library.cloud.cloudconfig.OnConfigChangeListener
import com.cyvetec.library.net.request.NetRequestBuilder
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL

/**
 * 网络诊断信息构造器
 */
object NetworkInfoChecker {

    private const val TAG = "NetworkInfoChecker"

    //默认检测域名列表，云配置为空时使用
    private val defaultUrls = arrayOf(
        "https://api.service.example",
        "https://pay.service.example",
        "https://os1.media.example",
        "https://os2.media.example",
        "https://os3.media.example",
        "https://feedback.media.example"
    )

    /**
     * Gson fills domains from the "domains" key of the "networkCheckUrls" config entry; the
     * private setter stops other code from assigning it. Equality and hashing depend only on the
     * list, and a null list hashes to 0.
     */
    class Config {
        @SerializedName("domains")
        var domains: List<String>? = null
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Config) return false

            if (domains != other.domains) return false

            return true
        }

        override fun hashCode(): Int {
            return domains?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Config(urls=$domains)"
        }
    }

    /**
     * Typed as Any, so readers such as getCheckUrls must cast the value to Config; onInit runs
     * again on the first get after a reset.
     */
    private val configLazy = object : LazyObject<Any>() {
        override fun onInit(): Any {
            return loadConfig()
        }

        private fun loadConfig(): Config {
            return KKConfigManager.getInstance().getNotNullObject(
                "networkCheckUrls",
                Config::class.java
            )
        }
    }

    val config: LazyObject<Any>
        get() = configLazy

    private val callbacks = mutableListOf<(info: String) -> Unit>()

    @Volatile
    private var checking = false

    /**
     * Runs when the object is first touched; each successful config change resets the lazy value,
     * so the next diagnosis reads the new domain list.
     */
    init {
        KKConfigManager.getInstance().registerListener(object : OnConfigChangeListener {
            override fun onChangeSuccessListener() {
                config.reset()
            }
        })
    }

    //加入回调
    @Synchronized
    fun addResultListener(func: (info: String) -> Unit) {
        // The callback is queued before the flag check, so a caller who arrives mid-run is still
        // served: notifyListeners walks the whole list under this same lock.
        callbacks.add(func)
        if (checking) return
        startCheck()
    }

    private fun startCheck() {
        // Set before the task is submitted and while the lock is held, so a second
        // addResultListener call sees true and does not start a parallel run.
        checking = true
        ThreadPoolUtils.execute {
            runDiagnosis()
        }
    }

    private fun runDiagnosis() {
        Thread.currentThread().name = "NetworkInfoChecker"
        val result = StringBuilder("-------------开始诊断---------------")
        LogUtils.i(TAG, "开始网络诊断...")
        result.append("\n开始时间: ${TimeUtils.formatNow("yyyy-MM-dd HH:mm:ss")}")
        result.append("\n\n基本信息: \n${buildDeviceInfo()}")
        result.append("\n\n系统流量统计: \n${buildTrafficInfo()}")
        result.append("\n\n域名诊断信息: \n${buildDomainReport()}")

        result.append("\n")
        // Listeners get the report before it is written to the log, so logging does not delay
        // them.
        notifyListeners(result.toString())
        if (LogUtils.enabled) {
            LogUtils.t(TAG, "诊断结果: $result")
        }
        LogUtils.i(TAG, "网络诊断完成!")
    }

    /**
     * Shares the object lock with addResultListener, so the list is never modified while it is
     * being iterated and cleared, and a listener added once the list is cleared finds checking
     * false and starts a new diagnosis.
     */
    @Synchronized
    private fun notifyListeners(result: String) {
        callbacks.forEach { it(result) }
        callbacks.clear()
        checking = false
    }

    /**
     * 构造设备信息
     */
    private fun buildDeviceInfo(): String {
        val sb = StringBuilder()
        sb.append("设备信息: ${Client.deviceModel}")
        sb.append("\n系统版本: ${Client.osVersion}")
        sb.append("\n运营商: ${NetworkUtil.getSimOperatorName()}")
        sb.append("\n联网类型: ${NetworkUtil.getRecordedNetworkType()}")
        sb.append("\n本地DNS: ${NetworkUtil.getDnsServers()}")
        sb.append("\nUser-Agent: ${Client.getUserAgent()}")
        sb.append("\nX-Device: ${Client.getPrefixedAndroidId()}")
        sb.append("\nMuid: ${Client.getEncodedSerial()}")
        sb.append("\nLower-Flow: ${(if (ImageQualityManager.getInstance()
                .isLowTrafficEnabled) "Yes" else "No")}")
        sb.append("\n是否开网络加速: ${(if (NetAcceleratorManager.getInstance().isEnabled) "Yes" else "No")}")
        return sb.toString()
    }

    /**
     * 流量统计信息
     */
    private fun buildTrafficInfo(): String {
        val sb = StringBuilder()
        val lastSampleTime = TrafficStatsMonitor.getLastSampleTime()
        sb.append("上次采样时间: ")
        // A non-positive time is treated as never sampled. Otherwise the age is in whole seconds,
        // e.g. a sample taken 12,500 ms ago prints "12 秒前".
        if (lastSampleTime <= 0) {
            sb.append("未采样")
        } else {
            sb.append("${(System.currentTimeMillis() - lastSampleTime) / 1000} 秒前")
        }
        sb.append("\n 上次采样区间流量数据: ${TrafficStatsMonitor.getLastInterval()}")
        sb.append("\n 上次采样之后流量数据: ${TrafficStatsMonitor.computeIntervalTraffic()}")
        return sb.toString()
    }

    /**
     * 域名检查信息
     */
    private fun buildDomainReport(): String {
        val sb = StringBuilder()
        val startTime = System.currentTimeMillis()
        sb.append("--------------------开始域名诊断-------------------")
        LogUtils.i(TAG, "开始url检测...")
        //解析dns
        getCheckUrls().forEach { url ->
            LogUtils.i(TAG, "开始检测: $url...")
            sb.append("\n开始诊断: $url")
            // The host is used both for DNS lookup and as the Host header of the HTTP probe.
            val urlTemp = UriUtils.getHost(url)
            var ips: List<String>? = null

            sb.append("\n开始DNS检测: \n")
            val dnsStart = System.currentTimeMillis()
            try {
                ips = resolveIps(urlTemp)
                // An empty list counts as a failure. If resolveIps throws, ips stays null.
                if (ips.isNullOrEmpty()) {
                    sb.append("DNS 解析失败: 未知错误")
                } else {
                    sb.append("IP列表: ${TextUtils.join(", ", ips)}")
                    sb.append("\n耗时: ${System.currentTimeMillis() - dnsStart} ms")
                }
            } catch (e: Exception) {
                LogUtils.e(TAG, e, e.message)
                sb.append("DNS 解析失败： $e")
            }

            // Without any IP, the ping, TCP and HTTP steps are skipped for this URL and the loop
            // moves on to the next one.
            if (ips.isNullOrEmpty()) {
                return@forEach
            }

            //ping
            sb.append("\n开始ping测试...")
            ips.forEach {
                sb.append(pingHost(it))
            }

            //tcp 连接测试
            sb.append("\n开始TCP连接测试...")
            ips.forEach {
                val port = getPort(url)
                sb.append("Connect to $it on port $port: \n${tcpConnectTest(it, port)}")
            }

            //http 连接
            sb.append("\n开始Http连接测试...")
            sb.append("\n${httpProbe(url, urlTemp)}")
        }
        LogUtils.i(TAG, "url检测完成..., 耗时: ${System.currentTimeMillis() - startTime}")
        return sb.toString()
    }

    //解析dns
    @Throws(Exception::class)
    private fun resolveIps(url: String): List<String> {
        val result = mutableListOf<String>()
        // A failed lookup throws, and the exception goes to the catch in buildDomainReport, which
        // records it as a DNS failure.
        val allByName = InetAddress.getAllByName(url) ?: return result
        for (i in allByName.indices) {
            val ip = allByName[i].hostAddress
            result.add(ip)
        }
        return result
    }

    private fun pingHost(ip: String): String {
        LogUtils.i(TAG, "ping: $ip start...")

        val result = mutableListOf<String>()
        try {
            val list = NetworkUtil.getPingResult(ip, 5, 10)
            result.addAll(list)
        } catch (e: Exception) {
            LogUtils.e(TAG, e, "failed to ping $ip")
            result.add("ping $ip 过程发生错误: $e")
        }

        // An empty result first gets an error line. It then has one line, fewer than five, so it
        // also gets the timeout line.
        if (result.isEmpty()) {
            result.add("ping $ip 过程发生错误")
        }

        if (result.size < 5) {
            result.add("Timeout!!!(beyond 10s)")
        }
        LogUtils.i(TAG, "ping $ip finish!")
        return TextUtils.join("\n", result)
    }

    private fun tcpConnectTest(ip: String, port: Int): String {
        LogUtils.i(TAG, "test tcp connect $ip:$port start...")
        val sb = StringBuilder()
        // Each attempt may wait up to 1000 ms. The loop over 0..3 makes four attempts, labelled 0
        // to 3.
        var timeout = 1000
        var min = Long.MAX_VALUE
        var max: Long = 0
        var total: Long = 0
        for (i in 0..3) {
            var temp: String
            try {
                val time = measureConnect(ip, port, timeout)
                if (time >= 0) {
                    // A connect that returns but took at least the timeout is reported as a
                    // timeout and left out of the statistics. A connect that actually times out
                    // throws instead and lands in the catch.
                    temp = if (time >= timeout) {
                        "Connect timeout"
                    } else {
                        min = min.coerceAtMost(time)
                        max = max.coerceAtLeast(time)
                        total += time
                        "connect time: $time"
                    }
                } else {
                    temp = "Unknown error"
                }
            } catch (e: Exception) {
                LogUtils.e(TAG, e, e.message)
                temp = e.message ?: "Unknown error"
            }

            if (sb.isNotEmpty()) {
                sb.append("\n")
            }
            sb.append("The $i time: $temp")
        }
        LogUtils.i(TAG, "test tcp connect $ip:$port finish...")
        // The sum always divides by 4, whatever the number of successes: 100 ms, 200 ms and two
        // failures give total 300 and average 75. With no success, min stays Long.MAX_VALUE and
        // max stays 0.
        sb.append("\naverage time: ${total / 4}")
        sb.append("\n max time: $max")
        sb.append("\n min time: $min")
        return sb.toString()
    }

    @Throws(Exception::class)
    private fun measureConnect(ip: String, port: Int, timeout: Int): Long {
        var socket = Socket()
        var start: Long = 0
        var end: Long = 0

        try {
            start = System.currentTimeMillis()
            socket.connect(InetSocketAddress(ip, port), timeout)
            end = System.currentTimeMillis()
        } finally {
            socket.close()
        }
        return end - start
    }

    private fun getCheckUrls(): List<String> {
        val result = mutableListOf<String>()
        // Null or empty configured domains both fall back to defaultUrls.
        val domains = (config.get() as Config).domains
        if (domains != null) {
            result.addAll(domains)
        }

        if (result.isEmpty()) {
            result.addAll(defaultUrls)
        }
        return result
    }

    private fun httpProbe(url: String, host: String): String {
        LogUtils.i(TAG, "test http request for $url start...")
        val sb = StringBuilder()

        try {
            // The Host header is set explicitly to the host taken from the URL.
            val response = OkHttpUtils.execute(
                NetRequestBuilder()
                    .setUrl(url).addHeader("host", host).build()
            )
            if (response == null) {
                // This early return skips the finish log below.
                return "Http request failed: null response"
            }

            sb.append("Response Header: \n")
            for (mutableEntry in response.getHeaders().entries) {
                sb.append("${mutableEntry.key}: ${mutableEntry.value}")
            }

            sb.append("Response Body: ")
            sb.append("\ncode = ${response.getCode()}")
            sb.append("\nmessage = ${response.getMessage()}")
            sb.append("\ncontent = ${response.getBodyString()}")
        } catch (e: Exception) {
            sb.append("Http request failed: $e")
        }
        LogUtils.i(TAG, "test http request failed for $url finish...")
        return sb.toString()
    }

    /**
     * URL.port is -1 when no port is written, so the scheme default is used: 443 for https, 80 for
     * http. A URL that cannot be parsed falls back to 80.
     */
    private fun getPort(url: String): Int {
        try {
            val u = URL(url)
            if (u.port > 0) {
                return u.port
            }
            return u.defaultPort
        } catch (e: Exception) {
            LogUtils.e(TAG, e, e.message)
            return 80
        }
    }
}
