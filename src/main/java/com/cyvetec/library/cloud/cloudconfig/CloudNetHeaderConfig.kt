/*
 * Request-header data for the config service, serialized by Gson under the snake_case names given
 * in @SerializedName. Each field is a nullable mutable property. platform defaults to "Android".
 * The explicit set methods assign the same properties; @JvmName gives them other JVM names so they
 * do not clash with the setters Kotlin already generates for those properties.
 */
package com.cyvetec.library.cloud.cloudconfig

import com.google.gson.annotations.SerializedName

internal class CloudNetHeaderConfig {
    @SerializedName("app_name")
    var appName: String? = null

    @SerializedName("sdk_name")
    var sdkName: String? = null

    @SerializedName("sdk_version_name")
    var sdkVersionName: String? = null

    @SerializedName("sdk_version_code")
    var sdkVersionCode: String? = null

    @SerializedName("config_version_name")
    var configVersionName: String? = null

    @SerializedName("config_version_code")
    var configVersionCode: String? = null

    @SerializedName("system_version")
    var systemVersion: String? = null

    @SerializedName("network")
    var network: String? = null

    /**
     * Gson writes this default unless it is replaced.
     */
    @SerializedName("platform")
    var platform: String? = "Android"
    /**
     * Without the rename, this method's JVM signature would match the generated setter for appName
     * and fail to compile; the same holds for each set method below.
     */
    @JvmName("assignAppName")
    fun setAppName(appName: String?) {
        this.appName = appName
    }

    @JvmName("assignSdkName")
    fun setSdkName(sdkName: String?) {
        this.sdkName = sdkName
    }

    @JvmName("assignSdkVersionName")
    fun setSdkVersionName(sdkVersionName: String?) {
        this.sdkVersionName = sdkVersionName
    }

    @JvmName("assignSdkVersionCode")
    fun setSdkVersionCode(sdkVersionCode: String?) {
        this.sdkVersionCode = sdkVersionCode
    }


    @JvmName("assignConfigVersionCode")
    fun setConfigVersionCode(configVersionCode: String?) {
        this.configVersionCode = configVersionCode
    }

    @JvmName("assignSystemVersion")
    fun setSystemVersion(systemVersion: String?) {
        this.systemVersion = systemVersion
    }

    @JvmName("assignNetwork")
    fun setNetwork(network: String?) {
        this.network = network
    }
}
