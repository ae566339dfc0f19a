/*
 * Base presenter that holds its owning module, data provider, event processor and an optional arch
 * view, and ties them to the page lifecycle. onCreate registers it with the event processor, and
 * onDestroy unregisters it and drops the view, so context, activity and page-state lookups all
 * return null afterwards. EventBus events are handed back to the processor with this presenter as
 * target. initArch chooses runtime bindings or the subclass hooks, depending on whether ClassKnife
 * is enabled.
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
import com.cyvetec.library.arch.util.InitArchUtils
import com.cyvetec.library.arch.util.Logger
import com.cyvetec.library.base.ui.UIContext
import com.cyvetec.library.base.utils.ClassKnifeUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * MVP 中的 Presenter 基类
 */
open class BaseMvpPresent<T : Any, R : Any> : IArchLifecycle,
    IHandleEvent {
    /**
     * Lateinit: reading it before bindOwnerModule or the setter has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ownerModule: T

    /**
     * JvmName keeps this explicit getter from clashing on the JVM with the accessor Kotlin
     * generates for the property of the same name.
     */
    @JvmName("getOwnerModuleValue")
    fun getOwnerModule(): T = ownerModule

    @JvmName("setOwnerModuleValue")
    fun setOwnerModule(value: T) {
        ownerModule = value
    }
    lateinit var dataProvider: R

    @JvmName("getDataProviderValue")
    fun getDataProvider(): R = dataProvider

    @JvmName("setDataProviderValue")
    fun setDataProvider(value: R) {
        dataProvider = value
    }
    lateinit var eventProcessor: BaseEventProcessor

    @JvmName("getEventProcessorValue")
    fun getEventProcessor(): BaseEventProcessor = eventProcessor

    @JvmName("setEventProcessorValue")
    fun setEventProcessor(value: BaseEventProcessor) {
        eventProcessor = value
    }

    /**
     * ArchView 接口
     */
    var archView: BaseArchView? = null

    @JvmName("getArchViewValue")
    fun getArchView(): BaseArchView? = archView

    @JvmName("setArchViewValue")
    fun setArchView(value: BaseArchView?) {
        archView = value
    }

    val uiContext: UIContext<Activity>?
        get() = archView?.uiContext()

    val context: Context?
        get() = uiContext?.context()

    val activity: Activity?
        get() = uiContext?.activity()

    val pageStateSwitcher: IBasePageStateSwitcher?
        get() = archView?.getPageStateSwitcher()


    /**
     * Reads eventProcessor, so it must already be set; clearing archView makes every derived
     * accessor above return null from here on.
     */
    override fun onDestroy() {
        Logger.logCall(javaClass.name, "onDestroy")
        eventProcessor.unregister(this)
        archView = null
    }

    /**
     * Needs eventProcessor set first, otherwise the lateinit read throws.
     */
    override fun onCreate() {
        Logger.logCall(javaClass.name, "onCreate")
        eventProcessor.register(this)
    }

    /**
     * The remaining lifecycle hooks are empty for subclasses to override.
     */
    override fun onStop() {

    }

    override fun onPause() {

    }

    override fun onResume() {
    }

    override fun onStart() {

    }

    override fun onNewIntent() {

    }

    override fun onRestart() {

    }

    /**
     * 初始化 Arch 相关依赖实例化操作
     */
    open fun initArch() {
        // When ClassKnife is off, wiring is done at runtime from the class and its canonical name;
        // when it is on, the three hooks run in the order onInit, bindArch, parse.
        if (!ClassKnifeUtils.isEnabled()) {
            InitArchUtils.initArchBindings(this.javaClass.canonicalName, this.javaClass, this)
        } else {
            onInit()
            bindArch()
            parse()
        }
    }

    /**
     * Subclasses wire their generated _arch_binding here when ClassKnife is enabled.
     */
    open fun onInit() {
    }

    open fun bindArch() {
    }

    open fun parse() {
    }

    override fun onInit(view: View) {
        Logger.logCall(javaClass.name, "onInit")
    }

    override fun onStartCall() {
        Logger.logCall(javaClass.name, "onStartCall")
    }

    override fun handleAction(type: IActionEvent, param: Any?) {

    }

    override fun handleChange(type: IChangeEvent, param: Any?) {

    }


    /**
     * Runs on the main thread and passes the event to eventProcessor with this presenter as the
     * target.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun registerEvent(event: RealPostEvent) {
        eventProcessor.dispatch(event,this)
    }

    /**
     * 绑定所属 Module
     */
    @Suppress("UNCHECKED_CAST")
    fun bindOwnerModule(module: BaseModule<*, *>) {
        // T is erased, so this cast is not checked here; a module of the wrong type only fails
        // later, where ownerModule is used as T.
        ownerModule = module as T
    }

    /**
     * 绑定数据源
     */
    @Suppress("UNCHECKED_CAST")
    fun bindDataProvider(provider: BaseDataProvider) {
        // Same unchecked cast as bindOwnerModule, applied to the data provider.
        dataProvider = provider as R
    }

}
