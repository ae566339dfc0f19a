/*
 * Base activity that refuses to build a page until its launch parameters pass a check, then
 * forwards lifecycle callbacks to an ArchLifecycleDelegate and page-state calls (loading, empty,
 * error, success) to a PageDelegateSwitcher. onCreate runs in a fixed order: page description
 * parsing, super.onCreate, router injection plus parseParams, binding setup in parse(), then
 * handleCreate followed by delegate.onCreate. A failed check shows a toast, reports the error and
 * finishes the activity. In that case createParamCheckedResult stays false, so onDestroy skips all
 * teardown. Each setContentView overload hands the root view to delegate.onInit, and onNewIntent
 * re-runs the check before it replaces the stored intent.
 */
package com.cyvetec.library.arch.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.cyvetec.android.arouter.launcher.ARouter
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
import com.cyvetec.library.base.utils.ErrorReporter
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.client.pageswitcher.api.ILoadViewState
import com.cyvetec.library.client.pageswitcher.api.KKResultConfig
import com.cyvetec.library.ui.toast.KKToast
import com.cyvetec.library.view.exposure.aop.ViewExposureAop

/**
 * Desc Common Activity
 */
open class BaseArchActivity : BaseActivity(), BaseArchView, IBasePageStateSwitcher {

    /**
     * 记录当前页面创建是否被摧毁, 如果创建过程已被摧毁, 不执行后面的解绑逻辑
     */
    private var createParamCheckedResult: Boolean = false
    /**
     * Receives every lifecycle step forwarded below and holds the IArchLifecycle listeners added
     * through registerArchLifeCycle; its state answers getCurrentLifeCycleState and isState.
     */
    private var delegate: ArchLifecycleDelegate = ArchLifecycleDelegate()
    /**
     * Backs every show*State method and bindLoadView, and is also what getPageStateSwitcher hands
     * out, so callers and this class drive the same switcher.
     */
    private var pageDelegateSwitcher: PageDelegateSwitcher = PageDelegateSwitcher()
    var eventProcessor = BaseEventProcessor()

    /**
     * The property already produces a JVM getter named getEventProcessor, so this explicit
     * function would clash with it without the renamed JVM name; the same applies to the setter
     * below.
     */
    @JvmName("getEventProcessorValue")
    fun getEventProcessor(): BaseEventProcessor = eventProcessor

    @JvmName("setEventProcessorValue")
    fun setEventProcessor(value: BaseEventProcessor) {
        eventProcessor = value
    }
    /**
     * 当前Activity作为Router跳转启动开始时间
     */
    @JvmField
    var activityLaunchStartTime: Long = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and before the parameter check, so it happens even for a
        // launch that is finished below.
        PageDescriptionParse.parseDescription(savedInstanceState, this, fragUnCreateConfig())
        super.onCreate(savedInstanceState)
        // If the activity is already finishing after super.onCreate, nothing else is set up and
        // createParamCheckedResult stays false.
        if (isFinishing) {
            return
        }
        // A false result or a thrown error both lead here; the early return leaves
        // createParamCheckedResult false, so onDestroy will not call handleDestroy on a half-built
        // page.
        if (!tryParseParams()) {
            paramCheckError()
            return
        }
        // Set before parse and handleCreate, so if handleCreate throws, onDestroy still runs the
        // teardown.
        createParamCheckedResult = true
        val attachTime = System.currentTimeMillis()
        parse()
        Logger.log("=============BaseArchActivity 解析耗时========== ${System.currentTimeMillis() - attachTime}毫秒")
        innerCallHandleCreate(savedInstanceState)
    }

    private fun tryParseParams(): Boolean {
        // With no intent the check fails outright and parseParams is never called.
        if (intent == null) return false
        // Any Throwable from injection or from a subclass's parseParams is logged and turned into
        // a failed check rather than a crash.
        return try {
            val time = System.currentTimeMillis()
            // Injection is keyed to BaseArchActivity rather than the runtime subclass, which fills
            // this base class's own injected fields such as activityLaunchStartTime.
            ARouter.getInstance().inject(this, BaseArchActivity::class.java)
            Logger.log("inject router param time: ${System.currentTimeMillis() - time}")
            parseParams(intent)
        } catch (t: Throwable) {
            LogUtils.e(TAG, t, t.message)
            false
        }
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        // Each setContentView overload gives the delegate the root view once super has attached
        // it.
        delegate.onInit(view)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtils.i(TAG, "on new intent: ${javaClass.canonicalName}")
        // A null or rejected new intent finishes the activity through paramCheckError; setIntent
        // is skipped, so getIntent still returns the old intent.
        if (null == intent || !parseNewIntentParams(intent)) {
            paramCheckError()
            return
        }
        // The new intent is stored before handleNewIntent, so subclass code that reads intent sees
        // the new values.
        setIntent(intent)
        innerCallHandleNewIntent(intent)
        // Runs even when handleNewIntent threw, because innerCallHandleNewIntent reports the error
        // and does not rethrow it.
        delegate.dispatchNewIntent()
    }

    /**
     * 获取解析参数结果, 是否由子类实现而定
     *
     * @param intent
     * @return 如果参数有误, 返回false, 如果参数正确或者不需要解析参数, 则返回true
     */
    open fun parseParams(intent: Intent): Boolean {
        return true
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // This overload has no View to hand on, so the root is looked up by android.R.id.content
        // through ViewExposureAop once the layout is inflated.
        delegate.onInit(ViewExposureAop.findExposureView(this, android.R.id.content,
            "com.cyvetec.library.arch.base.BaseArchActivity : setContentView : (I)V"))
    }

    override fun setContentView(view: View, lp: ViewGroup.LayoutParams) {
        super.setContentView(view, lp)
        delegate.onInit(view)
    }


    override fun onPause() {
        super.onPause()
        delegate.onPause()
    }

    override fun onResume() {
        super.onResume()
        delegate.onResume()
    }

    private fun paramCheckError() {
        // The toast text comes from the overridable paramErrorTip; the report and finish always
        // follow, whatever text a subclass returns.
        KKToast.makeTextWithStringAndDuration(paramErrorTip()).show()
        ErrorReporter.getInstance().handle(IllegalArgumentException("activity启动参数异常～"))
        finish()
    }

    /**
     * 校验onNewIntent传入的参数
     * @param intent 当前页面传递过来的intent
     * @return 参数正确返回true
     */
    open fun parseNewIntentParams(intent: Intent): Boolean {
        // By default a new intent is held to the same rules as the launch intent.
        return parseParams(intent)
    }

    /**
     * 支持参数错误提示
     */
    open fun paramErrorTip(): String {
        return "参数错误~"
    }

    override fun onDestroy() {
        // Teardown runs only for pages that passed the parameter check in onCreate.
        if (createParamCheckedResult) {
            innerCallHandleDestroy()
        }
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        delegate.onStart()
    }

    override fun onStop() {
        super.onStop()
        delegate.onStop()
    }

    override fun uiContext(): UIContext<Activity> {
        // Returning this only compiles because the class is itself a UIContext of Activity through
        // its supertypes.
        return this
    }

    open fun containerView(): ViewGroup {
        return ViewExposureAop.findExposureView(this, android.R.id.content,
            "com.cyvetec.library.arch.base.BaseArchActivity : containerView : ()Landroid/view/ViewGroup;") as ViewGroup
    }

    override fun registerArchLifeCycle(lifecycle: IArchLifecycle) {
        delegate.addLifecycle(lifecycle)
    }

    override fun unregisterArchLifeCycle(lifecycle: IArchLifecycle) {
        delegate.removeLifecycle(lifecycle)
    }

    open fun getCurrentLifeCycleState(): LifecycleState {
        return delegate.getState()
    }

    open fun isState(lifecycleState: LifecycleState): Boolean{
       return delegate.isInState(lifecycleState)
    }

    override fun getPageStateSwitcher(): IBasePageStateSwitcher {
        return pageDelegateSwitcher
    }

    override fun finish() {
        super.finish()
    }

    private fun innerCallHandleCreate(savedInstanceState: Bundle?) {
        try {
            // onCreate runs only if handleCreate returns normally; the failure is reported
            // and then rethrown, so create errors still crash.
            handleCreate(savedInstanceState)
            delegate.onCreate()
        } catch (e: Exception) {
            ErrorReporter.getInstance().report(IllegalArgumentException("${this.javaClass.simpleName}-handleCreate执行异常～"))
            throw e
        }
    }

    private fun innerCallHandleNewIntent(intent: Intent) {
        try {
            handleNewIntent(intent)
        } catch (e: Exception) {
            ErrorReporter.getInstance().handle(IllegalArgumentException("${this.javaClass.simpleName}-handleNewIntent执行异常～"))
        }
    }

    private fun innerCallHandleDestroy() {
        try {
            // Order is subclass cleanup, then the delegate's view-destroy and destroy events, then
            // removal from ReflectRelationHelper; an exception at any step skips the rest and is
            // only reported.
            handleDestroy()
            delegate.dispatchDestroyView()
            delegate.onDestroy()
            ReflectRelationHelper.instance.removeItem(this)
        } catch (e: Exception) {
            ErrorReporter.getInstance().handle(IllegalArgumentException("${this.javaClass.simpleName}-handleDestroy执行异常～"))
        }
    }

    /**
     * 处理生命周期 onCreate, 参数校验通过后调用
     */
    open fun handleCreate(savedInstanceState: Bundle?) {
    }

    /**
     * 处理生命周期 onNewIntent
     * 复用当前页面, 需要更新当前内容,或者刷新数据时,使用此回调
     *
     * @param intent
     */
    open fun handleNewIntent(intent: Intent) {
    }

    /**
     * 退出之前处理资源释放等操作
     */
    open fun handleDestroy() {

    }

    open fun parse() {
        // Bindings are built through InitArchUtils only when ClassKnife is off; unlike
        // BaseArchFragment, there is no other branch here, so nothing is bound when it is on.
        if (!ClassKnifeUtils.isEnabled) {
            InitArchUtils.initArchBindings(this.javaClass.canonicalName, javaClass, this)
        }
    }

    /**
     * 用于标识Activity 对应的Fragment是否创建
     */
    open fun fragUnCreateConfig(): Boolean {
        return false
    }

    override fun bindLoadView(view: View): View? {
        return pageDelegateSwitcher.bindLoadView(view)
    }


    /**
     * show default state
     */
    open fun showDefaultState(isShow: Boolean) {
        // The "default" state is shown through the switcher's content state.
        pageDelegateSwitcher.showContentState(isShow)
    }

    override fun showLoadingState(isShow: Boolean) {
        pageDelegateSwitcher.showLoadingState(isShow)
    }

    override fun showSuccessState(isShow: Boolean) {
        pageDelegateSwitcher.showSuccessState(isShow)
    }

    override fun showCommonEmptyState(isShow: Boolean, config: KKResultConfig?) {
        pageDelegateSwitcher.showCommonEmptyState(isShow, config)
    }

    override fun <T : ILoadViewState> show(clazz: Class<T>, isShow: Boolean, config: KKResultConfig?, function: ((T) -> Unit)?) {
        pageDelegateSwitcher.show(clazz, isShow, config, function)
    }

    /**
     * @param clazz 查找的空view class
     * @param isShow 是否显示当前空view
     * @param config 空view的配置信息
     */
    open fun <T : ILoadViewState> showEmptyState(clazz: Class<T>, isShow: Boolean, config: KKResultConfig?) {
        // This goes to the switcher's showLoadView and takes no callback, unlike show.
        pageDelegateSwitcher.showLoadView(clazz, isShow, config)
    }


    override fun showErrorState(isShow: Boolean, config: KKResultConfig?) {
        pageDelegateSwitcher.showErrorState(isShow, config)
    }

    private companion object {
        const val TAG = "BaseArchActivity"
    }

}
