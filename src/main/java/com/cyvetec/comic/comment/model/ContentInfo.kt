/*
 * Holds one piece of post content read by Gson. Its Int type defaults to PostContentType.TEXT, and
 * it carries optional media size, duration, play count and file size. Equality, hashing and the
 * string form are written by hand over all seven fields.
 */
package com.cyvetec.comic.comment.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.community.consume.postdetail.model.PostContentType
import kotlin.jvm.internal.Intrinsics

class ContentInfo(
        @SerializedName("type") var type: Int = PostContentType.TEXT.type,
        @SerializedName("content") var content: String? = "",
        @SerializedName("width") var width: Int? = 0,
        @SerializedName("height") var height: Int? = 0,
        @SerializedName("duration") var duration: Long? = 0,
        @SerializedName("playCount") var playCount: Int? = 0,
        @SerializedName("fileSize") var fileSize: Long? = 0
) {
    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other is ContentInfo) {
            // Intrinsics.areEqual treats two nulls as equal and never matches null with a value.
            this.type == other.type && Intrinsics.areEqual(this.content, other.content) && Intrinsics.areEqual(this.width, other.width) && Intrinsics.areEqual(this.height, other.height) && Intrinsics.areEqual(this.duration, other.duration) && Intrinsics.areEqual(this.playCount, other.playCount) && Intrinsics.areEqual(this.fileSize, other.fileSize)
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        // Each nullable field is folded in with multiplier 31, and a null adds 0. For example,
        // type=1 with all other fields null gives 1·31⁶ = 887503681. Larger values wrap silently
        // in Int.
        var result = this.type
        result = result * 31 + (this.content?.hashCode() ?: 0)
        result = result * 31 + (this.width?.hashCode() ?: 0)
        result = result * 31 + (this.height?.hashCode() ?: 0)
        result = result * 31 + (this.duration?.hashCode() ?: 0)
        result = result * 31 + (this.playCount?.hashCode() ?: 0)
        result = result * 31 + (this.fileSize?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // playCount is printed under the label playCounts.
        return "ContentInfo(type=" + this.type + ", content=" + this.content + ", width=" + this.width + ", height=" + this.height + ", duration=" + this.duration + ", playCounts=" + this.playCount + ", fileSize=" + this.fileSize + ")"
    }


}
