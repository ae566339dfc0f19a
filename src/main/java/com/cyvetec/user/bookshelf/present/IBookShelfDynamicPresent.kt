/*
 * Contract for a presenter that exposes a dynamic view, refreshes its data and accepts its loader.
 */
package com.cyvetec.user.bookshelf.present

import com.cyvetec.ad.controller.biz.loaddata.IBookShelfDynamicLoadData
import com.cyvetec.user.bookshelf.IBookShelfDynamicView

interface IBookShelfDynamicPresent {
    fun getDynamicView(): IBookShelfDynamicView
    fun refreshDynamicData()
    fun setLoadData(loadData: IBookShelfDynamicLoadData)
}
