/*
 * Drives the panel that slides up from the bottom so the reader can pick an auto-read speed.
 * onCreate binds the panel, the speed bar and the buttons, and then seeds the bar from the stored
 * speed. It also subscribes to VerticalController scrolls, so a real vertical drag or an area tap
 * slides the panel away. A speed change is saved, passed to InfiniteAutoReadController and
 * tracked. The close button turns auto-read off in InfiniteAutoReadController, in ToolController
 * and in stored preferences.
 */
package com.cyvetec.comic.infinitecomic.controller

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.client.library.comic.infinite.tracker.DordeRoInfiniteTracker
import com.cyvetec.comic.business.tracker.ClickButtonTracker
import com.cyvetec.comic.comicdetails.view.ComicArea
import com.cyvetec.comic.infinitecomic.ComicUtil
import com.cyvetec.comic.infinitecomic.scroll.InfiniteScrollCallBackImpl
import com.cyvetec.comic.infinitecomic.scroll.ScrollInfo
import com.cyvetec.comic.infinitecomic.view.AutoReadSpeedSelectBar
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.tracker.KKTracker
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.entity.ReadComicModel
import com.cyvetec.track.horadric.aop.TrackAspect
import com.cyvetec.utils.BizPreferenceUtils

/**
 * 自动阅读的速度调节器
 *
 */

class AutoReadSpeedPlaneController(context: Context) :
    BaseComicDetailController(context), View.OnClickListener {

    //配速层的打开view
    private var autoSpeedView: View? = null

    //配速层的容器view
    private var speedPlaneView: View? = null

    //速度调节条
    private var speedSelectBar: AutoReadSpeedSelectBar? = null

    //配速层的收缩按钮
    private var collapseButton: FrameLayout? = null
    /**
     * Button that turns auto-read off entirely, whereas collapseButton only hides the panel.
     */
    private var closeButton: TextView? = null

    override fun onCreate() {
        super.onCreate()

        autoSpeedView = viewAccess.findViewById(R.id.view_auto_speed)
        autoSpeedView?.setOnClickListener(this)
        speedPlaneView = viewAccess.findViewById(R.id.auto_read_speed_plane)

        speedSelectBar = viewAccess.findViewById(R.id.speed_bar)
        collapseButton = viewAccess.findViewById(R.id.btn_collapse)
        collapseButton?.setOnClickListener(this)
        closeButton = viewAccess.findViewById(R.id.btn_close_auto_read)
        closeButton?.setOnClickListener(this)

        initSpeedBar()

        //监听滑动
        val verticalController: VerticalController? = featureAccess.findController<VerticalController>(VerticalController::class.java)
        // The listener is registered only if a VerticalController exists; without one, the panel
        // never hides on scroll or area tap.
        verticalController?.registerScrollListener(mScrollTabCallback)
    }

    private val mScrollTabCallback = object : InfiniteScrollCallBackImpl() {
        override fun onScroll(scrollInfo: ScrollInfo?) {
            super.onScroll(scrollInfo)
            // The panel hides only on a user drag with a non-zero offset in vertical reading mode.
            // Scrolls that are not drags, zero-offset drags and horizontal reading leave it open.
            if (scrollInfo != null && scrollInfo.isDragging() && !ComicUtil.isHorizontalScroll(dataProvider)
                && Math.abs(scrollInfo.getOffset()) != 0
            ) {
                hideSpeedPlane()
            }
        }

        override fun onAreaTap(area: ComicArea?, scrollInfo: ScrollInfo?) {
            super.onAreaTap(area, scrollInfo)
            hideSpeedPlane()
        }
    }


    private fun initSpeedBar() {
        //防止点到背景蒙版隐藏
        speedPlaneView?.setOnClickListener {
            // Because the panel has a click listener, it consumes taps. The body only runs the
            // tracking hooks, and it returns early when isClickAllowed reports true.
            if (TeenageAspect.isClickAllowed(it)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(it)
            TrackAspect.onViewClickAfter(it)
        }
        //配置speed的监听
        speedSelectBar?.apply {
            // The bar starts at the persisted step.
            setCurrentStep(BizPreferenceUtils.getAutoReadSpeed())
            setOnSpeedChangeListener(object : AutoReadSpeedSelectBar.OnSpeedChangeListener {
                override fun onStepChanged(action: Int) {
                    // The step is persisted first, so a later panel setup starts from it, and it
                    // is then pushed to the running auto-read controller.
                    BizPreferenceUtils.setAutoReadSpeed(action)
                    val autoReadController = featureAccess.findController<InfiniteAutoReadController>(InfiniteAutoReadController::class.java)
                    autoReadController?.configSpeedChange(action)

                    // The tracked speed is one-based, so step 0 is sent as "1".
                    KKTracker.with(context)
                        .eventName("AdjustSpeed")
                        .addParam("Speed", (action + 1).toString())
                        .track()
                }

            })
        }

    }

    /**
     * 显示配速面板
     */
    fun showSpeedPlane() {
        speedPlaneView?.let {
            // Returning here keeps a second call from restarting the slide from the bottom.
            if (it.visibility == View.VISIBLE) {
                return
            }
            // The panel starts offset by its own height and animates translationY to 0 over 300
            // ms. For example, a 400 px panel slides up 400 px.
            it.translationY = it.height.toFloat()
            it.visibility = View.VISIBLE
            val valueAnimator = ObjectAnimator.ofFloat(it, "TranslationY", 0f)
            valueAnimator.duration = 300
            valueAnimator.start()
        }
    }

    /**
     * 隐藏配速面板
     */
    fun hideSpeedPlane() {
        speedPlaneView?.let {
            if (it.visibility == View.GONE) return
            // The panel jumps to its resting spot and is forced VISIBLE, so the slide-down always
            // starts on screen.
            it.translationY = 0F
            it.visibility = View.VISIBLE
            val valueAnimator = ObjectAnimator
                .ofFloat(it, "TranslationY", it.height.toFloat())
            valueAnimator.duration = 300
            valueAnimator.addListener(object : Animator.AnimatorListener {
                // GONE is set only when the animation ends, so isSpeedPlaneOpen stays true during
                // the 300 ms slide.
                override fun onAnimationEnd(animator: Animator) {
                    it.visibility = View.GONE
                }

                override fun onAnimationCancel(animator: Animator) {}

                override fun onAnimationRepeat(animator: Animator) {}

                override fun onAnimationStart(animator: Animator) {
                }

            })
            valueAnimator.start()
        }
    }

    /**
     * Returns true only for VISIBLE, which includes the time while hideSpeedPlane is still sliding
     * the panel out. Returns false when the view is missing.
     */
    fun isSpeedPlaneOpen(): Boolean {
        return speedPlaneView?.let {
            return it.visibility == View.VISIBLE
        } ?: false
    }

    /**
     * Swipe-back is disabled while the speed bar is being dragged, so the drag is not read as a
     * back gesture. A missing bar counts as not dragging.
     */
    fun isSwipeBackEnable(): Boolean {
        return !(speedSelectBar?.isDragging ?: false)
    }

    override fun onClick(v: View?) {
        if (TeenageAspect.isClickAllowed(v)) {
            return
        }
        TrackAspect.onViewClickBefore(v)
        // The open-panel view and the collapse button only hide the panel; auto-read stays on.
        when (v?.id) {
            R.id.view_auto_speed, R.id.btn_collapse -> {
                hideSpeedPlane()
            }

            R.id.btn_close_auto_read -> {
                // The running controller and the toolbar switch are updated before false is
                // persisted, so both the on-screen state and the stored preference end up off. The
                // reading mode is cleared last.
                featureAccess.findController<InfiniteAutoReadController>(InfiniteAutoReadController::class.java)?.handleAutoReadOpen(
                    false
                )
                featureAccess.findController<ToolController>(ToolController::class.java)?.changeAutoReadSwitch(false)
                hideSpeedPlane()
                UIUtil.showToast(UIUtil.getStringById(R.string.auto_read_close))
                BizPreferenceUtils.setOpenAutoRead(false)
                ClickButtonTracker.trackButton("关闭自动阅读", "ComicPage")
                DordeRoInfiniteTracker.trackAutoRead(dataProvider.getCurrentComicId(), false)
                ReadComicModel.clearReadingMode()
            }
        }
        // This runs for every id, pairing with onViewClickBefore; only the early return above
        // skips it.
        TrackAspect.onViewClickAfter(v)
    }
}
