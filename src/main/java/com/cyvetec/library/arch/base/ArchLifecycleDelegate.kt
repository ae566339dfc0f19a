/*
 * Fans out framework lifecycle callbacks to registered IArchLifecycle listeners and records the
 * latest phase in a LifecycleState. View initialization is held back until onCreate: attachView or
 * onInit called before then queues the dispatch, and onCreate runs the queue after notifying
 * listeners. Dispatching init moves the state to Init and then straight on to StartCall. Listeners
 * sit in a copy-on-write list, so a listener that registers or removes another during a dispatch
 * does not disturb the loop in progress.
 */
package com.cyvetec.library.arch.base

import android.view.View
import com.cyvetec.library.arch.action.IArchLifecycle
import com.cyvetec.library.arch.action.LifecycleState
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 用于管理生命周期相关
 * 框架生命周期的代理，将回调分发给已注册的生命周期
 */
class ArchLifecycleDelegate : IArchLifecycle {
    private var state: LifecycleState = LifecycleState.INITIAL
    /**
     * Iteration works on a snapshot, so listeners added or removed during a callback take effect
     * from the next dispatch; addLifecycle keeps each listener once by equals.
     */
    private val lifecycles: MutableList<IArchLifecycle> = CopyOnWriteArrayList()
    //oncreate之前的初始化动作先缓存，oncreate之后再执行
    private val pendingTasks: MutableList<Runnable> = ArrayList()
    /**确保生命周期 加载在Create后调用*/
    private var created = false

    override fun onCreate() {
        state = LifecycleState.Created
        for (lifecycle in lifecycles) {
            lifecycle.onCreate()
        }
        // Set only after every listener got onCreate, so a view attached from inside a listener's
        // onCreate is still queued and initialised after all of them.
        created = true
        runPendingTasks()
    }

    private fun runPendingTasks() {
        if (pendingTasks.isEmpty()) {
            return
        }
        for (pendingTask in pendingTasks) {
            pendingTask.run()
        }
        // Cleared after running so a later onCreate does not replay the same init.
        pendingTasks.clear()
    }

    /**
     * 激活控件，在oncreate之后分发初始化
     */
    fun attachView(view: View) {
        attachOrQueue(view)
    }

    private fun attachOrQueue(view: View) {
        if (!created) {
            pendingTasks.add(Runnable { dispatchInit(view) })
        } else {
            dispatchInit(view)
        }
    }

    /**
     * 委托初始化动作，只执行一次
     */
    private var attachCalled = false
    /**
     * Only the first onInit is honoured; attachView has no such guard and dispatches init on every
     * call.
     */
    override fun onInit(view: View) {
        if (attachCalled) {
            return
        }
        attachCalled = true
        attachOrQueue(view)
    }

    private fun dispatchInit(view: View) {
        state = LifecycleState.Init
        for (lifecycle in lifecycles) {
            lifecycle.onInit(view)
        }
        onStartCall()
    }

    override fun onStartCall() {
        state = LifecycleState.StartCall
        for (lifecycle in lifecycles) {
            lifecycle.onStartCall()
        }
    }

    override fun onResume() {
        state = LifecycleState.Resume
        for (lifecycle in lifecycles) {
            lifecycle.onResume()
        }
    }

    override fun onStart() {
        state = LifecycleState.Start
        for (lifecycle in lifecycles) {
            lifecycle.onStart()
        }
    }

    override fun onPause() {
        state = LifecycleState.Pause
        for (lifecycle in lifecycles) {
            lifecycle.onPause()
        }
    }

    /**
     * Like dispatchNewIntent, onIdle notifies listeners but leaves the recorded state unchanged.
     */
    override fun onIdle() {
        for (lifecycle in lifecycles) {
            lifecycle.onIdle()
        }
    }

    override fun onStop() {
        state = LifecycleState.Stop
        for (lifecycle in lifecycles) {
            lifecycle.onStop()
        }
    }

    override fun onViewDestroy() {
        state = LifecycleState.ViewDestroy
        for (lifecycle in lifecycles) {
            lifecycle.onViewDestroy()
        }
    }

    override fun onDestroy() {
        state = LifecycleState.Destroyed
        for (lifecycle in lifecycles) {
            lifecycle.onDestroy()
        }
    }

    fun dispatchNewIntent() {
        for (lifecycle in lifecycles) {
            lifecycle.onNewIntent()
        }
    }

    /**
     * 视图销毁时同时释放各组件持有的 ViewHolder
     */
    fun dispatchDestroyView() {
        // Listeners receive onViewDestroy in one pass and destroyHolders in a second pass after
        // it.
        onViewDestroy()
        for (lifecycle in lifecycles) {
            lifecycle.destroyHolders()
        }
    }

    fun addLifecycle(lifecycle: IArchLifecycle) {
        if (!lifecycles.contains(lifecycle)) {
            lifecycles.add(lifecycle)
        }
    }

    fun removeLifecycle(lifecycle: IArchLifecycle) {
        lifecycles.remove(lifecycle)
    }

    /**
     * 获取管理器当前的生命周期状态信息
     */
    fun getState(): LifecycleState {
        return state
    }

    /**
     * 是否是指定生命周期状态
     */
    fun isInState(lifecycleState: LifecycleState): Boolean {
        return lifecycleState == state
    }
}
