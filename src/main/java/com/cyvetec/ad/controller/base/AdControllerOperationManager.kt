/*
 * Inserts and removes ad entries in a host list for a KKAdController, and takes ads down when the
 * user becomes VIP. It keeps no state of its own. It reads and writes adController.dataItems and
 * dataInfo, moves data items between SHOWED and CLOSED, and passes list changes to the builder's
 * ad operation. Most list changes are posted through ThreadPoolUtils, wrapped by
 * CallbackUtil.holderProxy with the builder's context cast to ICallbackHolder, so that cast must
 * hold. Delete and VIP events arrive only between onCreate, which registers with EventBus, and
 * onDestroy, which unregisters.
 */
package com.cyvetec.ad.controller.base

import com.cyvetec.ad.controller.AdDelCallBack
import com.cyvetec.ad.model.AdBizDataItem
import com.cyvetec.ad.model.AdFeedBackMessage
import com.cyvetec.ad.model.KKAdControllerDataItem
import com.cyvetec.ad.utils.AdUnitModelState
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.librarybusinesscomicbase.VipRechargeSucceedEvent
import com.cyvetec.library.ad.utils.AdLogger
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.ui.ICallbackHolder
import com.cyvetec.library.base.utils.CallbackUtil
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.client.pay.api.provider.external.IKKMemberService
import com.cyvetec.pay.comic.event.UserVipSyncEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 处理广告的插入删除
 */
internal class AdControllerOperationManager(
    val adController: KKAdController
) : IAdInnerOperation, IAdLifeCycleDelegate {

    companion object {
        private const val TAG = "AdControllerOperationManager"
    }

    override fun onResume() = Unit

    override fun onPause() = Unit

    override fun onCreate() {
        // The check matters because EventBus throws if the same subscriber registers twice, which
        // a repeated onCreate would otherwise cause.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    /**
     * 执行广告插入事宜：
     *
     * 将外部广告信息进行组装后通知外部列表进行插入，
     * 内部缓存的广告数据的状态将转变为 展示 状态
     */
    fun insertAd(dataItem: KKAdControllerDataItem) {
        val posId = dataItem.getAdPosId()
        val adModel = dataItem.adLoaderManager.getAvailableAd(posId)

        // A transparent ad goes on even with no available ad model. Any other item returns here
        // after logging, and its state stays as it was.
        if (adModel == null && !dataItem.isTransparentAd()) {
            AdLogger.info(
                TAG,
                "当前没有获取到对应的NativeResult，${dataItem.adPosMeta?.adPosId}, ${dataItem.adModel?.adPosId} " +
                    "posId: ${dataItem.getAdPosId()}, ${"hasTransparentData"}: ${dataItem.isTransparentAd()}"
            )
            return
        }

        AdLogger.debug(TAG, "插入位置：${dataItem.position}， 获取到NativeAdResult， result is  $adModel")

        val bizDataItem = AdBizDataItemCreator.createFeedModel(dataItem, adController)
        // The state becomes SHOWED before the insert is posted. It stays SHOWED if the posted
        // addItem throws or getAdOperation() returns null.
        if (bizDataItem != null) {
            // 命中
            dataItem.transitionTo(AdUnitModelState.SHOWED)
            // 执行插入
            ThreadPoolUtils.post(CallbackUtil.holderProxy(Runnable {
                try {
                    // Exceptions inside the posted task are printed and swallowed, and the insert
                    // is not retried.
                    adController.requireBuilder().getAdOperation()?.addItem(bizDataItem)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, adController.requireBuilder().getContext() as ICallbackHolder))
        }
    }


    /**
     * A fresh feed model is built from the data item and handed to closeItem. Unlike deleteAd, no
     * state change or count update happens here.
     */
    override fun notifyAdChanged(dataItem: KKAdControllerDataItem) {
        ThreadPoolUtils.post(CallbackUtil.holderProxy(Runnable {
            adController.requireBuilder().getAdOperation()?.closeItem(
                AdBizDataItemCreator.createFeedModel(dataItem, adController)
            )
        }, adController.requireBuilder().getContext() as ICallbackHolder))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteEvent(event: AdFeedBackMessage) {
        // Only messages with action 1002 whose feedModel is an AdBizDataItem linked to a data item
        // reach deleteAd, which is called with no callback.
        if (event.action == 1002) {
            val feedModel = event.feedModel
            if (feedModel is AdBizDataItem) {
                if (LogUtil.enabled) {
                    //用于调试
                    LogUtil.logTagged(
                        "KKAdController",
                        "deleteAd,  message: ${GsonUtil.toPrettyJson(event)}" +
                            " insertPos=${event.insertPos} controller=${this}"
                    )
                }
                feedModel.adControllerDataItem?.let {
                    deleteAd(it)
                }
            }
        }
    }

    /**
     * 删除所有广告
     */
    override fun deleteAllAds(callBack: AdDelCallBack?) {
        // Only items that are SHOWED and have a bizDataItem are removed. CLOSED items and items
        // without a biz model stay in dataItems.
        val showedItems = adController.dataItems.filter {
            it.isInState(AdUnitModelState.SHOWED) && it.bizDataItem != null
        }

        val bizItems = showedItems.mapNotNull { it.bizDataItem }
        // With nothing to delete, the callback gets 0 at once and nothing is posted.
        if (CollectionUtils.isEmpty(bizItems)) {
            callBack?.onDelete(0)
            return
        }
        ThreadPoolUtils.post(CallbackUtil.holderProxy(Runnable {
            try {
                // These items leave dataItems inside the posted task, before the list deletion
                // finishes, and their state is not changed. If getAdOperation() is null, the
                // callback is never called.
                adController.dataItems.removeAll(showedItems)
                adController.requireBuilder().getAdOperation()?.deleteItems(bizItems, object : AdDelCallBack {
                    override fun onDelete(totalDeletedCount: Int) {
                        // The pool count is reduced by the number the list reports as deleted, not
                        // by the size of bizItems.
                        adController.dataInfo.consumeCount(totalDeletedCount)
                        callBack?.onDelete(totalDeletedCount)
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }, adController.requireBuilder().getContext() as ICallbackHolder))
    }

    override fun deleteAd(
        dataItem: KKAdControllerDataItem,
        callBack: AdDelCallBack?
    ) {
        val bizDataItem = dataItem.bizDataItem
        // An item with no bizDataItem is ignored, and the callback is not called.
        if (bizDataItem != null) {
            // The state becomes CLOSED before the posted delete, but the item stays in dataItems,
            // unlike in deleteAllAds.
            dataItem.transitionTo(AdUnitModelState.CLOSED)
            ThreadPoolUtils.post(CallbackUtil.holderProxy(Runnable {
                try {
                    adController.requireBuilder().getAdOperation()?.deleteItem(
                        bizDataItem, object : AdDelCallBack {
                            // After deletion, the count is consumed first, then the loader for
                            // this ad's position is told to refill, and only then is the caller's
                            // callback run.
                            override fun onDelete(totalDeletedCount: Int) {
                                // 保存 pool counts
                                adController.dataInfo.consumeCount(totalDeletedCount)

                                // 对应的广告位回填
                                bizDataItem.adControllerDataItem?.adLoaderManager?.notifyAdsForKey(
                                    bizDataItem.adPos
                                )
                                callBack?.onDelete(totalDeletedCount)
                            }
                        }
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, adController.requireBuilder().getContext() as ICallbackHolder))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVipRechargeEvent(rechargeEvent: VipRechargeSucceedEvent?) {
        AdLogger.debug(TAG, "VIP开通成功")
        onChangeToVIP()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleVipUserSyncEvent(event: UserVipSyncEvent) {
        // VIP handling runs only when the member service resolves and reports membership. A null
        // service is treated as not a member.
        if (ARouter.getInstance().navigation(IKKMemberService::class.java)?.isMember(Global.getContext()) == true) {
            AdLogger.debug(TAG, "登陆了VIP账号")
            onChangeToVIP()
        }
    }

    /**
     * This runs on the calling (main) thread without a post. It changes no item state, removes
     * nothing from dataItems and does not touch dataInfo.
     */
    private fun onChangeToVIP() {
        adController.dataItems.forEach {
            AdLogger.debug(
                TAG,
                "unitState：${it.state} originFeedModel: ${it.bizDataItem} isDeliverUNVIP: ${it.bizDataItem?.isDeliverUNVIP() == true} posid: ${it.adPosMeta?.adPosId}"
            )
        }
        val itemsForClosed = adController.dataItems.filter {
            val bizDataItem: AdBizDataItem? = it.bizDataItem
            // Only SHOWED ads whose biz model reports isDeliverUNVIP() true are taken down. Other
            // showed ads stay.
            it.isInState(AdUnitModelState.SHOWED) && bizDataItem?.isDeliverUNVIP() == true
        }

        val deleteItems = itemsForClosed.mapNotNull {
            it.bizDataItem
        }

        // deleteItems is called even when the list is empty, and the count is only logged.
        adController.requireBuilder().getAdOperation()?.deleteItems(deleteItems, object : AdDelCallBack {
            override fun onDelete(totalDeletedCount: Int) {
                AdLogger.debug(TAG, "删除个数：}$totalDeletedCount")
            }
        })
    }
}
