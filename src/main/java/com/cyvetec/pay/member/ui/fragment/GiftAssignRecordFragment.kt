/*
 * Lists the user's gift-claim records in a paged, refreshable list using the common list adapter's
 * record view type. requestData fetches count records starting at the since cursor. On success it
 * passes the records, the requested since and the response's since to onDataLoaded, and on failure
 * it hands off to handleNetworkError. An empty result shows the common empty state with a fixed
 * subtitle.
 */
package com.cyvetec.pay.member.ui.fragment

import com.cyvetec.constant.ViewHolderType
import com.cyvetec.library.businessbase.ui.CommonRefreshListFragment
import com.cyvetec.library.client.pageswitcher.config.KKVResultConfig
import com.cyvetec.library.client.pageswitcher.state.KKVResultState
import com.cyvetec.library.libraryrecycler.commonlist.CommonListAdapter
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.pay.member.model.GiftAssignRecordResponse
import com.cyvetec.pay.net.PayInterface

class GiftAssignRecordFragment : CommonRefreshListFragment<Any>() {

    override fun initAdapter() {
        adapter = CommonListAdapter(ViewHolderType.MEMBER_GIFT_ASSIGN_RECORD)
    }

    override fun showEmptyState() {
        val config = KKVResultConfig.Builder()
            .setStyle(KKVResultState.stateContentCommon)
            .setSubTitle("暂无礼包领取记录")
            .build()
        getPageStateSwitcher().showCommonEmptyState(false, config)
    }

    override fun requestData(since: Long, count: Int) {
        PayInterface.inst.getGiftAssignRecord(since, count).enqueueWith(object : UiCallBack<GiftAssignRecordResponse> {
            override fun onSuccessful(response: GiftAssignRecordResponse) {
                onDataLoaded(response.giftAssignRecordList, since, response.since)
            }

            override fun onFailure(e: NetException) {
                handleNetworkError()
            }
        }, this)
    }

    /**
     * Returns true unconditionally, so the load view is turned on for every page of this list.
     */
    override fun isLoadViewEnabled(): Boolean {
        return true
    }

}
