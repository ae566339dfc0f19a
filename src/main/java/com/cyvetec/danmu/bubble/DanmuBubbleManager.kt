/*
 * Holds the user's danmu bubble styles in a process-wide in-memory list. The list is refreshed
 * from the network when refreshBubbles is called or when a VIP recharge or sign-in exchange event
 * arrives, and it is then written to the database on DatabaseExecutor. When memory is empty,
 * loadBubbles rebuilds the list from the database. The selected bubble id is kept in preferences
 * and reset to 0 when the fetched list or a later lookup shows it is no longer usable. The object
 * also builds bubble views, both for received danmu and for the text the user is typing, and it
 * subscribes to EventBus on first access.
 */
package com.cyvetec.danmu.bubble

import android.content.Context
import android.text.TextUtils

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.event.DmBubbleRefreshEvent
import com.cyvetec.comic.event.ExchangeSignInDanmuBubbleEvent
import com.cyvetec.comic.librarybusinesscomicbase.VipRechargeSucceedEvent
import com.cyvetec.comic.rest.model.API.DanmuBubbleListResponse
import com.cyvetec.comic.social.biz.R
import com.cyvetec.comic.social.biz.net.SocialBizAPIRestClient
import com.cyvetec.comic.social.biz.utils.SocialBizPreferenceUtils
import com.cyvetec.danmu.model.Danmu
import com.cyvetec.danmu.setting.DanmuSettings
import com.cyvetec.library.account.api.IKKAccountDataProvider
import com.cyvetec.library.account.model.SignUserInfo
import com.cyvetec.library.businessbase.storage.db.DatabaseExecutor
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.net.util.NullUiContext
import com.cyvetec.library.ui.toast.KKToast
import com.cyvetec.storage.db.orm.DaoManager
import com.cyvetec.storage.db.orm.entity.DanmuBubbleEntity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 拉取 bubble
 */
object DanmuBubbleManager {
    /**
     * These pixel sizes are read once from dimension resources when the object is first accessed.
     */
    val defaultHeight = UIUtil.getDimensionPixelSizeById(R.dimen.danmu_default_height)
    val varietyHeight = UIUtil.getDimensionPixelSizeById(R.dimen.danmu_bubble_variety_height)
    val defaultMinWidth = UIUtil.getDimensionPixelSizeById(R.dimen.danmu_bubble_default_min_w)

    /**
     * Writes to this list are synchronized on the list itself, but hasBubbles, findBubble and
     * findValidBubble read it without the lock.
     */
    private val bubbleList = mutableListOf<DanmuBubbleEntity>()

    fun getSelectedBubbleId(): Int {
        return SocialBizPreferenceUtils.getComicDetailDanmuBubbleId()
    }

    fun setSelectedBubbleId(id: Int) {
        SocialBizPreferenceUtils.setComicDetailDanmuBubbleId(id)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVipChargeEvent(event: VipRechargeSucceedEvent) {
        LogUtil.logTagged("bubble", "on Vip Charge Event,fetch BubbleList.")
        refreshBubbles()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExchangeSignInDanmuBubbleEvent(event: ExchangeSignInDanmuBubbleEvent) {
        if (LogUtil.enabled) {
            LogUtil.logTagged("bubble", "on exchange signIn bubble Event,fetch BubbleList.")
        }
        // A visible event passes null, so the refresh event is posted as visible; otherwise the
        // event's count is passed on as the display time.
        fetchBubbleList(if (event.isVisible) null else event.count)
    }

    fun refreshBubbles() {
        fetchBubbleList(null)
    }

    /**
     * A null displayTime posts a visible refresh event, while a non-null value posts it hidden and
     * carries the value as its count. A failed request or a null list returns without changing
     * memory, the database or the selection.
     */
    private fun fetchBubbleList(displayTime: Int?) {
        SocialBizAPIRestClient.fetchDanmuBubbleList().setCache(false)
            .enqueueWith(object : UiCallBack<DanmuBubbleListResponse> {
                override fun onSuccessful(bubbles: DanmuBubbleListResponse) {
                    val list = bubbles.list ?: return
                    LogUtil.logTagged("bubble", "fetch bubble list size=${list.size}")
                    val newBubbleList = mutableListOf<DanmuBubbleEntity>()
                    val selectBubbleId = getSelectedBubbleId()
                    // The stored selection survives only if some fetched bubble has the same id
                    // and bubbleStatus 1. For example, a selected id of 5 with bubble 5 at status
                    // 0 resets the selection to 0.
                    var findValidBubble = false
                    list.forEach { bubble ->
                        bubble.id?.let {
                            if (selectBubbleId == it && bubble.bubbleStatus == 1) {
                                findValidBubble = true
                            }
                        }
                        newBubbleList.add(bubble.toEntity())

                        //预加载bubble
                        if (!TextUtils.isEmpty(bubble.imageUrl)) {
                            KKImageRequestBuilder.newBuilder(false)
                                .setUriFromString(bubble.imageUrl)
                                .setWidthOption(ImageWidth.HALF_SCREEN)
                                .fetchToDisk(null)
                        }
                    }
                    if (!findValidBubble) {
                        LogUtil.logDebugTagged("bubble", "fetch bubble isEmpty reset selectBubbleId to 0")
                        setSelectedBubbleId(0)
                    }
                    // The whole list is replaced under the lock, so a concurrent copyBubbleList
                    // sees either the old list or the new one, never a partial one.
                    synchronized(bubbleList) {
                        bubbleList.clear()
                        bubbleList.addAll(newBubbleList)
                    }
                    if (LogUtil.enabled) {
                        LogUtil.logTagged("bubble", "db&memory bubble size=${bubbleList.size}")
                    }
                    // The event is posted after memory is updated, so a subscriber that calls
                    // loadBubbles gets the new list straight from memory.
                    EventBus.getDefault().post(DmBubbleRefreshEvent().apply {
                        if (displayTime != null) {
                            setCount(displayTime)
                            setIsVisible(false)
                        } else {
                            setIsVisible(true)
                        }
                    })
                    // An empty response skips the write, so the database keeps its earlier rows;
                    // because memory is now empty, the next loadBubbles reloads those old rows.
                    if (newBubbleList.size > 0) {
                        // 写入数据库
                        DatabaseExecutor.execute(Runnable {
                            val dao = DaoManager.inst().danmuBubbleDao()
                            // The old rows are deleted and the new ones inserted as one job on the
                            // database executor.
                            dao.deleteAll(dao.queryAll())
                            dao.insertAll(newBubbleList)
                        })
                    }
                }

                override fun onFailure(e: NetException) {
                }
            }, NullUiContext)
    }

    /**
     * When memory is not empty, the callback runs at once on the caller's thread with a copy of
     * the list. Otherwise the database is queried through DatabaseExecutor, memory is refilled,
     * and the callback gets that result; a null result clears memory and yields an empty list.
     */
    fun loadBubbles(callback: (List<DanmuBubbleEntity>) -> Unit) {
        var cachedBubbles: List<DanmuBubbleEntity>? = null
        synchronized(bubbleList) {
            if (bubbleList.size > 0) {
                cachedBubbles = copyBubbleList()
            }
        }
        cachedBubbles?.let {
            callback.invoke(it)
            return
        }

        fun updateBubbleList(list: MutableList<DanmuBubbleEntity>?) {
            synchronized(bubbleList) {
                bubbleList.clear()
                if (list != null) {
                    bubbleList.addAll(list)
                }
            }

            callback.invoke(copyBubbleList())
        }

        return DatabaseExecutor.executeDao(object :
            DatabaseExecutor.DaoRunnable<MutableList<DanmuBubbleEntity>>(object :
                DatabaseExecutor.DAOCallBack<MutableList<DanmuBubbleEntity>> {
                override fun onResult(o: MutableList<DanmuBubbleEntity>?) {
                    updateBubbleList(o)
                }
            }) {
            override fun query(): MutableList<DanmuBubbleEntity> {
                return DaoManager.inst().danmuBubbleDao().queryAll()
            }
        })
    }

    /**
     * The snapshot lets callers iterate while a fetch replaces the list.
     */
    private fun copyBubbleList(): List<DanmuBubbleEntity> {
        return bubbleList.toList()
    }

    /**
     * The lookup has side effects on a miss, as described on findValidBubble.
     */
    fun getSelectedBubble(): DanmuBubbleEntity? {
        return findValidBubble(getSelectedBubbleId())
    }

    /**
     * With more settings off, bubbleId is ignored: type 1 gets an answer view and everything else
     * gets a default view without an icon. With more settings on, type 1 still wins, then a known
     * bubble id gives a variety view, and otherwise a default view shows the avatar only when
     * isAvatarShow is set. The text and the liked state are applied to every result.
     */
    fun createBubbleView(context: Context, mu: Danmu): DanmuBubbleBaseView {
        val bubble = if (!DanmuSettings.isMoreSettingOn()) {
            when (mu.danmuType) {
                1 -> {
                    DanmuBubbleAnswerView(context)
                }
                else -> {
                    DanmuBubbleDefaultView(context).apply {
                        hideIcon()
                    }
                }
            }
        } else {
            val bubbleOptional =
                if (mu.bubbleId > 0) findBubble(mu.bubbleId) else null
            when {
                mu.danmuType == 1 -> {
                    DanmuBubbleAnswerView(context)
                }
                bubbleOptional != null -> {
                    DanmuBubbleVarietyView(context).apply {
                        bindData(bubbleOptional, mu.content, false)
                    }
                }
                else -> {
                    DanmuBubbleDefaultView(context).apply {
                        if (mu.isAvatarShow) {
                            showIcon()
                            loadIcon(mu.user.avatarUrl)
                        } else {
                            hideIcon()
                        }
                    }
                }
            }
        }.apply {
            getTextView().text = mu.content
            // The text view's selected state carries the liked flag.
            getTextView().isSelected = mu._isLiked
        }
        return bubble
    }

    fun isAuthorWithAvatar(info: SignUserInfo?): Boolean {
        return info != null && info.isAuthor && !TextUtils.isEmpty(info.avatar_url)
    }

    fun createContentBubbleView(
        context: Context,
        content: String,
        bubbleEntity: DanmuBubbleEntity?
    ): DanmuBubbleBaseView {
        // A given entity gives a variety view; with null, a default view shows the signed-in
        // user's avatar only for an author with a non-empty avatar URL.
        val bubble = (bubbleEntity?.let {
            DanmuBubbleVarietyView(context).apply {
                bindData(it, content)
            }
        } ?: DanmuBubbleDefaultView(context).apply {
            // The provider or the user info may be null, and isAuthorWithAvatar then returns
            // false, so the icon is hidden.
            val info = ARouter.getInstance().navigation(IKKAccountDataProvider::class.java)?.getSignUserInfo()
            if (isAuthorWithAvatar(info)) {
                showIcon()
                loadIcon(info?.avatar_url)
            } else {
                hideIcon()
            }
        }).apply {
            getTextView().text = content
        }
        return bubble
    }

    fun getLabelDrawable(type: Int): Int {
        // Label types 2, 3 and 4 map to drawables; any other type returns 0, meaning no drawable.
        return when (type) {
            3 -> R.drawable.ic_danmu_bubble_label_sign
            2 -> R.drawable.ic_danmu_bubble_label_vip
            4 -> R.drawable.ic_danmu_bubble_label_activity
            else -> 0
        }
    }

    fun hasBubbles(): Boolean {
        return !bubbleList.isEmpty()
    }

    fun findBubble(id: Int): DanmuBubbleEntity? {
        // This matches on id alone, whatever the bubble's status or privilege, and only logs a
        // miss.
        if (id <= 0) return null
        val findBubble = bubbleList.find {
            it.id == id
        }
        if (findBubble == null) {
            LogUtil.logTagged("bubble", "can't find bubbleId=$id, will show default style")
        }
        return findBubble
    }

    private fun findValidBubble(id: Int): DanmuBubbleEntity? {
        // A positive id must also have privilege and status 1. On a miss, every call resets the
        // stored selection to 0 and shows the expired toast, while ids of 0 or less return null
        // without these side effects.
        if (id <= 0) return null
        val findBubble = bubbleList.find {
            it.id == id && it.bubblePrivilege && it.bubbleStatus == 1
        }
        if (findBubble == null) {
            LogUtil.logTagged("bubble", "can't find bubbleId=$id, will show default style")
            setSelectedBubbleId(0)
            KKToast.makeText(UIUtil.getStringById(R.string.danmu_bubble_expired)).show()
        }
        return findBubble
    }

    init {
        // The object registers itself the first time it is accessed, and nothing here unregisters
        // it.
        EventBus.getDefault().register(this)
    }
}
