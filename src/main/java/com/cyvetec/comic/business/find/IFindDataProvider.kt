package com.cyvetec.comic.business.find

/**
 * Gives card click reporting its tab id and takes the click info it builds.
 */
interface IFindDataProvider {

    val tabId: Long?

    //获取 tab source name
    val sourceName: String?

    fun reportClickInfo(clickInfo: ClickInfo?)
}
