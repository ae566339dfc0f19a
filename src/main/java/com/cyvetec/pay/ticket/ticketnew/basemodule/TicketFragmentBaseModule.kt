/*
 * Shows a paged ticket list in a pull-to-refresh RecyclerView, fetching each page through the
 * injected repository. onViewCreated finds the views and builds the adapter. onInit and
 * pull-to-refresh zero both cursors and clear the accumulated list before loading, while load-more
 * resends the cursors saved from the last response. handleResponse treats a request made while
 * couponSince is 0 as a first page, which replaces the adapter data, and any other as a later
 * page, which is appended. bindArch must run before any load, because it is what assigns repo.
 */
package com.cyvetec.pay.ticket.ticketnew.basemodule

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.client.library.pay.R
import com.cyvetec.constant.ViewHolderType
import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.library.arch.base.BaseModule
import com.cyvetec.library.base.listener.IErrorException
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.client.pageswitcher.config.KKVResultConfig
import com.cyvetec.library.client.pageswitcher.state.KKVResultState
import com.cyvetec.library.libraryrecycler.commonlist.CommonListAdapter
import com.cyvetec.library.ui.view.KKPullToLoadLayout
import com.cyvetec.pay.ticket.ticketnew.TicketFragmentDataProvider
import com.cyvetec.pay.ticket.ticketnew.TicketMainController

class TicketFragmentBaseModule :
    BaseModule<TicketMainController, TicketFragmentDataProvider>(),
    ITicketFragmentBaseModule {

    /**
     * Assigned by TicketFragmentBaseModule_arch_binding inside bindArch; a loadData before that
     * throws, since the lateinit is still unset.
     */
    lateinit var repo: ITicketFragmentRepository

    lateinit var pullRefreshLayout: KKPullToLoadLayout

    lateinit var ticketRv: RecyclerView

    //现金券游标
    private var couponSince: Long = 0

    //订单游标
    private var orderSince: Long = 0

    /**
     * Null until initView runs, so setData/appendData are skipped through ?. if a response arrives
     * earlier.
     */
    private var adapter: CommonListAdapter<TicketInfo>? = null

    /**
     * Every ticket received since the last reset, in arrival order; linkTickets reads its last
     * element to chain a new page onto the previous one.
     */
    private val ticketList = mutableListOf<TicketInfo>()

    /**
     * The views must be found first, because initView dereferences both lateinit view fields.
     */
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        pullRefreshLayout = view.findViewById(R.id.pullRefreshLayout)
        ticketRv = view.findViewById(R.id.ticketRv)
        initView()
    }

    //重置分页游标并重新加载数据
    override fun onInit(view: View) {
        super.onInit(view)
        // Zeroed cursors make handleResponse treat the next response as a first page, replacing
        // rather than appending the adapter data.
        couponSince = 0
        orderSince = 0
        ticketList.clear()
        loadData(couponSince, orderSince)
    }

    private fun initView() {
        adapter = CommonListAdapter(ViewHolderType.CouponDetailList)
        ticketRv.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false)
        ticketRv.adapter = adapter

        pullRefreshLayout.enablePullRefreshWithHeader(true)
            .footerNoMoreDataHint(UIUtil.getStringById(R.string.no_more_data))
            .enablePullLoadMore(true)
            .onReleaseToRefresh {
                if (isViewFinished()) return@onReleaseToRefresh
                couponSince = 0
                orderSince = 0
                ticketList.clear()
                loadData(couponSince, orderSince)
            }
            .onReleaseToLoadMore {
                if (isViewFinished()) return@onReleaseToLoadMore
                // handleResponse sets -1 after an empty later page; here it only stops the spinner
                // and sends no request. Only couponSince is checked.
                if (couponSince == -1L) {
                    pullRefreshLayout.stopRefreshingAndLoading()
                    return@onReleaseToLoadMore
                }
                loadData(couponSince, orderSince)
            }
    }

    /**
     * Sends PAGE_SIZE and the provider's tabIndex as the show type. Success goes to
     * handleResponse; failure only stops the indicators.
     */
    private fun loadData(couponSince: Long, orderSince: Long) {
        repo.loadData(
            couponSince,
            orderSince,
            PAGE_SIZE,
            dataProvider.tabIndex,
            object : IDataResult<MyTicketInfoResponse> {
                override fun onFailure(errorException: IErrorException) {
                    refreshFinished()
                }

                override fun onSuccess(data: MyTicketInfoResponse) {
                    handleResponse(data)
                }
            }
        )
    }

    private fun refreshFinished() {
        if (isViewFinished()) {
            return
        }
        pullRefreshLayout.stopRefreshingAndLoading()

        // A failed request while couponSince is still 0 shows the empty state; a failed later page
        // leaves the loaded items visible.
        if (couponSince == 0L) {
            updateEmptyState(true)
        }
    }

    /**
     * The empty case shows a result state with a fixed subtitle and hides the list layout. The
     * other case shows the success state and the layout. pageStateSwitcher may be null, but
     * visibility is set either way.
     */
    private fun updateEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            val resultConfig = KKVResultConfig.Builder()
                .setStyle(KKVResultState.stateContentCommon)
                .setSubTitle("你还没有领取过阅读券哦！")
                .build()
            pageStateSwitcher?.showResultState(config = resultConfig)
        } else {
            pageStateSwitcher?.showSuccessState(false)
        }
        pullRefreshLayout.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    private fun handleResponse(myCashCouponInfo: MyTicketInfoResponse) {
        pullRefreshLayout.setInnerSucceedTitle("刷新成功")
        pullRefreshLayout.stopRefreshingAndLoading()
        // Example: after a refresh, couponSince is 0, so a response with 20 items calls setData
        // and stores the returned cursors. The next load sends those cursors and takes the append
        // branch.
        if (couponSince == 0L) {
            couponSince = myCashCouponInfo.couponSince
            orderSince = myCashCouponInfo.orderSince
            //数据为空
            if (CollectionUtils.isEmpty(myCashCouponInfo.ticketList)) {
                updateEmptyState(true)
            } else {
                updateEmptyState(false)
                showUsageHint(myCashCouponInfo)
                myCashCouponInfo.ticketList?.let {
                    // Linking before addAll keeps ticketList.lastOrNull pointing at the previous
                    // page's last item; after a reset the list is empty, so the first item gets
                    // null.
                    linkTickets(it)
                    ticketList.addAll(it)
                    adapter?.setData(it)
                }
            }
        } else {
            couponSince = myCashCouponInfo.couponSince
            orderSince = myCashCouponInfo.orderSince
            // An empty later page ends paging. Both cursors become -1, which the load-more handler
            // checks.
            if (CollectionUtils.isEmpty(myCashCouponInfo.ticketList)) {
                couponSince = -1
                orderSince = -1
            } else {
                showUsageHint(myCashCouponInfo)
                myCashCouponInfo.ticketList?.let {
                    linkTickets(it)
                    ticketList.addAll(it)
                    adapter?.appendData(it)
                }
            }
        }
    }

    /**
     * Only on the first tab, reports the response's newlyIncreasedCount under a fixed title
     * through dataListener, which may be null.
     */
    private fun showUsageHint(myTicketInfoResponse: MyTicketInfoResponse) {
        if (dataProvider.isFirstTab()) {
            dataProvider.dataListener?.updateTicketData("使用说明", myTicketInfoResponse.newlyIncreasedCount)
        }
    }

    /**
     * Stamps each item with the tab index and links it to its predecessor. Index 0 links to the
     * last ticket already held, and the others link to list[index - 1]. For example, page two's
     * first item points to page one's 20th.
     */
    private fun linkTickets(list: MutableList<TicketInfo>) {
        list.forEachIndexed { index, cashCouponInfo ->
            cashCouponInfo.setFragmentType(dataProvider.tabIndex)
            cashCouponInfo.setPreTicket(if (index == 0) ticketList.lastOrNull() else list.getOrNull(
                index - 1
            ))
        }
    }

    //绑定Repository
    override fun bindArch() {
        super.bindArch()
        TicketFragmentBaseModule_arch_binding(this)
    }

    companion object {
        /**
         * Number of items requested per page.
         */
        const val PAGE_SIZE = 20
    }
}
