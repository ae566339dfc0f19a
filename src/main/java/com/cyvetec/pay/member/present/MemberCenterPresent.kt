/*
 * Loads the member-center data over PayInterface and reports each result to the bound
 * MemberInfoChange listener: banners, VIP banners, gift packages and charge tips. Discovery
 * banners that need extra card data send one request per card, zip the results, attach each
 * response to its Banner and only then notify. Gift loading first filters items through
 * VipOperationFrequencyHelper. A load with assignSucceed false stores the resulting list in
 * markOrderAssignList. A later load with assignSucceed true reorders the fresh list to match that
 * stored order. Gift results also go out on EventBus.
 */
package com.cyvetec.pay.member.present

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.pay.util.KKPayManager
import com.cyvetec.comic.rest.model.API.ChargeTipsResponse
import com.cyvetec.comic.rest.model.API.UserVipGiftsResponse
import com.cyvetec.comic.rest.model.UserVipGiftInfo
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.mvp.BindV
import com.cyvetec.library.client.pay.api.provider.other.IKKPayService
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.pay.comic.event.GiftResponseWhenAssignedEvent
import com.cyvetec.pay.comic.model.Banner
import com.cyvetec.pay.comic.model.NewMemberCenterResponse
import com.cyvetec.pay.comic.model.VipBannerModel
import com.cyvetec.pay.comic.model.VipBannerResponse
import com.cyvetec.pay.member.helper.VipCenterBizType
import com.cyvetec.pay.member.helper.VipOperationFrequencyHelper
import com.cyvetec.pay.member.model.DoublePictureNumberCardBannerResponse
import com.cyvetec.pay.member.model.LeaderBoardCardBannerResponse
import com.cyvetec.pay.member.model.TopicWelfareCardResponse
import com.cyvetec.pay.member.util.MockUtilHelper
import com.cyvetec.pay.member.util.UserVipCache
import com.cyvetec.pay.net.PayInterface
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * 数据获取类
 */
class MemberCenterPresent : BasePresent() {

    /**
     * Callbacks the presenter drives; every method runs after a network result, or straight away
     * for cached charge tips, and none carries an error case.
     */
    interface MemberInfoChange {
        fun onChargeTipsChanged()
        fun onGiftsChanged(response: UserVipGiftsResponse)
        fun onBannersChanged(banners: List<Banner>?)
        fun onVipBannersChanged(vipBannerList: List<VipBannerModel>?)
    }

    /**
     * Listener for all results; every call site uses ?. so nothing is delivered while it is null.
     */
    @BindV
    var memberInfoChange: MemberInfoChange? = null


    /**
     * Card banners get their extra data before the list is published, so the listener sees
     * complete cards in one onBannersChanged call.
     */
    private fun handleBannerList(response: NewMemberCenterResponse) {
        // 处理Banner
        response.bannerList = MemberTimeFreeHelper.filterBanners(response.bannerList)
        MockUtilHelper().prepareMockBanners(response.bannerList)

        //看看是否有banner是要从另外的接口获取值的
        val cardRequests = arrayListOf<Observable<*>>()
        // Kept in step with cardRequests: one Banner is added for every request, in the same
        // order.
        val observableBannerModel = arrayListOf<Banner>()
        response.bannerList?.forEach { banner ->
            when {
                //如果是卡片
                banner.isBannerType105() -> {
                    //加入到数组
                    banner.apply {
                        observableBannerModel.add(this)
                    }
                    // A failed card request becomes an empty response instead of an error, so one
                    // bad card cannot stop the zip; that banner still receives the empty object.
                    val observable = PayInterface.inst.getTopicWelfareCardData(banner.paramJson, KKPayManager.isPayEnabled()).onErrorReturn {
                        TopicWelfareCardResponse()
                    }
                    cardRequests.add(observable)
                }

                banner.isBannerType106() -> {
                    banner.apply {
                        observableBannerModel.add(this)
                    }
                    val observable = PayInterface.inst.getLeaderBoardCardBannerData(banner.paramJson, KKPayManager.isPayEnabled()).onErrorReturn {
                        LeaderBoardCardBannerResponse()
                    }
                    cardRequests.add(observable)
                }

                banner.isBannerType109() -> {
                    banner.apply {
                        observableBannerModel.add(this)
                    }
                    val observable = PayInterface.inst.getDoublePictureCardBannerData(banner.paramJson).onErrorReturn {
                        DoublePictureNumberCardBannerResponse()
                    }
                    cardRequests.add(observable)
                }
            }
        }

        // With no card banners the list is passed on at once, with no Rx chain.
        if (CollectionUtils.isEmpty(cardRequests)) {
            memberInfoChange?.onBannersChanged(response.bannerList)
        } else {
            //合并并且在所有结束之后执行
            Observable
                .zipIterable(cardRequests, Function<Array<Any?>, Boolean> {
                    // Index i of the zipped array is the response of cardRequests[i], and
                    // observableBannerModel was filled in the same order, so both lists stay
                    // aligned one to one.
                    it.forEachIndexed { index, any ->
                        when (any) {
                            is TopicWelfareCardResponse -> {
                                observableBannerModel.getOrNull(index)?.apply {
                                    topicWelfareCardResponse = any
                                }
                            }

                            is LeaderBoardCardBannerResponse -> {
                                observableBannerModel.getOrNull(index)?.apply {
                                    leaderBoardCardResponse = any
                                }
                            }

                            is DoublePictureNumberCardBannerResponse -> {
                                observableBannerModel.getOrNull(index)?.apply {
                                    doublePictureNumberCardResponse = any
                                }
                            }
                        }
                    }
                    // The Boolean result is not used; the zip only serves as a barrier that runs
                    // once every request has emitted.
                    true
                }, false, cardRequests.size)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError {
                    // On error the list is still sent, with whatever card fields were set before
                    // the failure.
                    memberInfoChange?.onBannersChanged(response.bannerList)
                }
                .compose(mvpView?.bindUntilDestroy())
                .subscribe {
                    // The zip function filled in the card fields of the same Banner objects, so
                    // response.bannerList now carries them.
                    memberInfoChange?.onBannersChanged(response.bannerList)
                }
        }

    }

    /**
     * 用这个来获取Banner
     */
    fun loadBannerNewList(discoveryId: Long) {
        // False when the pay service cannot be resolved.
        var isPaying = ARouter.getInstance().navigation(IKKPayService::class.java)?.isPayProcessing() ?: false
        PayInterface.inst.getVipDiscoveryList(isPaying, discoveryId).enqueueWith(object : UiCallBack<NewMemberCenterResponse> {
            override fun onSuccessful(response: NewMemberCenterResponse) {
                handleBannerList(response)
            }

            // On failure no callback fires, so the listener keeps its previous banners.
            override fun onFailure(e: NetException) {

            }
        }, mvpView?.uiContext)
    }

    fun loadBannerList() {
        PayInterface.inst.getVipBannerList(1, "s_vipcenter_copy_base").enqueueWith(object : UiCallBack<VipBannerResponse> {
            override fun onSuccessful(response: VipBannerResponse) {
                handleVipBannerResponse(response)
            }

            override fun onFailure(e: NetException) {
            }
        }, mvpView?.uiContext)
    }

    private fun handleVipBannerResponse(response: VipBannerResponse) {
        // The list may be null and is passed on unchanged.
        memberInfoChange?.onVipBannersChanged(response.vipBannerList)
    }

    /**调整指派信息的顺序*/
    private fun adjustAssignInfoListOrder(list: MutableList<UserVipGiftInfo>?): MutableList<UserVipGiftInfo> {
        // Output order follows the cached markOrderAssignList, and only ids present in both lists
        // are kept. Example: cached ids [A, B, C] and fresh ids [C, D, A] give [A, C]. If nothing
        // has been cached yet, the result is empty.
        val adjustedList = mutableListOf<UserVipGiftInfo>()
        markOrderAssignList?.apply {
            for (giftInfo in this) {
                list?.apply {
                    for (info in this) {
                        // Compares every pair of items, so a fresh list with two entries sharing
                        // an id adds both, right next to each other.
                        if (giftInfo.id == info.id) {
                            // Each kept package's sub-gifts are reordered against the cached
                            // package's sub-gifts by the same rule.
                            info.subGiftList = adjustSubAssignInfoListOrder(giftInfo.subGiftList, info.subGiftList)
                            adjustedList.add(info)
                        }
                    }
                }

            }
        }
        return adjustedList
    }

    /**调整通用指派包下模块排序*/
    private fun adjustSubAssignInfoListOrder(markSubList: List<UserVipGiftInfo>?, list: List<UserVipGiftInfo>?): MutableList<UserVipGiftInfo>{
        // Same matching as the outer level: cached order, intersection by id, and an empty result
        // when either list is null.
        val adjustSubList = mutableListOf<UserVipGiftInfo>()
        markSubList?.apply {
            for (markElement in this){
                list?.apply {
                    for (info in this) {
                        if (markElement.id == info.id) {
                            adjustSubList.add(info)
                        }
                    }
                }
            }
        }
        return adjustSubList
    }

    /**
     * assignSucceed selects the branch in handleUserGiftsResponse: false caches the order, true
     * applies it.
     */
    fun loadUserAssignInfoInAssignSucceed(assignSucceed: Boolean) {
        PayInterface.inst.getUserGiftList().enqueueWith(object : UiCallBack<UserVipGiftsResponse> {
            override fun onSuccessful(response: UserVipGiftsResponse) {
                handleUserGiftsResponse(response, assignSucceed)
            }

            override fun onFailure(e: NetException) {

            }
        }, mvpView?.uiContext)
    }

    private fun handleUserGiftsResponse(response: UserVipGiftsResponse, assignSucceed: Boolean) {
        //调整成功频率数据的展示
        val userVipList = adjustListByFrequencyHelper(response.userVipVipGiftInfo.toMutableList())
        // Only this branch writes markOrderAssignList, so the order shown after an assignment is
        // the one from the last load with assignSucceed false.
        if (!assignSucceed) {
            response.userVipVipGiftInfo = userVipList
            //缓存原始指派包排序
            markOrderAssignList = userVipList
        }
        if (assignSucceed) {
            response.userVipVipGiftInfo = adjustAssignInfoListOrder(userVipList)
        }
        memberInfoChange?.onGiftsChanged(response)
        // The event carries the same response object that was just given to the listener.
        EventBus.getDefault().post(GiftResponseWhenAssignedEvent(response))
    }

    /**
     * 筛选出成功频次中显示本次数据的
     */
    private fun adjustListByFrequencyHelper(userVipVipGiftInfo: MutableList<UserVipGiftInfo>): MutableList<UserVipGiftInfo> {
        // An explicit iterator allows items to be removed while the list is walked.
        val iterator = userVipVipGiftInfo.iterator()
        while (iterator.hasNext()) {
            val userVipGiftInfo = iterator.next()
            //不能展示的去除
            if (!VipOperationFrequencyHelper.canShow(userVipGiftInfo.showTimesType, VipCenterBizType.BIZ_TYPE_GIFT.typeValue, userVipGiftInfo.id)) {
                // Hidden items are removed from the list in place, so the caller's list shrinks
                // too.
                iterator.remove()
            } else {
                //需要展示的
                //修改当前周期内类型展示情况
                VipOperationFrequencyHelper.recordShow(userVipGiftInfo.showTimesType, VipCenterBizType.BIZ_TYPE_GIFT.typeValue, userVipGiftInfo.id)
            }
        }

        return userVipVipGiftInfo
    }

    /**
     * Package and sub-gift order from the last load with assignSucceed false; it is null until
     * such a load succeeds.
     */
    private var markOrderAssignList: MutableList<UserVipGiftInfo>? = null


    fun loadUserAssignInfo() {
        // A plain load is the one that caches the reference order.
        loadUserAssignInfoInAssignSucceed(false)
    }



    fun loadChargeTips() {
        // Once the cache holds tips, no request is sent; the listener reads the tips from
        // UserVipCache, because the callback has no argument.
        if (UserVipCache.getChargeTips() != null) {
            memberInfoChange?.onChargeTipsChanged()
        } else {
            PayInterface.inst.getChargeTips().enqueueWith(object : UiCallBack<ChargeTipsResponse> {
                override fun onSuccessful(response: ChargeTipsResponse) {
                    handleChargeTipsResponse(response)
                }

                override fun onFailure(e: NetException) {

                }
            }, mvpView?.uiContext)
        }
    }

    private fun handleChargeTipsResponse(response: ChargeTipsResponse) {
        // The cache is written before the listener is notified, so the listener can read it.
        UserVipCache.setChargeTips(response)
        memberInfoChange?.onChargeTipsChanged()
    }

}
