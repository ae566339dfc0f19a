/*
 * Base view of the MVP layer, holding a data provider, event processor, optional arch view and
 * presenter. onCreate and onDestroy register and unregister it with the event processor, and
 * onDestroy clears archView so context and activity become null. When the page view exists, onInit
 * binds fields through BindViewProcessor and then calls onViewCreated and initView, while
 * onViewDestroy forwards to onDestroyView. Main-thread EventBus events are handed to the processor
 * with this view as target.
 */
package com.cyvetec.library.arch.base

import android.app.Activity
import android.content.Context
import android.view.View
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
 * MVP中的View基类
 */
open class BaseMvpView<T: BaseDataProvider> : IArchLifecycle, IHandleEvent{

    /**
     * Lateinit; set it through bindDataProvider or the setter before any read, or the read throws.
     */
    lateinit var dataProvider: T

    @JvmName("getDataProviderValue")
    fun getDataProvider(): T = dataProvider

    @JvmName("setDataProviderValue")
    fun setDataProvider(value: T) {
        dataProvider = value
    }
    lateinit var eventProcessor: BaseEventProcessor

    @JvmName("getEventProcessorValue")
    fun getEventProcessor(): BaseEventProcessor = eventProcessor

    @JvmName("setEventProcessorValue")
    fun setEventProcessor(value: BaseEventProcessor) {
        eventProcessor = value
    }

    var archView: BaseArchView? = null

    @JvmName("getArchViewValue")
    fun getArchView(): BaseArchView? = archView

    @JvmName("setArchViewValue")
    fun setArchView(value: BaseArchView?) {
        archView = value
    }
    /**
     * Presenter中间实例
     */
    var presenter: BaseMvpPresent<*,*>? = null

    val context: Context?
        get() = uiContext?.context()

    val activity: Activity?
        get() = uiContext?.activity()

    /**
     * Null whenever archView is null, which is also the case after onDestroy.
     */
    private val uiContext: UIContext<Activity>?
        get() = archView?.uiContext()

    /**
     * eventProcessor must be set before this call and before onDestroy.
     */
    override fun onCreate() {
        Logger.logCall(javaClass.name, "onCreate")
        eventProcessor.register(this)
    }

    override fun onPause() {

    }

    override fun onResume() {
        Logger.logCall(javaClass.name, "onResume")
    }

    override fun onStop() {
        Logger.logCall(javaClass.name, "onStop")
    }

    override fun onStart() {

    }

    override fun onNewIntent() {
        Logger.logCall(javaClass.name, "onNewIntent")
    }

    override fun onDestroy() {
        Logger.logCall(javaClass.name, "onDestroy")
        eventProcessor.unregister(this)
        archView = null
    }

    override fun onInit(view: View) {
        Logger.logCall(javaClass.name, "onInit")
        // Fields are bound before either hook runs, and onViewCreated is always called before
        // initView.
        BindViewProcessor.inflateView(view, this)
        onViewCreated(view)
        initView(view)
    }

    /**
     * Called from onInit once the view's fields are bound.
     */
    open fun onViewCreated(view: View) {
    }

    open fun initView(view: View) {
    }

    override fun onViewDestroy() {
        onDestroyView()
    }

    open fun onDestroyView() {
    }

    override fun onRestart() {

    }

    override fun onStartCall() {
        Logger.logCall(javaClass.name, "onStartCall")
    }

    /**
     * Delivered on the main thread; the event is dispatched with this view as target.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun registerEvent(event: RealPostEvent) {
        eventProcessor.dispatch(event,this)
    }

    /**
     * 绑定数据源
     */
    @Suppress("UNCHECKED_CAST")
    fun bindDataProvider(provider: BaseDataProvider) {
        // T is erased, so the cast is unchecked and a mismatched provider fails only where
        // dataProvider is used as T.
        dataProvider = provider as T
    }

    val pageStateSwitcher: IBasePageStateSwitcher?
        get() = archView?.getPageStateSwitcher()

    /**
     * 初始化 Arch 相关依赖
     */
    open fun initArch() {
        //未启用 ClassKnife 时在运行时绑定
        if(!ClassKnifeUtils.isEnabled()) {
            // Unlike the presenter, nothing happens here when ClassKnife is enabled: no onInit,
            // bindArch or parse hooks are called.
            InitArchUtils.initArchBindings(this.javaClass.canonicalName,this.javaClass,this)
        }
    }

    override fun handleAction(type: IActionEvent, param: Any?) {

    }

    override fun handleChange(type: IChangeEvent, param: Any?) {

    }

}
