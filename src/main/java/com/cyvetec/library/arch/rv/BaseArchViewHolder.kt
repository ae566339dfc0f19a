/*
 * Base row holder that inflates its layout, binds views with ButterKnife and owns a list of
 * presenters filled by generated or reflective bindings. The adapter calls bindAdapter and then
 * bindData. bindData sets up the bindings, maps the data position and runs onBind. It then gives
 * each presenter its context, adapter, event processor, arch view, provider and positions before
 * passing on the item. releasePresenters detaches every presenter and empties the list.
 */
package com.cyvetec.library.arch.rv

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.cyvetec.library.arch.action.BaseArchView
import com.cyvetec.library.arch.base.BaseDataProvider
import com.cyvetec.library.arch.parase.ArchReflectDataItem
import com.cyvetec.library.arch.util.InitArchUtils
import com.cyvetec.library.arch.util.Logger
import com.cyvetec.library.base.utils.ClassKnifeUtils
import com.cyvetec.library.base.utils.ErrorReporter
import java.util.concurrent.CopyOnWriteArrayList

open class BaseArchViewHolder<T> (parent: ViewGroup, holderId: Int) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(holderId, parent, false)), IHolderStatus {
    private var adapter: BaseArchAdapter<BaseDataProvider>? = null
    private var archView: BaseArchView? = null
    private var reflectDataItem: ArchReflectDataItem? = null

    /**
     * Copy-on-write, so a loop over presenters during bind or exposure is not disturbed by an add
     * or clear.
     */
    private val presenters = CopyOnWriteArrayList<BaseArchHolderPresent<Any, BaseArchAdapter<*>, BaseDataProvider>>()

    // 数据中的位置，增加一个pos
    private var dataPosition = -1



    init {
        ButterKnife.bind(this, itemView)
    }

    protected fun getArchView() :BaseArchView? {
        return archView
    }

    open fun bindData(data: ViewItemData<*>) {
        val start = System.currentTimeMillis()
        init()
        // Logs how long init took, in milliseconds.
        Logger.log("=============BaseArchViewHolder 解析耗时========== ${System.currentTimeMillis() - start}毫秒")
        //初始化数据位置
        dataPosition = adapter?.mapPosition(adapterPosition) ?: -1
        // The dataPosition set above is -1 when no adapter has been bound, and onBind runs only
        // after it is set.
        onBind()

        presenters.forEach {
            it.adapterPosition = adapterPosition
            it.context = itemView.context
            // Throws if bindAdapter was not called first.
            it.adapter = this@BaseArchViewHolder.adapter!!
            // Missing reflect data is reported rather than thrown, and the presenter's event
            // processor, view and provider are then left unassigned.
            reflectDataItem?.run {
                it.eventProcess = eventProcessor!!
                it.archView = archView!!
                it.dataProvider = dataProvider!!
            } ?: ErrorReporter.getInstance().handle(IllegalArgumentException("arch error...."))
            it.dataPosition = dataPosition
            it.bindData(data)
        }
    }


    open fun releasePresenters() {
        presenters.forEach{it.detach()}
        // Emptying the list lets the ClassKnife path in init rebuild the presenters on the next
        // bind.
        presenters.clear()
    }

    override fun onExposed(isListExpand: Boolean) {

        presenters.forEach{
            it.onExposed(isListExpand)
        }
    }

    override fun onHidden() {

        presenters.forEach{
            it.onHidden()
        }
    }

    open fun onBind(){

    }

    fun bindAdapter(adapter: BaseArchAdapter<BaseDataProvider>, reflectDataItem: ArchReflectDataItem?) {
        this.adapter = adapter
        this.reflectDataItem = reflectDataItem
    }

    open fun init(){
        if (!ClassKnifeUtils.enabled) {
            // Without ClassKnife, the reflective setup runs again on every bind.
            InitArchUtils.initArchBindings(this.javaClass.canonicalName, this.javaClass, this)
        } else if (presenters.isEmpty()) {
            // init runs on every bind; the generated bindings add presenters, so they run until
            // the holder has them.
            initArchBinding()
            initPresents()
            bindPresent()
            initBinding()
            parse()
        }
    }

    /**
     * Subclasses wire their generated _arch_binding here when ClassKnife is enabled.
     */
    open fun initArchBinding() {
    }

    open fun initPresents() {
    }

    open fun bindPresent() {
    }

    open fun initBinding() {
    }

    open fun parse() {
    }

    fun addPresenter(present: BaseArchHolderPresent<*,*,*>){
        // The unchecked cast lets presenters of any type arguments share one list.
        presenters.add(present as BaseArchHolderPresent<Any, BaseArchAdapter<*>, BaseDataProvider>)
    }


}
