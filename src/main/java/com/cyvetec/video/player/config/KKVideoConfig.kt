/*
 * Collects optional player settings and callbacks through a chained builder, then hands them to a
 * player view. A caller gets an instance only from create(), then chains setters. Each setter
 * stores one value and returns the same instance. The caller finishes with bindTo, which passes
 * this object to the view's applyConfig. Code holding the object reads values back through the
 * getters. Every stored value is nullable, so a reader can tell a setting that was never chained
 * from one set to false.
 */
package com.cyvetec.video.player.config

import com.cyvetec.video.player.core.intercept.MediaInterceptor
import com.cyvetec.video.player.present.PlayProgressListener
import com.cyvetec.video.player.present.PlayStateChangeListener
import com.cyvetec.video.player.present.ScreenStateChangeListener
import com.cyvetec.video.player.protocol.help.BaseVideoPlayerViewTouchHelp
import com.cyvetec.video.player.view.BaseVideoPlayerView
import com.cyvetec.video.player.view.VideoPlayerWidgetManager

/**
 * class description：视频播放器 Builder 模式配置类
 */
class KKVideoConfig private constructor() {

    // ========== 配置属性 ==========
    private var autoPlay: Boolean? = null
    /**
     * The Boolean setters shown take non-null arguments, so once one of these flags is chained it
     * cannot be put back to null on the same instance.
     */
    private var showFullScreen: Boolean? = null
    private var keepScreenOn: Boolean? = null
    private var pauseOnBackground: Boolean? = null
    private var mute: Boolean? = null
    private var controllerVisible: Boolean? = null
    private var useOrientationLandscapeLock: Boolean? = null
    private var startPosition: Int? = null
    private var maxBitRate: Int? = null
    private var onProgressUpdate: PlayProgressListener? = null
    private var onStateChange: PlayStateChangeListener? = null
    private var onScreenChange: ScreenStateChangeListener? = null
    private var videoInterceptor: MediaInterceptor? = null

    private var widgetManager: VideoPlayerWidgetManager? = null
    private var interceptCondition: (() -> Boolean)? = null
    /**
     * The setter names the three arguments isWifi, onConfirm and title. The callback calls
     * onConfirm with a Boolean to report its decision, rather than returning one.
     */
    private var confirmCallback: ((Boolean, (Boolean) -> Unit, String) -> Unit)? = null
    private var completeCallback: (() -> Unit)? = null
    private var touchHelper: BaseVideoPlayerViewTouchHelp? = null

    // ========== 公共 getter 方法 ==========
    fun getInterceptCondition(): (() -> Boolean)? = interceptCondition
    /**
     * Getters hand back the stored references unchanged, or null for anything never set.
     */
    fun getConfirmCallback(): ((Boolean, (Boolean) -> Unit, String) -> Unit)? = confirmCallback
    fun getCompleteCallback(): (() -> Unit)? = completeCallback
    fun getTouchHelper(): BaseVideoPlayerViewTouchHelp? = touchHelper
    fun getWidgetManager(): VideoPlayerWidgetManager? = widgetManager
    fun getInterceptor(): MediaInterceptor? = videoInterceptor
    fun getStartPosition(): Int? = startPosition
    fun getMaxBitRate(): Int? = maxBitRate
    fun getAutoPlay(): Boolean? = autoPlay
    fun getProgressListener(): PlayProgressListener? = onProgressUpdate
    fun getPlayStateListener(): PlayStateChangeListener? = onStateChange
    fun getScreenStateListener(): ScreenStateChangeListener? = onScreenChange
    fun getPauseOnBackground(): Boolean? = pauseOnBackground
    fun getShowFullScreen(): Boolean? = showFullScreen
    fun getMute(): Boolean? = mute
    fun getKeepScreenOn(): Boolean? = keepScreenOn
    fun getControllerVisible(): Boolean? = controllerVisible
    fun getUseOrientationLandscapeLock(): Boolean? = useOrientationLandscapeLock

    companion object {
        // ========== 静态工厂方法 ==========

        /**
         * 创建 Builder
         */
        fun create(): KKVideoConfig {
            // The constructor is private, so this is the only way to get an instance from outside
            // the class, and each call starts with every field null.
            return KKVideoConfig()
        }
    }

    // ========== 自动/静音设置 ==========

    /**
     * 设置是否后台自动暂停
     */
    fun setPauseOnBackground(pauseOnBackground: Boolean): KKVideoConfig {
        // Returning this lets calls chain, as in
        // create().setPauseOnBackground(true).setKeepScreenOn(true).
        this.pauseOnBackground = pauseOnBackground
        return this
    }

    /**
     * 设置是否全屏
     */
    fun setShowFullScreen(showFullScreen: Boolean): KKVideoConfig {
        this.showFullScreen = showFullScreen
        return this
    }

    /**
     * 设置是否保持屏幕常亮
     */
    fun setKeepScreenOn(keepScreenOn: Boolean): KKVideoConfig {
        this.keepScreenOn = keepScreenOn
        return this
    }

    /**
     * 设置播放拦截条件
     */
    fun setInterceptCondition(condition: (() -> Boolean)?): KKVideoConfig {
        // Unlike the Boolean setters, this takes a nullable argument, so passing null clears a
        // condition set earlier.
        this.interceptCondition = condition
        return this
    }

    /**
     * 设置播放确认回调
     */
    fun setConfirmCallback(callback: ((isWifi: Boolean, onConfirm: (Boolean) -> Unit, title: String) -> Unit)?): KKVideoConfig {
        // Passing null removes a previously set callback.
        this.confirmCallback = callback
        return this
    }

    /**
     * 设置播放完成回调
     */
    fun setCompleteCallback(callback: (() -> Unit)?): KKVideoConfig {
        // Passing null removes a previously set callback.
        this.completeCallback = callback
        return this
    }

    /**
     * 设置播放状态监听器
     */
    fun setPlayStateListener(listener: PlayStateChangeListener): KKVideoConfig {
        // Only one listener is held, so a second call replaces the first. The non-null parameter
        // means this setter cannot clear it.
        this.onStateChange = listener
        return this
    }

    /**
     * 设置是否使用方向锁定横屏
     */
    fun setMuted(muted: Boolean): KKVideoConfig {
        // Stores into the mute field, which getMute returns.
        this.mute = muted
        return this
    }

    fun setUseOrientationLandscapeLock(lock: Boolean): KKVideoConfig {
        // Stores into useOrientationLandscapeLock, which getUseOrientationLandscapeLock returns.
        this.useOrientationLandscapeLock = lock
        return this
    }

    /**
     * 将配置应用到播放器视图
     */
    fun bindTo(view: BaseVideoPlayerView?) {
        // A null view makes this a no-op. The view receives this same instance, not a snapshot, so
        // setters called afterwards change what any holder of the reference reads.
        view?.applyConfig(this)
    }

}
