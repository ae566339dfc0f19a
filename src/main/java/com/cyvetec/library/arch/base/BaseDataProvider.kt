package com.cyvetec.library.arch.base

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
import com.cyvetec.library.base.utils.ClassKnifeUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 *ViewModel: 负责从Repository获取数据，供给Module使用
 *
 *1.实现IArchLifecycle，对页面生命周期事件进行响应
 *
 *
 *2.在ViewModule的初始化方法中调用initArch，在initArch中会进行方法注入，该方法必须要子类主动显式调用
 */
public open class BaseDataProvider() : IArchLifecycle, IHandleEvent {

    /**
     * Arch Bridge Controller View
     */
    public var archView: BaseArchView? = null

    @JvmName("getArchViewValue")
    fun getArchView(): BaseArchView? = archView

    @JvmName("setArchViewValue")
    fun setArchView(value: BaseArchView?) {
        archView = value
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

    override fun onCreate() {
        Logger.logCall(javaClass.name, "onCreate")
        // eventProcessor is lateinit, so it must be assigned before onCreate runs or this line
        // throws. Registering here is what lets registerEvent start receiving posted events.
        eventProcessor.register(this)
    }


    override fun onInit(view: View) {
        Logger.logCall(javaClass.name, "onInit")
    }

    override fun onStartCall() {
        Logger.logCall(javaClass.name, "onStartCall")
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
        // This pairs with the register call in onCreate. Clearing archView afterwards drops the
        // view reference once the page is gone.
        eventProcessor.unregister(this)
        archView = null
    }

    /**
     * After you extend the <code>BaseDataProvider</code>, you should call the <code>initArch</code> at the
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
    public open fun initArch() {
        // The reflective binding runs only when ClassKnifeUtils is disabled. Otherwise this method
        // does nothing.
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
        // ThreadMode.MAIN delivers this on the main thread. The processor is handed this object as
        // the target, so it must already be assigned when events arrive.
        eventProcessor.dispatch(event, this)
    }

    override fun handleAction(type: IActionEvent, payload: Any?) {

    }

    override fun handleChange(type: IChangeEvent, payload: Any?) {
    }
}
