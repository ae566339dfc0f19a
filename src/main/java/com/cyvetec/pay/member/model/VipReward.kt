/*
 * Holds one membership benefit that Gson fills from JSON. Title, pic and content can be read from
 * outside, and the other fields are private. Equality, hashing and text output all cover the same
 * eight fields, and isLimitedAward checks the award type against a fixed set of codes.
 */
package com.cyvetec.pay.member.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.pay.comic.model.MemberNavActionModel

/**
 * vip会员权益列表bean
 */
class VipReward {
    @SerializedName("title")
    var title: String? = null
        private set
    @SerializedName("pic")
    var pic: String? = null
        private set
    @SerializedName("content")
    var content: String? = null
        private set
    @SerializedName("button_text")
    private var buttonText: String? = null
    @SerializedName("action_target")
    private var actionTarget: MemberNavActionModel? = null
    @SerializedName("award_type")
    private var awardType: Int = 0
    @SerializedName("label_image")
    private var labelImage: String? = null
    /**
     * Unlike awardType this is nullable, so a missing theme_style stays null instead of 0 and
     * compares equal only to another null.
     */
    @SerializedName(value = "theme_style")
    private var themeStyle: Int? = null

    override fun equals(other: Any?): Boolean {
        return if ((this === other)) true else other is VipReward && (title== other.title &&
                pic== other.pic &&
                content== other.content &&
                buttonText== other.buttonText &&
                actionTarget== other.actionTarget &&
                awardType== other.awardType &&
                labelImage== other.labelImage &&
                themeStyle== other.themeStyle)
    }

    /**
     * award_type= 6，7，8，9，16  表示限定商品
     * @return 是否是限定奖励
     */
    fun isLimitedAward() = awardType == 6 || awardType == 7 || awardType == 8 || awardType == 9 || awardType == 16

    /**
     * Follows the field order of equals, so equal objects hash alike, and null fields add 0. With
     * every reference field null and awardType 6, the running value goes 0, 6, 186, 5766.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + pic.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + (buttonText.hashCode())
        result = 31 * result + (actionTarget.hashCode())
        result = 31 * result + awardType
        result = 31 * result + (labelImage.hashCode())
        result = 31 * result + (themeStyle.hashCode())
        return result
    }

    /**
     * Prints content as subTitle and buttonText as btnName.
     */
    override fun toString(): String {
        return "VipReward(title=$title, pic=$pic, subTitle=$content, btnName=$buttonText, actionTarget=$actionTarget, awardType=$awardType, labelImage=$labelImage, themeStyle=$themeStyle)"
    }

}
