/*
 * Presenter base for a single row. It holds the bound item data, adapter, data provider, event
 * processor, arch view and context, all of which BaseArchViewHolder assigns before it calls
 * bindData. bindData registers the presenter with the event processor and detach unregisters it,
 * so posted events reach it only between those two calls. Subclasses override the empty hooks.
 */
package com.cyvetec.library.arch.rv

import android.content.Context
import com.cyvetec.library.arch.action.BaseArchView
import com.cyvetec.library.arch.base.BaseDataProvider
import com.cyvetec.library.arch.event.BaseEventProcessor
import com.cyvetec.library.arch.event.IActionEvent
import com.cyvetec.library.arch.event.IChangeEvent
import com.cyvetec.library.arch.event.IHandleEvent
import com.cyvetec.library.arch.event.RealPostEvent
import com.cyvetec.library.arch.util.InitArchUtils
import com.cyvetec.library.base.utils.ClassKnifeUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class BaseArchHolderPresent<T, R : Any, X : BaseDataProvider> : IHandleEvent, IHolderStatus {
    var data: T? = null
        private set
    lateinit var adapter: R
    lateinit var dataProvider: X
    lateinit var eventProcess: BaseEventProcessor
    lateinit var archView: BaseArchView
    lateinit var context: Context
    @get:JvmName("holderRef")
    @set:JvmName("holderRef")
    var holder: BaseArchViewHolder<*>? = null
    /**
     * Both positions stay -1 until the holder assigns them during bind.
     */
    var adapterPosition: Int = -1
    var dataPosition: Int = -1

    companion object {}

    fun setHolder(holder: BaseArchViewHolder<*>?) {
        this.holder = holder
    }

    fun getHolder(): BaseArchViewHolder<*>? = holder

    open fun onDataBound() {
    }

    /**
     * Without ClassKnife, bindings come from InitArchUtils by class name; with ClassKnife,
     * onCreate and then onInit run instead.
     */
    open fun init() {
        if (!ClassKnifeUtils.enabled) {
            InitArchUtils.initArchBindings(this.javaClass.canonicalName, this.javaClass, this)
        } else {
            onCreate()
            onInit()
        }
    }

    /**
     * Subclasses wire their generated _arch_binding here when ClassKnife is enabled.
     */
    open fun onCreate() {
    }

    open fun onInit() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun registerEvent(event: RealPostEvent) {
        // Runs on the main thread and hands each posted event to the event processor, which routes
        // it back to this presenter.
        eventProcess.dispatch(event, this)
    }

    open fun bindData(data: ViewItemData<*>) {
        this.data = data.data as? T
        // The lateinit eventProcess must already be assigned here, or this call throws.
        eventProcess.register(this)
        onDataBound()
    }

    open fun detach() {
        eventProcess.unregister(this)
        holder = null
    }

    override fun handleAction(type: IActionEvent, holder: Any?) {
    }

    override fun handleChange(type: IChangeEvent, value: Any?) {
    }


    override fun onExposed(isListExpand: Boolean) {
    }

    override fun onHidden() {
    }
}
