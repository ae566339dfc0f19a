package com.cyvetec.library.arch.base

import android.app.Activity
import android.content.Context
import android.view.View

import androidx.lifecycle.LifecycleObserver

import com.cyvetec.library.arch.action.BaseArchView
import com.cyvetec.library.arch.action.IArchLifecycle
import com.cyvetec.library.arch.action.IBasePageStateSwitcher
import com.cyvetec.library.arch.event.BaseEventProcessor
import com.cyvetec.library.arch.event.IActionEvent
import com.cyvetec.library.arch.event.IChangeEvent
import com.cyvetec.library.arch.event.IHandleEvent
import com.cyvetec.library.arch.event.RealPostEvent
import com.cyvetec.library.arch.parase.BindViewProcessor
import com.cyvetec.library.arch.util.InitArchUtils
import com.cyvetec.library.arch.util.Logger
import com.cyvetec.library.base.ui.UIContext
import com.cyvetec.library.base.utils.ClassKnifeUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 *view-module:负责界面的展示和基本的用户交互
 *view-module:对应的是一块完整的模块
 *MainController: MainController主要是用于页面的生命周期转换以及子模块的数据及生命周期的处理
 */
open class BaseModule<T : Any, R : BaseDataProvider> : LifecycleObserver, IArchLifecycle, IHandleEvent {

    /**
     * get current Module controller
     *
     * @return T current module controller
     */
    lateinit var ownerController: T

    @JvmName("getOwnerControllerValue")
    fun getOwnerController(): T = ownerController

    @JvmName("setOwnerControllerValue")
    fun setOwnerController(value: T) {
        ownerController = value
    }

    /**
     * 当前Module的数据提供者
     *
     * @return R
     */
    lateinit var dataProvider: R

    @JvmName("getDataProviderValue")
    fun getDataProvider(): R = dataProvider

    @JvmName("setDataProviderValue")
    fun setDataProvider(value: R) {
        dataProvider = value
    }

    /**
     * get event processor
     *
     * @return BaseEventProcessor current event processor
     */
    lateinit var eventProcessor: BaseEventProcessor

    @JvmName("getEventProcessorValue")
    fun getEventProcessor(): BaseEventProcessor = eventProcessor

    @JvmName("setEventProcessorValue")
    fun setEventProcessor(value: BaseEventProcessor) {
        eventProcessor = value
    }

    /**
     * Arch Bridge Controller View
     */
    var archView: BaseArchView? = null

    @JvmName("getArchViewValue")
    fun getArchView(): BaseArchView? = archView

    @JvmName("setArchViewValue")
    fun setArchView(value: BaseArchView?) {
        archView = value
    }

    @get:JvmName("contextValue")
    val context: Context?
        get() = getContext()

    @get:JvmName("activityValue")
    val activity: Activity?
        get() = getActivity()

    /**
     * get context
     *
     * @return android.content.Context current context
     */
    fun getContext(): Context? {
        return archView?.uiContext()?.context()
    }

    /**
     * get activity
     *
     * @return android.app.Activity current activity
     */
    fun getActivity(): Activity? {
        return archView?.uiContext()?.activity()
    }

    /**
     * get UI context
     *
     * @return com.cyvetec.library.base.ui.UIContext ui context
     */
    fun getUIContext(): UIContext<Activity>? {
        return archView?.uiContext()
    }

    val uiContext: UIContext<Activity>?
        get() = getUIContext()

    /**
     * get page State Switcher
     *
     * @return IBasePageStateSwitcher current page state switcher
     */
    val pageStateSwitcher: IBasePageStateSwitcher?
        get() = archView?.getPageStateSwitcher()

    override fun onCreate() {
        Logger.logCall(this.javaClass.getName(), "onCreate")
        // eventProcessor must be injected before onCreate. Only registered modules receive
        // RealPostEvent through registerEvent.
        eventProcessor.register(this)
    }


    /**
     * After you extend the <code>BaseModule</code>, you should to call the <code>initArch</code> at the
     * end of the initializing method of the subclass (the best method is the body nearest
     * constructor initialization)<br></br>
     *
     *
     * . For Example:<br></br>
     * <br></br>
     *  @Override
     * public void init() {
     * super.init();
     * // -----> other init action
     * initArch();
     * }
     */
    open fun initArch() {
        if (!ClassKnifeUtils.enabled()) {
            // Reflective binding runs only when ClassKnifeUtils is disabled. It should be called
            // at the end of subclass initialization so injected fields are not overwritten by
            // later assignments.
            InitArchUtils.initArchBindings(this.javaClass.getCanonicalName(), this.javaClass, this)
        } else {
            bindArch()
            parse()
        }
    }

    /**
     * Subclasses wire their generated _arch_binding here when ClassKnife is enabled.
     */
    open fun bindArch() {
    }

    open fun parse() {
    }

    override fun onInit(view: View) {
        Logger.logCall(this.javaClass.getName(), "onInit")
        // Views are bound from the view passed to onInit, so annotated view fields are usable only
        // after onInit.
        BindViewProcessor.inflateView(view, this)
        onViewCreated(view)
        initView(view)
    }

    /**
     * Called from onInit once the module's views are bound.
     */
    open fun onViewCreated(view: View) {
    }

    open fun initView(view: View) {
    }

    override fun onViewDestroy() {
        onDestroyView()
        releaseViews()
    }

    open fun onDestroyView() {
    }

    open fun releaseViews() {
    }

    override fun onStartCall() {
        Logger.logCall(this.javaClass.getName(), "onStartCall")
    }

    override fun onResume() {
        Logger.logCall(this.javaClass.getName(), "onResume")

    }

    override fun onStart() {

    }

    override fun onPause() {

    }

    override fun onNewIntent() {
        Logger.logCall(this.javaClass.getName(), "onNewIntent")
    }

    override fun onRestart() {
    }

    override fun onStop() {
        Logger.logCall(this.javaClass.getName(), "onStop")
    }

    override fun onDestroy() {
        Logger.logCall(this.javaClass.getName(), "onDestroy")

        // This undoes the onCreate registration, so the module stops receiving events.
        eventProcessor.unregister(this)

        // After this, getContext, getActivity, getUIContext and pageStateSwitcher all return null.
        archView = null
    }

    fun isViewFinished(): Boolean {
        // A missing archView or UI context is treated as finished. Callers get true rather than
        // null.
        return archView?.uiContext()?.isFinishing() ?: true


    }

    /**
     * register action queue
     *
     * @param event real post event data
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun registerEvent(event: RealPostEvent) {
        // Delivery is on the main thread, with this module passed as the handler.
        eventProcessor.dispatch(event, this)

    }

    /**
     * 注入当前Module的数据提供者
     */
    fun bindDataProvider(dataProvider: BaseDataProvider) {
        // The cast is unchecked because of type erasure. A provider of the wrong type is accepted
        // here, and the failure only shows when dataProvider is later used as R.
        @Suppress("UNCHECKED_CAST")
        this.dataProvider = dataProvider as R
    }

    override fun handleAction(type: IActionEvent, payload: Any?) {

    }

    override fun handleChange(type: IChangeEvent, payload: Any?) {
    }
}
