/*
 * Backs the bookshelf RecyclerView with a private list of BookShelfModel, where each model's
 * viewType picks the holder class and unknown types get a blank holder. Callers change the list
 * through the insert, replace and remove methods, and each method sends the RecyclerView
 * notification that matches its change. Most of them also copy the new item count into the
 * provider's viewMode. The provider, set through setProvider, is shared with the view holders and
 * holds the anchor position used both for inserts and for the close actions set up in
 * onBindViewHolder. Every bind also reports an exposure event whose titles are chosen by view
 * type.
 */
package com.cyvetec.user.bookshelf.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.bookshelf.R
import com.cyvetec.library.arch.event.BaseEventProcessor
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.common.buildconfig.IBuildConfigService
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.user.bookshelf.adapter.viewholder.BookShelfBlankVH
import com.cyvetec.user.bookshelf.adapter.viewholder.BookShelfEmptyVH
import com.cyvetec.user.bookshelf.adapter.viewholder.BookShelfRecommendVH
import com.cyvetec.user.bookshelf.adapter.viewholder.BookShelfVH
import com.cyvetec.user.bookshelf.adapter.viewholder.FavouriteLessRecommendVH
import com.cyvetec.user.bookshelf.adapter.viewholder.SlotRecommendVH
import com.cyvetec.user.bookshelf.api.IBookShelfServiceManager
import com.cyvetec.user.bookshelf.model.BookShelfModel
import com.cyvetec.user.bookshelf.provider.BookShelfProvider

/**
 * <p>
 * 书架RecyclerView的Adapter
 *
 */

class BookShelfAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Positions and view types are read from this list, so changes made through getItems rather
     * than this class's methods send no notification.
     */
    private val items = mutableListOf<BookShelfModel>()
    private var eventProcessor: BaseEventProcessor? = null
    /**
     * Null until setProvider is called; every use goes through ?., so with no provider the
     * viewMode updates and anchor logic are simply skipped.
     */
    private var provider: BookShelfProvider? = null

    /**
     * With reset true the list is replaced; otherwise list is appended. In both cases the whole
     * RecyclerView is redrawn.
     */
    fun updateData(reset: Boolean, list: List<BookShelfModel>) {
        if (reset) {
            items.clear()
        }
        items.addAll(list)
        // The provider's viewMode mirrors the item count, so it is reassigned after each change to
        // the count.
        provider?.viewMode = items.size
        notifyDataSetChanged()
    }

    fun addItem(bookShelfModel: BookShelfModel) {
        items.add(bookShelfModel)
        provider?.viewMode = items.size
        val index = items.size - 1
        notifyItemInserted(index)
        // itemCount - index is 1 here, so only the new last row is rebound.
        notifyItemRangeChanged(index, itemCount - index)
    }

    /**
     * A null id does nothing. If several models share the id, the last one is chosen, because the
     * loop keeps overwriting index.
     */
    fun removeById(contentId: Long?) {
        contentId?.let { id ->
            var index: Int? = null
            items.forEachIndexed { i, model ->
                if (id == model.id) {
                    index = i
                }
            }
            if (index != null) {
                val mIndex = index!!
                // The provider is reset before the removal. Afterwards the recommend card
                // (viewType 2) is removed as well.
                provider?.reset()
                removeItem(mIndex)
                scrollToRecommend()
            }
        }

    }

    /**
     * Removes the last item whose viewType is 2, if there is one. The scan runs after the first
     * removal, so it sees indices that have already shifted.
     */
    private fun scrollToRecommend() {
        var index: Int? = null
        items.forEachIndexed { i, model ->
            // 推荐卡片
            if (model.viewType == 2) {
                index = i
            }
        }
        if (index != null) {
            removeItem(index!!)
        }
    }

    fun insertAtProviderPosition(bookShelfModel: BookShelfModel) {
        provider?.let {
            // Anchor -1 means there is no anchor. An anchor equal to the size is also rejected, so
            // this method can never append at the end.
            if (it.anchorPosition == -1 || it.anchorPosition >= items.size) {
                return
            }
            items.add(it.anchorPosition, bookShelfModel)
            provider?.viewMode = items.size
            notifyItemInserted(it.anchorPosition)
            notifyItemRangeChanged(it.anchorPosition, itemCount - it.anchorPosition)
        }
    }

    /**
     * In an empty list the model is added whatever position says. Otherwise a position at or past
     * the end is ignored and nothing is inserted.
     */
    fun insertItem(bookShelfModel: BookShelfModel, position: Int) {
        if (items.isNullOrEmpty()) {
            items.add(bookShelfModel)
            provider?.viewMode = items.size
            notifyDataSetChanged()
        } else if (position < items.size) {
            items.add(position, bookShelfModel)
            notifyItemInserted(position)
            notifyItemRangeChanged(position, itemCount - position)
        }
        // Assigned again for every branch, so the insert in the middle branch is also reflected in
        // viewMode.
        provider?.viewMode = items.size
    }

    /**
     * True only when every item is type 4 or 5; an empty list also returns true.
     */
    fun isAllRecommend(): Boolean {
        var result = true
        items.forEach { item ->
            if (item.viewType != 4 && item.viewType != 5) {
                result = false
            }
        }
        return result
    }

    /**
     * Out-of-range positions, including the -1 used for "no anchor", return without any change.
     * This lets callers pass a missing anchor without checking it first.
     */
    fun removeItem(position: Int) {
        if (position == -1 || position >= items.size) {
            return
        }
        items.removeAt(position)
        provider?.viewMode = items.size

        // Example: with 5 items, removing position 2 leaves 4, so the release branch rebinds
        // positions 2 and 3, whose indices have shifted.
        notifyItemRemoved(position)
        // debug包刷新全部条目，否则只刷新被移除位置之后的条目
        val buildConfigService = ARouter.getInstance().navigation(IBuildConfigService::class.java)
        // A null service is treated as a release build.
        if (buildConfigService != null && buildConfigService.isDebugBuild()) {
            notifyItemRangeChanged(0, itemCount)
        } else {
            notifyItemRangeChanged(position, itemCount - position)
        }
    }

    fun clear() {
        items.clear()
        provider?.viewMode = items.size
    }

    override fun getItemViewType(position: Int): Int {
        // A negative position maps to -1, which onCreateViewHolder turns into a blank holder.
        return if (position < 0) {
            -1
        } else items[position].viewType
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than 1 to 6 falls through to the blank holder.
        return when (viewType) {
            // 普通书架卡片
            1 -> {
                BookShelfVH(
                    ViewHolderUtils.inflate(parent, R.layout.item_bookshelf),
                    provider
                )
            }

            // 推荐卡片
            2 -> {
                BookShelfRecommendVH(
                    ViewHolderUtils.inflate(parent, R.layout.item_bookshelf_recommend),
                    provider,
                    eventProcessor
                )
            }

            // 空状态
            3 -> {
                BookShelfEmptyVH(
                    ViewHolderUtils.inflate(
                        parent,
                        R.layout.item_bookshelf_empty
                    )
                )
            }

            // 收藏较少时的推荐
            4, 5 -> {
                FavouriteLessRecommendVH(
                    ViewHolderUtils.inflate(
                        parent,
                        R.layout.item_favourite_less_recommend
                    ),
                    provider
                )
            }

            // 推荐位
            6 -> {
                SlotRecommendVH(
                    ViewHolderUtils.inflate(parent, R.layout.item_recommend_slot),
                    provider,
                    eventProcessor
                )
            }

            else -> {
                BookShelfBlankVH(
                    ViewHolderUtils.inflate(
                        parent,
                        R.layout.item_bookshelf_blank
                    )
                )
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BookShelfVH -> {
                holder.bind(items[position])
            }

            is BookShelfRecommendVH -> {
                holder.bind(items[position])
                // position is captured at bind time. The callback removes that row, then clears
                // the provider's reverse-layout flag and anchor.
                holder.callback = {
                    removeItem(position)
                    provider?.isReverseLayout = false
                    provider?.anchorPosition = -1
                }
            }

            is FavouriteLessRecommendVH -> holder.bind(items[position])

            is SlotRecommendVH -> {
                holder.bind(items[position])
                // Example: with anchor 1 and this slot at 4, row 1 is removed and then the slot,
                // now at 3. With anchor -1 the first removeItem does nothing and the slot is
                // removed at 4.
                holder.onCloseListener = {
                    // The anchored item is removed first. If it lay before this slot, the slot's
                    // position is shifted down by one before it is removed.
                    val anchor = provider?.anchorPosition ?: -1
                    removeItem(anchor)
                    provider?.isReverseLayout = false
                    provider?.anchorPosition = -1
                    removeItem(if (anchor in 0 until position) position - 1 else position)
                }
            }
        }
        // 上报曝光
        reportExposure(holder.itemView, position)
    }

    /**
     * 模型曝光上报
     *
     * @param itemView 模型View
     * @param position 模型位置(索引)
     */
    private fun reportExposure(itemView: View, position: Int) {
        // An out-of-range position gives null and no event is sent; a null tracker service also
        // skips the report.
        getItemAt(position)?.let {
            IBookShelfServiceManager.getIBookShelfTrackerService()?.trackTextItem(
                v = itemView,
                text = getCardTitle(it.viewType),
                source = getModelTitle(it),
                position = position
            )
        }
    }

    private fun getItemAt(position: Int): BookShelfModel? {
        if (position < itemCount && position >= 0) {
            return items[position]
        }
        return null
    }

    /**
     * 获取卡片标题
     *
     * @param viewType 模型类型
     * @return 卡片标题
     */
    private fun getCardTitle(viewType: Int): String? {
        // Types with no case here, such as 3 and the blank types, leave the title null.
        var cardTitle: String? = null
        when (viewType) {
            1, 6 -> cardTitle =
                ResourcesUtils.getString(
                    com.cyvetec.comic.bookshelf.R.string.bookshelf_normal_card
                )

            2 -> cardTitle =
                ResourcesUtils.getString(
                    com.cyvetec.comic.bookshelf.R.string.bookshelf_read_newest
                )

            4 -> cardTitle =
                ResourcesUtils.getString(
                    com.cyvetec.comic.bookshelf.R.string.bookshelf_new_user_recommend
                )

            5 -> cardTitle =
                ResourcesUtils.getString(
                    com.cyvetec.comic.bookshelf.R.string.bookshelf_old_user_recommend
                )
        }
        return cardTitle
    }

    /**
     * 获取模型标题
     *
     * @param bookShelfModel BookShelfModel
     * @return 模型标题
     */
    private fun getModelTitle(bookShelfModel: BookShelfModel): String? {
        // Starts as "" so that a missing response or title for types 2, 4 and 5 gives "", while
        // every other type returns null.
        var modelTitle: String? = ""
        when (bookShelfModel.viewType) {
            2 -> {
                val recommendTitle = bookShelfModel.recommendResponse ?: return modelTitle
                modelTitle = recommendTitle.title ?: return modelTitle
            }

            4, 5 -> {
                val favouriteTitle = bookShelfModel.favouriteLessResponse ?: return modelTitle
                modelTitle = favouriteTitle.title ?: return modelTitle
            }

            else -> return null
        }
        return modelTitle
    }

    fun setEventProcessor(eventProcessor: BaseEventProcessor?) {
        this.eventProcessor = eventProcessor
    }

    fun setProvider(dataProvider: BookShelfProvider) {
        provider = dataProvider
    }

    /**
     * Replaces only if some item anywhere in the list already has the new model's id, and that
     * item need not be at position. A null model or an out-of-range position does nothing.
     */
    fun replaceItem(position: Int, bookShelf: BookShelfModel?) {
        if (position < 0 || position >= items.size) {
            return
        }
        var isContain = false
        items.forEach { item ->
            if (bookShelf != null && item.id == bookShelf.id) {
                isContain = true
            }
        }
        if (isContain && bookShelf != null) {
            items[position] = bookShelf
            notifyItemChanged(position)
        }
    }

    /**
     * Returns the backing list itself; edits made through it skip notifications and the viewMode
     * update.
     */
    fun getItems(): MutableList<BookShelfModel> {
        return items
    }

    companion object {}
}
