package com.cyvetec.comic.business.find

import com.cyvetec.comic.rest.model.API.FindReadAgainInfo

/**
 * 继续追看接口
 *
 */
interface IReadAgainRecommend {
    /**
     * 绑定数据
     *
     * @param model 数据
     */
    fun bindData(clickInfo:ClickInfo, model: FindReadAgainInfo)

    /**
     * 数据是否有效
     */
    fun isValid():Boolean

    /**
     * 获取曝光点击埋点信息
     */
    val clickInfo: ClickInfo


    /**
     * 获取推荐id
     */
    val recommendId: Long?

}
