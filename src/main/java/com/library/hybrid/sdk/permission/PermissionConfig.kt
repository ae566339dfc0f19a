/*
 * Holds the hybrid security configuration parsed from the hybridPermission string of the cloud
 * config service. A LazyObject builds the ConfigModel in onInit, getConfig reads it, and reset
 * resets it; the object registers reset as the service's sync callback, so each sync resets the
 * lazy value. The model maps app ids to id lists, group ids to protocols and permission numbers,
 * and hosts to app and group ids, and it also holds a host whitelist.
 */
package com.library.hybrid.sdk.permission

import com.google.gson.annotations.SerializedName
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.LazyObject
import com.cyvetec.library.common.cloudconfig.ICloudConfigService

/**
 * 安全等级配置
 */
object PermissionConfig {
    private val config = object : LazyObject<ConfigModel>() {
        override fun onInit(): ConfigModel? {
            val configStr =
                ARouter.getInstance().navigation(ICloudConfigService::class.java)?.let {
                    GsonUtil.fromJson(it.getString("hybridPermission"), ConfigModel::class.java)
                }

            // If the service is missing or parsing yields null, it falls back to a disabled config
            // with empty maps and a whitelist of only three wildcard host patterns.
            return configStr ?: ConfigModel(
                false,
                emptyMap(),
                emptyMap(),
                emptyMap(),
                listOf(
                    "*.site-one.example",
                    "*.site-two.example",
                    "*.site-three.example"
                )
            )
        }

    }

    /**
     * Runs once, on first use of PermissionConfig; if ARouter finds no service, no sync callback
     * is registered.
     */
    init {
        ARouter.getInstance().navigation(ICloudConfigService::class.java)?.apply {
            onSynced { reset() }
        }
    }

    fun reset() {
        config.reset()
    }

    fun getConfig(): ConfigModel {
        return config.get()
    }

    /**
     * The fields are nullable because Gson fills absent JSON keys with null despite the Kotlin
     * types; the getters below turn null into an empty collection or false.
     */
    data class ConfigModel(
        @SerializedName("isEnabled")
        private val enabled: Boolean?,
        @SerializedName("groupIds")
        private val groups: Map<String, GroupConfigItem>?,
        @SerializedName("appIds")
        private val appIdMap: Map<String, List<String>>?,
        @SerializedName("hostConfigs")
        private val hostConfigs: Map<String, HostConfigItem>?,
        @SerializedName("hostWhiteList")
        private val hostWhiteList: List<String>?
    ) {
        fun getAppIdList(appId: String): List<String> {
            return appIdMap?.get(appId) ?: emptyList()
        }

        fun getGroupConfig(groupId: String): GroupConfigItem? {
            return groups?.get(groupId)
        }

        fun getHostConfigs(): Map<String, HostConfigItem> {
            return hostConfigs ?: emptyMap()
        }

        fun getHostWhiteList(): List<String> {
            return hostWhiteList ?: emptyList()
        }

        fun isEnabled(): Boolean {
            return enabled ?: false
        }

        override fun toString(): String {
            return "ConfigModel(isEnabled=$enabled, groups=$groups, appIds=$appIdMap, hostConfigs=$hostConfigs, hostWhiteListConfigs=$hostWhiteList)"
        }
    }

    data class HostConfigItem(
        @SerializedName("appIds")
        private var appIds: List<String>?,
        @SerializedName("groupIds")
        private var groupIds: List<String>?
    ) {
        /**
         * Unlike the ConfigModel getters, these return null when the key was absent from the JSON.
         */
        fun getAppIds(): List<String>? = appIds
        fun getGroupIds(): List<String>? = groupIds
    }

    data class GroupConfigItem(
        @SerializedName("protocols")
        private var protocols: List<String>? = null,
        @SerializedName("perms")
        private var perms: Int = 0
    ) {
        fun getProtocols(): List<String>? = protocols
        fun getPerms(): Int = perms
    }
}
