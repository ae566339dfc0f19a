/*
 * Shows catalog rows in a RecyclerView and marks as read the row whose post id equals the data
 * provider's defaultId. updateModels replaces the whole list and triggers a full rebind. A partial
 * update whose first payload is READ_STATE_PAYLOAD_FLAG refreshes only the read mark, without
 * rebinding the row's content. Every row uses one holder type, which forwards clicks to the
 * listener given at construction.
 */
package com.cyvetec.community.consume.comicvideocatalog.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comment.extractPost
import com.cyvetec.community.consume.comicvideocatalog.ComicVideoCatalogDataProvider
import com.cyvetec.community.consume.comicvideocatalog.view.holder.ComicVideoCatalogItemVH
import com.cyvetec.community.consume.feed.model.KUniversalModel
import com.cyvetec.library.base.utils.CollectionUtils

class ComicVideoCatalogAdapter(private val dataProvider: ComicVideoCatalogDataProvider?, private val clickListener: IComicVideoCatalogItemClk): RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    private val models: MutableList<KUniversalModel> = ArrayList()

    companion object {
        const val READ_STATE_PAYLOAD_FLAG: Int = 2019
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ComicVideoCatalogItemVH.create(clickListener, parent)
    }

    override fun getItemCount(): Int = CollectionUtils.sizeOf(models)
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNullOrEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        // Any other first payload leaves the row untouched.
        if(payloads[0] == READ_STATE_PAYLOAD_FLAG){
            val model = CollectionUtils.getOrNull(models, position)
            (holder as? ComicVideoCatalogItemVH)?.setReadMarkVisible(dataProvider?.defaultId == extractPost(model)?.id)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is ComicVideoCatalogItemVH){
            val model = CollectionUtils.getOrNull(models, position)
            // Requiring a nonzero defaultId stops a provider that never got a default from marking
            // a row.
            val isRead = dataProvider?.defaultId != 0L && dataProvider?.defaultId == extractPost(model)?.id
            holder.bind(model, isRead)
        }
    }
  
    fun updateModels(list: List<KUniversalModel>?){
        models.clear()
        list?.forEach {
            // Null entries are dropped, so a position here can differ from the same item's index
            // in list.
            if(it != null)   models.add(it)
        }
        notifyDataSetChanged()


    }

}
