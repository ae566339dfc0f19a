/*
 * Models one banner card as Gson reads it: a main image, a subtitle, three title lines, a list of
 * topic pictures, a navigation action, button text and the card type. Every property is mutable
 * and nullable except activityType, a plain Int that stays 0 when it is not set. Equality, hashing
 * and toString take all ten fields in declaration order.
 */
package com.cyvetec.pay.member.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.pay.comic.model.MemberNavActionModel

class DoublePictureNumberCardBanner {

    /**
     * 主题图片
     */
    @SerializedName("main_image")
    var mainTitleImage: String? = null

    /**
     * 副标题
     */
    @SerializedName("sub_title")
    var subTitle: String? = null

    /**
     * 第一行主标题
     */
    @SerializedName("text1")
    var line1: String? = null

    /**
     * 第二行主标题
     */
    @SerializedName("text2")
    var line2: String? = null

    /**
     * 第三行主标题
     */
    @SerializedName("text3")
    var line3: String? = null

    /**
     * 图片列表
     */
    @SerializedName("image_list")
    var imageList: java.util.ArrayList<DoublePictureTopicInfo>? = null

    /**
     * Banner跳转
     */
    @SerializedName("action_target")
    var bannerAction: MemberNavActionModel? = null

    /**
     * 主按钮文案
     */
    @SerializedName("button_text")
    var buttonText: String? = null

    /** 卡片类型
     * 1: 单张图片卡片
     * 2: 双层图片卡片
     */
    @SerializedName("activity_type")
    var activityType: Int = 0

    /**
     * Card类型名称
     */
    @SerializedName("activity_type_name")
    var activityTypeName: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DoublePictureNumberCardBanner) return false

        if (mainTitleImage != other.mainTitleImage) return false
        if (subTitle != other.subTitle) return false
        if (line1 != other.line1) return false
        if (line2 != other.line2) return false
        if (line3 != other.line3) return false
        // The lists are compared item by item in order. DoublePictureTopicInfo equality looks only
        // at actionTarget, so pictures with the same targets count as equal.
        if (imageList != other.imageList) return false
        if (bannerAction != other.bannerAction) return false
        if (buttonText != other.buttonText) return false
        if (activityType != other.activityType) return false
        if (activityTypeName != other.activityTypeName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = mainTitleImage?.hashCode() ?: 0
        result = 31 * result + (subTitle?.hashCode() ?: 0)
        result = 31 * result + (line1?.hashCode() ?: 0)
        result = 31 * result + (line2?.hashCode() ?: 0)
        result = 31 * result + (line3?.hashCode() ?: 0)
        result = 31 * result + (imageList?.hashCode() ?: 0)
        result = 31 * result + (bannerAction?.hashCode() ?: 0)
        result = 31 * result + (buttonText?.hashCode() ?: 0)
        // activityType is added as is; a type-2 card with every other field null gives 2 here,
        // then 62 after the null activityTypeName.
        result = 31 * result + activityType
        result = 31 * result + (activityTypeName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DoublePictureNumberCardBanner(mainTitleImage=$mainTitleImage, subTitle=$subTitle, line1=$line1, line2=$line2, line3=$line3, imageList=$imageList, bannerAction=$bannerAction, buttonText=$buttonText, activityType=$activityType, activityTypeName=$activityTypeName)"
    }

    /**
     * The empty companion lets extension functions be declared on
     * DoublePictureNumberCardBanner.Companion.
     */
    companion object {}

}
