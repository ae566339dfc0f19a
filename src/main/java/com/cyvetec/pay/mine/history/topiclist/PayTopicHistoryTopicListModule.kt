/*
 * Runs the topic list section of the history screen. In onInit it finds the RecyclerView, gives it
 * a vertical LinearLayoutManager and the adapter, and then asks the repository for the topic list.
 * On success, the response is stored on the shared data provider, the owner controller's banner
 * module is told to refresh, and the topics go to the adapter. The repository field is filled by
 * the binding that parse constructs, so parse has to run before onInit.
 */
package com.cyvetec.pay.mine.history.topiclist

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.library.arch.base.BaseModule
import com.cyvetec.library.base.listener.IErrorException
import com.cyvetec.pay.mine.history.PayTopicHistoryDataProvider
import com.cyvetec.pay.mine.history.PayTopicHistoryMainController
import com.cyvetec.pay.mine.history.PayTopicListResponse

class PayTopicHistoryTopicListModule : BaseModule<PayTopicHistoryMainController, PayTopicHistoryDataProvider>(), IPayTopicHistoryTopicListModule {

    /**
     * Assigned by PayTopicHistoryTopicListModule_arch_binding; reading it before parse has run
     * throws UninitializedPropertyAccessException.
     */
    lateinit var payTopicHistoryRepository: IPayTopicHistoryRepository

    private lateinit var recyclerView: RecyclerView

    private val adapter = PayTopicListAdapter();

    override fun onInit(view: View) {
        super.onInit(view)
        recyclerView = view.findViewById(R.id.topicRv)
        initRecyclerView()
        loadTopicList()
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(getContext())
        recyclerView.adapter = adapter
    }

    private fun loadTopicList() {
        payTopicHistoryRepository.loadData(object : IDataResult<PayTopicListResponse> {
            override fun onDataSucceed(data: PayTopicListResponse) {
                // Written before updateBanners is called, so anything that reads listResponse
                // during that call sees this response.
                dataProvider.listResponse = data
                ownerController.payTopicHistoryBannerListModule.updateBanners()
                showTopicList(data)
            }

            override fun onDataFailed(errorException: IErrorException) {
            }
        })
    }

    private fun showTopicList(response: PayTopicListResponse) {
        adapter.setTopicList(response.topicList)
    }

    override fun parse() {
        super.parse()
        // Constructing the binding assigns payTopicHistoryRepository as a side effect; the binding
        // instance itself is not kept.
        PayTopicHistoryTopicListModule_arch_binding(this)
    }
}
