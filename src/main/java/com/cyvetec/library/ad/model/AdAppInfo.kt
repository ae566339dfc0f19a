package com.cyvetec.library.ad.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * 下载类广告推广的应用信息
 */
@Parcelize
class AdAppInfo(
    @SerializedName("app_id") var appId: Int = 0,
    @SerializedName("download_id") var downloadId: Int = 0,
    @SerializedName("app_name") var appName: String? = null,
    @SerializedName("package_name") var packageName: String? = null,
    @SerializedName("version_code") var versionCode: Long = 0,
    @SerializedName("hash") var hash: String? = null,
    @SerializedName("icon_url") var iconUrl: String? = null
) : Parcelable
