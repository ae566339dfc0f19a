/*
 * Callbacks a find page implements so its data source can push groups and card lists, either
 * replacing or appending, and switch the page between loading, refreshing, empty and error states.
 * Two getters let the caller read back the tab index and the number of cards currently shown.
 */
package com.cyvetec.comic.business.find.recmd2.view

import com.cyvetec.comic.business.find.recmd2.adapter.CardListItem
import com.cyvetec.comic.business.find.recmd2.model.GroupViewModel

interface IFindView {

    /**
     * 展示分组
     */
    fun showGroup(group: GroupViewModel)

    /**
     * 分组变化
     */
    fun showGroupChange(oldGroup: GroupViewModel, newGroup: GroupViewModel)

    /**
     * 展示卡片
     */
    fun showCards(cards: MutableList<CardListItem>)

    /**
     * 追加卡片
     */
    fun appendCards(cards: MutableList<CardListItem>)

    /**
     * 设置loading状态
     */
    fun setLoading(loading: Boolean)

    /**
     * 设置刷新状态
     */
    fun setRefreshing(refreshing: Boolean)

    /**
     * 展示空页面
     */
    fun showEmpty()

    /**
     * 隐藏loading
     */
    fun hideLoading()

    /**
     * 显示error
     */
    fun showError()

    /**
     * 返回tab index
     */
    fun getTabPosition() : Int

    /**
     * 返回卡片数量
     */
    fun getCardCount() : Int

    /**
     * 数据加载成功
     */
    fun onDataLoaded()
}
