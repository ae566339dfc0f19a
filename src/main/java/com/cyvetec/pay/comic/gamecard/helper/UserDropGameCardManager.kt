/*
 * Keeps one in-memory UserGameCardProperty for the current user and decides whether a comic may
 * show a drop card. The property is reloaded from KKGameAPIRestClient on demand, and again
 * whenever an account change reports FINISH. After each successful load it posts a
 * DropCardStatusEvent, and a DropCardHideAllViewEvent too when the drop status is not open. The
 * helper and DropCardTrackParam read the same cached value. Until a load succeeds, canShowDropCard
 * returns false and getActiveOpenDrop returns "".
 */
package com.cyvetec.pay.comic.gamecard.helper

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.libraryteenagerapi.ITeenagerService
import com.cyvetec.comic.net.KKGameAPIRestClient
import com.cyvetec.library.account.api.IKKAccountOperation
import com.cyvetec.library.account.api.KKAccountAction
import com.cyvetec.library.account.api.KKAccountChangeListener
import com.cyvetec.library.net.callback.Callback
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.pay.comic.event.DropCardHideAllViewEvent
import com.cyvetec.pay.comic.event.DropCardStatusEvent
import com.cyvetec.pay.comic.gamecard.model.UserGameCardProperty
import org.greenrobot.eventbus.EventBus

/**
 * Des: 用户掉落卡片相关属性的管理类
 */
object UserDropGameCardManager {
    /**
     * Null until a successful refresh or a call to setCardProperty. A failed request keeps the
     * previous value.
     */
    private var cardProperty: UserGameCardProperty? = null

    private val kkAccountChangeListener = object : KKAccountChangeListener {
        override fun onChange(action: KKAccountAction) {
            // Only the FINISH action triggers a reload. Every other account action is ignored.
            if (action == KKAccountAction.FINISH) {
                refreshCardProperty()
            }
        }
    }

    init {
        // Runs once, on the first access to this object. The listener stays registered for the
        // object's lifetime.
        ARouter.getInstance().navigation(IKKAccountOperation::class.java).run {
            addAccountChangeListener(kkAccountChangeListener)
        }
    }

    fun getCardProperty() = cardProperty

    fun setCardProperty(property: UserGameCardProperty?) {
        cardProperty = property
    }

    @JvmStatic
    fun getActiveOpenDrop(): String {
        // Returns "" when no property has been loaded yet.
        return cardProperty?.isActiveOpenDrop() ?: ""
    }

    @JvmStatic
    fun refreshCardProperty() {
        // When the A/B gate is off, no request is made and any earlier cached value stays in
        // place.
        if (!ComicDropGameCardHelper.isCardDropEnabled()) return
        // If no call is returned, nothing happens. Callbacks are delivered on the UI thread, so
        // the cache is written and the events are posted from the main thread.
        KKGameAPIRestClient.getUserGameCardProperty()
            ?.setCallbackOnUiThread(true)
            ?.enqueueCallback(object : Callback<UserGameCardProperty> {
                override fun onSuccessful(response: UserGameCardProperty) {
                    // The cache is updated before the events are posted, so subscribers that call
                    // getCardProperty already see the new value.
                    setCardProperty(response)
                    EventBus.getDefault().post(DropCardStatusEvent())

                    // When the status is not open, a hide event follows the status event.
                    if (response.isDropCardStatusOpen().not()) {
                        EventBus.getDefault().post(DropCardHideAllViewEvent())
                    }
                }

                override fun onFailure(e: NetException) {
                }
            })
    }

    /**
     * 当前漫画是否需要展示掉落卡片
     * @param topicId 专题ID
     * @param comicId 漫画ID
     * @return 是否可以展示掉落卡片
     */
    @JvmStatic
    fun canShowDropCard(topicId: Long, comicId: Long): Boolean {
        // 青少年模式下，直接返回false
        val teenService = ARouter.getInstance().navigation(ITeenagerService::class.java)
        // Teenager mode overrides every other setting.
        if (teenService?.isTeenagerMode() == true) return false

        if (!ComicDropGameCardHelper.isCardDropEnabled()) return false

        // 开关打开，直接返回
        if (cardProperty?.isDropCardStatusOpen() == true) return true

        // 默认关闭时，只有白名单内的专题或漫画可以展示
        if (cardProperty?.isDefaultCloseDrop() == true) {
            // The topic list is checked before the comic list. For example, topicId 5 in
            // topicIdList returns true without looking at comicIdList. Null lists count as no
            // match.
            val whiteList = cardProperty?.whiteListComic
            var result = whiteList?.topicIdList?.contains(topicId) ?: false
            if (result) return true
            result = whiteList?.comicIdList?.contains(comicId) ?: false
            if (result) return true
        }


        // Reached when no property is cached, when neither flag is true, or when the ids are not
        // whitelisted.
        return false
    }
}
