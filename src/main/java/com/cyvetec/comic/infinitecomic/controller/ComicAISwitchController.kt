/*
 * Drives the reader's floating AI-mode switch: a Lottie button, a one-time guide animation or
 * tooltip, and a confirmation popup that shows loading progress while the mode flips. onCreate
 * binds the views and may start the guide, and reading-rate events retry the guide until reading
 * progress reaches 10 percent. Tapping the button, or its spot through the guide mask, opens the
 * popup. When the popup's progress reaches 90, getAIModeReadCount stores the new mode, forces
 * vertical scrolling, fetches a read position and posts a reload. The next non-cached
 * CURRENT_COMIC event calls loadFinish, which saves the scroll mode, swaps the Lottie asset, shows
 * a toast and dismisses the popup; dataProvider.isAiPopupShown links the request to that
 * completion.
 */
package com.cyvetec.comic.infinitecomic.controller

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.cyvetec.annotation.ad.FloatWindowGroup
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.client.library.comic.infinite.net.DordeRoInfiniteAPIRestClient
import com.cyvetec.comic.business.tracker.ClickButtonTracker
import com.cyvetec.comic.comicdetails.model.PageScrollMode
import com.cyvetec.comic.infinitecomic.ComicUtil
import com.cyvetec.comic.infinitecomic.ViewUtil
import com.cyvetec.comic.infinitecomic.controller.access.ComicDetailFeatureAccess
import com.cyvetec.comic.infinitecomic.event.ActionEvent
import com.cyvetec.comic.infinitecomic.event.DataChangedEvent
import com.cyvetec.comic.infinitecomic.event.UpdateDataEvent
import com.cyvetec.comic.infinitecomic.widget.ComicAISwitchPopupWindow
import com.cyvetec.comic.infinitecomic.widget.OnItemClickListener
import com.cyvetec.comic.infinitecomic.widget.OnProgressChangeListener
import com.cyvetec.comic.rest.model.API.ComicAIModeReadCountResponse
import com.cyvetec.comic.rest.model.API.ComicDetailResponse
import com.cyvetec.image.impl.KKGifPlayer
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.floatwindow.FloatWindowCallbackAdapter
import com.cyvetec.library.businessbase.floatwindow.FloatWindowReason
import com.cyvetec.library.businessbase.floatwindow.FloatWindowRequest
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.proxy.IKKGifPlayer
import com.cyvetec.library.image.request.param.PlayPolicy
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.ui.guide.GuideDuration
import com.cyvetec.library.ui.guide.KKPopupGuide
import com.cyvetec.library.ui.guide.KKTextPopupGuide
import com.cyvetec.library.ui.toast.KKToast
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import com.cyvetec.utils.BaseClient
import com.cyvetec.utils.BizPreferenceUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@FloatWindowGroup(groupName = "ComicAISwitch", groupTag = "infiniteActivity", pageName = "right_bottom")
class ComicAISwitchController(context: Context) : BaseComicDetailController(context), View.OnClickListener {

    /**
     * Floating switch button. Its Lottie asset follows dataProvider.isAiModeOn, and its visibility
     * is set by the float window callbacks and by animateAiModeView.
     */
    private var aiModeView: LottieAnimationView? = null
    private var aiGuideView: LinearLayout? = null
    private var guideAnimView: KKSimpleDraweeView? = null
    private var aiTipView: TextView? = null
    private var popupWindow: PopupWindow? = null
    /**
     * Overlay shown only during the guide animation. It consumes every touch and turns a release
     * inside aiModeView into a toggle.
     */
    private var maskView: View? = null

    /**
     * Built in showAiGuide only when AI mode is off. It is shown once, after an aiModeView fade
     * finishes while guideToastPending is set.
     */
    private var guideToast: KKTextPopupGuide? = null
    /**
     * Stays true until showAiGuide passes its 10 percent progress check, so the guide logic runs
     * at most once per controller.
     */
    private var shouldCheckAnim: Boolean = true
    private var guideToastPending = false
    private var isToggling = false
    /**
     * True while the guide animation plays. While it is set, full-screen changes leave the
     * button's float window alone, so the guide is not hidden.
     */
    private var isShowAnim = false

    /**
     * Long-lived request that updateFloatWindow shows or dismisses. Its callbacks switch
     * visibility without fading, unlike the per-call requests in updateFloatWindowRequest, which
     * use the same group and distinct id.
     */
    private val floatWindowRequest: FloatWindowRequest = FloatWindowRequest.newRequest("infiniteActivity")
        .setPriority(100)
        .setDistinctId("ComicAISwitch")
        .setCallback(object : FloatWindowCallbackAdapter() {
            override fun onShown() {
                aiModeView?.visibility = View.VISIBLE
            }

            override fun onDismissed(reason: FloatWindowReason) {
                aiModeView?.visibility = View.INVISIBLE
            }
        })

    override fun onCreate() {
        super.onCreate()
        initViews()
    }

    private fun initViews() {
        aiModeView = viewAccess.findViewById(R.id.comic_ai_mode_view)
        aiGuideView = viewAccess.findViewById(R.id.ll_ai_guide)
        guideAnimView = viewAccess.findViewById(R.id.iv_guide_anim)
        aiTipView = viewAccess.findViewById(R.id.tv_ai_anim_tip)
        maskView = viewAccess.findViewById(R.id.view_mask)
        // Returning true means no touch passes through the mask to views below it. Only up events
        // that land inside the button's bounds act.
        maskView?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when(event?.action) {
                    MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_UP -> {
                        if(ViewUtil.isTouchInside(event, aiModeView)) {
                            toggleAIMode()
                        }
                    }
                }
                return true
            }
        })
        // The guide is only considered when the comic can be converted; otherwise the mask is
        // hidden at once.
        if(dataProvider.canConvertComic()) {
            if(shouldCheckAnim) {
                showAiGuide()
            } else {
                maskView?.visibility = View.GONE
            }
        } else {
            maskView?.visibility = View.GONE
        }
        // The loop is infinite and the asset matches the current mode; resetAnimation swaps it
        // after a successful switch.
        aiModeView?.apply {
            setOnClickListener(this@ComicAISwitchController)
            repeatCount = LottieDrawable.INFINITE
            if (dataProvider.isAiModeOn) {
                setAnimation("anim/ai_mode/ai_mode_on.json")
            } else {
                setAnimation("anim/ai_mode/ai_mode_off.json")
            }
        }
    }

    private fun showAiGuide() {
        val comicDetail = dataProvider.currentComicDetail
        // Example: at 9 percent the mask is hidden and shouldCheckAnim stays true, so the next
        // READ_COMIC_RATE event tries again. At 10 or more the check is passed for good.
        if(ComicUtil.getProgressPercent(comicDetail, dataProvider.getReadRate()) < 10) {
            maskView?.visibility = View.GONE
            return
        }
        shouldCheckAnim = false
        // When the stored flag reads true, it is cleared first, so the full animation plays only
        // until the flag is set again. Otherwise the lighter per-topic hint path runs.
        if(BizPreferenceUtils.isAiGuideAnimShown()) {
            BizPreferenceUtils.setAiGuideAnimShown(false)
            // SHOW_AI_ANIM goes to the bottom bar. The matching HIDE_AI_ANIM is posted when the
            // animation ends or when the user toggles.
            EventBus.getDefault().post(DataChangedEvent(DataChangedEvent.Type.SHOW_BOTTOM_BAR, context, DataChangedEvent.ShowType.SHOW_AI_ANIM))
            isShowAnim = true
            // Marking the topic here keeps the per-topic hint in the else branch from repeating
            // for it. A missing detail is recorded as topic id 0.
            BizPreferenceUtils.addAiAccessToastId(dataProvider.currentComicDetail?.topicId ?: 0)
            updateFloatWindowRequest(true)
            maskView?.visibility = View.VISIBLE
            aiGuideView?.visibility = View.VISIBLE
            if(dataProvider.isAiModeOn) {
                aiTipView?.text = String.format(UIUtil.getStringById(R.string.ai_guide_anim_open), (featureAccess as ComicDetailFeatureAccess).dataProvider.currentComicDetail?.topicName ?: "")
            } else {
                aiTipView?.text = String.format(UIUtil.getStringById(R.string.ai_try_access_function), (featureAccess as ComicDetailFeatureAccess).dataProvider.currentComicDetail?.topicName ?: "")
            }
            // The animation plays a single loop. onEnd tears the overlay down whether or not
            // playback succeeded.
            guideAnimView?.let {
                KKGifPlayer.with(context).setUrl("https://static.cdn.example/20211104/icon_ai_guide_anim.webp")
                    .setPlayPolicy(PlayPolicy.Auto_Always)
                    .loopCount(1)
                    .setCallback(object : KKGifPlayer.CallbackAdapter() {
                        override fun onEnd(success: Boolean, gifPlayer: IKKGifPlayer) {
                            isShowAnim = false
                            maskView?.visibility = View.GONE
                            aiGuideView?.visibility = View.GONE
                            EventBus.getDefault().post(DataChangedEvent(DataChangedEvent.Type.SHOW_BOTTOM_BAR, context, DataChangedEvent.ShowType.HIDE_AI_ANIM))
                        }
                    }).into(it)
            }
        } else {
            aiGuideView?.visibility = View.GONE
            maskView?.visibility = View.GONE
            // Each topic id gets the hint at most once across sessions, because the id is stored
            // before anything is shown.
            if(!BizPreferenceUtils.getAiAccessToastIds().contains(dataProvider.currentComicDetail?.topicId ?: 0)) {
                BizPreferenceUtils.addAiAccessToastId(dataProvider.currentComicDetail?.topicId ?: 0)
                // With AI mode already on, a plain toast is enough. With it off, a tooltip
                // anchored to the button is prepared instead.
                if (dataProvider.isAiModeOn) {
                    val tip = String.format(UIUtil.getStringById(R.string.ai_already_access_function), (featureAccess as ComicDetailFeatureAccess).dataProvider.currentComicDetail?.topicName ?: "")
                    UIUtil.showToast(tip)
                } else {
                    // The tooltip is only built here. It appears when animateAiModeView's fade
                    // ends, which the float window request below triggers from its onShown
                    // callback.
                    guideToastPending = true
                    updateFloatWindowRequest(true)
                    EventBus.getDefault().post(DataChangedEvent(DataChangedEvent.Type.SHOW_BOTTOM_BAR, context, DataChangedEvent.ShowType.SHOW_AI_TOAST))
                    aiModeView?.let {
                        val tip = String.format(UIUtil.getStringById(R.string.ai_try_access_function), (featureAccess as ComicDetailFeatureAccess).dataProvider.currentComicDetail?.topicName ?: "")
                        guideToast = KKPopupGuide.createTextGuide(tip)
                            .setSkin(KKTextPopupGuide.Skin.DARK)
                            .setDirection(KKTextPopupGuide.Direction.LEFT)
                            .setAnchor(it, true)
                    }
                }
            }
        }
    }

    private fun updateFloatWindow(show: Boolean) {
        // Nothing changes while the popup is open. The popup's dismiss listener calls this again
        // with the current convertibility, so the state catches up then.
        if(popupWindow?.isShowing == true) return
        if(show) {
            floatWindowRequest.show()
        } else {
            floatWindowRequest.dismiss()
        }
    }

    /**
     * isShow picks the fade direction: true fades the button in and false fades it out, both
     * through animateAiModeView once the request is shown.
     */
    private fun updateFloatWindowRequest(isShow: Boolean) {
        if(aiModeView == null) return
        if(dataProvider.canConvertComic()) {
            // A fresh request is built on every call, so this call's isShow is captured by its
            // onShown callback. The field request is only used for dismissal when the comic cannot
            // be converted.
            FloatWindowRequest.newRequest("infiniteActivity")
                .setPriority(100)
                .setDistinctId("ComicAISwitch")
                .setCallback(object : FloatWindowCallbackAdapter() {
                    override fun onShown() {
                        animateAiModeView(isShow)
                    }
                    override fun onDismissed(reason: FloatWindowReason) {
                        aiModeView?.visibility = View.INVISIBLE
                    }
                })
                .show()
        } else {
            floatWindowRequest.dismiss()
        }
    }

    /**
     * The order matters here. Scroll mode is forced vertical and the new mode is written before
     * the request, and isAiPopupShown marks that loadFinish must act on the next fresh comic data.
     */
    fun getAIModeReadCount(topicId: Long, readCount: Int = 0, aiModeOn: Boolean = false) {
        resetScrollMode()
        dataProvider.isAiPopupShown = true
        dataProvider.isAiModeOn = aiModeOn
        DordeRoInfiniteAPIRestClient.fetchComicAIModeReadCount(
            topicId,
            readCount,
            aiModeOn
        )
            .setBizCodeHandleEnabled(true)
            .enqueue(object : UiCallBack<ComicAIModeReadCountResponse>{
                // The server's readCount becomes the start position for the reload.
                override fun onSuccessful(response: ComicAIModeReadCountResponse) {
                    dataProvider.setCurrentPosition(response.readCount)
                    EventBus.getDefault().post(ActionEvent(
                        ActionEvent.Action.RELOAD_COMIC, context, (featureAccess as ComicDetailFeatureAccess).dataProvider.currentComicId)
                    )
                }

                // A failure still reloads the comic, but from position 0.
                override fun onFailure(e: NetException) {
                    dataProvider.setCurrentPosition(0)
                    EventBus.getDefault().post(ActionEvent(
                        ActionEvent.Action.RELOAD_COMIC, context, (featureAccess as ComicDetailFeatureAccess).dataProvider.currentComicId)
                    )
                }

            })
    }

    /**
     * Opens the popup directly in its loading state, the same way a tap on the button does.
     */
    fun showLoadingProgress() {
        showPopupWindow(true)
    }

    /**
     * Vertical mode is written to the provider and to both preference keys, so a reload does not
     * restore an older layout.
     */
    private fun resetScrollMode() {
        dataProvider.switchPageScrollMode(PageScrollMode.Vertical)
        BizPreferenceUtils.setComicPageMode(PageScrollMode.Vertical)
        BizPreferenceUtils.setComicPageModeType(PageScrollMode.Vertical)
    }

    /**
     * Does nothing unless both the button and a popup exist. Mode 0 gets type 1 when AI mode is on
     * and 0 otherwise, and it is persisted before being applied to the provider.
     */
    private fun saveScrollMode() {
        if(aiModeView == null || popupWindow == null) return
        val modeScroll = PageScrollMode.of(0)
        if(dataProvider.isAiModeOn) {
            modeScroll.type = 1
        } else {
            modeScroll.type = 0
        }
        BizPreferenceUtils.setComicPageMode(modeScroll)
        BizPreferenceUtils.setComicPageModeType(modeScroll)
        dataProvider.switchPageScrollMode(modeScroll)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onDataChanged(event: DataChangedEvent) {
        when(event.type) {
            // Only a fresh detail response counts. It re-syncs the float window and calls
            // loadFinish(true), which does nothing unless a switch is in flight.
            DataChangedEvent.Type.CURRENT_COMIC ->{
                val comicDetailResponse = event.getData<Any?>() as ComicDetailResponse?
                if(comicDetailResponse != null && !comicDetailResponse.isFromCache) {
                    updateFloatWindow(dataProvider.canConvertComic())
                    loadFinish(true)
                }
            }
            DataChangedEvent.Type.READ_COMIC_RATE -> {
                // Re-runs the guide on each reading-rate change until the progress threshold has
                // been reached once.
                if(shouldCheckAnim) {
                    showAiGuide()
                }
            }
            else -> {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateDataChanged(event: UpdateDataEvent) {
        when (event.type) {
            DataChangedEvent.Type.FULL_SCREEN_MODE -> {
                // The event data is the full-screen flag. Entering full screen (true) fades the
                // button out and leaving it fades the button in.
                if(!isShowAnim) updateFloatWindowRequest(!(event.getData<Any?>() as Boolean))
            }
            else -> {}
        }
    }

    override fun onClick(view: View?) {
        if (TeenageAspect.isClickAllowed(view)) return
        // The tracking calls bracket the click handling.
        TrackAspect.onViewClickBefore(view)
        when(view?.id) {
            R.id.comic_ai_mode_view -> {
                toggleAIMode()
            }
        }
        TrackAspect.onViewClickAfter(view)
    }

    /**
     * Any running guide is abandoned. The tracking label depends on the mode before the switch,
     * the popup opens in its loading state, and the bottom bar is told to drop the guide.
     */
    private fun toggleAIMode() {
        isToggling = true
        isShowAnim = false
        ClickButtonTracker.trackComicPageClick(
            if(dataProvider.isAiModeOn) "关闭AI条漫的浮标" else "开启AI条漫的浮标",
            dataProvider.currentComicDetail
        )
        showPopupWindow(true)
        maskView?.visibility = View.GONE
        aiGuideView?.visibility = View.GONE
        EventBus.getDefault().post(DataChangedEvent(DataChangedEvent.Type.SHOW_BOTTOM_BAR, context, DataChangedEvent.ShowType.HIDE_AI_ANIM))
    }

    private fun animateAiModeView(visible: Boolean) {
        aiModeView?.let {
            // Cancelling first and jumping alpha to its start value makes each fade run fully: in
            // goes from 0 to 1 and out from 1 to 0, both over 400 ms.
            it.animate().cancel()
            it.alpha = if (visible) 0f else 1f
            it.visibility = View.VISIBLE

            it.animate().setDuration(400).setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                }

                override fun onAnimationEnd(p0: Animator) {
                    if (visible) {
                        aiModeView?.visibility = View.VISIBLE
                    } else {
                        aiModeView?.visibility = View.INVISIBLE
                        guideToast?.setGuideVisible(true)
                    }
                    // A pending tooltip is shown exactly once, after the first fade that ends in
                    // either direction, for four seconds. The context must be an Activity for this
                    // to work.
                    if(guideToastPending) {
                        guideToastPending = false
                        guideToast?.show(context as Activity, GuideDuration.fourSeconds)
                    }
                }

                override fun onAnimationCancel(p0: Animator) {
                }

                override fun onAnimationRepeat(p0: Animator) {
                }

            }).alpha(if (visible) 1f else 0f).start()
        }
    }

    /**
     * Stops the current Lottie animation, loads the asset for the now-current mode and plays it.
     */
    private fun resetAnimation() {
        aiModeView?.cancelAnimation()
        if (dataProvider.isAiModeOn) {
            aiModeView!!.setAnimation("anim/ai_mode/ai_mode_on.json")
        } else {
            aiModeView!!.setAnimation("anim/ai_mode/ai_mode_off.json")
        }
        aiModeView?.playAnimation()
    }

    /**
     * Builds the popup content view. It is either in a loading state or has its content hidden,
     * and its texts come from dataProvider's popup data and the current mode.
     */
    private fun createPopupWindow(showProgress: Boolean): ComicAISwitchPopupWindow {
        val popupWindow = ComicAISwitchPopupWindow(context)
        if (showProgress) {
            popupWindow.showLoadingState()
        } else {
            popupWindow.setContentVisibility(View.INVISIBLE)
        }
        popupWindow.apply {
            // The width is the screen minus 62dp on each side. Example: on a 1080 px screen where
            // 62dp is 186 px, the content is 708 px wide.
            setContentViewWidth(BaseClient.screenWidth - UIUtil.getDimensionPixelSizeById(R.dimen.dimens_62dp) * 2)
            setTitle(dataProvider.getAiModePopupData().title)
            setSubTitle(dataProvider.getAiModePopupData().subTitle)
            setContent(dataProvider.getAiModePopupData().intro)
            setBtnTxt(if (dataProvider.isAiModeOn) UIUtil.getStringById(R.string.ai_pop_window_btn_off) else UIUtil.getStringById(
                R.string.ai_pop_window_btn_on))
            val aiTipTexts = dataProvider.getAiTipTexts()
            // The result is read at indexes 0 and 1, the loading text and the tag, so it needs at
            // least two entries.
            val tipResult = ComicUtil.pickRandomTips(aiTipTexts, dataProvider.isAiModeOn)
            setLoadingTxt(tipResult[0])
            setTag(tipResult[1])
            bindButtonClick()
            setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick() {
                    ClickButtonTracker.trackComicPageClick(
                        if(dataProvider.isAiModeOn) "关闭AI条漫-浮标弹窗" else "开启AI条漫-浮标弹窗",
                        dataProvider.currentComicDetail
                    )
                }
            })
            setOnProgressChangeListener(object : OnProgressChangeListener {
                override fun onProgressChanged(progress: Int) {
                    // The switch request starts once progress reaches 90. The target mode is the
                    // opposite of dataProvider.isAiModeActive.
                    if (progress >= 90) {
                        var currentPosition = dataProvider.currentPosition
                        if(dataProvider.currentComicDetail != null) {
                            // The position is clamped to the comic's image count. Example:
                            // position 40 with imageSize 32 sends 32.
                            if (currentPosition > dataProvider.currentComicDetail?.imageSize!!) {
                                currentPosition = dataProvider.currentComicDetail?.imageSize!!
                            }
                        }
                        getAIModeReadCount(dataProvider.currentComicId, currentPosition, !dataProvider.isAiModeActive)
                    }
                }
            })
        }
        return popupWindow
    }

    private fun showPopupWindow(showProgress: Boolean) {
        val contentView: View = createPopupWindow(showProgress)
        // Dims the whole activity while the popup is open. The dismiss listener restores alpha
        // 1.0, stops the loading animator and re-syncs the float window.
        setWindowAlpha(0.7f)
        // A focusable popup with outside touches enabled, so tapping outside it dismisses it.
        popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow?.let { it ->
            it.isOutsideTouchable = true
            it.animationStyle = R.style.showPopupWindowAnimation
            it.setOnDismissListener {
                (contentView as ComicAISwitchPopupWindow).cancelLoadingAnimator()
                updateFloatWindow(dataProvider.canConvertComic())
                setWindowAlpha(1.0f)
            }
            // Both popup dimensions are WRAP_CONTENT here, so the content is measured
            // unconstrained before being placed.
            popupWindow?.let { w ->
                contentView.measure(
                    getMeasureSpec(w.width),
                    getMeasureSpec(w.height)
                )
                // showAsDropDown offsets from the anchor's bottom-left corner. Subtracting content
                // height plus anchor height, minus 10dp, puts the popup's bottom 10dp below the
                // button's top. Example: content 300 px tall, button 150 px, 10dp = 30 px gives
                // -420.
                val popUpHeight: Int =
                    contentView.getMeasuredHeight() + this.aiModeView!!.height - UIUtil.getDimensionPixelSizeById(
                        R.dimen.dimens_10dp)
                // The x offset puts the popup's right edge 10dp to the right of the button's left
                // edge, so the popup sits to the button's left.
                it.showAsDropDown(this.aiModeView,
                    -contentView.getMeasuredWidth() + UIUtil.getDimensionPixelSizeById(R.dimen.dimens_10dp),
                    -popUpHeight)
                // The progress or entrance animation starts 300 ms after the popup is shown.
                contentView.postDelayed({
                    if (showProgress) {
                        (contentView as ComicAISwitchPopupWindow).startProgressAnimation()
                    } else {
                        (contentView as ComicAISwitchPopupWindow).playEntranceAnimation()
                    }
                }, 300)
            }
        }
    }

    /**
     * WRAP_CONTENT 按 UNSPECIFIED 测量，其余尺寸按 EXACTLY 测量
     */
    private fun getMeasureSpec(spec: Int): Int {
        val mode: Int
        mode = if (spec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            View.MeasureSpec.UNSPECIFIED
        } else {
            View.MeasureSpec.EXACTLY
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(spec), mode)
    }

    private fun setWindowAlpha(alpha: Float) {
        // The attributes are assigned back to the window, because changing the copy alone does not
        // apply them.
        val lp = (context as Activity).window.attributes
        lp.alpha = alpha
        (context as Activity).window.attributes = lp
    }

    /**
     * Acts once per switch, because isAiPopupShown is cleared at once and later CURRENT_COMIC
     * events are ignored. On failure the mode flag is flipped back and a timeout toast is shown.
     */
    fun loadFinish(success: Boolean) {
        if (dataProvider.isAiPopupShown) {
            dataProvider.isAiPopupShown = false
            if (success) {
                saveScrollMode()
                resetAnimation()
                // Even a successful reload reports an error when the comic turns out not to be
                // convertible.
                if(!dataProvider.canConvertComic()) {
                    KKToast.makeTextWithRes(R.string.ai_toast_switch_error).show()
                } else {
                    if (dataProvider.isAiModeOn) {
                        KKToast.makeTextWithRes(R.string.ai_toast_switch_on).show()
                    } else {
                        KKToast.makeTextWithRes(R.string.ai_toast_switch_off).show()
                    }
                }
            } else {
                dataProvider.isAiModeOn = !dataProvider.isAiModeOn
                KKToast.makeTextWithRes(R.string.ai_toast_switch_time_out).show()
            }
            // Progress is completed first, and the popup is dismissed 100 ms later, which runs the
            // dismiss listener's cleanup.
            if (popupWindow?.contentView is ComicAISwitchPopupWindow) {
                (popupWindow?.contentView as ComicAISwitchPopupWindow).completeLoadingProgress()
            }
            popupWindow?.contentView?.postDelayed({
                popupWindow?.dismiss()
            }, 100)
        }
    }

    /**
     * A missing popup counts as not showing.
     */
    fun isPopupWindowShowing() : Boolean {
        return popupWindow?.isShowing ?: false
    }
}
