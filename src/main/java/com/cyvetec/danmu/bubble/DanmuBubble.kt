/*
 * Holds one danmu bubble style as parsed from JSON by Gson, with each property tied to its
 * snake_case key through @SerializedName. toEntity copies every field into a DanmuBubbleEntity for
 * the storage layer. equals and hashCode compare and hash all fourteen properties, including the
 * private ones.
 */
package com.cyvetec.danmu.bubble

import com.google.gson.annotations.SerializedName
import com.cyvetec.storage.db.orm.entity.DanmuBubbleEntity

data class DanmuBubble constructor(
    @SerializedName("id") var id: Int?,
    @SerializedName("title") private var title: String?,
    @SerializedName("bubble_type") private var bubbleType: Int,
    @SerializedName("bubble_order") private var bubbleOrder: Int,
    @SerializedName("bubble_status") var bubbleStatus: Int,
    @SerializedName("bubble_privilege") private var bubblePrivilege: Boolean,
    @SerializedName("image_url") var imageUrl: String?,
    @SerializedName("font_color") private var fontColor: String?,
    @SerializedName("invalid_text") private var invalidText: String?,
    @SerializedName("stretch_position") private var stretchPosition: Int,
    @SerializedName("image_width") private var imageWidth: Int,
    @SerializedName("image_height") private var imageHeight: Int,
    @SerializedName("no_privilege_type") private var noPrivilegeType: Int,
    @SerializedName("right_top_image") private var rightTopImage: String?
) {
    /**
     * Assigns each of the fourteen properties to the same-named field of a new entity, using the
     * labelled this so values are read from the bubble rather than from the entity being built.
     */
    fun toEntity(): DanmuBubbleEntity {
        return DanmuBubbleEntity().apply {
            // The !! throws NullPointerException when id is null, so only bubbles that carry an id
            // can be converted.
            id = this@DanmuBubble.id!!
            this.title = this@DanmuBubble.title
            this.bubbleType = this@DanmuBubble.bubbleType
            this.bubbleOrder = this@DanmuBubble.bubbleOrder
            this.bubbleStatus = this@DanmuBubble.bubbleStatus
            this.bubblePrivilege = this@DanmuBubble.bubblePrivilege
            this.imageUrl = this@DanmuBubble.imageUrl
            this.fontColor = this@DanmuBubble.fontColor
            this.invalidText = this@DanmuBubble.invalidText
            this.stretchPosition = this@DanmuBubble.stretchPosition
            this.imageWidth = this@DanmuBubble.imageWidth
            this.imageHeight = this@DanmuBubble.imageHeight
            this.noPrivilegeType = this@DanmuBubble.noPrivilegeType
            this.rightTopImage = this@DanmuBubble.rightTopImage
        }
    }

    /**
     * Compares every property, so two bubbles are equal only when all fourteen values match;
     * nullable strings compare with ==, which treats two nulls as equal.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is DanmuBubble -> false
            else -> {
                id == other.id
                        && title == other.title
                        && bubbleType == other.bubbleType
                        && bubbleOrder == other.bubbleOrder
                        && bubbleStatus == other.bubbleStatus
                        && bubblePrivilege == other.bubblePrivilege
                        && imageUrl == other.imageUrl
                        && fontColor == other.fontColor
                        && invalidText == other.invalidText
                        && stretchPosition == other.stretchPosition
                        && imageWidth == other.imageWidth
                        && imageHeight == other.imageHeight
                        && noPrivilegeType == other.noPrivilegeType
                        && rightTopImage == other.rightTopImage
            }
        }

    }

    /**
     * Combines the same fourteen properties as equals, in the same order, so equal bubbles always
     * produce the same hash.
     */
    override fun hashCode(): Int {
        // Null properties add 0; for example, a bubble whose fields are all null, 0 or false
        // hashes to 0.
        var result = id?.hashCode() ?: 0
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + bubbleType
        result = 31 * result + bubbleOrder
        result = 31 * result + bubbleStatus
        // The boolean contributes 1 for true and 0 for false.
        result = 31 * result + (if (bubblePrivilege) 1 else 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (fontColor?.hashCode() ?: 0)
        result = 31 * result + (invalidText?.hashCode() ?: 0)
        result = 31 * result + stretchPosition
        result = 31 * result + imageWidth
        result = 31 * result + imageHeight
        result = 31 * result + noPrivilegeType
        result = 31 * result + (rightTopImage?.hashCode() ?: 0)
        return result
    }

    /**
     * The companion is empty but still lets DanmuBubble.Companion be named as a receiver for
     * extension functions.
     */
    companion object {}
}
