/*
 * Gson model of one meme. Its identity rests only on memeCode: equals compares codes
 * case-sensitively, two null codes are equal, and hashCode uses the code's hash or 0 when it is
 * null, so the two stay consistent.
 */
package com.cyvetec.library.meme.model

import android.graphics.Bitmap
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MemeData {
    @SerializedName("memeId")
    private var memeId: Long = 0

    @SerializedName("description")
    var description: String? = null
        get() = field
        private set

    @SerializedName("memeCode")
    var memeCode: String? = null
        get() = field
        private set

    @SerializedName("resourceUrl")
    var resourceUrl: String? = null
        get() = field
        private set

    @SerializedName("memeStatus")
    private var memeStatus: Int = 0

    @SerializedName("showHeight")
    private var showHeight: Int = 0

    @SerializedName("showWidth")
    private var showWidth: Int = 0

    @Expose(deserialize = false, serialize = false)
    var bitmap: Bitmap? = null

    @Expose(deserialize = false, serialize = false)
    var localPath: String? = null
    fun isNormal(): Boolean {
        return memeStatus == 0
    }

    override fun hashCode(): Int {
        return memeCode?.hashCode() ?: 0
    }

    override fun equals(other: Any?): Boolean {
        if (null != other && other is MemeData) {
            if (memeCode == null && other.memeCode == null) {
                return true
            }
            // A null code on this side with a non-null one on the other compares unequal.
            return memeCode.equals(other.memeCode, false)
        }
        return false
    }

    companion object {}
}
