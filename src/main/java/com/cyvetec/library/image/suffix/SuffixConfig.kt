/*
 * Decides which image hosts may take a width suffix and what share of installs gets the feature,
 * using values from the cloud config service and built-in defaults when no config is present.
 * Three lazily loaded holders read the config: the host and width model, the main rollout percent
 * and the compat percent. A host check in isSuffixSupported runs the blacklist first, then the
 * whitelist through matchesHost, and the result is memoized in suffixCache. When the cloud config
 * syncs, all three holders are reset and the cache is cleared, so later calls read the new values.
 */
package com.cyvetec.library.image.suffix

import com.google.gson.annotations.SerializedName
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.LazyObject
import com.cyvetec.library.base.utils.ObjectUtils
import com.cyvetec.library.common.cloudconfig.ICloudConfigService
import java.util.concurrent.ConcurrentHashMap

object SuffixConfig {
    /**
     * 随机桶
     */
    private val randomBucket: Long = System.currentTimeMillis() % 100

    //region ----云控配置增加默认值----
    /**
     * 默认域名支持配置
     */
    val defaultSupportedHosts = listOf("*.alpha.example", "*.beta.example", "*.gamma.example", "*.delta.example")

    /**
     * 默认域名黑名单
     */
    val defaultBlackHosts = listOf(
        "ms-advert.alpha.example",
        "video-social-stag.alpha.example",
        "video-social-dev.alpha.example",
        "video-social-dev.alpha.example",
        "video-social.alpha.example"
    )

    /**
     * 默认域名支持的宽度配置
     */
    val defaultSupportedWidths =
        listOf(50, 70, 90, 120, 180, 207, 320, 360, 414, 540, 563, 640, 720, 750, 828, 960, 1080, 1125, 1280, 1440, 1600, 2160)

    /**
     * 默认黑名单后缀
     */
    val defaultBlackOldSuffixes: HashSet<String> =
        hashSetOf(
            "w120",
            "w150",
            "w150.w",
            "w150.w.jpg",
            "w150.webp",
            "w180",
            "w180.w",
            "w180.w.jpg",
            "w180.webp",
            "c.w750h.jpg",
            "o180",
            "o.i180",
            "lw750.jpg",
            "lw750.jpg",
            "yyb",
            "w750.jpg.nop"
        )
    //endregion

    //region ----内存cache----
    /**
     * 缓存域名是否支持后缀
     */
    private val suffixCache =  ConcurrentHashMap<String, Boolean>()
    //endregion

    //region ----配置项（单个结构体方式）----
    /**
     * 后缀相关配置结构体
     */
    class ConfigModel(
        @SerializedName("supportedHosts") val supportedHosts: List<String>?,
        @SerializedName("supportedWidths") val supportedWidths: List<Int>?,
        @SerializedName("blackHosts")  val blackHosts: List<String>?,
        @SerializedName("blackOldSuffix") val blackOldSuffixes: HashSet<String>?) {

        override fun equals(other: Any?): Boolean {
            // Equality is structural over all four collections, and a null field equals only null,
            // so two parses of the same JSON compare equal.
            return this === other || (other is ConfigModel
                    && supportedHosts == other.supportedHosts
                    && supportedWidths == other.supportedWidths
                    && blackHosts == other.blackHosts
                    && blackOldSuffixes == other.blackOldSuffixes)
        }

        // Combines the four field hashes with the multiply-by-31 step and counts a null field as
        // 0, which keeps it consistent with equals.
        override fun hashCode(): Int {
            var result = supportedHosts?.hashCode() ?: 0
            result = result * 31 + (supportedWidths?.hashCode() ?: 0)
            result = result * 31 + (blackHosts?.hashCode() ?: 0)
            result = result * 31 + (blackOldSuffixes?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ConfigModel(supportedHosts=$supportedHosts, supportedWidth=$supportedWidths, blackHosts=$blackHosts, blackOldSuffixs=$blackOldSuffixes)"
        }
    }

    /**
     * 配置项
     */
    private val configModel =
        object : LazyObject<ConfigModel>() {
            override fun onInit(): ConfigModel? {
                return loadConfigModel()
            }

            // Returns the defaults when the service is missing, when the imageSuffix string is
            // null or empty, or when Gson yields null. A parsed model that lacks some keys keeps
            // those fields null, and the public getters turn them into empty lists rather than
            // defaults, so a partial config empties those lists.
            protected fun loadConfigModel(): ConfigModel  {
                val cloudConfigService = ARouter.getInstance().navigation(ICloudConfigService::class.java)
                var configModel =
                    if (cloudConfigService?.getString("imageSuffix").isNullOrEmpty()) null else GsonUtil.fromJson(
                        cloudConfigService?.getString("imageSuffix"), ConfigModel::class.java)
                return if (configModel != null) configModel else ConfigModel(defaultSupportedHosts, defaultSupportedWidths, defaultBlackHosts, defaultBlackOldSuffixes)
            }
        }
    /**
     * 域名支持配置
     */
    val supportedHosts: List<String>
        get() = configModel.get().supportedHosts ?: emptyList()
    /**
     * 域名支持宽度配置
     */
    val supportedWidths: List<Int>
        get() = configModel.get().supportedWidths ?: emptyList()
    /**
     * 域名黑名单
     */
    val blackHosts: List<String>
        get() = configModel.get().blackHosts ?: emptyList()

    /**
     * 后缀是否在比例配置中
     */
    private val suffixPercent = object : LazyObject<Int>() {
        override fun onInit(): Int? {
            return loadSuffixPercent()
        }

        // With the service present, 100 is passed as the default to parseIntOrDefault for
        // imageSuffixPercentNew; with no service the percent is 0, so isInSuffixPercent is false
        // for every bucket.
        protected fun loadSuffixPercent(): Int  {
            val cloudConfigService = ARouter.getInstance().navigation(ICloudConfigService::class.java)
            return cloudConfigService?.let {
                ObjectUtils.parseIntOrDefault(it.getString("imageSuffixPercentNew"), 100)
            } ?: 0

        }
    }

    /**
     * 是否对兼容后缀访问（w180.webp等后缀）
     */
    private val compatSuffixPercent = object : LazyObject<Int>() {
        override fun onInit(): Int? {
            return loadCompatSuffixPercent()
        }

        // Unlike the main percent, the default is 0 in both cases, so the compat path stays off
        // unless imageSuffixPercentCompat is configured.
        protected fun loadCompatSuffixPercent(): Int  {
            val cloudConfigService = ARouter.getInstance().navigation(ICloudConfigService::class.java)
            return cloudConfigService?.let {
                ObjectUtils.parseIntOrDefault(it.getString("imageSuffixPercentCompat"), 0)
            } ?: 0
        }
    }

    /**
     * The sync listener is registered only if the service is available when the object
     * initializes; without it, this object never refreshes its lazy values or its cache.
     */
    init {
        //配置更新回调
        ARouter.getInstance().navigation(ICloudConfigService::class.java)?.onSynced {
            configModel.reset()
            suffixPercent.reset()
            compatSuffixPercent.reset()
            // The cached host answers came from the old lists and would stay stale if they were
            // not cleared.
            suffixCache.clear()
        }
    }

    /**
     * randomBucket is the start time in millis modulo 100, so it lies in 0..99 and is fixed for
     * the process. Example: with bucket 37, a percent of 50 gives true and 30 gives false; 100
     * admits every bucket and 0 admits none.
     */
    fun isInSuffixPercent(): Boolean {
        return randomBucket < suffixPercent.get()
    }

    fun isInCompatSuffixPercent(): Boolean {
        return randomBucket < compatSuffixPercent.get()
    }

    /**
     * 该域名是否支持后缀
     *
     * @param suffix: 待判断的域名
     * @return 是否支持
     */
    internal  fun isSuffixSupported(suffix: String?): Boolean {
        // Null returns false without touching the cache, because ConcurrentHashMap rejects null
        // keys.
        if (suffix == null) return false
        //先从cache中判断是否支持后缀
        suffixCache[suffix]?.let { return it }
        //黑名单判断
        if (isBlackHost(suffix)) {
            // The blacklist wins over the whitelist, and a blocked host is cached as false, so
            // later lookups skip both scans.
            suffixCache[suffix] = false
            return false
        }
        //白名单判断
        suffixCache[suffix] = isSupportedHost(suffix)
        // Reads back the value just stored; the elvis covers a sync callback clearing the cache
        // between the put and the get.
        return suffixCache[suffix] ?: false
    }

    /**
     * 是否为黑名单
     */
    private fun isBlackHost(host: String): Boolean {
        // First-match linear scan over the black patterns; an empty list matches nothing.
        for (supportedHost in blackHosts) {
            if (matchesHost(supportedHost, host)) {
                return true
            }
        }
        return false
    }

    /**
     * 是否为白名单
     */
    private fun isSupportedHost(host: String): Boolean {
        // Same scan over the supported patterns; an empty list means no host is supported.
        for (supportedHost in supportedHosts) {
            if (matchesHost(supportedHost, host)) {
                return true
            }
        }
        return false
    }

    /**
     * 域名是否支持
     */
    private fun matchesHost(pattern: String, host: String): Boolean {
        //完全匹配
        if (host == pattern) {
            // A pattern without a leading * matches only here, and a lone * also matches only
            // itself because of the length check below.
            return true
        }
        //通配符匹配
        if (pattern.startsWith("*") && pattern.length > 1) {
            //模式串以*开头
            val startIndex = pattern.indexOf('*') + 1
            //去掉通配符后的后缀部分
            val patternWithoutWildcard = pattern.substring(startIndex)
            //域名以该后缀结尾即可匹配
            if (host.endsWith(patternWithoutWildcard)) {
                // Example: *.beta.example strips to .beta.example, so img.beta.example matches
                // here.
                return true
            }
            //去掉开头的点后与域名完全相同也可匹配
            if (patternWithoutWildcard.contains('.') && patternWithoutWildcard.length > 1) {
                // Drops the first character so the bare domain also matches: .beta.example becomes
                // beta.example, which equals host beta.example even though that host failed
                // endsWith.
                val patternWithoutDot = patternWithoutWildcard.substring(1)
                if (patternWithoutDot == host) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * 是否为旧后缀黑名单
     */
    fun isBlackOldSuffix(suffix: String): Boolean {
        // Exact, case-sensitive membership test; a config without blackOldSuffix gives false for
        // every suffix.
        return configModel.get().blackOldSuffixes?.contains(suffix) ?: false
    }
}
