package com.cyvetec.search.view.holder

/**
 * 话题展现接口
 */
interface ISearchTopicVHPresent {
    /**
     * 展现数据
     */
    fun load()
}
