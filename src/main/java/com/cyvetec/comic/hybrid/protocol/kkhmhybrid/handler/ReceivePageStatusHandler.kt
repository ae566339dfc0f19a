/*
 * Reports the hosting page's visibility to a web caller through a callback that stays open after
 * the first reply. It hooks the page's lifecycle with either BaseArchView arch callbacks or an
 * androidx LifecycleObserver, and also watches activity resumes across the whole app. On resume it
 * sends "visible" at once. On pause it schedules a "hidden" report 500 ms later; a resume in the
 * meantime cancels it, while a stop or another activity coming to the front triggers it early. The
 * hidden report also says where the user went: origin and routeSourceName, read from the top
 * activity when the report runs.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.client.library.page.api.IBaseHybridPage
import com.cyvetec.client.library.page.ui.CommonHybridActivity
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.library.arch.action.AbsArchLifecycle
import com.cyvetec.library.arch.action.BaseArchView
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.abs.AbsActivityLifeCycleCallback
import com.cyvetec.library.base.annotation.PageDesc
import com.cyvetec.library.base.manager.ActivityRecordMgr
import com.cyvetec.library.base.utils.ScheduledTask
import com.cyvetec.library.base.utils.TextUtil
import com.library.hybrid.sdk.permission.PermissionLevel
import org.json.JSONObject

@HybridEvent
class ReceivePageStatusHandler : AbsHybridHandler(PermissionLevel.OPEN) {

    private val activityLifeCycleCallback: AbsActivityLifeCycleCallback = object : AbsActivityLifeCycleCallback() {
        /**
         * 其他Activity恢复到前台时，立即处理待发送的页面状态
         */
        override fun onActivityResumed(activity: Activity) {
            // If the web side is not ready yet, the check is queued with presenter.postAction so
            // it runs later instead of being dropped.
            if (!presenter.isWebReady()) {
                presenter.postAction { notifyActivityResumed(activity) }
            } else notifyActivityResumed(activity)
        }
    }

    private fun notifyActivityResumed(activity: Activity) {
        // Only another activity that is now on top counts. A resume of the page's own activity
        // goes through onPageResumed, which sends a visible report instead.
        if (activity != presenter.getContext() && ActivityRecordMgr.getInstance().topActivity == activity) {
            pendingTask?.execute(true)
        }
    }

    private val archLifecycle = object : AbsArchLifecycle() {
        override fun onResume() {
            onPageResumed()
        }

        override fun onPause() {
            onPagePaused()
        }

        override fun onStop() {
            onPageStopped()
        }
    }

    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            onPageResumed()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            onPagePaused()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onStop() {
            onPageStopped()
        }

    }

    override fun handle(request: Request, callback: EventCallback) {
        Global.getApplication().registerActivityLifecycleCallbacks(activityLifeCycleCallback)
        val page = presenter.page
        // Each page is hooked through one mechanism only, so every lifecycle event produces one
        // report; onDestroy checks both types separately when detaching.
        if (page is BaseArchView) {
            page.registerArchLifeCycle(archLifecycle)
        } else if (page is LifecycleOwner) {
            page.lifecycle.addObserver(lifecycleObserver)
        }
        handleImmediate(request, page)
    }

    private fun handleImmediate(request: Request, page: IBaseHybridPage) {
        // The optional "immediate" flag must be a boolean; when absent, or when params is null, no
        // status is sent on subscription.
        checkParamType(request.params, "immediate", Boolean::class.java, false)
        val immediate = request.params?.optBoolean("immediate", false)
        if (immediate == true) {
            // Before any hidden report has run, origin is still 0 and routeSourceName is null, so
            // an immediate reply carries those defaults.
            sendStatus(if (page.isPageActive()) 1 else 0, origin, routeSourceName)
        }
    }

    /**
     * 防止抖动
     */
    private var pendingTask: ScheduledTask? = null


    private fun scheduleHiddenReport() {
        val task: ScheduledTask = object : ScheduledTask(Handler(Looper.getMainLooper())) {
            override fun doWork() {
                // A task that is no longer the current pendingTask does nothing. For example, a
                // pause at 0 ms and a resume at 200 ms clear the field, so the task that fires at
                // 500 ms returns early.
                if (pendingTask !== this) return
                pendingTask = null
                resolvePageOrigin()
            }
        }
        // Replacing the field turns any earlier scheduled task into a no-op, so a burst of pauses
        // yields one report.
        pendingTask = task
        task.schedule(500)
    }

    private fun onPageResumed() {
        // Clearing the field is what cancels a hidden report that has not fired yet.
        pendingTask = null
        sendVisibleStatus()
    }

    private fun onPagePaused() {
        scheduleHiddenReport()
    }

    private fun onPageStopped() {
        pendingTask?.execute(true)
    }

    override fun onDestroy() {
        Global.getApplication().unregisterActivityLifecycleCallbacks(activityLifeCycleCallback)
        val page = presenter.page
        if (page is BaseArchView) {
            page.unregisterArchLifeCycle(archLifecycle)
        }
        if (page is LifecycleOwner) {
            page.lifecycle.removeObserver(lifecycleObserver)
        }
        super.onDestroy()
    }

    private fun sendVisibleStatus() {
        sendStatus(1, origin, routeSourceName)
    }

    /**
     * 储存页面打开方式origin
     * 1：h5容器
     * 2：Native页面
     * 3：其他
     */
    private var origin = 0

    /**
     * 当origin值为1时，保存此次拉起h5容器的url
     * 当origin值为2时，保存此次拉起Native的页面路由
     * 当origin值为3时，null
     */
    private var routeSourceName: String? = null

    private fun resolvePageOrigin() {
        val hasActivity = ActivityRecordMgr.getInstance().hasActivity()
        if (hasActivity) {
            val activity = ActivityRecordMgr.getInstance().topActivity
            // origin is 1 for the hybrid container, keeping its URL; 2 for any other activity; 3
            // when no activity is recorded.
            if (activity is CommonHybridActivity) {
                origin = 1
                routeSourceName = activity.currentUrl
            } else {
                val desc = activity?.javaClass?.getAnnotation(PageDesc::class.java)
                origin = 2
                // A non-empty PageDesc value names the route; otherwise the activity's class name
                // is used.
                routeSourceName = if (desc?.value.isNullOrEmpty()) {
                    activity?.javaClass?.name
                } else {
                    desc!!.value
                }
            }
        } else {
            origin = 3
            routeSourceName = null
        }

        sendStatus(0, origin, routeSourceName)

    }


    /**
     * 发送状态数据
     * @param routeAppearOrNot 页面可见状态，0 表示不可见，1表示可见
     * @param actionOrigin 页面打开方式 1 表示h5容器，2表示Native页面，3表示其他
     * @param routeSourceName 页面打开或者退出的目标页面路由
     */
    private fun sendStatus(routeAppearOrNot: Int, actionOrigin: Int, routeSourceName: String?) {
        val data = JSONObject().apply {
            put("curr_page_is_visible", routeAppearOrNot)
            put("action_origin", actionOrigin)
            // nullToEmpty keeps the route key present even when no route is known.
            put("route_source_name", TextUtil.nullToEmpty(routeSourceName))
        }

        // Every report goes through the same stored callback, which the persistent flag below
        // keeps usable.
        sendSuccessResponse(callback!!, data)
    }

    /**
     * Persistent so a single subscription can receive many status updates over the page's life.
     */
    override fun isPersistent(): Boolean = true

    /**
     * Runs on the UI thread, the same main looper that the debounce Handler posts to, so
     * pendingTask is only touched from one thread.
     */
    override fun isUIThread(): Boolean = true

    private companion object

}
