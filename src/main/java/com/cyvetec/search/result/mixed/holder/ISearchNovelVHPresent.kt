package com.cyvetec.search.result.mixed.holder

/**
 * Present of the novel card; its one action opens the novel page.
 */
interface ISearchNovelVHPresent {
    /**
     * 跳转小说页
     */
    fun navigateToNovel()
}
