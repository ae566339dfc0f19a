/*
 * Singleton that, once init registers its lifecycle callbacks, wraps the content view of each
 * resumed activity annotated with ViewExposure in a KKTrackerExposureLayout and sends view
 * bindings to the page manager for that layout. On resume the current layout is found or created,
 * on pause it is remembered as the last layout, and on destroy the wrapper's views are released
 * and the wrapper is removed from the content view. bindExposure stores the exposure values in
 * view tags and adds the view to the current layout's manager; unbindView removes it. With no
 * current layout, binding only sets the tags and unbinding does nothing.
 */
package com.cyvetec.library.view.exposure.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.cyvetec.library.base.utils.ErrorReporter
import com.cyvetec.library.view.exposure.annotation.ViewExposure
import com.cyvetec.library.view.exposure.aop.ViewExposureAop
import com.cyvetec.library.view.exposure.api.IViewExposure
import com.cyvetec.library.view.exposure.ui.KKTrackerExposureLayout
import com.cyvetec.library.view.exposure.util.ViewExposureLog
import java.util.HashMap

/**
 * 曝光事件管理，初始化 监听 activity 生命周期
 */
class KKVEManager private constructor() {
    /**
     * Lazily built: the first getInstance call creates the instance inside a lock on the class,
     * and later calls return the same object.
     */
    companion object {
        private var sInstance: KKVEManager? = null

        @JvmStatic
        fun getInstance(): KKVEManager {
            if (sInstance == null) {
                synchronized(KKVEManager::class.java) {
                    if (sInstance == null) {
                        sInstance = KKVEManager()
                    }
                }
            }
            return sInstance!!
        }
    }

    /**
     * Wrapper of the most recently resumed annotated activity, or null when that activity has no
     * ViewExposure annotation; binding calls are routed through it.
     */
    private var exposureLayout: KKTrackerExposureLayout? = null
    /**
     * Set on each pause and read on destroy, where a null value stops the wrapper from being
     * detached.
     */
    private var lastExposureLayout: KKTrackerExposureLayout? = null
    private var lifecycleCallbacks: ActivityLifecycleForViewExposure? = null
    /**
     * Checked by every lifecycle callback when it runs, so setEnabled can pause and resume the
     * work after init.
     */
    private var enabled: Boolean = true


    /**
     * Callbacks are registered only when application is non-null and enabled is true; otherwise a
     * later setEnabled(true) has no callbacks to act on. Each call that passes the check registers
     * one more callback object.
     */
    fun init(application: Application?, enabled: Boolean, logEnabled: Boolean) {
        this.enabled = enabled
        if (null != application && enabled) {
            ViewExposureLog.setEnabled(logEnabled)
            lifecycleCallbacks = ActivityLifecycleForViewExposure()

            application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        }
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * 绑定曝光对象
     */
    fun bindExposure(view: View?,
                     exposureData: Any?,
                     exposeRatio: Float,
                     params: HashMap<String, Any>?,
                     exposureProxy: IViewExposure?) {
        //ui  为空坚决不允许注册
        if (view == null) {
            // Reported instead of thrown, so a bad call returns without touching tags or the
            // manager.
            ErrorReporter.getInstance().handle(IllegalArgumentException("view  should not null"))
            return
        }
        //数据为空坚决不允许注册
        if (exposureData == null) {
            ErrorReporter.getInstance().handle(IllegalArgumentException("data  should not null"))
            return
        }

        //前置配置
        bindViewData(view, exposureData)

        //按 tag 保存曝光数据、比例、参数与代理
        view.setTag(-9002, exposureData)
        view.setTag(-9003, exposeRatio)
        view.setTag(-9001, params)
        view.setTag(-9004, exposureProxy)
        //塞入监听集合
        this.exposureLayout?.let {
            KKExposurePageManager.instance.getManager(it)
                ?.addChildView(it, view)
        }
    }

    /**
     * 及时更新ViewData内容
     */
    private fun bindViewData(view: View, data: Any) {
        this.exposureLayout?.let {
            KKExposurePageManager.instance.getManager(it)
                ?.onTagChanged(it, view, data)
        }
    }

    /**
     * 保存最后一个曝光 找它是为了在onDestroy时detach
     */
    private fun saveLastLayout() {
        this.exposureLayout?.let { this.lastExposureLayout = it }
    }

    /**
     * 更新容器
     */
    private fun attachExposureLayout(activity: Activity?) {
        // Any exception is swallowed and leaves exposureLayout as it was before the call.
        try {
            if (getViewExposureAnnotation(activity) != null) {

                // A null result from getOrAttachContainer gives null here, so binding calls do
                // nothing on this page.
                exposureLayout = getOrAttachContainer(activity) as? KKTrackerExposureLayout
            } else {
                exposureLayout = null
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * 获取页面的曝光注解
     */
    private fun getViewExposureAnnotation(activity: Activity?): ViewExposure? {
        return if (activity == null) {
            null
        } else activity.javaClass
            .getAnnotation(ViewExposure::class.java)

    }

    /**
     * Looks up the window's content frame; if it is itself a wrapper it is reused, otherwise its
     * first child is checked or wrapped by wrapContainer.
     */
    private fun getOrAttachContainer(activity: Activity?): ViewGroup? {
        val container =
            activity?.let {
                ViewExposureAop.findExposureView(activity, android.R.id.content, "com.cyvetec.library.view.exposure.manager.KKVEManager : attachExposureFrameLayout : (Landroid/app/Activity;)Landroid/view/ViewGroup;") as? ViewGroup
            }
        return when {
            container is KKTrackerExposureLayout -> {
                ViewExposureLog.debug("attachExposureFrameLayout container is KKTrackerExposureLayout ")
                container
            }
            container != null -> {
                wrapContainer(container, activity)
            }
            else -> {
                null
            }
        }
    }


    /**
     * 给window容器包裹曝光容器
     */

    fun wrapContainer(
        container: ViewGroup,
        activity: Activity?
    ): ViewGroup? {
        if (null == activity) {
            return null
        }
        var currentLayout: KKTrackerExposureLayout? = null

        try {
            // An empty content view has nothing to wrap, so null is returned and this page gets no
            // current layout.
            if (container.childCount <= 0) {
                return null
            }
            val root = container.getChildAt(0)
            // Reusing an existing wrapper keeps a second resume of the same activity from nesting
            // a new layer.
            if (root is KKTrackerExposureLayout) {
                currentLayout = root
                ViewExposureLog.debug(" root is KKTrackerExposureLayout ")
                return currentLayout
            }

            val newLayout = KKTrackerExposureLayout(activity)
            // Each child is removed before it is re-added because a view can have only one parent.
            // With a content view holding one root view, the result is content, then the new
            // wrapper, then that root, and the child's own layout params are kept.
            while (container.childCount > 0) {
                val child = container.getChildAt(0)
                container.removeViewAt(0)
                newLayout.addView(child, child.layoutParams)
            }
            container.addView(
                newLayout,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            currentLayout = newLayout
        } catch (e: Exception) {
            // On an exception before the wrapper is added, currentLayout is still null and null is
            // returned.
            ViewExposureLog.error("attachExposureFrameLayout " + e.message + " ")
        }

        return currentLayout
    }

    /**
     * 移除window容器的曝光容器
     */
    private fun detachExposureLayout(activity: Activity?) {
        if (null == activity) {
            return
        }
        try {
            // Only annotated activities were wrapped on resume, so others are skipped.
            if (getViewExposureAnnotation(activity) == null) {
                return
            }

            val container =
                ViewExposureAop.findExposureView(activity, android.R.id.content, "com.cyvetec.library.view.exposure.manager.KKVEManager : detachExposureFrameLayout : (Landroid/app/Activity;)V") as? ViewGroup
                    ?: return
            // When the content view itself is a wrapper, nothing is released or removed; only its
            // parent is logged.
            if (container is KKTrackerExposureLayout) {
                ViewExposureLog.debug("detachExposureFrameLayout container is KKTrackerExposureLayout ")
                val parent = container.parent
                ViewExposureLog.debug("parent = " + parent + " ")
                return
            }
            // On an empty content view this is null, which fails the next type check and ends the
            // method.
            val root = container.getChildAt(0)

            if (root !is KKTrackerExposureLayout) {
                return
            }

            // Detaching needs a pause to have stored a last layout first.
            if (this.lastExposureLayout == null) {
                return
            }
            // Views are released on the layout found in this activity's hierarchy.
            root.let {
                KKExposurePageManager.instance.getManager(it)
                    ?.releaseView(it)
            }
            // Removes the wrapper, and with it the moved page views, from the content view after
            // its views are released.
            container.removeViewAt(0)
            if (this.lastExposureLayout === root) {
                this.lastExposureLayout = null
            }
            ViewExposureLog.error("detachExposureFrameLayout mLastExposureLayout clear all bindviews ")

        } catch (e: Exception) {
            ViewExposureLog.error("detachExposureFrameLayout " + e.message + " ")
        }

    }

    /**
     * 页面为view添加监听
     */
    private inner class ActivityLifecycleForViewExposure :
        Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityStarted(activity: Activity) {

        }

        /**
         * Resume attaches and pause saves, so lastExposureLayout holds the layout current at the
         * most recent pause.
         */
        override fun onActivityResumed(activity: Activity) {
            if (enabled) {
                attachExposureLayout(activity)
            }
        }

        override fun onActivityPaused(activity: Activity) {
            if (enabled) {
                saveLastLayout()
            }
        }

        override fun onActivityStopped(activity: Activity) {

        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

        }

        override fun onActivityDestroyed(activity: Activity) {
            if (enabled) {
                detachExposureLayout(activity)
            }
        }
    }

    /**
     * 解绑的时候去除避免引起的现存
     */
    fun unbindView(view: View?) {
        if (view == null) {
            return
        }
        //从监听集合移除
        this.exposureLayout?.let {
            // Removes the view from the current layout's manager; tags written by bindExposure
            // stay on the view.
            KKExposurePageManager.instance.getManager(it)
                ?.removeChildView(it, view)
        }

    }
}
