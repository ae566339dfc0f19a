/*
 * Gson model of a cloud config delta: keys to delete, items to update, and meta info. Equality and
 * hashing cover all three fields, so two responses with equal lists and meta compare equal.
 */
package com.cyvetec.library.cloud.cloudconfig

import com.google.gson.annotations.SerializedName

class CloudConfigResponse(
    @SerializedName("deleted_keys")
    val deletedKeys: List<String>? = null,
    @SerializedName("updated_keys")
    val updatedKeys: List<CloudConfigItem>? = null,
    @SerializedName("meta")
    val metaInfo: CloudConfigMetaInfo? = null
) {

    fun hasChanges(): Boolean {
        // True when either list has at least one entry; null and empty lists count as no change,
        // and metaInfo is not looked at.
        return !(deletedKeys.isNullOrEmpty() && updatedKeys.isNullOrEmpty())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CloudConfigResponse) return false

        return deletedKeys == other.deletedKeys &&
                updatedKeys == other.updatedKeys &&
                metaInfo == other.metaInfo
    }

    override fun hashCode(): Int {
        var result = deletedKeys?.hashCode() ?: 0
        result = 31 * result + (updatedKeys?.hashCode() ?: 0)
        result = 31 * result + (metaInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CloudConfigResponse(deleteKeys=${deletedKeys.toString()}, updatedKeys=${updatedKeys.toString()}, metaInfo=${metaInfo.toString()})"
    }
}
