package com.cyvetec.community.bean.remote

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * Holds the popular-label block: a title, the label list and a "see more" entry, each optional.
 */
class PopLabel : BaseModel(){
    //合集标题
    @SerializedName("title")
    var title:String?=null

    //流行标签
    @SerializedName("popLabels")
    var popLabels:List<PopLabelModel>?=null

    //查看更多
    @SerializedName("popLabelMore")
    var popLabelMore:TitleActionModel?=null
}
