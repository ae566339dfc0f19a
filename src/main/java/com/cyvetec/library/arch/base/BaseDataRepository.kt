/*
 * A base data repository that ties itself to the page lifecycle and the event bus. onCreate
 * registers this object with eventProcessor. registerEvent receives each RealPostEvent on the main
 * thread and hands it to eventProcessor.dispatch. onDestroy unregisters the object and clears
 * archView. Context, Activity and UIContext are all read through archView, so they are null until
 * archView is set and again after onDestroy. eventProcessor is lateinit and must be assigned
 * before onCreate or onDestroy runs, or reading it throws UninitializedPropertyAccessException.
 */
package com.cyvetec.library.arch.base

import android.app.Activity
import android.content.Context
import android.view.View

import com.cyvetec.library.arch.action.BaseArchView
import com.cyvetec.library.arch.action.IArchLifecycle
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
 * 数据仓库基类，响应页面生命周期并接收事件
 */
open class BaseDataRepository : IArchLifecycle, IHandleEvent {

    lateinit var eventProcessor: BaseEventProcessor

    /**
     * JvmName renames this explicit getter on the JVM so it does not clash with the
     * getEventProcessor accessor generated for the property.
     */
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
     * The property getter is renamed to contextValue so it does not clash with the explicit
     * getContext() below.
     */
    @get:JvmName("contextValue")
    val context: Context?
        get() = getContext()

    @get:JvmName("activityValue")
    val activity: Activity?
        get() = getActivity()

    fun getContext(): Context? {
        // Returns null if archView is null or if its uiContext() returns null.
        return archView?.uiContext()?.context()
    }

    fun getActivity(): Activity? {
        return archView?.uiContext()?.activity()
    }

    fun getUIContext(): UIContext<Activity>? {
        return archView?.uiContext()
    }

    val uiContext: UIContext<Activity>?
        get() = getUIContext()

    override fun onInit(view: View) {
        Logger.logCall(javaClass.name, "onInit")
    }

    override fun onStartCall() {
        Logger.logCall(javaClass.name, "onStartCall")
    }

    override fun onCreate() {
        Logger.logCall(javaClass.name, "onCreate")
        // Paired with unregister in onDestroy, so every onCreate should be matched by one
        // onDestroy.
        eventProcessor.register(this)
    }

    override fun onResume() {
        Logger.logCall(javaClass.name, "onResume")
    }

    override fun onStart() {

    }

    override fun onPause() {

    }

    override fun onNewIntent() {
    }

    override fun onRestart() {
    }

    override fun onStop() {
        Logger.logCall(javaClass.name, "onStop")
    }

    override fun onDestroy() {
        Logger.logCall(javaClass.name, "onDestroy")
        eventProcessor.unregister(this)
        // After this, context, activity and uiContext all return null.
        archView = null
    }

    /**
     * After you extend the <code>BaseDataRepository</code>, you should call the <code>initArch</code> at the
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
        // When ClassKnifeUtils is enabled, this method does nothing.
        if (!ClassKnifeUtils.enabled()) {
            InitArchUtils.initArchBindings(javaClass.canonicalName, javaClass, this)
        }
    }

    /**
     * register action queue
     *
     * @param event real post event data
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun registerEvent(event: RealPostEvent) {
        // EventBus delivers this on the main thread because of ThreadMode.MAIN. The processor
        // receives both the event and this object.
        eventProcessor.dispatch(event, this)
    }

    /**
     * Empty defaults; subclasses override them to react to actions and changes.
     */
    override fun handleAction(type: IActionEvent, payload: Any?) {

    }

    override fun handleChange(type: IChangeEvent, payload: Any?) {
    }
}
