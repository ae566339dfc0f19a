/*
 * Base RecyclerView adapter that keeps a flat list of ViewItemData, takes each row's view type
 * from the item, and gives holders the data provider, event processor and presenter data found for
 * the RecyclerView through ReflectRelationHelper. A holder comes first from createItemViewHolder
 * and otherwise from the registered holder factories. While attached, scroll events pass through
 * ScrollCalculateProcessor to the adapter's listeners and the visibility calculator, whose
 * item-visible callbacks drive load-more. Bound holders are tracked weakly so their presenters can
 * be released on recycle or in destroyHolders.
 */
package com.cyvetec.library.arch.rv

import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.arch.R
import com.cyvetec.library.arch.action.IArchLifecycle
import com.cyvetec.library.arch.base.BaseDataProvider
import com.cyvetec.library.arch.event.BaseEventProcessor
import com.cyvetec.library.arch.parase.ArchReflectDataItem
import com.cyvetec.library.arch.parase.ReflectRelationHelper
import com.cyvetec.library.base.utils.LogUtils
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

/**
 * ModularArch Adapter
 */
abstract class BaseArchAdapter<T : BaseDataProvider> : RecyclerView.Adapter<RecyclerView.ViewHolder>(), IArchLifecycle, IRvItemVisibleListener {
    /**
     * Set only while attached; the visibility calculator reads it through its getter.
     */
    private var recyclerView: RecyclerView? = null

    //Presenter使用反射数据
    private var reflectDataItem: ArchReflectDataItem? = null

    protected var dataProvider: T? = null
        private set

    protected var eventProcessor: BaseEventProcessor? = null
        private set


    private var scrollInfo: ScrollInfo? = null

    /**
     * 滚动监听器
     */
    private val scrollListeners = CopyOnWriteArrayList<IScrollListener>()

    //所有的数据源
    private val items: MutableList<ViewItemData<*>> = arrayListOf()

    //当前active的holder，销毁时需要管理所有的holder数据，防止内存泄露
    private val activeHolderWeakSet = Collections.newSetFromMap(WeakHashMap<RecyclerView.ViewHolder, Boolean>())

    /**
     * Fallback holder creation, plus an extra bind step that runs after the adapter's own bind.
     */
    private val holderFactories = HolderFactoryContainer()

    //预加载阈值
    private var loadMoreThreshold = -1

    //加载更多回调
    private var loadMoreCallback: (() -> Unit)? = null

    /**
     * 滚动监听器，主要解决滚动状态变化导致的可见性问题
     */
    private val scrollCalculator = ScrollCalculateProcessor(object : IScrollListener {
        override fun onScrollStateChanged(newState: Int) {
            scrollListeners.forEach { it.onScrollStateChanged(newState) }
        }

        override fun onScrollStopped() {
            scrollListeners.forEach { it .onScrollStopped() }
        }

        override fun onScrolled(info: ScrollInfo) {
            // Goes through setScrollInfo so visibility is refreshed before listeners receive the
            // new info.
            setScrollInfo(info)
        }

    })

    /**
     * 可见性
     */
    private val visibilityCalculator = VisibilityCalculateProcessor( object :IRecyclerViewGetter {
        override fun getRecyclerView(): RecyclerView? {
            return this@BaseArchAdapter.recyclerView
        }
    }, this)

    private val observers = CopyOnWriteArraySet<Any>()

    companion object {
        private const val TAG = "BaseArchAdapter"
    }

    /**
     * A null info is stored but triggers neither a visibility refresh nor any listener callback.
     */
    fun setScrollInfo(info: ScrollInfo?) {
        this.scrollInfo = info
        info ?: return
        visibilityCalculator.refresh()
        scrollListeners.forEach {
            it.onScrolled(info)
        }
    }

    /**
     * A threshold of zero or less turns load-more off. For example, a threshold of 5 with 40 items
     * fires the callback once position 35 or later becomes visible.
     */
    fun setLoadMoreCallback(loadMoreThreshold: Int, onLoadMore: (() -> Unit)?) {
        this.loadMoreThreshold = loadMoreThreshold
        this.loadMoreCallback = onLoadMore
    }

    /**
     * 不可重写
     */
    final override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
        // The position argument is really the view type from getItemViewType. A subclass holder
        // takes priority over the factories.
        createItemViewHolder(parent, position)?.let{
            return it
        }
        holderFactories.createHolder(parent, position)?.let{
            return it
        }
        // With logging enabled, an unknown view type throws; otherwise an empty holder is returned
        // in its place.
        if (LogUtils.enabled) {
            throw IllegalArgumentException("数据异常～ viewType is $position ~")
        }
        return BaseEmptyViewHolder<Any>(parent, R.layout.empty_holder)
    }

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Tracked weakly so destroyHolders can release the presenters of live holders without
        // keeping those holders from collection.
        activeHolderWeakSet.add(holder)
        //automatic bind adapter
        if (holder is BaseArchViewHolder<*>) (holder as BaseArchViewHolder<BaseDataProvider>).apply {
            // The adapter and reflect data must be set before bindData, because the holder fills
            // its presenters from them.
            bindAdapter(this@BaseArchAdapter as BaseArchAdapter<BaseDataProvider>, this@BaseArchAdapter.reflectDataItem)
            bindData(items[position])
        }
        visibilityCalculator.apply {
            // Registers the holder at its position with the visibility calculator, then starts the
            // calculator's processing.
            setHolder(position, holder)
            startProcessing()
        }
        onBindItem(holder, position)
        // The factory bind runs last, after the holder's own bind and after onBindItem.
        holderFactories.bindHolder(holder, this@BaseArchAdapter as BaseArchAdapter<BaseDataProvider>, position)
    }

    /**
     * 可重写，不建议用来设置数据,仅仅是绑定Data--Event--Present
     */
    open fun onBindItem(holder: RecyclerView.ViewHolder, position: Int) {
    }

    open fun createItemViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder? {
        return null
    }

    final override fun getItemCount(): Int {
        return items.size
    }

    final override fun getItemViewType(position: Int): Int {
        // The item's position field serves as the view type, which onCreateViewHolder receives as
        // its position argument.
        return items[position].position
    }

    open fun setItems(list: List<ViewItemData<*>>?) {
        // Clears the list, refills it and redraws every row; a null list leaves the adapter empty.
        items.clear()
        list?.apply {
            items.addAll(this)
        }
        notifyDataSetChanged()
    }

    /**
     * 新增数据
     */
    open fun appendItems(list: List<ViewItemData<*>>?) {
        // A null or empty list changes nothing and sends no notification.
        if (list.isNullOrEmpty()) return

        val originSize = items.size
        items.addAll(list)
        // Only the appended range is announced, starting at the old size. For example, 10 items
        // plus 3 more insert positions 10 to 12.
        notifyItemRangeInserted(originSize, list.size)
    }

    /**
     * 返回所有的界面数据
     */
    open fun getItems() = items

    open fun getItem(position: Int): ViewItemData<*>? = items.getOrNull(position)

    /**
     * 清空所有数据
     */
    open fun clearItems(){
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * 可重写，具体的场景： header,loading,load more, footer, 等固定位置等元素， 因为外部有可能插入，删除，移动item
     */
    @CallSuper
    open fun mapPosition(position: Int): Int {
        // Holders store the result as their dataPosition, so an override can shift out fixed rows
        // such as headers.
        return position
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        // The visibility calculator also watches data changes while the adapter is attached.
        registerAdapterDataObserver(visibilityCalculator)
        val archItem = ReflectRelationHelper.findDataItemByView(recyclerView)
        reflectDataItem = archItem
        // When no presenter data is found yet, binding waits until the RecyclerView is attached to
        // a window.
        if(archItem == null){
            observeAttachState(recyclerView)
        }else {
            bindReflectDataItem(recyclerView, archItem)
        }
    }


    /**
     * 重写以下方法： 为了实现Adapter分离RecyclerView Adapter 更新和创建Holder的功能后
     * 但仍需要提供生命周期方法，予以重写
     */
    override fun onInit(view: View) {
    }


    // 反射数据尚未就绪时，等RecyclerView attach到窗口后再绑定
    private fun observeAttachState(recyclerView: RecyclerView){
        recyclerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Looks the data up again on each attach, and binds only if it is found by then.
                this@BaseArchAdapter.reflectDataItem = ReflectRelationHelper.findDataItemByView(recyclerView)
                this@BaseArchAdapter.reflectDataItem?.run {
                    this@BaseArchAdapter.bindReflectDataItem(recyclerView, this)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {

            }

        })
    }

    fun bindReflectDataItem(recyclerView: RecyclerView, archItem: ArchReflectDataItem){
        // Registers the adapter for the arch view's lifecycle calls.
        archItem.archView.registerArchLifeCycle(this)
        dataProvider = archItem.dataProvider as? T
        this@BaseArchAdapter.eventProcessor = archItem.eventProcessor
        // Removing the listener first keeps it from being added twice when binding runs again.
        recyclerView.removeOnScrollListener(scrollCalculator)
        recyclerView.addOnScrollListener(scrollCalculator)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerView.removeOnScrollListener(scrollCalculator)
        // Undoes the attach-time registrations, so a detached adapter no longer feeds scroll or
        // data changes to the calculators.
        unregisterAdapterDataObserver(visibilityCalculator)
        reflectDataItem = null
        this.recyclerView = null
    }

    override fun onCreate() {

    }

    override fun onStart() {

    }

    override fun onStartCall() {
        // Recomputes visibility when the lifecycle's start call arrives.
        visibilityCalculator.calculateVisibility()
    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    override fun onStop() {

    }

    override fun onDestroy() {

    }

    override fun onLowMemory() {

    }

    override fun destroyHolders() {
        // Synchronized with onViewRecycled so the set is never changed by both at once.
        synchronized(this) {
            activeHolderWeakSet.forEach {
                (it as? BaseArchViewHolder<*>)?.releasePresenters()
            }
            activeHolderWeakSet.clear()
        }

    }

    override fun onItemVisible(position: Int, prefetch: Boolean) {
        // The load-more check fires for each visible position inside the threshold window, so the
        // callback can run several times before new items arrive.
        LogUtils.trace(TAG, "onItemVisible -> $position")
        //进入预加载阶段
        if (loadMoreThreshold > 0 && position >= itemCount - loadMoreThreshold) {
            loadMoreCallback?.invoke()
        }

    }

    override fun onItemHidden(position: Int) {
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // The holder's presenters unregister from events and drop the holder before it is reused,
        // and the holder leaves the tracked set.
        synchronized(this) {
            (holder as? BaseArchViewHolder<*>)?.releasePresenters()
            activeHolderWeakSet.remove(holder)
        }
    }


}
