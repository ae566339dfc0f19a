package com.cyvetec.community.bean.remote

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

class RecommendSelectedLabel : BaseModel() {

    /** 性别选中状态 */
    @SerializedName("labelChooseStatus")
    var labelChooseStatus: Int? = null

    @SerializedName("labelInfos")
    var labelInfos: List<LabelInfo>? = null

    /** 数据是否需要打开 */
    @SerializedName("open")
    var open: Boolean? = null

    /** 标签情况 参见 State */
    var state = RecommendSelectedLabel.State.UNKNOWN

    /**
     * Local only, with no SerializedName, so it is never filled from the server; it holds one of
     * the SexualType values and starts at UNKNOWN.
     */
    var userSelectedSexualType = SexualType.UNKNOWN

    /**
     * A label can nest child labels through nextLayerLabelList, forming a tree; selected and
     * nextLabelListShow are local UI state.
     */
    class LabelInfo : BaseModel() {
        @SerializedName("colorConfig")
        var colorConfig: ColorConfig? = null

        @SerializedName("labelId")
        var labelId: Long? = null

        @SerializedName("labelName")
        var labelName: String? = null

        @SerializedName("nextLayerLabelList")
        var nextLayerLabelList: List<LabelInfo>? = null

        @SerializedName("sexualType")
        var sexualType: Int? = null

        // 是否选中
        var selected = false

        // 是否弹窗
        var nextLabelListShow = false
    }

    /**
     * Colour values are kept as raw strings; the selected background has two values, A and B.
     */
    class ColorConfig : BaseModel() {
        @SerializedName("selectedBgColorA")
        var selectedBgColorA: String? = null

        @SerializedName("selectedBgColorB")
        var selectedBgColorB: String? = null

        @SerializedName("selectedWordColor")
        var selectedWordColor: String? = null

        @SerializedName("unselectedBgColor")
        var unselectedBgColor: String? = null

        @SerializedName("unselectedWordColor")
        var unselectedWordColor: String? = null
    }

    /**
     * 选择状态
     */
    interface State {
        companion object {
            const val UNKNOWN = 0

            const val SEXUAL_SHOW = 1         //性别显示选中

            const val SEXUAL_HIDE = 2         //性别隐藏

            const val INTEREST_SHOW = 3       //兴趣选择显示

            const val INTEREST_HIDE = 4       //兴趣选择隐藏
        }
    }

    /**
     * Possible values of labelChooseStatus.
     */
    interface LabelChooseStatus {
        companion object {
            const val SEXUAL = 1              //选择性别

            const val INTEREST = 2            //选中兴趣
        }
    }

    /** 性别值 */
    interface SexualType {
        companion object {
            const val UNKNOWN = 0               //未知

            const val MAN = 1                   //男

            const val WOMAN = 2                   //女

            const val GENERIC = 3                 //通用
        }
    }

}
