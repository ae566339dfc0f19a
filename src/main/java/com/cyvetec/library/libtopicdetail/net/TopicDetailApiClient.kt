/*
 * Wraps two topic-detail requests in callback form, built from one service created when this
 * object is first used and enqueued with the given UiCallBack.
 */
package com.cyvetec.library.libtopicdetail.net

import com.cyvetec.library.libtopicdetail.bean.CustomizeShareListResponse
import com.cyvetec.library.libtopicdetail.bean.TopicCatalogueList
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.util.NullUiContext

object TopicDetailApiClient {

    private var api = RestClient.create(TopicDetailInterface::class.java)

    fun loadCatalogue(topicId: Int, sort: String, sort_action: String, callback: UiCallBack<TopicCatalogueList>) {
        // The numeric topic id is sent as a string query value, together with the sort values
        // passed in unchanged.
        api.topicCatalogueList(
            topicId.toString(),
            sort,
            sort_action
        ).enqueueWith(callback, NullUiContext)
    }

    fun loadCustomizeShareList(subjectId: Int, callback: UiCallBack<CustomizeShareListResponse>) {
        api.getCustomizeShareList(
            12,
            subjectId.toLong()
        ).enqueueWith(callback, NullUiContext)
    }

}
