/*
 * Base fragment that checks its arguments when attached and removes itself if they fail, reports
 * each lifecycle step to FragmentLifecycleRegistry, and keeps a user-visibility flag apart from
 * the resumed state. The getters present and findTrack switch contextVisible on and off. Switching
 * it also drives lifecycleDelegate.onResume and onPause, the registry's visible and invisible
 * events, and the onUserVisible and onUserInvisible hooks. So the delegate's resume and pause
 * follow real visibility, not the fragment's own onResume and onPause. Visibility changes come
 * from onResume, onPause, setUserVisibleHint and onHiddenChanged, and getUserVisibleHint is
 * overridden so that a parent whose hint is false makes this fragment's hint false too.
 */
package com.cyvetec.library.arch.base

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.crash.aop.AopFragmentUtil
import com.cyvetec.library.arch.action.BaseArchView
import com.cyvetec.library.arch.action.IArchLifecycle
import com.cyvetec.library.arch.action.IBasePageStateSwitcher
import com.cyvetec.library.arch.action.LifecycleState
import com.cyvetec.library.arch.event.BaseEventProcessor
import com.cyvetec.library.arch.markable.PageDescriptionParse
import com.cyvetec.library.arch.parase.ReflectRelationHelper
import com.cyvetec.library.arch.util.InitArchUtils
import com.cyvetec.library.arch.util.Logger
import com.cyvetec.library.base.ui.UIContext
import com.cyvetec.library.base.utils.ClassKnifeUtils
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.client.pageswitcher.api.ILoadViewState
import com.cyvetec.library.client.pageswitcher.api.KKResultConfig

/**
 * Desc Common Fragment
 */
abstract class BaseArchFragment : BaseFragment(), BaseArchView, IBasePageStateSwitcher {
    /**
     * Holds the view from onViewCreated and is cleared in onDestroyView, so it is non-null only
     * while the view exists.
     */
    private var rootView: View? = null

    /**
     * 当前Fragment 是否可见状态, 不是Fragment实际生命周期, 而是真正对用户可见, 只有parent fragment 可见状态也为true, 当前Fragment
     * 才能为true
     */
    private var contextVisible = false

    /**
     * 当前Fragment是否可见
     */
    val isFragmentVisible: Boolean
        get() = contextVisible

    val eventProcessor: BaseEventProcessor = BaseEventProcessor()

    /**
     * The val already generates a JVM getter named getEventProcessor, so this function needs a
     * different JVM name to compile.
     */
    @JvmName("getEventProcessorValue")
    fun getEventProcessor(): BaseEventProcessor = eventProcessor

    private val lifecycleDelegate = ArchLifecycleDelegate()

    private val pageDelegateSwitcher = PageDelegateSwitcher()

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        LogUtils.i(TAG, "onAttach: ${javaClass.canonicalName}")
        // The registry attach event is sent only when the check passes; a failing fragment is
        // removed instead, and only if its host is a FragmentActivity.
        if (!injectArguments(activity)) {
            // 参数检查未通过时, 通过所属的FragmentManager对当前Fragment提交事务
            if (activity is FragmentActivity) {
                try {
                    // A top-level fragment and a child fragment sit in different FragmentManagers,
                    // so the removal goes to whichever one holds this fragment.
                    if (parentFragment == null) {
                        AopFragmentUtil.commit(activity.supportFragmentManager.beginTransaction().remove(this))
                    } else {
                        AopFragmentUtil.commit(parentFragment!!.childFragmentManager.beginTransaction().remove(this))
                    }
                } catch (e: Exception) {
                    // A failed removal commit is only printed, so the fragment can stay attached
                    // after a failed check.
                    e.printStackTrace()
                }
            }
        } else {
            FragmentLifecycleRegistry.dispatchFragmentAttach(this)
        }
    }

    private fun injectArguments(activity: Activity): Boolean {
        return try {
            ARouter.getInstance().inject(this)
            // A fragment with no arguments is checked against an empty Bundle, and any Throwable
            // from injection or the check counts as failure.
            checkArguments(arguments ?: Bundle(), activity)
        } catch (t: Throwable) {
            LogUtils.e(TAG, t, t.message)
            false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        //可考虑通过view获取Activity ui context
        var newCration = view
        // Wraps the view only when it is non-null and load views are enabled. For example, with
        // isLoadViewEnabled false the original view is returned unwrapped, and with it true a null
        // view stays null.
        if (null != newCration && isLoadViewEnabled()) {
            newCration = pageDelegateSwitcher.bindLoadView(newCration)
        }
        return if (isLoadViewEnabled()) newCration else view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The registry event is sent before super.onViewCreated, while the start, stop, pause and
        // resume events below are sent after super.
        FragmentLifecycleRegistry.dispatchFragmentViewCreated(this)
        super.onViewCreated(view, savedInstanceState)
        LogUtils.i(TAG, "onViewCreated: ${javaClass.canonicalName}")
        this.rootView = view
        // Gives the delegate the fragment's root view, matching what the activity does in
        // setContentView.
        lifecycleDelegate.onInit(view)
    }

    override fun onDestroy() {
        // Order is registry, delegate destroy, removal from ReflectRelationHelper, then super;
        // unlike the activity, this runs for every fragment, with no check on the argument result.
        FragmentLifecycleRegistry.dispatchFragmentDestroy(this)
        LogUtils.i(TAG, "onDestroy: ${javaClass.canonicalName}")
        lifecycleDelegate.onDestroy()
        ReflectRelationHelper.instance.removeItem(this)
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtils.i(TAG, "onCreate: ${javaClass.canonicalName}")
        // Runs before super.onCreate, so the page description is read before the base fragment
        // does anything in onCreate.
        PageDescriptionParse.parseDescription(savedInstanceState, this, fragUnCreateConfig())
        super.onCreate(savedInstanceState)
        FragmentLifecycleRegistry.dispatchFragmentCreate(this)

        val attachTime = System.currentTimeMillis()
        parse()
        Logger.log("=============BaseArchFragment 解析耗时========== ${System.currentTimeMillis() - attachTime}毫秒")

        // The delegate's create event comes after parse, so bindings are in place before listeners
        // hear it.
        lifecycleDelegate.onCreate()
    }

    override fun onDestroyView() {
        FragmentLifecycleRegistry.dispatchFragmentDestroyView(this)
        super.onDestroyView()
        LogUtils.i(TAG, "onDestroyView: ${javaClass.canonicalName}")
        // The delegate hears the view teardown after super, and then rootView is dropped.
        lifecycleDelegate.dispatchDestroyView()
        this.rootView = null
    }

    override fun onStart() {
        super.onStart()
        FragmentLifecycleRegistry.dispatchFragmentStart(this)
        LogUtils.i(TAG, "onStart: ${javaClass.canonicalName}")
        lifecycleDelegate.onStart()
    }


    override fun onStop() {
        super.onStop()
        FragmentLifecycleRegistry.dispatchFragmentStop(this)
        LogUtils.i(TAG, "onStop: ${javaClass.canonicalName}")
        lifecycleDelegate.onStop()
    }

    override fun onDetach() {
        super.onDetach()
        FragmentLifecycleRegistry.dispatchFragmentDetach(this)
    }

    override fun uiContext(): UIContext<Activity> {
        return this
    }

    override fun registerArchLifeCycle(lifecycle: IArchLifecycle) {
        lifecycleDelegate.addLifecycle(lifecycle)
    }

    override fun unregisterArchLifeCycle(lifecycle: IArchLifecycle) {
        lifecycleDelegate.removeLifecycle(lifecycle)
    }

    override fun getPageStateSwitcher(): IBasePageStateSwitcher {
        return pageDelegateSwitcher
    }

    override fun bindLoadView(view: View): View? {
        return pageDelegateSwitcher.bindLoadView(view)
    }

    open fun isLoadViewEnabled(): Boolean = false

    override fun showLoadingState(isShow: Boolean) {
        pageDelegateSwitcher.showLoadingState(isShow)
    }

    override fun showSuccessState(isShow: Boolean) {
        pageDelegateSwitcher.showSuccessState(isShow)
    }

    override fun showCommonEmptyState(isShow: Boolean, config: KKResultConfig?) {
        pageDelegateSwitcher.showCommonEmptyState(isShow, config)
    }

    override fun showErrorState(isShow: Boolean, config: KKResultConfig?) {
        pageDelegateSwitcher.showErrorState(isShow, config)
    }

    override fun <T : ILoadViewState> show(clazz: Class<T>, isShow: Boolean, config: KKResultConfig?, function: ((T) -> Unit)?) {
        pageDelegateSwitcher.show(clazz, isShow, config, function)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtils.i(TAG, "setUserVisibleHint: $isVisibleToUser, ${javaClass.canonicalName}")
        // Hint changes before the fragment is resumed are ignored; onResume reads the hint again
        // and shows the page then.
        if (!isResumed) {
            return
        }
        // This calls the overridden getter, not the argument, so a true hint still stays hidden
        // while the parent's hint is false.
        if (userVisibleHint) {
            present
        } else {
            findTrack
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtils.i(TAG, "onHiddenChanged: $hidden, ${javaClass.canonicalName}")
        if (hidden) {
            // Hiding always goes through findTrack, which does nothing if the page is not
            // currently visible.
            findTrack
        } else {
            present
        }
    }

    override fun onResume() {
        super.onResume()
        FragmentLifecycleRegistry.dispatchFragmentResume(this)
        LogUtils.i(TAG, "onResume: ${javaClass.canonicalName}")
        // A resumed fragment becomes visible only if its hint is true and it is not hidden. For
        // example, a resumed fragment whose hint is false stays invisible until
        // setUserVisibleHint(true) arrives.
        if (userVisibleHint && !isHidden) {
            present
        }
    }

    override fun getUserVisibleHint(): Boolean {
        val parent = parentFragment
        // Any parent with a false hint forces false here; with no parent, or a parent whose hint
        // is true, the fragment's own hint is returned.
        return if (parent != null && !parent.userVisibleHint) {
            false
        } else super.getUserVisibleHint()
    }

    override fun onPause() {
        super.onPause()
        FragmentLifecycleRegistry.dispatchFragmentPause(this)
        LogUtils.i(TAG, "onPause: ${javaClass.canonicalName}")
        // Pausing hides the page only if it was visible, so an invisible page does not get a
        // second pause.
        if (contextVisible) {
            findTrack
        }
    }

    // 切换为对用户可见
    private val present: Unit
        get() {
            // The early return makes repeated calls harmless, so the delegate and the hooks hear
            // only one visible event per change.
            if (this.contextVisible) {
                return
            }
            val parentFragment = this.parentFragment
            // Unlike getUserVisibleHint, this parent check applies only when the parent is an
            // IFragmentLifecycle.
            if (parentFragment != null && parentFragment is IFragmentLifecycle && !parentFragment.userVisibleHint) {
                return
            }
            contextVisible = true
            // The delegate's onResume is tied to becoming visible, not to the fragment's own
            // onResume.
            lifecycleDelegate.onResume()
            FragmentLifecycleRegistry.dispatchFragmentVisible(this)
            onUserVisible()
        }
    // 切换为对用户不可见
    private val findTrack: Unit
        get() {
            // Mirrors the guard in present, so each visible event is paired with at most one
            // invisible event.
            if (!this.contextVisible) {
                return
            }
            contextVisible = false
            lifecycleDelegate.onPause()
            FragmentLifecycleRegistry.dispatchFragmentInvisible(this)
            onUserInvisible()
        }

    open fun onUserVisible() {}
    open fun onUserInvisible() {}


    open fun getCurrentLifeCycleState(): LifecycleState {
        return lifecycleDelegate.getState()
    }

    /**
     * 初始化当前页面的绑定
     */
    open fun parse() {
        // When ClassKnife is off, bindings come from InitArchUtils; when it is on, the work goes
        // to the initArchBinding hook, which does nothing unless a subclass overrides it.
        if (!ClassKnifeUtils.isEnabled) {
            InitArchUtils.initArchBindings(this.javaClass.canonicalName, javaClass, this)
        } else {
            initArchBinding()
        }
    }

    /**
     * Subclasses wire their generated _arch_binding here when ClassKnife is enabled.
     */
    open fun initArchBinding() {
    }

    /**
     * 参数检查是否合乎规范(如果有强制规定传参), 如需检查, 这重写
     * 默认不需要检查,返回当前页面是否可创建
     *
     * @param args
     * @param activity
     * @return true 大多数情况, return true就可以建立当前页面了, false则中断当前页面创建
     */
    open fun checkArguments(args: Bundle, activity: Activity): Boolean {
        // Returning false here makes onAttach remove the fragment, and the registry then gets no
        // attach event for it.
        return true
    }

    /**
     * 用于标识Fragment 作为独立页面展示时候，是否由外层Activity控制
     */
    open fun fragUnCreateConfig(): Boolean {
        return false
    }

    override fun isContextVisible(): Boolean {
        // Reports the flag kept by present and findTrack, not isVisible or isResumed.
        return contextVisible
    }

    private companion object {
        private const val TAG = "BaseArchFragment"
    }

}
