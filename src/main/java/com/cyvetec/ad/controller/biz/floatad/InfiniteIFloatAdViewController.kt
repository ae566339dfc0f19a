/*
 * Controls one floating ad on the infinite comic page, from incoming ad data to a view that can
 * collapse or be dismissed. bindViewModel builds a view whose type depends on which text fields
 * the model has, and sets up a collapse countdown. requestShowView and requestRealShow record the
 * kind of showing wanted in showState and then submit a float window request. When the float
 * window system calls back onShown, handleShowState reads showState and either only shows the view
 * or loads the image and reports the impression. Every dismissal from that system hides the view
 * at once, and FloatAdState.onHidden clears the pending show kind.
 */
package com.cyvetec.ad.controller.biz.floatad

import android.text.TextUtils
import com.cyvetec.ad.controller.AdFloatTimer
import com.cyvetec.ad.model.AdCompositeModel
import com.cyvetec.annotation.ad.FloatWindowGroup
import com.cyvetec.comic.infinitecomic.controller.floatwindow.FloatWindowTimeManager
import com.cyvetec.library.ad.utils.AdLogger
import com.cyvetec.library.base.utils.CallbackUtil
import com.cyvetec.library.base.utils.KKTimer
import com.cyvetec.library.businessbase.floatwindow.FloatWindowCallbackAdapter
import com.cyvetec.library.businessbase.floatwindow.FloatWindowReason
import com.cyvetec.library.businessbase.floatwindow.FloatWindowRequest
import com.cyvetec.library.image.callback.KKImageLoadCallbackAdapter
import com.cyvetec.library.image.request.param.KKAnimationInformation
import com.cyvetec.library.image.request.param.KKImageInfo

/**
 * 无限滚动漫画页的浮标广告控制器
 */
@FloatWindowGroup(
    groupName = "InfiniteFloatAdLeftTopView",
    groupTag = "infiniteActivity",
    pageNames = ["left_top", "InfiniteAdGroup1"],
    resIds = [200, 200]
)
open class InfiniteIFloatAdViewController {
    /**
     * Stays false until the first bindViewModel, because startCollapseTimer sets it, so show, hide
     * and callback handling before any data arrives just return.
     */
    private var initialized: Boolean = false
    private var presenter: IFloatAdPresent? = null
    private var floatAdView: BaseFloatAdView? = null

    /**
     * Almost every method reads this. Reading it before bindViewModel throws, and that includes
     * createRequest, because it resolves the view name and priority from the model.
     */
    lateinit var viewModel: FloatAdViewModel

    //广告是否已经收缩
    private var collapsed: Boolean = false

    //定时收缩
    private var timer: KKTimer? = null

    //记录请求展示的类型，在浮标真正展示时区分处理
    private var showState = SHOW_STATE_DEFAULT

    /**
     * Gives code outside this class the only way to reset showState, so an onShown that comes
     * after a hide and has no fresh request does nothing.
     */
    val floatAdState = FloatAdState()

    /**
     * 浮标视图的展示状态回调
     */
    inner class FloatAdState {
        //浮标被隐藏后，之前请求的展示类型作废
        fun onHidden() {
            showState = SHOW_STATE_DEFAULT
        }
    }

    /**
     * 绑定数据并生成浮标视图
     */
    fun bindViewModel(viewModel:FloatAdViewModel){
        // The model must be stored first, because setupFloatView and startCollapseTimer both read
        // it, and startCollapseTimer is the step that marks the controller initialized.
        this.viewModel = viewModel
        floatAdView?.removeViews() //每次最新数据到的时候，把之前的View都干掉
        setupFloatView() //每次新数据来的时候，重新生成对应类型的view

        //开始收缩倒计时
        startCollapseTimer()
    }

    fun setPresenter(present: IFloatAdPresent?) {
        this.presenter = present
    }

    fun currentPresenter() = presenter

    fun isCollapsed() = collapsed

    /**
     * 注册浮标
     */
    fun createRequest() = FloatWindowRequest.setBiz("infiniteActivity")
        .setDistinctId(resolveViewName())
        .setPriority(resolvePriority())
        .setCallback(object : FloatWindowCallbackAdapter() {
            // Each createRequest call builds a new request with the same distinct id and priority,
            // and this callback carries out whichever show kind was recorded before show() was
            // called.
            override fun onShown() {
                AdLogger.warning(TAG, "浮标realShow...... ")
                handleShowState()
            }

            // Any dismissal by the float window system takes the avoidance path, which hides
            // without animation.
            override fun onDismissed(reason: FloatWindowReason) {
                AdLogger.warning(TAG, "浮标realDismiss...... ")
                closeForAvoidance()
            }
        })

    //请求展示
    fun requestShowView() {
        if (!initialized) {
            return
        }
        // This is set before show() so that the onShown callback picks the view-only branch.
        showState = SHOW_STATE_SHOW_VIEW
        createRequest().show()
    }

    fun hideAd(isAnimator: Boolean) {
        if (!initialized){
            AdLogger.info(TAG, "当前的浮标View还未初始化， return")
            return
        }

        // The dismissal is recorded only when the root view is on screen, so hiding a float that
        // is already hidden is not counted again.
        if (floatAdView?.rootView?.isShown == true) {
            FloatWindowTimeManager.recordDismiss(javaClass)
        }
        floatAdView?.hideFloatAd(isAnimator)
    }

    //请求真正展示
    open fun requestRealShow() {
        if (!initialized) {
            AdLogger.info(TAG, "当前的浮标View还未初始化， return")
            return
        }

        // The request is made only when shouldSkipShow returns true; in any other case no request
        // is made and showState stays as it was.
        if (floatAdView?.shouldSkipShow() == true) {
            showState = SHOW_STATE_REAL_SHOW
            createRequest().show()
        } else {
            AdLogger.info(TAG, "当前的浮标View返回不可展示， return， 浮标View: $floatAdView")
            return
        }
    }

    //延迟曝光更新时间戳
    private fun updateDelayTimestamp(adMode: AdCompositeModel) {
        // Only ads with a positive delay refresh the shared AdFloatTimer timestamp; zero or
        // negative leaves it alone.
        if (adMode.getDelaySeconds() > 0) {
            AdLogger.debug(TAG, "当前浮标广告 ${this.viewModel.pos} 更新了延迟曝光的时间戳")
            AdFloatTimer.updateShowTimestamp()
        }
    }

    /**
     * 拉取浮标图片
     */
    private fun loadFloatAdImage() {
        // With no model or position, no image is loaded and nothing is reported.
        val mAdModel = viewModel.adModel ?: return
        val mPos = viewModel.pos ?: return
        floatAdView?.loadImage(object : KKImageLoadCallbackAdapter() {
            override fun onImageSet(
                success: Boolean,
                realInfo: KKImageInfo?,
                animationInformation: KKAnimationInformation?
            ) {
                super.onImageSet(success, realInfo, animationInformation)
                //免得重复回调的时候，上报广告展示了多次
                if (!mAdModel.isEnabled) {
                    AdLogger.debug(TAG, "当前浮标广告 $mPos" + " 没有上报AdShow，尝试上报～")
                    // isEnabled works as a reported flag here: the first image callback binds the
                    // presenter, starts the animation, fires showAction and then sets the flag, so
                    // later callbacks skip all of this.
                    this@InfiniteIFloatAdViewController.currentPresenter()
                        ?.bind(viewModel, mAdModel)

                    //上报曝光后开始展示动画
                    floatAdView?.startRealShowAnim()
                    AdLogger.debug(TAG, "当前浮标广告 ${viewModel.pos} 真正展示  showState=$showState")
                    viewModel.showAction?.invoke(viewModel.pos)
                    mAdModel.isEnabled = true
                }

                //如果有配置扭动时长，并且浮标当前不处于收缩状态，则开始计时
                if (mAdModel.getDisplayTime() > 0 && !isCollapsed()) {
                    this@InfiniteIFloatAdViewController.handleCollapseTimer()
                }
            }

            // On failure the request is withdrawn and closeAction lets the view model's owner drop
            // this position.
            override fun onFailure(throwable: Throwable?) {
                super.onFailure(throwable)
                //加图失败了就不显示
                createRequest().dismiss()
                viewModel.closeAction.invoke(viewModel.pos)
            }
        })
    }

    //延迟开始
    private fun startCollapseTimer() {
        // New data always starts expanded, even if the previous float had collapsed.
        collapsed = false
        initialized = true
        // The old timer is stopped and cleared before being replaced so a countdown from earlier
        // data cannot collapse the float built for the new data.
        timer?.stop()
        timer = null
        // The timer is only configured here and not started; handleCollapseTimer starts it. If
        // displayTime is 0 or less, timer stays null, so the float never collapses by itself.
        val displayTime = viewModel.adModel.getDisplayTime()
        if (displayTime > 0) {
            timer = KKTimer().runOnMain()
                .setDelayAndPeriod(displayTime.toLong(), 0)
                .setEmitter(CallbackUtil.contextProxy(object : KKTimer.OnTimeEmitter {
                    override fun onEmitter() {
                        //浮标延时收缩了
                        collapse()
                    }
                }, viewModel.mActivity))
        }
    }

    //处理浮标的收缩方法
    private fun handleCollapseTimer() {
        AdLogger.debug(TAG, "当前浮标广告 ${viewModel.adModel.getAdPosId()} 发送延时收缩消息")
        val time = timer
        // State 2 resumes the countdown and state 1 leaves it running untouched. Anything else,
        // including a null timer, goes to start, where the ?. call does nothing if timer is null.
        if (time?.isState(2) == true) {
            AdLogger.debug(TAG, "倒计时：继续")
            time.resume()
        } else if (time?.isState(1) == true) {
            AdLogger.debug(TAG, "倒计时：忽略这次")
        } else {
            AdLogger.debug(TAG, "倒计时：重新开始")
            timer?.start()
        }
    }

    //收缩块
    open fun collapse() {
        // collapsed becomes true only when a view exists; with no view the flag stays false and
        // nothing animates.
        floatAdView?.apply {
            this@InfiniteIFloatAdViewController.collapsed = true
            animateHide()
            AdLogger.debug(TAG, "当前浮标广告 ${this@InfiniteIFloatAdViewController.viewModel.pos} 进行收缩")
        }
    }

    private fun handleShowState() {
        if (!initialized) {
            AdLogger.info(TAG, "当前的浮标View还未初始化， return")
            return
        }
        // Any other value, such as the default after onHidden, means no request is pending, so an
        // onShown does nothing.
        when (showState) {
            SHOW_STATE_REAL_SHOW -> {
                //真正展示：加载图片并更新延迟曝光时间戳
                loadFloatAdImage()
                updateDelayTimestamp(viewModel.adModel)
            }
            SHOW_STATE_SHOW_VIEW -> {
                //真正将View展示出来的流程，如果没有被loading过，则开始计时
                if (timer?.isStarted() == false && !collapsed) {
                    handleCollapseTimer()
                }
                floatAdView?.showView()
                // showAction fires here on every view-only show, not just once as it does on the
                // image path.
                viewModel.showAction?.invoke(viewModel.pos)
            }
            else -> {
                //default do nothing
            }
        }

    }

    //因避让原因关闭浮标
    private fun closeForAvoidance(){
        if (!initialized){
            AdLogger.info(TAG, "当前的浮标View还未初始化， return")
            return
        }
        AdLogger.debug(TAG, "避让原因关闭广告 ${viewModel.pos}")
        // The same on-screen check as hideAd keeps dismiss records limited to floats that were
        // visible.
        if (floatAdView?.rootView?.isShown == true) {
            FloatWindowTimeManager.recordDismiss(javaClass)
        }
        floatAdView?.hideFloatAd(false)
    }

    /**
     * 获取浮标类型
     */
    private fun createFloatView(mAdModel: AdCompositeModel): BaseFloatAdView? {
        // For example, a title and helper text with empty content gives a circle view; helper text
        // alone gives the single image view; with no helper text at all, null is returned.
        return if (!TextUtils.isEmpty(mAdModel.getTitle()) && !TextUtils.isEmpty(mAdModel.getContent())
            && !TextUtils.isEmpty(mAdModel.getHelperText())
        ) {
            //有图片，有标题，有内容
            FloatAdRectTypeView()
        } else if (!TextUtils.isEmpty(mAdModel.getTitle()) && !TextUtils.isEmpty(mAdModel.getHelperText())) {
            FloatAdCircleTypeView()
        } else if (!TextUtils.isEmpty(mAdModel.getHelperText())) {
            //视图 只有图片地址
            FloatAdSingleImageView()
        } else {
            null
        }
    }

    private fun setupFloatView() {
        val mViewController = this
        val mAdModel = viewModel.adModel
        val newFloatAdView = createFloatView(mAdModel)
        // Incomplete data returns here without assigning a new view to floatAdView.
        if (newFloatAdView == null) {
            //数据不完整时不生成浮标
            AdLogger.info(TAG, "当前下发的数据异常， 没有生成floatAdView。。。。")
            return
        }
        newFloatAdView.apply {
            // A tap reports the touch point through the presenter and then closes; the close
            // button reports through bindModel and then closes, so both end in closeAction.
            onTouchCallback = { point ->
                this@InfiniteIFloatAdViewController.viewModel.run {
                    currentPresenter()?.bindWithTouch(this, adModel, point)
                    closeAction.invoke(pos)
                }
            }
            onCloseClick = {
                this@InfiniteIFloatAdViewController.viewModel.run {
                    currentPresenter()?.bindModel(adModel)
                    closeAction.invoke(pos)
                }
            }
            // The countdown is paused while the float is hidden, and hideAction tells the owner
            // this position is gone.
            setOnHideStart {
                AdLogger.debug(TAG,"当前浮标广告 ${this@InfiniteIFloatAdViewController.viewModel.pos} 真正隐藏")
                timer?.pause()
                this@InfiniteIFloatAdViewController.viewModel.hideAction.invoke(
                    this@InfiniteIFloatAdViewController.viewModel.pos
                )
            }
            // The controller and view model are attached before initLayout, so the view has its
            // callbacks and data when it lays out.
            controller = mViewController
            viewModel = this@InfiniteIFloatAdViewController.viewModel
        }
        floatAdView = newFloatAdView
        floatAdView?.initLayout()
    }

    // 1: 左上, 4: 右下, 其余: 左下
    private fun resolveViewName(): String {
        // A null location falls to the else branch. For example, 4 gives the right-bottom name
        // with priority 200, while 2 or null gives the left-bottom name with priority 300.
        val impressionLocation = viewModel.adModel.getAdLocation()?.estimateImpressionLocation
        return when (impressionLocation) {
            1 -> "InfiniteFloatAdLeftTopView"
            4 -> "InfiniteFloatAdRightBottomView"
            else -> "InfiniteFloatAdLeftBottomView"
        }
    }

    private fun resolvePriority(): Int = when (viewModel.adModel.getAdLocation()?.estimateImpressionLocation) {
        1, 4 -> 200
        else -> 300 //兜底一下
    }

    companion object {
        private const val TAG = "InfiniteFloatAdController"
        /**
         * These values are only compared with each other in handleShowState; the numbers
         * themselves carry no meaning.
         */
        private const val SHOW_STATE_DEFAULT = 10000
        private const val SHOW_STATE_SHOW_VIEW = 10001
        private const val SHOW_STATE_REAL_SHOW = 10002
    }
}
