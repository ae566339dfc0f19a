/*
 * Shows the bookshelf update feed with an end-of-list state, and lets outside code plug in holders
 * for extra view types such as ad cards. Each item's position field serves as its view type. When
 * creating a holder, the adapter first asks the registered factories in registration order and
 * only then falls back to the built-in load, big-card and unsupported holders. Binding runs the
 * built-in step and then hands the row to the first factory that claims its type. Factories must
 * be registered before rows of their types are created.
 */
package com.cyvetec.user.bookshelf.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.ad.IHolderFactory
import com.cyvetec.ad.model.AdFeedModel
import com.cyvetec.comic.bookshelf.R
import com.cyvetec.library.arch.event.BaseEventProcessor
import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.client.pageswitcher.config.KKVResultConfig
import com.cyvetec.library.client.pageswitcher.holder.KKLoadViewHolder
import com.cyvetec.library.client.pageswitcher.state.KKVResultState
import com.cyvetec.library.libraryrecycler.adapter.BaseRecyclerAdapter
import com.cyvetec.library.ui.holder.NoSupportHolder
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.user.bookshelf.adapter.viewholder.BookShelfDynamicBigVH
import com.cyvetec.user.bookshelf.event.BookShelfDynamicEvent
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.track.horadric.CommonClickTracker

/**
 * <p>
 * 书架动态Adapter
 *
 */

class BookShelfDynamicAdapter : BaseRecyclerAdapter<ViewItemData<Any>>() {

    /**
     * The end-of-list button posts ACTION_FINISH to this processor; while it is null, the button
     * does nothing.
     */
    private var eventProcessor: BaseEventProcessor? = null

    /**
     * Keyed by factory, so registering the same factory again replaces its type list.
     * LinkedHashMap keeps registration order, which decides which factory wins when two factories
     * share a type.
     */
    private val holderFactories: MutableMap<IHolderFactory, List<Int>>? =
        LinkedHashMap()

    /**
     * 注册外部ViewHolder的创建工厂
     *
     * @param viewType List<Int>
     * @param factory IHolderFactory
     */
    fun registerFactory(viewType: List<Int>, factory: IHolderFactory) {
        holderFactories?.put(factory, viewType)
    }

    /**
     * 创建 ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (holderFactories != null) {
            for ((key, value) in holderFactories) {
                if (value.contains(viewType)) {
                    // If a factory returns null for the type, the search moves on to later
                    // factories and then to the built-in types.
                    key.createViewHolder(viewType, parent)?.let {
                        return it
                    }
                }
            }
        }
        return when (viewType) {
            // 加载状态
            0 -> KKLoadViewHolder(parent)
            // 动态大图卡片
            1 ->
                BookShelfDynamicBigVH(
                    ViewHolderUtils.inflate(
                        parent,
                        R.layout.item_bookshelf_dynamic
                    )
                )

            else -> NoSupportHolder.create(parent)
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // 更新动态卡片
        when (holder) {
            is BookShelfDynamicBigVH -> {
                holder.bindData(getItem(position), position)
            }
            // 加载已完成，展示到底界面
            is KKLoadViewHolder -> {
                val config = KKVResultConfig.Builder()
                    .setStyle(KKVResultState.stateContentCommunity)
                    .setSubTitle("上万Inkleaf作品，总有你的偏爱的一款～")
                    .setBtnContent("发现好作品")
                    .setBtnListener { eventProcessor?.postAction(BookShelfDynamicEvent.ACTION_FINISH, null) }
                    .build()
                // After the state view is shown, the block tags its button with element name and
                // text for tracking and binds click tracking to it.
                holder.container.show(
                    KKVResultState::class.java, true, config
                ) {
                    ComicContentTracker.addData(getRefreshButton(), "ElementName", "书架空状态按钮")
                    ComicContentTracker.addData(
                        getRefreshButton(),
                        "ElementShowText",
                        ResourcesUtils.getString(R.string.find_good_cartoon)
                    )
                    CommonClickTracker.elementClkBindData(getRefreshButton())
                }
            }

            else -> {
            }
        }
        // 更新外部卡片
        if (holderFactories != null) {
            // Runs after the built-in branch. The first factory whose list contains the row's type
            // binds it, with the item's data passed as AdFeedModel, and the method returns.
            holderFactories.forEach {
                if (it.value.contains(getItemViewType(position))) {
                    it.key.bindViewHolder(holder, position, items[position]?.data as AdFeedModel)
                    return
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val data = getItem(position)
        // The item's position field doubles as its view type. A null item gives -1, which leads to
        // NoSupportHolder unless a factory lists -1.
        return data?.position ?: -1
    }

    fun setEventProcessor(eventProcessor: BaseEventProcessor?) {
        this.eventProcessor = eventProcessor
    }

    fun removeData(data: ViewItemData<*>) {
        // An empty list returns without any notification.
        if (CollectionUtils.isEmpty(items)) {
            return
        }
        // Scans from the end; on the first match the item is removed, its index is notified and
        // the scan stops.
        for (i in items.indices.reversed()) {
            val item: ViewItemData<Any> = items[i]
            if (data == item) {
                items.remove(data)
                notifyItemRemoved(i)
                break
            }
        }
    }

    fun removeAll(datas: List<ViewItemData<*>>) {
        if (CollectionUtils.isEmpty(items)) {
            return
        }
        // Walking backwards keeps the indices still to be visited valid after each removeAt. One
        // full refresh follows, even if nothing matched.
        for (i in items.indices.reversed()) {
            val item: ViewItemData<Any> = items[i]
            if (datas.contains(item)) {
                items.removeAt(i)
            }
        }
        notifyDataSetChanged()
    }

    companion object {}
}
