/*
 * Singleton that drives periodic speed sampling through checkerChain and fans quality changes out
 * to registered listeners. startChecker subscribes a one-second RxJava interval on the io
 * scheduler, and stopChecker disposes it. The checking flag guards both, so repeated calls are
 * ignored. Registered on first access as an app-visibility listener, it pauses sampling in the
 * background and resumes it in the foreground only if that pause stopped it.
 */
package com.cyvetec.library.net.quality

import com.cyvetec.library.base.manager.ActivityRecordMgr
import com.cyvetec.library.net.quality.speed.NetSpeedCheckerChain
import com.cyvetec.library.net.quality.speed.NetSpeedQuality
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit

/**
 * 描述：网络质量管理类，结合网络质量采样器，输出网络质量状态
 */
object NetQualityManager : ActivityRecordMgr.AppVisibleChangeListener {

    /**
     * Volatile, so the flags written by the start and stop calls and the visibility callbacks are
     * seen across threads.
     */
    @Volatile
    private var checking: Boolean = false
    @Volatile
    private var pausedInBackground = false

    /** 轮训采样的间隔*/
    private const val checkInterval = 1L

    private val listeners: CopyOnWriteArraySet<NetQualityChangeListener> = CopyOnWriteArraySet()

    private var checkerDisposable: Disposable? = null
    val checkerChain: NetSpeedCheckerChain = NetSpeedCheckerChain()

    val isChecking: Boolean
        get() = checking

    val currentQuality: NetSpeedQuality
        get() = checkerChain.currentQuality

    val currentSpeed: Double
        get() = checkerChain.getSpeed()

    init {
        ActivityRecordMgr.getInstance().addAppVisibleChangeListener(this)
    }

    @JvmStatic
    fun startChecker() {
        if (!isChecking) {
            // The first tick arrives one interval after subscribing, then one per second, and each
            // tick calls checkerChain.collectSample.
            checkerDisposable = Observable
                .interval(checkInterval, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer<Long> { checkerChain.collectSample() })
            checking = true
        }
    }

    @JvmStatic
    fun stopChecker() {
        if (isChecking) {
            checkerDisposable?.dispose()
            checkerDisposable = null
            checking = false
        }
    }

    @JvmStatic
    fun addQualityChangeListener(listener: NetQualityChangeListener) {
        // The set ignores a listener that is already present.
        listeners.add(listener)
    }

    /** 检测到网络状态改变的时候，通知监听者*/
    fun notifyQualityChanged(netSpeedQuality: NetSpeedQuality) {
        // Iterates a snapshot, so a listener added during notification is not called this round.
        listeners.forEach { it.onQualityChanged(netSpeedQuality) }
    }

    /** 用于在进入后台时清除无用的轮训检测*/
    override fun onInBackground() {
        if (checking) {
            // Marks the pause so that onInForeground restarts only what the background stop ended;
            // a manual stopChecker stays stopped.
            pausedInBackground = true
            stopChecker()
        }
    }

    /** 用于进入前台时恢复轮训*/
    override fun onInForeground() {
        if (pausedInBackground) {
            startChecker()
            pausedInBackground = false
        }
    }

}
