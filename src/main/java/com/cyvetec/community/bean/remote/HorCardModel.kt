package com.cyvetec.community.bean.remote

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.base.proguard.IKeepWholeClass
import com.cyvetec.navigation.model.AbstractNavActionModel

/**
 * 圈子推荐顶部按钮：图标、标题和跳转
 */
class HorCardModel : AbstractNavActionModel(), IKeepWholeClass {
    /**
     * Adds only the icon; everything else comes from the base class.
     */
    @SerializedName("icon")
    var icon: String? = null
}
