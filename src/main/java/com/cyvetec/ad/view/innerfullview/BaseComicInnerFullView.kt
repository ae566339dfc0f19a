/*
 * A state machine base for inner full-screen ad content. It moves IDLE → WAIT_RESOURCE →
 * PREPARE_SHOWING → SHOWING → DISMISSING, with ERROR as the other way out of WAIT_RESOURCE. attach
 * must come first: it fills the lateinit fields, so the other members throw before it runs, and
 * then calls the subclass's loadResource. The outcome is reported through requestState. Any move
 * not allowed from the current state is ignored. Entering PREPARE_SHOWING calls back
 * operation.startEnterAnimation, which connects this class to the hosting view.
 */
package com.cyvetec.ad.view.innerfullview

import android.view.View
import com.cyvetec.library.base.utils.KKTimer

abstract class BaseComicInnerFullView {
    /**
     * Volatile so a state written on one thread is seen on others; the private setter keeps
     * transitionTo as the only writer.
     */
    @Volatile
    var state: ViewState = ViewState.IDLE
        private set

    lateinit var operation: AdComicInnerFullViewOperation
    lateinit var viewModel: ComicInnerViewModel
    lateinit var viewContainer: AdComicInnerViewContainer

    companion object {
        /**
         * Five seconds in milliseconds, used for the jump layout countdown.
         */
        const val VIDEO_PLAY_COUNTDOWN_MILLIS = 5 * 1000
    }

    fun transitionTo(targetState: ViewState) {
        when (targetState) {
            ViewState.WAIT_RESOURCE -> {
                when {
                    // 从IDLE状态可以变为WAIT_RESOURCE
                    state == ViewState.IDLE -> {
                        state = targetState
                    }
                }
            }
            ViewState.PREPARE_SHOWING -> {
                when {
                    // 只能从WAIT_RESOURCE状态变为PREPARE_SHOWING
                    state == ViewState.WAIT_RESOURCE -> {
                        // When shouldIntercept returns false, the show is cancelled: the view
                        // resets, the mute listener gets false, and the state stays WAIT_RESOURCE.
                        // A null check or a true result lets it proceed.
                        if (viewModel.shouldIntercept?.invoke() == false) {
                            onReset()
                            viewModel.onMuteChangedListener?.invoke(false)
                            return
                        }
                        state = targetState
                        operation.startEnterAnimation()
                    }
                }
            }
            ViewState.ERROR -> {
                when {
                    // 只能从WAIT_RESOURCE状态变为ERROR
                    state == ViewState.WAIT_RESOURCE -> {
                        state = targetState
                        onReset()
                        viewModel.onMuteChangedListener?.invoke(false)
                    }
                }
            }
            ViewState.SHOWING -> {
                if (state == ViewState.PREPARE_SHOWING) {
                    state = targetState
                }
                // The mute listener gets true on every SHOWING request, even one that leaves the
                // state unchanged.
                viewModel.onMuteChangedListener?.invoke(true)
            }
            ViewState.DISMISSING -> {
                when {
                    // 只能从SHOWING状态变为DISMISSING
                    state == ViewState.SHOWING -> {
                        state = targetState
                    }
                }
            }
            else -> {}
        }
    }

    fun attach(
        operation: AdComicInnerFullViewOperation,
        viewModel: ComicInnerViewModel,
        comicInnerViewContainer: AdComicInnerViewContainer
    ) {
        // Only an IDLE view can be attached; a second attach does nothing and keeps the first
        // collaborators.
        if (state != ViewState.IDLE) return

        this.viewModel = viewModel
        this.operation = operation
        this.viewContainer = comicInnerViewContainer

        transitionTo(ViewState.WAIT_RESOURCE)
        loadResource()
    }

    open fun onReset() {
    }

    open fun onShown() {
    }

    abstract fun loadResource()

    /**
     * When the resource is ready, the jump layout appears and calls dismissAd after the
     * five-second countdown; otherwise it is hidden.
     */
    protected fun updateJumpLayout() {
        if (this@BaseComicInnerFullView.viewModel.resourceReady) {
            this@BaseComicInnerFullView.viewContainer.jumpLayout?.visibility = View.VISIBLE
            this@BaseComicInnerFullView.viewContainer.jumpLayout?.startCountdown(
                VIDEO_PLAY_COUNTDOWN_MILLIS,
                object : KKTimer.OnTimeEmitter {
                    override fun onEmitter() {
                        this@BaseComicInnerFullView.operation.dismissAd()
                    }
                })

        } else {
            this@BaseComicInnerFullView.viewContainer.jumpLayout?.visibility = View.GONE
        }
    }

    fun requestState(state: ViewState) {
        transitionTo(state)
    }
}
