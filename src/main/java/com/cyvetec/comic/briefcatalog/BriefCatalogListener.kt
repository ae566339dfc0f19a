package com.cyvetec.comic.briefcatalog

/**
 * What the catalog view asks of its controller: the comics to mark, and the loads and closing it
 * triggers.
 */
interface BriefCatalogListener {
    fun onHideCatalog()

    fun onRetry()

    fun onRefresh()

    fun onLoadRankList(rankSize: Int)

    fun getCurrentComicId(): Long

    fun getLastReadComicId(): Long

    fun getCurrentComicOrder(): Int
}
