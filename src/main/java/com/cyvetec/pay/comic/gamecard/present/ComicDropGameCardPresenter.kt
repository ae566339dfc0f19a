/*
 * Decides when a game card drops onto the comic reading page and draws or removes its overlay.
 * loadAvailableGameCard fetches each comic's card list once and caches it. updateReadRate then
 * refreshes the entrance and overlay state and calls tryShowDropCard, which either reports a due
 * card or starts a one-second timer that retries. A report with status 1 asks floatWindowRequest
 * to show, and its onShown callback builds or reuses a layer tagged "ComicDropCardLayer" in the
 * activity's content view. Dismissal also runs through floatWindowRequest: onDismissed leads to
 * dismiss, which posts the layer's removal to the main thread.
 */
package com.cyvetec.pay.comic.gamecard.present

import android.app.Activity
import android.content.Context
import com.cyvetec.library.base.ui.UIContext
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.client.library.comic.infinite.net.DordeRoInfiniteAPIRestClient
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.base.utils.KKTimer
import com.cyvetec.library.base.utils.NoLeakRunnable
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.businessbase.floatwindow.FloatWindowCallbackAdapter
import com.cyvetec.library.businessbase.floatwindow.FloatWindowReason
import com.cyvetec.library.businessbase.floatwindow.FloatWindowRequest
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.net.callback.Callback
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.view.exposure.aop.ViewExposureAop
import com.cyvetec.pay.comic.event.DropCardStatusEvent
import com.cyvetec.pay.comic.gamecard.helper.ComicDropGameCardHelper
import com.cyvetec.pay.comic.gamecard.helper.UserDropGameCardManager
import com.cyvetec.pay.comic.gamecard.model.ComicDropCard
import com.cyvetec.pay.comic.gamecard.model.DropCardH5Info
import com.cyvetec.pay.comic.gamecard.model.DropCardTrackParam
import com.cyvetec.pay.comic.gamecard.view.ComicDropCardLayer
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.ConcurrentHashMap

/**
 * 漫画观看页掉落卡片功能 Presenter
 */

class ComicDropGameCardPresenter : BasePresent() {

    companion object {
        const val TAG = "ComicDropGameCard"
    }

    /**
     * The float-window callbacks read these ids to pick which card to draw, and currentTopicId
     * feeds the canShowDropCard check in tryShowDropCard.
     */
    private var currentComicId = 0L
    private var currentCardId = 0L
    private var currentTopicId = 0L

    /**
     * createTimer only builds a timer while this is null, so a running timer is never replaced or
     * restarted.
     */
    private var kkTimer: KKTimer? = null
    /**
     * Zero means the clock was never started, and isCostTimeOK then returns false.
     */
    private var mStartTime: Long = 0L
    /**
     * The branches below treat 0..99 as still reading; any other value, such as 100, takes the
     * else branches.
     */
    private var latestReadRate = 0

    /**
     * True when no report is in flight; it is cleared before reportDropCard and set again in both
     * of its callbacks, so only one report runs at a time.
     */
    private var isComicDropCardRecorded = true
    /**
     * Keyed by comic id; written by the fetch callback and read by tryShowDropCard and
     * showDropCardAnimation.
     */
    private var comicDropCardMap = ConcurrentHashMap<Long, ComicDropCard>()
    /**
     * Keyed by card id; holds the page URL opened when the card is clicked.
     */
    private var h5PageUrlMap = mutableMapOf<Long, String?>()
    /**
     * Card ids already reported, whether the report succeeded or failed, so each card is reported
     * at most once.
     */
    private var hasShowedMap = mutableMapOf<Long, Boolean>()

    /**
     * Keyed by comic id and set before the request, so a failed fetch is not retried for that
     * comic.
     */
    private val hasLoaded = mutableMapOf<Long, Boolean>()

    /**
     * Built on the first dismiss and reused afterwards; showDropCardAnimation removes it from the
     * main queue when it reuses a layer.
     */
    private var dropCardDismissRunnable: Runnable? = null

    /**
     * True from onShown until dismiss runs.
     */
    @Volatile
    private var isShowDropCardLayer = false

    var dropCardListener: DropCardListener? = null

    /**
     * Routes showing and hiding of the card through the float-window system under a fixed biz,
     * distinct id and priority, so the layer is only drawn once onShown fires.
     */
    private var floatWindowRequest = FloatWindowRequest.setBiz("infiniteActivity")
        .setDistinctId("dropCard")
        .setPriority(200)
        .setCallback(object : FloatWindowCallbackAdapter() {
            override fun onShown() {
                showDropCardAnimation(currentComicId, currentCardId)
            }

            override fun onDismissed(reason: FloatWindowReason) {
                dismiss()
            }
        })

    /**
     * Resets the reading clock and hides any shown card before the duplicate check. Returning to
     * an already loaded comic therefore still restarts its time limits, though it does not fetch
     * again.
     */
    fun loadAvailableGameCard(topicId: Long?, comicId: Long?) {
        val ipComicId = comicId ?: return

        val ipTopicId = topicId ?: return

        if (!UserDropGameCardManager.canShowDropCard(ipTopicId, ipComicId)) {
            LogUtil.logTagged(TAG, "can not show dropCard")
            return
        }

        reStartTime()
        dismissDropCard(mvpView.ctx)

        // prevent another triggers
        if (hasLoaded[ipComicId] == true) {
            return
        }

        hasLoaded[ipComicId] = true
        DordeRoInfiniteAPIRestClient.fetchAvailableGameCard(ipComicId)
            .setCancelOnDestroy(true)
            .enqueueCallback(object : Callback<ComicDropCard> {
                override fun onSuccessful(response: ComicDropCard) {
                    handleResponse(response)
                }

                private fun handleResponse(response: ComicDropCard) {
                    // A later response for the same comic replaces the earlier entry.
                    comicDropCardMap[ipComicId] = response
                }

                override fun onFailure(e: NetException) {
                    LogUtil.logTagged(TAG, "load AvailableGameCard error!")
                }
            })
    }

    /**
     * Order matters: the entrance and overlay are refreshed for the new rate before
     * tryShowDropCard may report another card.
     */
    fun updateReadRate(topicId: Long?, comicId: Long?, latestReadRate: Int) {
        val ipComicId = comicId ?: return

        val ipTopicId = topicId ?: return

        currentTopicId = ipTopicId
        currentComicId = ipComicId

        this.latestReadRate = latestReadRate

        refreshEntranceByRate()
        refreshDropCardAnimationByRate()
        tryShowDropCard()
    }

    /**
     * At rates 0..99 a visible layer is dimmed; at any other rate, such as 100, the card is
     * dismissed through the float window.
     */
    private fun refreshDropCardAnimationByRate() {
        when (latestReadRate) {
            in 0..99 -> {
                if (isShowDropCardLayer) {
                    val existedDropCardLayer = getExistedDropCardLayer()
                    existedDropCardLayer?.dimLottieViews()
                }
            }
            else -> {
                dismissDropCard(mvpView.ctx)
            }
        }
    }

    /**
     * Example: at rate 50 with no layer shown, the entrance is hidden; at rate 100 it is shown
     * whether or not a layer exists.
     */
    private fun refreshEntranceByRate() {
        when (latestReadRate) {
            in 0..99 -> {
                if (isShowDropCardLayer) {
                    setDropCardEntranceVisibility(true)
                } else {
                    setDropCardEntranceVisibility(false)
                }
            }
            else -> {
                setDropCardEntranceVisibility(true)
            }
        }
    }

    private fun setDropCardEntranceVisibility(visible: Boolean) {
        // The visibility travels only as an event on the default EventBus; whatever subscribes
        // decides what to change.
        EventBus.getDefault().post(DropCardStatusEvent().also { it.setVisible(visible) })
    }

    private fun reStartTime() {
        LogUtil.logTagged(TAG, "set mStartTime to currentTime")
        mStartTime = System.currentTimeMillis()
    }

    /**
     * The limit is in seconds. With a limit of 10 and the clock started at T, this turns true once
     * the current time reaches T + 10000 ms.
     */
    private fun isCostTimeOK(second: Long): Boolean {
        return System.currentTimeMillis().let {
            mStartTime != 0L && it - mStartTime >= second * 1000
        }
    }

    /**
     * A rate of 0 falls into the else branch, so nothing drops before reading has started.
     */
    private fun tryShowDropCard() {
        if (!UserDropGameCardManager.canShowDropCard(currentTopicId, currentComicId)) {
            LogUtil.logTagged(TAG, "tryShowDropCard, can not show DropGameCard")
            return
        }

        when (latestReadRate) {
            in 1..99 -> {
                val dropCardList = comicDropCardMap[currentComicId]?.dropCardList
                dropCardList?.forEach {
                    // Example: at rate 40, a card with dropPosition 30 and a 5 s limit, 3 s after
                    // the clock started, goes to createTimer. Later ticks call back here until 5 s
                    // have passed, and then it is reported. If several cards qualify together, the
                    // in-flight flag lets only the first report proceed.
                    if (it.dropPosition in 1..latestReadRate && isCostTimeOK(it.readComicTimeLimit)) {
                        recordComicDropCard(currentComicId, it.cardId)
                    } else {
                        createTimer(currentComicId)
                    }
                }
            }
            else -> {
                LogUtil.logTagged(TAG, "latestReadRate not in range 0..100")
            }
        }
    }

    /**
     * The timer waits 1 s and then fires every second on the main thread, bound to the view's UI
     * context. The elvis operator applies the whole builder chain only to a new timer, so an
     * existing one is left as it is.
     */
    private fun createTimer(comicId: Long) {
        kkTimer = kkTimer ?: KKTimer()
            .setDelayAndPeriod(1000, 1000)
            .bindContext(mvpView?.uiContext as UIContext<Activity>?)
            .runOnMain()
            .setEmitter(object : KKTimer.OnTimeEmitter {
                override fun onEmitter() {
                    tryShowDropCard()
                }
            })
            .start()
    }

    /**
     * The guards run in order: valid ids, an attached view, a card not yet reported, and no report
     * already in flight.
     */
    private fun recordComicDropCard(comicId: Long, cardId: Long) {
        if (comicId <= 0 || cardId <= 0) {
            LogUtil.logTagged(TAG, "comicId:$comicId, cardId:$cardId, or can not show dropCard")
            return
        }
        if (mvpView == null) {
            return
        }
        if (hasShowedMap[cardId] == true) {
            return
        }
        if (!isComicDropCardRecorded) {
            return
        }
        isComicDropCardRecorded = false
        val reportDropCard = DordeRoInfiniteAPIRestClient.reportDropCard(comicId, cardId)
        reportDropCard.setCancelOnDestroy(true)
        reportDropCard.enqueueWith(object : UiCallBack<DropCardH5Info> {
            override fun onSuccessful(response: DropCardH5Info) {
                handleDropCardResponse(response)
            }

            private fun handleDropCardResponse(response: DropCardH5Info) {
                isComicDropCardRecorded = true
                h5PageUrlMap[cardId] = response.cardPageUrl

                hasShowedMap[cardId] = true

                // Any other status still leaves the card marked as shown, so it never drops again.
                when(response.status) {
                    1 -> {
                        currentCardId = cardId
                        // The layer itself is drawn from the onShown callback, using currentCardId
                        // set just above.
                        floatWindowRequest.show()
                    }
                    else -> {
                        // DO NOTHING
                    }
                }
            }

            override fun onFailure(e: NetException) {
                isComicDropCardRecorded = true
                hasShowedMap[cardId] = true
            }
        }, this.mvpView.uiContext)
    }

    /**
     * Returns without any change when the card is not in the cached list for this comic. The image
     * URL is the list's host joined directly with the card's original image path.
     */
    private fun showDropCardAnimation(comicId: Long, cardId: Long) {
        val current = comicDropCardMap[comicId]
        val toShowDropCardInfo = current?.dropCardList?.find { it.cardId == cardId }

        toShowDropCardInfo ?: return

        isShowDropCardLayer = true
        val imageUrl = "${current?.host}${toShowDropCardInfo.imageConfigure?.originalImgUrl}"

        val hostActivity = mvpView.uiContext.activity() as Activity?
        val rootView = ViewExposureAop.findExposureView(hostActivity, android.R.id.content, "com.cyvetec.pay.comic.gamecard.present.ComicDropGameCardPresenter : showDropCardAnimation : (JJ)V") as? ViewGroup

        // A layer left by an earlier show is found by its tag and reused, so only one layer sits
        // in the content view.
        val view = rootView?.findViewWithTag<View>("ComicDropCardLayer")
        val layer: ComicDropCardLayer
        if (view != null && view is ComicDropCardLayer) {
            // a pending dismissal must not remove the reused layer
            ThreadPoolUtils.removeMainCallbacks(dropCardDismissRunnable)
            view.enqueueImageUrl(imageUrl)
            layer = view
        } else {
            val ctx = mvpView.ctx
            layer = ComicDropCardLayer(ctx)
            layer.tag = "ComicDropCardLayer"
            // A new layer is 100dp by 170dp, pinned to the bottom-left corner and lifted 170dp
            // above the bottom.
            val width = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_100dp)
            val height = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_170dp)
            val layoutParams = FrameLayout.LayoutParams(width, height)
            layoutParams.bottomMargin = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_170dp)
            layoutParams.gravity = Gravity.BOTTOM or Gravity.LEFT
            rootView?.addView(layer, layoutParams)
            layer.enqueueImageUrl(imageUrl)
        }

        // The listener is replaced on each show, so a click always opens the URL and tracks the
        // info of the card shown last.
        layer.mListener =
            object : ComicDropCardLayer.ComicDropCardLayerListener {
                override fun onDropCardClick() {
                    dropCardListener?.onCardClicked()
                    ComicDropGameCardHelper.openCardPage(mvpView.ctx, h5PageUrlMap[cardId])
                    ComicDropGameCardHelper.trackCardClick(DropCardTrackParam().fillFromCardInfo(toShowDropCardInfo))
                }
            }

        // The entrance stays visible while a card is on screen.
        setDropCardEntranceVisibility(true)
        ComicDropGameCardHelper.trackVisitCard(DropCardTrackParam().fillFromCardInfo(toShowDropCardInfo))
    }

    /**
     * Returns null when there is no activity, no content view or no tagged layer.
     */
    private fun getExistedDropCardLayer(): ComicDropCardLayer? {
        val hostActivity = mvpView?.uiContext?.activity() as Activity?
        val rootView = if (hostActivity == null) null else ViewExposureAop.findExposureView(hostActivity, android.R.id.content, "com.cyvetec.pay.comic.gamecard.present.ComicDropGameCardPresenter : getExistedDropCardLayer : ()Lcom/cyvetec/pay/comic/gamecard/view/ComicDropCardLayer;") as? ViewGroup
        return if (rootView != null) rootView.findViewWithTag<View>("ComicDropCardLayer") as? ComicDropCardLayer else null
    }

    /**
     * Only asks the float window to dismiss; the layer is removed later, in dismiss, through the
     * onDismissed callback.
     */
    fun dismissDropCard(context: Context?) {
        floatWindowRequest.dismiss()
    }

    /**
     * The runnable stays tied to the context from the first call, and it skips the removal once
     * that activity is gone. refreshEntranceByRate runs after the flag is cleared, so at rates
     * 0..99 the entrance is hidden.
     */
    private fun dismiss() {
        isShowDropCardLayer = false

        if (dropCardDismissRunnable == null) {
            dropCardDismissRunnable = object : NoLeakRunnable<Context?>(mvpView?.ctx) {
                override fun run() {
                    val context = ActivityUtils.findActivity(getOwner())
                    if (Utility.isActivityGone(context)) {
                        return
                    }
                    val rootView = if (context == null) null else ViewExposureAop.findExposureView(context, android.R.id.content, "com.cyvetec.pay.comic.gamecard.present.ComicDropGameCardPresenter\$dismiss\$1 : run : ()V") as? ViewGroup
                    val holder = if (rootView != null) rootView.findViewWithTag<View>("ComicDropCardLayer") else null
                    if (holder != null) {
                        rootView?.removeView(holder as ComicDropCardLayer)
                    }
                }
            }
        }

        ThreadPoolUtils.runOnMain(dropCardDismissRunnable)

        refreshEntranceByRate()
    }

    /**
     * Lets the host react when the user taps the dropped card, before its page opens.
     */
    interface DropCardListener {
        fun onCardClicked()
    }
}
