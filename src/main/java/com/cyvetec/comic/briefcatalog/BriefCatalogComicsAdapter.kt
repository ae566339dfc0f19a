/*
 * A RecyclerView adapter for the brief catalog. It shows a flat list of BriefCatalogAdapterData
 * rows, and each row's viewType picks the holder class. setData replaces the rows and stores the
 * topic, pin, selection and source values that onBindViewHolder hands to comic rows. setData sends
 * no change notification itself, while setShelfTopics and setSelectedId refresh the whole list.
 * Comic rows register an exposure listener only if setImpHelper has been called before binding.
 */
package com.cyvetec.comic.briefcatalog

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.briefcatalog.holder.CatalogComicVH
import com.cyvetec.comic.briefcatalog.holder.CatalogSeasonVH
import com.cyvetec.comic.briefcatalog.holder.ComicShelfVH
import com.cyvetec.comic.briefcatalog.holder.TicketVH
import com.cyvetec.comic.briefcatalog.holder.VipCouponVH
import com.cyvetec.comic.rest.model.API.topicnew.TopicInfo
import com.cyvetec.comic.rest.model.Coupon
import com.cyvetec.comic.rest.model.Topic
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.businessbase.expose.IViewImpListener
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper
import com.cyvetec.library.ui.holder.NoSupportHolder

class BriefCatalogComicsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These match the viewType values documented on BriefCatalogAdapterData; 1004 adds a VIP
     * coupon row.
     */
    companion object {
        const val TYPE_TITLE = 1000
        const val TYPE_ITEM = 1001
        const val TYPE_SHELF = 1002
        const val TYPE_TICKET = 1003
        const val TYPE_VIP_COUPON = 1004
    }

    /**
     * Only ticket rows read this, for its id, which falls back to 0 when it is null.
     */
    private var topicInfo: TopicInfo? = null
    private val items = mutableListOf<BriefCatalogAdapterData>()
    /**
     * This is passed to comic rows at bind time and read again when a row is exposed.
     */
    private var pinned = false
    private var impHelper: RecyclerViewImpHelper? = null
    /**
     * Stays 0 until setData or setSelectedId stores a comic id, and comic rows compare against it.
     */
    private var selectedId: Long = 0

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // A position outside the list reports TYPE_SHELF instead of throwing.
        val adapterData = CollectionUtils.getOrNull(items, position) ?: return TYPE_SHELF
        return adapterData.viewType
    }

    /**
     * These two values, like selectedId, change only through setData and go to every comic row
     * bind.
     */
    private var topicId = 0L
    private var sourceType = 0
    /**
     * Any type outside the five constants gets a NoSupportHolder, which onBindViewHolder leaves
     * unbound.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_TITLE -> CatalogSeasonVH.create(parent)

            TYPE_ITEM -> CatalogComicVH.createViewHolder(parent)

            TYPE_SHELF -> ComicShelfVH.create(parent)

            TYPE_TICKET -> TicketVH.create(parent)

            TYPE_VIP_COUPON -> VipCouponVH.create(parent)

            else -> NoSupportHolder.create(parent)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // A position with no row is skipped without binding.
        getItem(position)?.let { itemData ->
            if (viewHolder is CatalogComicVH) {

                viewHolder.bind(itemData, pinned, topicId, selectedId, sourceType)
                // A comic with no id is registered for exposure under the key "0".
                val id = (itemData.comic?.id ?: 0).toString()
                impHelper?.addImpListener(position, id, viewHolder.itemView, object : IViewImpListener {
                    override fun onExposed() {
                        // This reads pinned when the row is exposed, so a later setData changes
                        // what it passes.
                        viewHolder.updateTicketGuide(pinned)
                    }
                })
            } else if (viewHolder is ComicShelfVH) {
                viewHolder.bindTopics(itemData.shelfTopics)
            } else if (viewHolder is TicketVH) {
                // The cast throws ClassCastException if couponInfo is a CatalogCouponInfo that is
                // not a Coupon; null passes through as null.
                viewHolder.bind(itemData.couponInfo as Coupon?, topicInfo?.id ?: 0)
            } else if (viewHolder is VipCouponVH) {
                viewHolder.bind(itemData.couponInfo,)
            } else if (viewHolder is CatalogSeasonVH) {
                viewHolder.bind(itemData)
            } else {
            }
        }
    }

    fun getItem(position: Int): BriefCatalogAdapterData? {
        return CollectionUtils.getOrNull(items, position)
    }

    fun setData(data: List<BriefCatalogAdapterData>, topicInfo: TopicInfo?, pinned: Boolean, topicId: Long, selectId: Long, sourceType: Int) {
        // An empty list is ignored, leaving the previous rows and every stored setting unchanged.
        if (CollectionUtils.isEmpty(data))
            return
        items.clear()
        items.addAll(data)
        this.topicInfo = topicInfo
        this.pinned = pinned
        this.selectedId = selectId
        this.topicId = topicId
        this.sourceType = sourceType
    }

    fun setShelfTopics(list: List<Topic>?) {
        // An empty list is ignored; the !! below relies on this check having ruled out null too.
        if (CollectionUtils.isEmpty(list))
            return
        // Every row, including comic rows, is replaced by one shelf row.
        items.clear()
        items.add(BriefCatalogAdapterData(TYPE_SHELF, list!!))
        notifyDataSetChanged()
    }

    fun setImpHelper(impHelper: RecyclerViewImpHelper) {
        this.impHelper = impHelper
    }

    fun setSelectedId(comicId: Long?) {
        // A null id keeps the current selection and skips the refresh.
        if (comicId != null) {
            this.selectedId = comicId
            notifyDataSetChanged()
        }
    }

    /**
     * Returns the position of the last item whose comic has the given id, or null.
     */
    fun findPositionById(comicId: Long?): Int? {
        // The scan keeps going after a match, so for rows with comic ids 5, 7, 5, id 5 gives 2; a
        // null id returns null without scanning.
        var selectedPosition: Int? = null
        if (comicId != null) {
            items.forEachIndexed { index, itemData ->
                if (itemData.comic?.id == comicId) {
                    selectedPosition = index
                }
            }
        }
        return selectedPosition
    }
}
