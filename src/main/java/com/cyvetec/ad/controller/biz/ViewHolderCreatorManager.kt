/*
 * Keeps ViewHolderCreator objects and routes RecyclerView holder creation, binding and recycling
 * to them. getViewHolderCreator builds a creator from a factory for an SDK result or an AdModel,
 * then registers it. Any creator with the same banner index and view type is replaced, so each
 * pair has at most one. Creators must be registered before holders are created or bound; otherwise
 * those calls return null or do nothing.
 */
package com.cyvetec.ad.controller.biz

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.ad.model.AdFeedModel
import com.cyvetec.ad.view.holder.creator.ViewHolderCreator
import com.cyvetec.ad.view.holder.factory.ViewHolderCreatorFactory
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.ad.model.NativeAdResult
import com.cyvetec.utils.removeWhere

class ViewHolderCreatorManager {
    private val creators = mutableListOf<ViewHolderCreator>()

    fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        // Several creators can share a view type under different banner indices; the first
        // registered match is used.
        val creator = creators.firstOrNull { it.getViewType() == viewType }
        return creator?.createViewHolder(parent, viewType)
    }

    fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int, data: AdFeedModel) {
        val viewHolderCreator = creators.firstOrNull {
            // Binding also needs the creator's banner index to equal the data's insertIndex, so
            // data for another slot is left unbound.
            it.getViewType() == holder.itemViewType && it.getBannerIndex() == data.insertIndex
        }
        viewHolderCreator?.bindViewHolder(holder, position, data)
    }

    fun releaseCreatorFor(nativeResult: NativeAdResult) {
        // Matches on banner index alone, so the first creator for that index is recycled whatever
        // its view type.
        val creator = creators.firstOrNull { it.getBannerIndex() == nativeResult.bannerIndex }
        creator?.onViewRecycled()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getViewHolderCreator(
        factory: ViewHolderCreatorFactory?,
        ad: T
    ): ViewHolderCreator? {
        if (factory == null) return null
        val creator =
            when (ad) {
                is NativeAdResult -> factory.getSDKViewHolderCreator(ad)
                is AdModel -> factory.createViewHolderCreator(ad)
                else -> null
            }
        // Removing before adding keeps one creator per banner index and view type, and the newest
        // one wins.
        creator?.let { ito ->
            creators.removeWhere { it.getBannerIndex() == ito.getBannerIndex() && it.getViewType() == ito.getViewType() }
            creators.add(ito)
        }
        return creator
    }

    companion object {
        fun create() = ViewHolderCreatorManager()
    }
}
