/*
 * Drives the member center list: it sets up a vertical RecyclerView around MemberCenterAdapter and
 * fills it from memberCenterListRepository with three data sets, which are the center's banner
 * list, the vip gift list and the vip banners. Some banner types need extra card data, so those
 * requests are zipped and their results attached to the banners before the list is shown. release
 * is the full reload; it runs on every onStart, on login or logout through the account listener
 * (gifts only), and two seconds after a recharge succeeds. Non-refresh gift loads store a filtered
 * baseline in giftInfoList, and refresh loads are cut down to that baseline. EventBus handlers on
 * the main thread trigger partial reloads.
 */
package com.cyvetec.pay.member.membercenternew.listmodule

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.pay.R
import com.cyvetec.client.library.pay.util.KKPayManager
import com.cyvetec.comic.librarybusinesscomicbase.VipRechargeSucceedEvent
import com.cyvetec.comic.rest.model.API.UserVipGiftsResponse
import com.cyvetec.comic.rest.model.UserVipGiftInfo
import com.cyvetec.library.account.api.IKKAccountOperation
import com.cyvetec.library.account.api.KKAccountAction
import com.cyvetec.library.account.api.KKAccountChangeListener
import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.library.arch.base.BaseModule
import com.cyvetec.library.base.listener.IErrorException
import com.cyvetec.library.base.manager.ActivityRecordMgr
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.expose.BaseViewImpHelper
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.libraryrecycler.view.WrapContentLinearLayoutManager
import com.cyvetec.pay.comic.event.GiftResponseWhenAssignedEvent
import com.cyvetec.pay.comic.event.UnReadMsgClickEvent
import com.cyvetec.pay.comic.event.UserVipSyncEvent
import com.cyvetec.pay.comic.model.Banner
import com.cyvetec.pay.comic.model.NewMemberCenterResponse
import com.cyvetec.pay.comic.model.VipBannerResponse
import com.cyvetec.pay.member.event.MemberCenterActivityNewListBannerRefreshEvent
import com.cyvetec.pay.member.helper.VipCenterBizType
import com.cyvetec.pay.member.helper.VipOperationFrequencyHelper
import com.cyvetec.pay.member.membercenter.adapter.MemberCenterAdapter
import com.cyvetec.pay.member.membercenternew.IMemberCenterDelegate
import com.cyvetec.pay.member.membercenternew.MemberCenterDataProvider
import com.cyvetec.pay.member.membercenternew.MemberCenterMainController
import com.cyvetec.pay.member.model.DoublePictureNumberCardBannerResponse
import com.cyvetec.pay.member.model.LeaderBoardCardBannerResponse
import com.cyvetec.pay.member.model.TopicWelfareCardResponse
import com.cyvetec.pay.member.present.MemberTimeFreeHelper
import com.cyvetec.pay.member.util.KKVipManager
import com.cyvetec.pay.member.util.MockUtilHelper
import com.cyvetec.pay.net.PayInterface
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MemberCenterListModule : BaseModule<MemberCenterMainController, MemberCenterDataProvider>(), IMemberCenterListModule {
    /**
     * Set in onViewCreated; every loader writes into it, so a result that arrives before the view
     * exists would throw the lateinit access error.
     */
    private lateinit var memberAdapter: MemberCenterAdapter
    lateinit var memberRv: RecyclerView
    /**
     * Filtered gift list from the last non-refresh gift load, used as the baseline when a refresh
     * load is merged; null until the first one succeeds.
     */
    private var giftInfoList: List<UserVipGiftInfo>? = null
    lateinit var memberCenterListRepository: IMemberCenterListRepository
    /**
     * Lets showBanners scroll to the launch banner only on the first banner result, so later
     * reloads keep the user's position.
     */
    private var firstLoad = true

    /**
     * On login or logout the gift list is reloaded with refresh false, which replaces the baseline
     * for the new account; every other action is ignored.
     */
    private val accountListener = object : KKAccountChangeListener {
        override fun onChange(action: KKAccountAction) {
            when (action) {
                KKAccountAction.ADD -> setRefreshing(false)
                KKAccountAction.REMOVE -> setRefreshing(false)
                else -> {}
            }
        }
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        memberAdapter = MemberCenterAdapter(view.context)
        memberRv = view.findViewById(R.id.memberCenterRv)
        // The listener is added here and removed in onDestroy; if navigation returns null, neither
        // happens.
        ARouter.getInstance().navigation(IKKAccountOperation::class.java)?.apply {
            this.addAccountChangeListener(accountListener)
        }
        memberRv.run {
            layoutManager = WrapContentLinearLayoutManager(this@MemberCenterListModule.getContext(), LinearLayoutManager.VERTICAL, false)
            adapter = memberAdapter
            // A zero change duration means item updates from reloads are applied without the
            // change animation.
            itemAnimator?.changeDuration = 0L
            RecyclerViewImpHelper(memberRv).run {
                this.setOrientation(BaseViewImpHelper.Orientation.VERTICAL)
                // The helper is configured with vertical orientation and threshold 70 and is then
                // handed to the adapter, so the adapter and the list share one helper.
                this.threshold = 70
                memberAdapter.setImpHelper(this)
            }
        }
    }

    /**
     * Vip info is synced only when KKPayManager reports logged in.
     */
    override fun onResume() {
        super.onResume()
        if (KKPayManager.isLoggedIn())
            KKVipManager.getInstance().syncUserVipInfo(getContext())
    }

    override fun onStart() {
        super.onStart()
        release()
    }

    override fun onDestroy() {
        ARouter.getInstance().navigation(IKKAccountOperation::class.java)?.removeAccountChangeListener(accountListener)
        super.onDestroy()
    }

    /**
     * This reloads everything: account, banner list, vip banners and gift list (refresh false, which resets the
     * gift baseline). Loading is then shown. Because onStart calls it, every return to the screen
     * reloads.
     */
    override fun release() {
        ARouter.getInstance().navigation(IKKAccountOperation::class.java)?.refreshAccount()
        // A missing launch record falls back to launch id 0.
        loadNewBannerListData(dataProvider.launchMemberCenter?.launchId ?: 0L)
        setRefreshing(false)
        ownerController.memberCenterDialogModule.setLoading(true)
        loadVipBanners()
    }

    private fun loadNewBannerListData(launchId: Long) {
        memberCenterListRepository.loadMemberCenter(launchId, object : IDataResult<NewMemberCenterResponse> {
            override fun onDataSucceed(response: NewMemberCenterResponse) {
                // Banners are filtered first and passed through the mock helper, and only the
                // remaining ones are checked for card types.
                response.bannerList = MemberTimeFreeHelper.filterBanners(response.bannerList)
                MockUtilHelper().prepareMockBanners(response.bannerList)
                // The two lists grow together in the same order, so the i-th zipped result belongs
                // to cardBannerList[i]. Example: banners [A type 105, B other, C type 109] give
                // cards [A, C] and requests [topic, double picture]; result 0 goes to A and result
                // 1 to C.
                val observableList = mutableListOf<Observable<*>>()
                val cardBannerList = mutableListOf<Banner>()
                response.bannerList?.forEach {
                    when {
                        it.isBannerType105() -> {
                            cardBannerList.add(it)
                            val observable = PayInterface.inst.getTopicWelfareCardData(it.paramJson, KKPayManager.isPayEnabled())
                                    .onErrorReturn { TopicWelfareCardResponse() }
                            observableList.add(observable)
                        }
                        it.isBannerType106() -> {
                            cardBannerList.add(it)
                            val observable =
                                    PayInterface.inst.getLeaderBoardCardBannerData(it.paramJson, KKPayManager.isPayEnabled())
                                            .onErrorReturn { LeaderBoardCardBannerResponse() }
                            observableList.add(observable)
                        }
                        it.isBannerType109() -> {
                            cardBannerList.add(it)
                            val observable =
                                    PayInterface.inst.getDoublePictureCardBannerData(it.paramJson)
                                            .onErrorReturn { DoublePictureNumberCardBannerResponse() }
                            observableList.add(observable)
                        }
                    }
                }
                // With no card banners, the list is shown at once without waiting on the network.
                if (CollectionUtils.isEmpty(observableList)) showBanners(response.bannerList)
                else {
                    // zipIterable waits for one item from every request, using a buffer size equal
                    // to the request count. The zipper only writes each response onto its banner
                    // by type, and its true result is ignored by the subscriber.
                    Observable.zipIterable(observableList, {
                        it.forEachIndexed { index, any ->
                            when (any) {
                                is TopicWelfareCardResponse -> cardBannerList.getOrNull(index)?.topicWelfareCardResponse = any
                                is LeaderBoardCardBannerResponse -> cardBannerList.getOrNull(index)?.leaderBoardCardResponse = any
                                is DoublePictureNumberCardBannerResponse -> cardBannerList.getOrNull(index)?.doublePictureNumberCardResponse = any
                            }
                        }
                        true
                    }, false, observableList.size)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .doOnError {
                                // Even on error the banners are shown, without the card data that
                                // did not arrive.
                                showBanners(response.bannerList)
                            }.compose((getActivity() as? RxAppCompatActivity)?.bindToLifecycle())
                            .subscribe {
                                showBanners(response.bannerList)
                            }
                }
            }

            // On failure nothing changes, and the adapter keeps whatever banners it already had.
            override fun onDataFailed(errorException: IErrorException) {

            }
        })
    }

    private fun showBanners(bannerList: MutableList<Banner>?) {
        memberAdapter.setBanners(bannerList)
        if (firstLoad) {
            firstLoad = false
            // centerType falls back to -3 when there is no launch record, and the adapter maps the
            // type to a position.
            val type = dataProvider.launchMemberCenter?.centerType ?: -3
            scrollToBanner(type)
        }
    }

    private fun scrollToBanner(type: Int) {
        val pos = memberAdapter.getItemPosition(type)
        // An unknown type or a stale position gives up the scroll silently.
        if (pos < 0 || pos >= memberAdapter.itemCount) return
        // The scroll is posted to run 100 ms later, after the banners were set, and is dropped if
        // the activity has become invalid by then.
        memberRv.postDelayed({
            if (ActivityUtils.isActivityInvalid(getActivity())) {
                return@postDelayed
            }

            (memberRv.layoutManager as? LinearLayoutManager)?.run {
                // Targeting pos - 1 puts the item above the banner at the offset. Example: a 2000
                // px screen and 130 dp = 390 px give an offset of 1000 - 390 = 610 px.
                this.scrollToPositionWithOffset(pos - 1, ScreenUtils.getScreenHeight() / 2 - dp2px(130))
            }
        }, 100L)
    }


    //获取权益列表信息
    override fun setRefreshing(refresh: Boolean) {
        // With refresh false, the filtered list becomes both the response and the new baseline.
        // With refresh true, it is merged against the baseline. Either way the adapter and
        // GiftResponseWhenAssignedEvent subscribers get the same response object.
        memberCenterListRepository?.loadVipGifts(refresh, object : IDataResult<UserVipGiftsResponse> {
            override fun onDataSucceed(response: UserVipGiftsResponse) {
                // toMutableList gives a new list, so removals during filtering do not touch the
                // list the response originally held.
                filterVisibleGifts(response.userVipVipGiftInfo.toMutableList()).let {
                    if (!refresh) {
                        response.userVipVipGiftInfo = it
                        giftInfoList = it
                    }
                    if (refresh) {
                        response.userVipVipGiftInfo = mergeGiftsWithCached(it)
                    }
                    memberAdapter.setVipGiftsResponse(response)
                    EventBus.getDefault().post(GiftResponseWhenAssignedEvent(response))
                }
            }

            override fun onDataFailed(errorException: IErrorException) {

            }
        })
    }

    override fun getAdapter(): MemberCenterAdapter {
        return memberAdapter
    }

    // 过滤需要隐藏的权益
    private fun filterVisibleGifts(vipGiftInfo: MutableList<UserVipGiftInfo>): List<UserVipGiftInfo> {
        vipGiftInfo.iterator().run {
            while (hasNext()) {
                next().apply {
                    // A gift that passes is also recorded as shown, so every load that filters
                    // counts as a showing and can hide the gift on later loads.
                    if (!VipOperationFrequencyHelper.canShow(this.showTimesType, VipCenterBizType.BIZ_TYPE_GIFT.typeValue, this.id)) {
                        // Removing through the iterator avoids a concurrent modification error
                        // while looping.
                        remove()
                    } else {
                        VipOperationFrequencyHelper.recordShow(this.showTimesType, VipCenterBizType.BIZ_TYPE_GIFT.typeValue, this.id)
                    }
                }
            }
        }
        return vipGiftInfo
    }

    /**
     * Keeps only new gifts whose id is in the baseline, in baseline order; new ids are dropped and
     * a null baseline gives an empty list. Example: baseline ids [1, 2] and new ids [2, 3] give
     * [2].
     */
    private fun mergeGiftsWithCached(newGifts: List<UserVipGiftInfo>?): List<UserVipGiftInfo> {
        val mergedGiftList = mutableListOf<UserVipGiftInfo>()
        giftInfoList?.let { cachedList ->
            cachedList.forEach { cachedGift ->
                newGifts?.forEach {
                    if (cachedGift.id == it.id) {
                        // Sub gifts are cut down by the same rule against the cached gift's sub
                        // gifts.
                        it.subGiftList = matchSubGifts(cachedGift.subGiftList, it.subGiftList)
                        mergedGiftList.add(it)
                    }
                }
            }
        }
        return mergedGiftList
    }

    /**
     * Returns the new entries whose ids appear in the old list, in old order; a null list on
     * either side gives an empty result, and duplicate ids add one entry per match.
     */
    private fun matchSubGifts(oldId: List<UserVipGiftInfo>?, newId: List<UserVipGiftInfo>?): List<UserVipGiftInfo> {
        val mergedList = mutableListOf<UserVipGiftInfo>()
        oldId?.forEach { oldInfo ->
            newId?.forEach { newInfo ->
                if (oldInfo.id == newInfo.id) {
                    mergedList.add(newInfo)
                }
            }
        }
        return mergedList
    }

    private fun loadVipBanners() {
        // Loading is cleared on both paths, but the dialog module is refreshed only after a
        // success.
        memberCenterListRepository?.loadBanner(object : IDataResult<VipBannerResponse> {
            override fun onDataFailed(errorException: IErrorException) {
                ownerController.memberCenterDialogModule.setLoading(false)
            }

            override fun onDataSucceed(data: VipBannerResponse) {
                memberAdapter.setVipBanners(data.vipBannerList?.toMutableList())
                ownerController.memberCenterDialogModule.setLoading(false)
                ownerController.memberCenterDialogModule.refresh()
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleUnReadClick(event: UnReadMsgClickEvent) {
        if (ActivityUtils.isActivityInvalid(getActivity())) {
            return
        }
        // The unread count from the event is handed to the adapter, but only while the activity is
        // still valid.
        memberAdapter.addUnReadMsgId(event.unreadCount)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleVipRechargeSucceed(event: VipRechargeSucceedEvent) {
        // The full reload and the visit tracking run 2000 ms later, while pendingRefresh is set at
        // once, before that reload.
        memberRv.postDelayed({
            release()
            ownerController.memberCenterTrackModule.trackVisit()
        }, 2000L)
        dataProvider.pendingRefresh = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleVipUserSyncEvent(event: UserVipSyncEvent) {
        val activity = ActivityRecordMgr.getInstance().getTopActivity()
        // Vip banners are reloaded only when the top activity is a member center delegate.
        if (activity is IMemberCenterDelegate) {
            loadVipBanners()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleMemberCenterActivityNewListBannerRefreshEvent(event: MemberCenterActivityNewListBannerRefreshEvent) {
        // A finishing activity skips the reload, and a null activity does not count as finishing.
        if (getActivity()?.isFinishing == true) {
            return
        }
        loadNewBannerListData(dataProvider.launchMemberCenter?.launchId ?: 0L)
    }

    override fun onInit(view: View) {
        super.onInit(view)
        MemberCenterListModule_arch_binding(this)
    }
}
