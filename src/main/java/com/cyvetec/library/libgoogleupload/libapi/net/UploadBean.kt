/*
 * Holds the upload credential response that Gson decodes: secret id and key, token, start and
 * expiry times, bucket and storage path, each read from a snake_case JSON key.
 */
package com.cyvetec.library.libgoogleupload.libapi.net

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class UploadBean(
    @SerializedName("secret_id")
    var secretId: String,

    @SerializedName("secret_key")
    var secretKey: String,

    @SerializedName("token")
    var token: String,

    @SerializedName("start_time")
    var startTime: Long,

    @SerializedName("expired_time")
    var expiredTime: Long,

    @SerializedName("bucket")
    var bucket: String,

    @SerializedName("cos_path")
    var cosPath: String) : BaseModel()
