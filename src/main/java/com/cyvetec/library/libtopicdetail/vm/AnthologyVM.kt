/*
 * Holds catalogue screen state: the topic to load, a sort flag that starts at "1", the last
 * catalogue received and whether the latest load succeeded. Each load sends the stored topic and
 * sort value to TopicDetailApiClient, and its callback writes the result into these LiveData
 * fields.
 */
package com.cyvetec.library.libtopicdetail.vm

import androidx.lifecycle.MutableLiveData
import com.cyvetec.library.libtopicdetail.base.viewmodel.BaseViewModel
import com.cyvetec.library.libtopicdetail.bean.TopicCatalogueList
import com.cyvetec.library.libtopicdetail.net.TopicDetailApiClient
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException

class AnthologyVM : BaseViewModel() {
    /**
     * Holds the topic id set by loadCatalogue(Int); stays -1 until that call.
     */
    var selectedIndex = -1
    val sortLiveData = MutableLiveData<String>().also { it.value = "1" }
    val catalogueLiveData = MutableLiveData<TopicCatalogueList>()
    val loadStateLiveData = MutableLiveData<Boolean>()

    fun toggleSort() {
        // "0" becomes "1"; every other value, null included, becomes "0". The reload then passes
        // sortAction "1" instead of the default "0".
        sortLiveData.value = if (sortLiveData.value == "0") "1" else "0"
        loadCatalogue("1")
    }

    /**
     * 加载 [topicId] 的目录
     */
    fun loadCatalogue(topicId: Int) {
        selectedIndex = topicId
        loadCatalogue()
    }

    fun loadCatalogue(sortAction: String = "0") {
        // A null sort value falls back to "0".
        TopicDetailApiClient.loadCatalogue(selectedIndex, sortLiveData.value
            ?: "0", sortAction, object : UiCallBack<TopicCatalogueList> {
            override fun onSuccessful(response: TopicCatalogueList) {
                // The state flag is set before the data, so its observers are notified first.
                loadStateLiveData.value = true
                catalogueLiveData.value = response
            }

            override fun onFailure(e: NetException) {
                // A failed load leaves the previous catalogue in place and changes only the flag.
                loadStateLiveData.value = false
            }
        })
    }

    companion object {}
}
