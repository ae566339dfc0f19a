package com.cyvetec.ad.controller.biz.loaddata

import com.cyvetec.comic.rest.model.API.topic.TopicNewFavResponse

/**
 * <p>
 * 书架广告动态获取数据接口，目前主要供Controller 层的业务调用
 * <p/>
 */

interface IBookShelfDynamicLoadData {
    /**
     *拉取收藏数据
     */
    fun loadFavData(type:Int,response :TopicNewFavResponse)
}
