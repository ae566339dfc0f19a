/*
 * Routes a favourite-topic report to the ISearchService found through ARouter and does nothing if
 * no service is found. The three-argument overload forwards to the four-argument one with a null
 * subSource.
 */
package com.cyvetec.search.refactor.tacker

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.rest.model.API.search.ITopicData
import com.cyvetec.librarysearch.ISearchService

object SearchFavTopicHelper {

    fun reportFavTopic(
        favData: ITopicData?,
        triggerPage: String,
        source: String?
    ) {
        reportFavTopic(favData, triggerPage, source, null)
    }

    fun reportFavTopic(
        favData: ITopicData?,
        triggerPage: String,
        source: String?,
        subSource: String?
    ) {
        ARouter.getInstance()
            .navigation(ISearchService::class.java)
            ?.openTopicData(favData, triggerPage, source, subSource)
    }

}
