/*
 * Base fragment for pages hosting an H5 container, combining argument parsing, deferred actions
 * and page tracking. onAttach reads HybridParam, the config id and the navigation start time from
 * arguments, then drains actions that postAction queued while no activity was present. A
 * FragmentTrackContext is created in onCreate and bound in onActivityCreated to the root view
 * captured in onViewCreated. The page name is handed to trackPageHelper only once two conditions
 * hold together, the web page finished loading and the fragment is user-visible, and whichever
 * event arrives second triggers the call.
 */
package com.cyvetec.client.library.page.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.cyvetec.library.collector.trackcontext.FragmentTrackContext
import com.cyvetec.library.collector.trackcontext.IPageTrackContext
import com.cyvetec.library.collector.trackcontext.PageTrackContext
import com.cyvetec.library.tracker.route.KKWebTrackPageHelper
import com.cyvetec.library.tracker.route.Level

/**
 *
 * @描述 包含H5容器的基础Fragment
 */
abstract class BaseWebFragment : com.cyvetec.library.arch.base.BaseArchFragment(), com.cyvetec.client.library.page.api.IBaseHybridPage, IPageTrackContext<Any> {
    /**
     * lateinit, so getPageName and getPageLevel throw if the first attach found no "params"
     * argument.
     */
    lateinit var mParam: com.cyvetec.library.webview.model.HybridParam
    var navigationStartTime: Long = 0
    @JvmField
    var trackPageHelper: KKWebTrackPageHelper? = null
    /**
     * Together with resumed, records the two conditions that must both be true before the page is
     * reported to trackPageHelper.
     */
    private var pageFinished = false
    private var resumed = false
    open var fragmentTrackContext: FragmentTrackContext? = null
    private var rootView: View? = null
    @JvmField
    var paramConfigId: String = ""
    /**
     * Guards the check-then-queue in postAction against the drain in onAttach, so an action cannot
     * be queued just after the queue was emptied and then never run.
     */
    private val lock = Any()
    private val pendingTasks = java.util.concurrent.CopyOnWriteArrayList<Runnable>()
    override fun onAttach(activity: Activity) {
        val arguments = arguments


        // If the "params" or "param_config_id" argument is missing, the field keeps its
        // previous value and attach continues.
        arguments?.getParcelable<com.cyvetec.library.webview.model.HybridParam>("params")
                ?.let { mParam = it }


        arguments?.getString("param_config_id")?.let { paramConfigId = it }

        // Both a missing key and null arguments give 0.
        navigationStartTime = arguments?.getLong("__kk_router_navigationStartTime") ?: 0


        // Queued actions are drained only after super.onAttach, once the fragment has its activity
        // and isWebReady can report true.
        super.onAttach(activity)

        // 执行在 attach 之前提交的任务
        synchronized(lock) {

            // Runs queued actions in the order they were posted, while still holding the lock.
            pendingTasks.forEach {
                it.run()
            }
            // Clearing after the run makes each queued action execute once; the copy-on-write list
            // iterates over a snapshot, so the clear cannot disturb the loop.
            pendingTasks.clear()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflates the subclass layout without attaching it to the container; the view returned by
        // super is not used.
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Created before super.onCreate, so the tracking context exists during the base class's
        // creation steps.
        fragmentTrackContext = com.cyvetec.library.collector.trackcontext.FragmentTrackContext(this)
        super.onCreate(savedInstanceState)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Binds the root view saved in onViewCreated; onDestroyView nulls it again so the fragment
        // holds no destroyed view.
        fragmentTrackContext?.bindTrackView(rootView)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        rootView = null
    }


    override fun onAttachFragment(fragment: Fragment) {
        // Only records the child fragment; super is not called.
        com.cyvetec.library.base.manager.ActivityRecordMgr.getInstance().recordFragment(fragment)
    }

    abstract override fun getLayoutRes():Int
    /**
     * 加载的H5地址
     */
    abstract fun getPageUrl(): String

    /**
     * 是否支持预加载
     */
    open fun isPreloadEnabled(): Boolean {
        return false
    }

    open fun getPresent(): Boolean {
        return false
    }

    open fun onPageStarted(view: com.cyvetec.library.webview.WebViewWrapper, url: String) {
        pageFinished = false
    }

    open fun onPageFinished(view: com.cyvetec.library.webview.WebViewWrapper, url: String) {
        pageFinished = true
        // Reporting needs an empty, non-null page name and a visible fragment; e.g. a page that
        // finishes loading while hidden is not reported here, but later by onUserVisible, which
        // sees pageFinished already true.
        if (pageName?.isEmpty() == true && resumed) {
            trackPageHelper?.setPage(this)
        }
    }

    open fun applyPageName(name: String?) {
        if (pageName?.isEmpty() == true && resumed) {
            // Same gate as onPageFinished, but it passes an explicit name and requires
            // trackPageHelper to be set.
            trackPageHelper!!.setPage(this, name)
        }
    }

    override fun isMainPage(): Boolean {
        return false
    }
    override fun getPageContext(): PageTrackContext<Any>? {
        return fragmentTrackContext as? PageTrackContext<Any>
    }

    override fun onUserVisible() {
        super.onUserVisible()
        resumed = true
        // Counterpart of the check in onPageFinished, covering the case where loading finished
        // before the fragment became visible.
        if (pageName?.isEmpty() == true && (pageFinished)) {
            trackPageHelper!!.setPage(this)
        }
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        resumed = false
    }


    override fun getContext(): Context {
        // Only valid while attached, since baseActivity must be non-null.
        return baseActivity!!
    }

    override fun addData2TrackContext(key: String?, data: Any?) {
        // Unlike the Last variant, this one requires the tracking context to exist, so it must not
        // be called before onCreate.
        fragmentTrackContext!!.addData(key, data)
    }

    override fun addData2LastTrackContext(key: String?, data: Any?) {
        fragmentTrackContext?.trackContext?.addDataForLastContext(key, data)
    }


    override fun getPageName(): String? {
        return mParam.pageName
    }

    override fun getPageLevel(): Level? {
        return mParam.pageLevel
    }


    override fun isWebReady(): Boolean {
        // Readiness depends only on the fragment having an activity; postAction relies on it to
        // decide between queueing and running now.
        return activity != null
    }

    override fun findPageView(resId: Int): View? {
        return view?.findViewById<View?>(resId)
    }

    override fun postAction(action: Runnable) {
        synchronized(lock) {
            if (!isWebReady()) {
                // Not ready yet: the action is kept until the next onAttach drains the queue.
                pendingTasks.add(action)
                return
            }
            action.run()
        }
    }

}
