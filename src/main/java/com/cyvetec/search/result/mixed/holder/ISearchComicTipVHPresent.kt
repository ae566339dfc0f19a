package com.cyvetec.search.result.mixed.holder

/**
 * Present of the comic tip row; its one action opens the recommend page.
 */
interface ISearchComicTipVHPresent {
    /**
     * 打开推荐页
     */
    fun openRecommendPage()
}
