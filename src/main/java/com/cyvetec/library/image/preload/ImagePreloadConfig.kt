/*
 * Holds the image preload limits, read lazily as JSON from the cloud config key "imagePreload".
 * getConfig returns the value held by the lazy holder, building it on first use. A cloud sync
 * listener calls reset on that holder. If the service is missing, the string is null or empty, or
 * no model results from parsing, a built-in default is used instead.
 */
package com.cyvetec.library.image.preload

import com.google.gson.annotations.SerializedName
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.LazyObject
import com.cyvetec.library.common.cloudconfig.ICloudConfigService
import com.cyvetec.library.net.quality.speed.NetSpeedQuality

object ImagePreloadConfig {

    private val config = object : LazyObject<ConfigModel>() {
        override fun onInit(): ConfigModel {
            return loadConfig()
        }
        protected fun loadConfig(): ConfigModel {
            val service: ICloudConfigService? = ARouter.getInstance().navigation(ICloudConfigService::class.java)
            var model: ConfigModel? = service?.getString("imagePreload")?.takeIf { it.isNotEmpty() }?.let {
                GsonUtil.fromJson(it, ConfigModel::class.java)
            }
            if (model == null) {
                // 降级默认配置
                model = ConfigModel().apply {
                    // Fallback limits are keyed by NetSpeedQuality name, and a better speed gets a
                    // higher value; for example, GOOD gives 4 and POOR gives 2.
                    netQualityLimit = mapOf(
                            Pair<String, Int>(NetSpeedQuality.UNKNOWN.name, 6),
                            Pair<String, Int>(NetSpeedQuality.EXCELLENT.name, 6),
                            Pair<String, Int>(NetSpeedQuality.GOOD.name, 4),
                            Pair<String, Int>(NetSpeedQuality.MODERATE.name, 3),
                            Pair<String, Int>(NetSpeedQuality.POOR.name, 2))
                    // Lookups must use these exact network type strings. 2G maps to 0.
                    netTypeLimit = mapOf(
                            Pair<String, Int>("WIFI", 6),
                            Pair<String, Int>("5G", 6),
                            Pair<String, Int>("4G", 6),
                            Pair<String, Int>("3G", 3),
                            Pair<String, Int>("2G", 0))
                    workLimit = 10
                }
            }
            return model
        }
    }

    /**
     * The sync listener is registered when this object is initialized. If the service is absent,
     * reset is never called.
     */
    init {
        val service: ICloudConfigService? = ARouter.getInstance().navigation(ICloudConfigService::class.java)
        service?.onSynced {
            config.reset()
        }
    }

    fun getConfig(): ConfigModel {
        return config.get()
    }

    /**
     * The JSON field workLoadLimit maps to workLimit. All limits are nullable, so cloud JSON that
     * omits them yields nulls rather than the fallback values.
     */
    data class ConfigModel(
        @SerializedName("version")
        private val version: String = "1.0",
        @SerializedName("netQualityLimit")
        var netQualityLimit: Map<String, Int>? = null,
        @SerializedName("netTypeLimit")
        var netTypeLimit: Map<String, Int>? = null,
        @SerializedName("workLoadLimit")
        var workLimit: Int? = null
    ) {
        fun getVersion(): String {
            return version
        }

        override fun toString(): String {
            return "ConfigModel(version=$version, netQualityLimit=$netQualityLimit, netTypeLimit=$netTypeLimit, workLimit=$workLimit)"
        }


    }

}
