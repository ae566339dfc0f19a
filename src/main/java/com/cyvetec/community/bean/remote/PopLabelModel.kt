package com.cyvetec.community.bean.remote

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.base.proguard.IKeepWholeClass
import com.cyvetec.navigation.model.AbstractNavActionModel

/**
 * 流行标签：名称和跳转
 */
class PopLabelModel : AbstractNavActionModel(), IKeepWholeClass {
    /**
     * Null when the JSON has no name.
     */
    @SerializedName("name")
    var name: String? = null
}
