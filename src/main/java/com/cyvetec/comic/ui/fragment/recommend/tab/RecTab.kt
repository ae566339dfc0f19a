/*
 * A Gson model for one recommend tab, mapped from JSON keys to its type code, id, title, optional
 * day, navigation action and the images for the selected and unselected states.
 */
package com.cyvetec.comic.ui.fragment.recommend.tab

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.library.net.model.BaseModel

/**
 * 推荐Tab
 */
data class RecTab(
    @SerializedName("type")
    var type: Int,
    @SerializedName("tab_id")
    var tabId: Long? = -1,
    @SerializedName("title")
    var tabTitle: String = "",
    @SerializedName("day")
    var day: Int?,
    @SerializedName("action")
    var action: ParcelableNavActionModel?,
    @SerializedName("unselected_image")
    var unSelectedImage: RecTabImgResponse?,
    @SerializedName("selected_image")
    var selectedImage: RecTabImgResponse?
) : BaseModel() {

    /**
     * These type codes are private vars, so code outside RecTab cannot read them to compare
     * against the type field.
     */
    companion object {
        /**
         * 个性化推荐 PERSONALIZE
         */
        private var TYPE_PERSONALIZE = 1
        /**
         * H5活动
         */
        private var TYPE_H5 = 2
        /**
         * 插入 每日 模块
         */
        private var TYPE_DAY = 3
        /**
         * 插入 找喜欢
         */
        private var TYPE_FIND_REC = 4
    }
}
