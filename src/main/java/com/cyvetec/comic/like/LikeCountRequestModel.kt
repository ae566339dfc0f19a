/*
 * Holds one like target that Gson serialises as target_type and target_id; the constructor is
 * private, so instances come from createRequestModel with chained setters.
 */
package com.cyvetec.comic.like

import com.google.gson.annotations.SerializedName

class LikeCountRequestModel private constructor() {

    @SerializedName("target_type")
    private var targetType: Int = 0

    @SerializedName("target_id")
    private var targetId: Long = 0


    fun setTargetType(type: Int): LikeCountRequestModel {
        targetType = type
        return this
    }

    fun setTargetId(id: Long): LikeCountRequestModel {
        targetId = id
        return this
    }

    fun getTargetType(): Int = targetType

    fun getTargetId(): Long = targetId

    companion object {
        fun createRequestModel() = LikeCountRequestModel()
    }

}
