/*
 * Runs a callback once after an optional delay and then, when the period is positive, again at
 * every period, using RxJava timers whose ticks are observed on one shared single-thread
 * scheduler. The chained setters (delay and period, emitter, target thread, optional lifecycle
 * binding) are called before start(), which schedules either a one-shot delay timer that launches
 * the periodic interval when it fires, or the interval directly when the delay is negative. The
 * synchronized start, stop, pause and resume check the state field (init, running, suspended,
 * stopped) and ignore or report calls that arrive out of order. pause() stores the time left in
 * the current wait, measured from startAtTime, and resume() replays it as a one-shot delay. A
 * destroy event from a bound lifecycle disposes the active task and removes the observer.
 */
package com.cyvetec.library.base.utils

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.cyvetec.library.base.ui.UIContext
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/**
 * KK计时器
 */
class KKTimer : LifecycleObserver {
    // 延迟时间
    private var initialDelayTime: Long = 0
    // 设置的延迟时间
    private var configuredDelayTime: Long = 0
    // 开始时候
    private var startAtTime: Long = 0
    // 暂停时剩余的时间
    private var resumeLastTime: Long = 0

    // 间隔循环时间
    private var periodTime: Long = 0
    // 绑定的Context
    private var uiContextRef: WeakReference<UIContext<Activity>>? = null
    // 发射器
    private var emitter: OnTimeEmitter? = null
    // 发射的对应线程
    private var scheduler = KKTimerScheduler.BACKGROUND
    // 子线程池
    private var executor: Executor? = null
    // 状态
    private var state = 0
    // RxJava 实现的线程方法
    private var disposable: Disposable? = null

    /**
     * 绑定Context
     */
    private fun bindContextRef(ref: WeakReference<UIContext<Activity>>?) {
        // The reference is stored even when its context is already cleared, because
        // unbindLifecycle reads this same field; adding the observer is posted to the main thread.
        uiContextRef = ref
        val context = ref?.get() ?: return
        ThreadPoolUtils.runOnMain(Runnable {
            val lifecycle: Lifecycle = context.lifecycle ?: return@Runnable
            lifecycle.addObserver(this@KKTimer)
        })
    }

    fun bindContext(context: UIContext<Activity>?): KKTimer {
        if (null != context) {
            bindContextRef(WeakReference(context))
        }
        return this
    }

    /**
     * 设置执行间隔时间
     * @param initDelay 延迟时间
     * @param period 循环时间
     *
     * 注意：必须要设置，并且必须设置一个循环时间和延迟时间
     */
    fun setDelayAndPeriod(initDelay: Long, period: Long): KKTimer {
        if (initDelay < 0 && period <= 0) {
            ErrorReporter.getInstance()
                .handle(IllegalArgumentException("initial time error.."))
            return this
        }
        initialDelayTime = initDelay
        configuredDelayTime = initDelay
        periodTime = period
        return this
    }

    fun runOnMain(): KKTimer {
        scheduler = KKTimerScheduler.MAIN
        return this
    }

    fun runOnBackground(): KKTimer{
        scheduler = KKTimerScheduler.BACKGROUND
        return this
    }

    fun setEmitter(onEmit: OnTimeEmitter): KKTimer{
        emitter = onEmit
        return this
    }

    @Synchronized
    fun start(): KKTimer {
        if (isStarted()) {
            ErrorReporter.getInstance()
                .handle(IllegalStateException("can't start Timer when timer is started.."))
            return this
        }

        // Restoring the configured delay replaces any value left by resume or by a fired delay, so
        // restart() waits the full delay again.
        initialDelayTime = configuredDelayTime
        startAtTime = System.currentTimeMillis()
        LogUtils.trace(TAG, "startAtTime is ${startAtTime}")

        // A delay of 0 still takes this branch, so one emit happens at once and the period
        // follows; a negative delay skips that emit, and the first emit comes after one full
        // period.
        if(initialDelayTime >= 0){
            scheduleAfterDelay(initialDelayTime)
        }else{
            startPeriodic()
        }

        state = STATE_RUNNING
        return this
    }

    private fun scheduleAfterDelay(delayTime: Long) {
        disposable = Observable.timer(delayTime, TimeUnit.MILLISECONDS)
            .observeOn(Schedulers.single())
            .subscribe(Consumer {
                // Zeroing marks the delay as spent, so from here pause() measures the time left
                // against periodTime instead.
                initialDelayTime = 0
                LogUtils.trace(TAG, "consume delayTime...")
                emitOnScheduler()
                // The lock is held because stop or pause on another thread may change the state;
                // with no positive period the timer ends after this single emit.
                synchronized(this@KKTimer) {
                    if (!stopIfNoPeriod() && isState(STATE_RUNNING)) {
                        startPeriodic()
                    }
                }
            })
    }

    private fun startPeriodic() {
        if (stopIfNoPeriod()) {
            return
        }
        startAtTime = System.currentTimeMillis()
        // interval waits one full period before its first tick, so startAtTime marks the start of
        // the current wait.
        disposable = Observable.interval(periodTime, TimeUnit.MILLISECONDS)
            .observeOn(Schedulers.single())
            .subscribe(Consumer {
                val costTime =  System.currentTimeMillis() - startAtTime
                LogUtils.trace(TAG, " costTime is $costTime")
                // Resetting at every tick lets pause() find the time left in the current period:
                // with period 1000 and 300 ms since the tick, resume waits 700.
                startAtTime = System.currentTimeMillis()
                LogUtils.trace(TAG, "endAtTime and startAtTime is ${startAtTime}")
                emitOnScheduler()
                // setDelayAndPeriod can set the period to 0 while the timer runs; this call then
                // ends the interval after the emit.
                stopIfNoPeriod()
            })
    }

    @Synchronized
    fun stop() {
        if (isState(STATE_INIT) || isState(STATE_STOP)) {
            return
        }
        LogUtils.trace(TAG, "stop time....")
        state = STATE_STOP
        disposeTask()
    }

    fun isStarted(): Boolean {
        return state == STATE_RUNNING
    }

    fun interface OnTimeEmitter {
        fun onEmitter()
    }

    private enum class KKTimerScheduler {
        MAIN,
        BACKGROUND,
        EXECUTOR,
    }

    private fun emitOnScheduler() {
        when(scheduler) {
            KKTimerScheduler.MAIN -> ThreadPoolUtils.runOnMain(Runnable { emitter?.onEmitter() })
            KKTimerScheduler.BACKGROUND -> ThreadPoolUtils.runOnBackground(Runnable { emitter?.onEmitter() })
            KKTimerScheduler.EXECUTOR -> executor?.execute { emitter?.onEmitter() }
        }
    }

    @Synchronized
    fun pause() {
        if (!isStarted()) return

        // Example: delay 5000, paused 2000 ms after start, so resumeLastTime is 3000.
        resumeLastTime = if (initialDelayTime > 0) {
            initialDelayTime - (System.currentTimeMillis() - startAtTime)
        } else {
            periodTime - (System.currentTimeMillis() - startAtTime)
        }

        val dividerTime: Long = System.currentTimeMillis() - startAtTime

        LogUtils.trace(TAG, "resumeLast is ${resumeLastTime}, initialDelayTime: ${initialDelayTime}, periodTime: ${periodTime}, dividerTime: ${dividerTime}")
        disposeTask()
        state = STATE_SUSPEND
    }

    @Synchronized
    fun isState(state: Int): Boolean {
        return state == this.state
    }

    @Synchronized
    fun resume() {
        if (!isState(STATE_SUSPEND)) return
        LogUtils.trace(TAG, "resume with timer  is ${resumeLastTime}")
        startAtTime = System.currentTimeMillis()
        initialDelayTime = resumeLastTime
        // Resume goes through the delay path, so once the remaining time has passed it emits and
        // then restarts the full period.
        scheduleAfterDelay(resumeLastTime)

        state = STATE_RUNNING
    }

    @Synchronized
    fun restart() {
        LogUtils.trace(TAG, "restart timer...")
        // stop() does nothing from init or stopped, and start() resets the delay, so restart works
        // from any state.
        stop()
        start()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        disposeTask()

        unbindLifecycle()
    }

    private fun unbindLifecycle() {
        ThreadPoolUtils.runOnMain(Runnable {
            val lifecycle: Lifecycle = uiContextRef?.get()?.lifecycle ?: return@Runnable
            lifecycle.removeObserver(this)
        })
    }

    private fun disposeTask(){
        disposable?.dispose()
        disposable = null
    }

    /**
     * Returns true when the period is 0 or less, which makes the timer one-shot, and marks it
     * stopped.
     */
    private fun stopIfNoPeriod(): Boolean {
        if (periodTime > 0) return false
        disposeTask()
        //标记为停止状态
        state = STATE_STOP
        return true
    }

    companion object {
        private const val TAG = "KKTimer"
        private const val STATE_INIT = 0
        private const val STATE_RUNNING = 1
        private const val STATE_SUSPEND = 2
        private const val STATE_STOP = 3
    }
}
