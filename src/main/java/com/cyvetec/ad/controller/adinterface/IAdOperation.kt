/*
 * Declares the operations a feed host implements so that ad items can be added, removed singly or
 * in bulk with an optional deletion callback, or closed in place.
 */
package com.cyvetec.ad.controller.adinterface

import com.cyvetec.ad.controller.AdDelCallBack
import com.cyvetec.ad.model.AdBizDataItem

interface IAdOperation {

    /**
     * 添加广告
     */
    fun addItem(adModelItem: AdBizDataItem)

    /**
     * 移除对应的广告
     */
    fun deleteItem(adModelItem: AdBizDataItem, callback: AdDelCallBack?)

    /**
     * 移除多个对应的广告
     */
    fun deleteItems(adModelItems: List<AdBizDataItem>, callback: AdDelCallBack?)

    /**
     * close广告在adapter中的对应的item
     */
    fun closeItem(adModelItem: AdBizDataItem)
}
